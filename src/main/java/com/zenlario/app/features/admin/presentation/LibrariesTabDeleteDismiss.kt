/*
 * Cancel handler for the delete dialog; clearing the shared pending-library state closes it
 * without sending any action.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Löschen abgebrochen — Dialog einfach schließen.
 */
class LibrariesTabDeleteDismiss(
    private val showDeleteConfirm: MutableState<LibraryDetailDto?>
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = null
    }
}
