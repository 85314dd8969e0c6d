/*
 * Starts Google sign-in by taking the client's sign-in intent and launching it through the given
 * activity-result launcher, so the result goes to that launcher's registered callback and not to
 * this class.
 */
package com.zenlario.app.features.login

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignInClient

import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupViewModel

private class GoogleSignupAction(
    private val googleSignInClient: GoogleSignInClient,
    private val googleLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val viewModel: SignupViewModel
) : () -> Unit {
    override fun invoke() {
        try {
            val signInIntent = googleSignInClient.signInIntent
            googleLauncher.launch(signInIntent)
        } catch (e: Exception) {
            // Any exception from building or launching the intent goes to the view model as a
            // failed sign-up carrying the exception's localized message.
            viewModel.onIntent(SignupIntent.GoogleSignupFailed("Google Verify failed: ${e.localizedMessage}"))
        }
    }
}
