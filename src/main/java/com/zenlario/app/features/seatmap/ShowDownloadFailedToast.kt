package com.zenlario.app.features.seatmap

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports a failed download in a short toast, switching to the main dispatcher so background
 * coroutines can call it.
 */
internal suspend fun showDownloadFailedToast(context: Context, e: Exception) = withContext(Dispatchers.Main) {
    android.widget.Toast.makeText(
        context,
        "Download failed: ${e.message}",
        android.widget.Toast.LENGTH_SHORT
    ).show()
}
