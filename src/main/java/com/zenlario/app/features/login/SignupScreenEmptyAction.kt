/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.zenlario.app.features.login

private object SignupScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
