/*
 * Writes a bitmap as a PNG to a content URI.
 */
package com.zenlario.app.features.settings

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri

/**
 * Returns null when the resolver gives no stream, otherwise whether compress succeeded; PNG
 * ignores the quality value of 100.
 */
internal suspend fun saveGateQrImage(resolver: ContentResolver, uri: Uri, bitmap: Bitmap): Boolean? =
    resolver.openOutputStream(uri)?.use { stream ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
    }
