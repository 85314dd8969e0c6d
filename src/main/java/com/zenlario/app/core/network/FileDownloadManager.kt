/*
 * Contract for starting a download of a URL under a given file name and title, returning a Long.
 */
package com.zenlario.app.core.network

interface FileDownloadManager {
    fun downloadFile(url: String, fileName: String, title: String): Long
}
