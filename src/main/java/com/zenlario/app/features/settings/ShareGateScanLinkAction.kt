/*
 * Holds a link and, when invoked as a no-argument function, opens the Android share chooser with
 * that link as plain text.
 */
package com.zenlario.app.features.settings

import android.content.Context

internal class ShareGateScanLinkAction(
    private val context: Context,
    private val scanUrl: String
) : () -> Unit {

    override fun invoke() {
        val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_TEXT, scanUrl)
        }
        // createChooser makes Android show the app picker every time instead of using a saved
        // default.
        context.startActivity(android.content.Intent.createChooser(shareIntent, "Share Gate Scan Link"))
    }
}
