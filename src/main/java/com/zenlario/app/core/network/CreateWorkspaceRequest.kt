/*
 * Carries a workspace name and type, both required non-null strings.
 */
package com.zenlario.app.core.network

data class CreateWorkspaceRequest(
    val workspace_name: String,
    val workspace_type: String
)
