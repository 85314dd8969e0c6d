/*
 * Saves a seat's QR code to shared storage in one coroutine, launched in the caller's scope. The
 * image is fetched and decoded off the main thread. A MediaStore row is inserted, the PNG is
 * written into it on the IO dispatcher, and on Android Q and later the pending flag is cleared to
 * publish the file. Any exception at any step, including the ones thrown here for a null bitmap or
 * a failed insert, ends in the failure toast instead of the success toast.
 */
package com.zenlario.app.features.seatmap

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads the seat's QR image and saves it as Pictures/OneSpace/Seat_QR_<n>.png, with a toast
 * on success or failure.
 */
internal fun downloadSeatQr(context: Context, seatNumber: Int, qrUrl: String, scope: CoroutineScope) {
    scope.launch {
        try {
            // A null decode result is turned into an exception, so it takes the same failure path
            // as a network error.
            val bitmap = withContext(Dispatchers.IO) { fetchQrBitmap(qrUrl) }
                ?: throw Exception("Failed to decode bitmap")
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "Seat_QR_$seatNumber.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // From Q on, the file goes under Pictures/OneSpace, and IS_PENDING = 1 keeps other
                // apps from seeing it while it is only partly written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/OneSpace")
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            val resolver = context.contentResolver
            // insert returns null when the row cannot be created. That becomes an exception, so
            // nothing is written to a missing URI.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw Exception("Failed to insert media row")
            withContext(Dispatchers.IO) { saveQrImage(resolver, uri, bitmap) }
            // Clearing IS_PENDING after the write publishes the image. Before Q the flag was never
            // set, so there is nothing to clear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
            }
            showQrSavedToast(context)
        } catch (e: Exception) {
            showDownloadFailedToast(context, e)
        }
    }
}
