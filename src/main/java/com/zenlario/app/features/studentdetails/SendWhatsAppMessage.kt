/*
 * Builds a wa.me link from the student's phone digits with a fixed 91 prefix, adds the message
 * only when it isn't blank, opens it with ACTION_VIEW, then dismisses.
 */
package com.zenlario.app.features.studentdetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zenlario.app.features.students.data.mapper.StudentUiModel
import java.net.URLEncoder

internal class SendWhatsAppMessage(
    private val student: StudentUiModel,
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val currentMessageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val digits = student.phone.filter { it.isDigit() }
        // URLEncoder form-encodes the text, so each space becomes "+" in the query.
        val encoded = URLEncoder.encode(currentMessageState.value, "UTF-8")
        val whatsappUrl = if (currentMessageState.value.isNotBlank()) {
            "https://wa.me/91$digits?text=$encoded"
        } else {
            "https://wa.me/91$digits"
        }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl)))
        onDismiss()
    }
}
