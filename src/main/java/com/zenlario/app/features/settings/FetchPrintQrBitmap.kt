/*
 * Opens an HTTP connection to the given URL and decodes the response body into a Bitmap for
 * printing.
 */
package com.zenlario.app.features.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.net.HttpURLConnection
import java.net.URL

private suspend fun fetchPrintQrBitmap(qrUrl: String): Bitmap? {
    val connection = URL(qrUrl).openConnection() as HttpURLConnection
    try {
        connection.doInput = true
        connection.connect()
        // The result is null when the body is not a decodable image.
        return connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } finally {
        // Runs even when connect or reading throws.
        connection.disconnect()
    }
}
