/*
 * Fetches an image URL and decodes the response body into a bitmap, or returns null if the body
 * cannot be decoded.
 */
package com.zenlario.app.features.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL

internal fun loadBitmap(url: String): Bitmap? {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.doInput = true
        connection.connect()
        return connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } finally {
        connection.disconnect()
    }
}
