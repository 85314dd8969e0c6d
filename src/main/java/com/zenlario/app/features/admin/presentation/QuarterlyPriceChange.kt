/*
 * Keeps the quarterly price as raw text; input that is not a number is accepted here.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class QuarterlyPriceChange(
    private val quarterlyPrice: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
            quarterlyPrice.value = it
    }
}
