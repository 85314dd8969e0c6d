/*
 * Hands a URL to the Android system DownloadManager, which saves the file under the given name in
 * the public Downloads folder.
 */
package com.zenlario.app.core.network

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

class AndroidFileDownloadManager(private val context: Context) : FileDownloadManager {
    override fun downloadFile(url: String, fileName: String, title: String): Long {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setDescription("Downloading file...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        // enqueue returns the download ID at once, and the system service runs the transfer,
        // showing a notification during and after it.
        return downloadManager.enqueue(request)
    }
}
