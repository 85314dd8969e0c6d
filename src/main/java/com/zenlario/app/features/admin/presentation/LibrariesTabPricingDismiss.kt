/*
 * Cancel handler for the custom pricing dialog; clearing the held library closes it, and the
 * entered values are not saved.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Individuellen Preis Dialog abgebrochen — Dialog einfach schließen.
 */
class LibrariesTabPricingDismiss(
    private val customPricingUser: MutableState<LibraryDetailDto?>
) : () -> Unit {
    override fun invoke() {
        customPricingUser.value = null
    }
}
