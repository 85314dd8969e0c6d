package com.zenlario.app.features.seatmap

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.core.session.SessionManager

internal class SeatQrLinkAction(
    private val sessionManager: SessionManager,
    private val seat: SeatGridItemDto,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Strip the API path so the QR view is opened on the site root
        val base = sessionManager.getBaseUrl().let {
            if (it.contains("/api/v1/")) it.substringBefore("/api/v1/")
            else if (it.contains("/api/")) it.substringBefore("/api/")
            else it
        }
        // No session token in the URL: the browser keeps it in its history and sends it on as a referrer
        val url = "$base/seat-qr-view/${seat.seat_number}"
        val uri = Uri.parse(url)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
