package com.zenlario.app.core.designsystem.components

/**
 * Status shown by StatusIcon; each value needs its own branch there.
 */
enum class OneSpaceStatus {
    Success,
    Warning,
    Error,
    Info,
}
