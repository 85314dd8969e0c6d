/*
 * Wraps a gate QR download as a no-argument function for click handlers; invoking it passes the
 * context, settings.libraryName, image URL and scope to downloadAndSaveGateQrImage.
 */
package com.zenlario.app.features.settings

import android.content.Context

import com.zenlario.app.core.database.SettingsLocalEntity

import kotlinx.coroutines.CoroutineScope

internal class DownloadGateQrAction(
    private val context: Context,
    private val settings: SettingsLocalEntity,
    private val qrImageUrl: String,
    private val scope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        downloadAndSaveGateQrImage(context, settings.libraryName, qrImageUrl, scope)
    }
}
