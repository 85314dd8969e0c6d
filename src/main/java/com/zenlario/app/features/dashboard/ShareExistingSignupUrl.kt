/*
 * Wraps the existing signup URL in a callback that opens a share chooser titled with the
 * re-registration label built from getTerm.
 */
package com.zenlario.app.features.dashboard

import android.content.Context

internal class ShareExistingSignupUrl(
    private val existingSignupUrl: String,
    private val getTerm: (String, String) -> String,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        shareUrl(context, existingSignupUrl, "Existing ${getTerm("student", "Student")} Re-registration")
    }
}
