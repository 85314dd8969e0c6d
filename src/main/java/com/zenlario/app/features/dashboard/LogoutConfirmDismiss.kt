/*
 * Hides the logout confirmation by setting its shared visibility state to false.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

class LogoutConfirmDismiss(private val showLogoutConfirm: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLogoutConfirm.value = false
    }
}
