/*
 * Text-change callback that forwards each new password string to the login view model as a
 * PasswordChanged intent.
 */
package com.zenlario.app.features.login

import com.zenlario.app.features.login.presentation.LoginIntent
import com.zenlario.app.features.login.presentation.LoginViewModel

private class PasswordChangedAction(
    private val viewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.onIntent(LoginIntent.PasswordChanged(it))
    }
}
