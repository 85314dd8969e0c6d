/*
 * Writes a bitmap as PNG into a content URI, returning null when the resolver gives no output
 * stream.
 */
package com.zenlario.app.features.seatmap

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri

internal suspend fun saveQrImage(resolver: ContentResolver, imageUri: Uri, bitmap: Bitmap): Boolean? {
    return resolver.openOutputStream(imageUri)?.use { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    }
}
