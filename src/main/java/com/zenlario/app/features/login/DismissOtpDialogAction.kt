/*
 * Forwards a dismissal of the OTP dialog to the signup view model as a single intent with no
 * arguments.
 */
package com.zenlario.app.features.login

import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupViewModel

private class DismissOtpDialogAction(
    private val viewModel: SignupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(SignupIntent.DismissOtpDialog)
    }
}
