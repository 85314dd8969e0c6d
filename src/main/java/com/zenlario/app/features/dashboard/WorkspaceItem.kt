/*
 * Immutable value holding one workspace's id, name, type string and active flag.
 */
package com.zenlario.app.features.dashboard

data class WorkspaceItem(
    val workspaceId: String,
    val workspaceName: String,
    val workspaceType: String,
    val isActive: Boolean,
)
