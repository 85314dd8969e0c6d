/*
 * Click callback that sends SubmitLogin to the login view model; the intent takes no arguments, so
 * no form data passes through here.
 */
package com.zenlario.app.features.login

import com.zenlario.app.features.login.presentation.LoginIntent
import com.zenlario.app.features.login.presentation.LoginViewModel

private class SubmitLoginAction(
    private val viewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onIntent(LoginIntent.SubmitLogin)
    }
}
