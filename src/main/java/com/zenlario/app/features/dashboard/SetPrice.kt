/*
 * Text-change callback that forwards each new price string, unparsed, to setPrice with its state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class SetPrice(
    private val price: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        setPrice(price, it)
    }
}
