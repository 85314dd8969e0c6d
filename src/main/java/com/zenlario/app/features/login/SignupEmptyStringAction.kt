/*
 * A text-change callback that ignores every value it receives.
 */
package com.zenlario.app.features.login

private object SignupEmptyStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
