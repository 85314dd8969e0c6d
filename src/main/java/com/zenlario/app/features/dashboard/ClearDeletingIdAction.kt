/*
 * Zero-argument callback that resets deletingId to null when invoked.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class ClearDeletingIdAction(
    private val deletingId: MutableState<String?>
) : () -> Unit {
    override fun invoke() = Unit.also {
        deletingId.value = null
    }
}
