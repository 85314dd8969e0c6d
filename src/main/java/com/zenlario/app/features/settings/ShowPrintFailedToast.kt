/*
 * Shows a short toast reporting a failed print, with the exception's message appended.
 */
package com.zenlario.app.features.settings

import android.content.Context
import android.widget.Toast

internal suspend fun showPrintFailedToast(context: Context, e: Exception) {
    Toast.makeText(
        context,
        "Print failed: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}
