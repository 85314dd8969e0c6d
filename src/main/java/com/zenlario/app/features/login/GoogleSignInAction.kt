/*
 * Callback that starts Google sign-in through an activity result launcher, signing the client out
 * of any previous account before the sign-in intent is launched.
 */
package com.zenlario.app.features.login

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignInClient

internal class GoogleSignInAction(
    private val googleSignInClient: GoogleSignInClient,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : Function0<Unit> {
    // Signs out first, then launches the sign-in intent; launches it directly if signing out fails.
    override fun invoke() {
        try {
            // The launch sits in the completion listener, so it runs whether signOut succeeds or
            // fails, but only after that task finishes.
            googleSignInClient.signOut().addOnCompleteListener {
                launcher.launch(googleSignInClient.signInIntent)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            launcher.launch(googleSignInClient.signInIntent)
        }
    }
}
