/*
 * Reports a workspace switch outcome; every detail field defaults to null unless supplied.
 */
package com.zenlario.app.core.network

data class SwitchWorkspaceResponse(
    val success: Boolean,
    val workspace_id: String? = null,
    val workspace_name: String? = null,
    val workspace_type: String? = null,
    val message: String? = null
)
