/*
 * Turns gate QR printing into a no-argument callback for printGateQrImage.
 */
package com.zenlario.app.features.settings

import android.content.Context
import com.zenlario.app.core.database.SettingsLocalEntity
import kotlinx.coroutines.CoroutineScope

internal class PrintGateQrAction(
    private val context: Context,
    private val settings: SettingsLocalEntity,
    private val qrImageUrl: String,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The library name is read when the callback is invoked, from the entity held since
        // construction.
        printGateQrImage(context, settings.libraryName, qrImageUrl, scope)
    }
}
