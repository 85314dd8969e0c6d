/*
 * Closes the WhatsApp dialog by clearing its shared flag, and works as a no-argument callback.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState

class DismissWhatsAppDialogAction(
    private val showWhatsAppDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showWhatsAppDialog.value = false }
}
