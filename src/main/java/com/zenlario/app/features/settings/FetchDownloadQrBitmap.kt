/*
 * Downloads an image over HTTP and decodes it into a Bitmap.
 */
package com.zenlario.app.features.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.net.HttpURLConnection
import java.net.URL

private suspend fun fetchDownloadQrBitmap(qrUrl: String): Bitmap? {
    val connection = URL(qrUrl).openConnection() as HttpURLConnection
    try {
        connection.doInput = true
        connection.connect()
        // Returns null when the bytes cannot be decoded as an image; a failed connect or read
        // throws instead.
        return connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } finally {
        // Runs on success and on failure, so the connection is always released.
        connection.disconnect()
    }
}
