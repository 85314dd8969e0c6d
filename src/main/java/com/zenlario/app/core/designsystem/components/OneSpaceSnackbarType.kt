/*
 * Severity levels that select OneSpaceSnackbar's colors and icon.
 */
package com.zenlario.app.core.designsystem.components

enum class OneSpaceSnackbarType {
    Normal,
    Success,
    Error,
}
