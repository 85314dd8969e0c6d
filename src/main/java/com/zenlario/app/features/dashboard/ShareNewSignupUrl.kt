/*
 * Sends a URL as plain text through the system share chooser, and wraps the new signup URL in a
 * callback that shares it under a registration title built from getTerm.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.content.Intent

/**
 * Shares a URL via Android intent chooser.
 */
internal fun shareUrl(context: Context, url: String, title: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, url)
        type = "text/plain"
    }
    // The chooser makes the system show its app picker under the given title on every share.
    val shareIntent = Intent.createChooser(sendIntent, title)
    context.startActivity(shareIntent)
}
internal class ShareNewSignupUrl(
    private val newSignupUrl: String,
    private val getTerm: (String, String) -> String,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        shareUrl(context, newSignupUrl, "New ${getTerm("student", "Student")} Registration")
    }
}
