/*
 * Downloads an image over HTTP and decodes it into a bitmap; a body that cannot be decoded yields
 * null.
 */
package com.zenlario.app.features.seatmap

internal suspend fun fetchQrBitmap(qrUrl: String): android.graphics.Bitmap? {
    val urlConnection = java.net.URL(qrUrl).openConnection() as java.net.HttpURLConnection
    urlConnection.doInput = true
    try {
        urlConnection.connect()
        return urlConnection.inputStream.use { android.graphics.BitmapFactory.decodeStream(it) }
    } finally {
        // Runs even when connecting or reading throws, so the connection is always released.
        urlConnection.disconnect()
    }
}
