package com.zenlario.app.features.seatmap

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Confirms a saved QR image with a long toast, posted on the main dispatcher so it is safe to call
 * from background coroutines.
 */
internal suspend fun showQrSavedToast(context: Context) = withContext(Dispatchers.Main) {
    android.widget.Toast.makeText(
        context,
        "QR saved to Pictures/OneSpace",
        android.widget.Toast.LENGTH_LONG
    ).show()
}
