/*
 * Confirm handler for the delete dialog; it takes the library held in the shared dialog state and
 * asks the view model to delete it.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Löschen bestätigen — triggert "delete" Action im ViewModel.
 * Anschließend Dialog schließen.
 */
class LibrariesTabDeleteConfirmAction(
    private val showDeleteConfirm: MutableState<LibraryDetailDto?>,
    private val viewModel: SuperAdminViewModel
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value?.let { viewModel.triggerLibraryAction("delete", it.id) }
        // Cleared even when no library was pending, so the dialog always closes.
        showDeleteConfirm.value = null
    }
}
