/*
 * A stateless no-op action for callbacks that must do nothing.
 */
package com.zenlario.app.features.settings

private object SettingsScreenEmptyAction1 : () -> Unit {
    override fun invoke() {}
}
