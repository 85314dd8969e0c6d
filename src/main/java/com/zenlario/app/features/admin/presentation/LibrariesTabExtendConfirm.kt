/*
 * Confirm handler for the extend dialog; it sends an "extend" action for the held library with the
 * typed day count, then closes the dialog.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Verlängern bestätigen — triggert "extend" Action im ViewModel.
 * Anschließend Dialog schließen.
 */
class LibrariesTabExtendConfirm(
    private val extendDaysUser: MutableState<LibraryDetailDto?>,
    private val viewModel: SuperAdminViewModel,
    private val extendDaysCount: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        extendDaysUser.value?.let {
            // A day count that does not parse as an Int, such as "" or "7d", falls back to 30
            // days.
            viewModel.triggerLibraryAction(
                "extend", it.id,
                extendDaysCount.value.toIntOrNull() ?: 30
            )
        }
        extendDaysUser.value = null
    }
}
