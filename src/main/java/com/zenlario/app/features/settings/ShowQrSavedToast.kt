/*
 * Shows a long toast confirming that the QR image was saved, naming a fixed folder in its text.
 */
package com.zenlario.app.features.settings

import android.content.Context
import android.widget.Toast

internal suspend fun showQrSavedToast(context: Context) {
    Toast.makeText(
        context,
        "QR saved to Pictures/OneSpace",
        Toast.LENGTH_LONG
    ).show()
}
