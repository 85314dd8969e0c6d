/*
 * Config reply naming the workspace and holding its labels and feature flags.
 */
package com.zenlario.app.core.network

data class WorkspaceConfigResponse(
    val success: Boolean,
    val workspace_type: String,
    val workspace_name: String,
    val workspace_id: String,
    val config: WorkspaceConfigDetailsDto
)
