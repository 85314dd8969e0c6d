/*
 * Downloads an image over HTTP on the calling thread and decodes it into a bitmap.
 */
package com.zenlario.app.features.seatmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL

internal fun loadNetworkBitmap(url: String): Bitmap? {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.doInput = true
    try {
        connection.connect()
        // Null when the downloaded bytes cannot be decoded as an image; the stream is closed
        // either way.
        return connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } finally {
        // Runs even when connecting or decoding throws, and those exceptions still reach the
        // caller.
        connection.disconnect()
    }
}
