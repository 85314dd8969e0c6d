/*
 * One workspace record from the API; the QR token and creation time may be absent.
 */
package com.zenlario.app.core.network

data class WorkspaceDto(
    val workspace_id: String,
    val workspace_name: String,
    val workspace_type: String,
    val gate_qr_token: String? = null,
    val created_at: String? = null
)
