package com.zenlario.app.features.seatmap

internal suspend fun fetchQrBitmap(qrUrl: String): android.graphics.Bitmap? {
    val urlConnection = java.net.URL(qrUrl).openConnection() as java.net.HttpURLConnection
    urlConnection.doInput = true
    urlConnection.connect()
    // Undecodable data returns null. Network errors throw instead.
    return android.graphics.BitmapFactory.decodeStream(urlConnection.inputStream)
}
