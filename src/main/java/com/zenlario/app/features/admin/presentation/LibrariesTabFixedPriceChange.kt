package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

/**
 * Festpreis-Wert in Individuellen Preis Dialog auf [value] setzen.
 */
class LibrariesTabFixedPriceChange(
    private val customFixedPrice: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Raw text is stored and parsed only on save.
        customFixedPrice.value = value
    }
}
