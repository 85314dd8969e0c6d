/*
 * Reports whether workspace creation succeeded, with optional details defaulting to null.
 */
package com.zenlario.app.core.network

data class CreateWorkspaceResponse(
    val success: Boolean,
    val workspace_id: String?,
    val workspace_name: String? = null,
    val workspace_type: String? = null,
    val message: String? = null
)
