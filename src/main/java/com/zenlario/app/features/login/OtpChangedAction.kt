/*
 * Passes each edited OTP text, unchanged, to the signup view model as an OtpChanged intent.
 */
package com.zenlario.app.features.login

import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupViewModel

private class OtpChangedAction(
    private val viewModel: SignupViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onIntent(SignupIntent.OtpChanged(value))
    }
}
