/*
 * Sends the request to verify the entered OTP to the signup view model as one parameterless
 * intent.
 */
package com.zenlario.app.features.login

import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupViewModel

private class SubmitOtpVerificationAction(
    private val viewModel: SignupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(SignupIntent.SubmitOtpVerification)
    }
}
