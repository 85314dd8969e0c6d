/*
 * Cancel handler for the extend dialog; clearing the held library closes it, and no extend action
 * is sent.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Verlängern abgebrochen — Dialog einfach schließen.
 */
class LibrariesTabExtendDismiss(
    private val extendDaysUser: MutableState<LibraryDetailDto?>
) : () -> Unit {
    override fun invoke() {
        extendDaysUser.value = null
    }
}
