/*
 * Opens the login page in an external app that handles web links, using the supplied context to
 * start it.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenLoginPageAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/login"))
        context.startActivity(browserIntent)
    }
}
