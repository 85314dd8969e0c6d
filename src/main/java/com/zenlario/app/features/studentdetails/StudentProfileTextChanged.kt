/*
 * Text-change callback that ignores every value it receives and keeps nothing.
 */
package com.zenlario.app.features.studentdetails

internal object StudentProfileTextChanged : (String) -> Unit {
    override fun invoke(it: String) {}
}
