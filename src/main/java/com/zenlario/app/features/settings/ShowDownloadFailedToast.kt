/*
 * Shows a short toast reporting a failed download, with the exception's message.
 */
package com.zenlario.app.features.settings

import android.content.Context
import android.widget.Toast

internal suspend fun showDownloadFailedToast(context: Context, e: Exception) {
    Toast.makeText(
        context,
        "Download failed: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}
