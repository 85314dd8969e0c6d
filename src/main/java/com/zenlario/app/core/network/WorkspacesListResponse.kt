/*
 * Wraps a workspace list reply: a success flag, a nullable list and an optional message.
 */
package com.zenlario.app.core.network

data class WorkspacesListResponse(
    val success: Boolean,
    val workspaces: List<WorkspaceDto>?,
    val message: String? = null
)
