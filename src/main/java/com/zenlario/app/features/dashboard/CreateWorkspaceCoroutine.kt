/*
 * Sends a create-workspace request and turns the reply into Compose state changes. run posts the
 * name and type as a JSON body and shows the reply's message in the snackbar. On success it closes
 * the create dialog, may make the new workspace active, reloads the list through loadWorkspaces
 * and reports the new type through onWorkspaceSwitched. Any exception ends up as an error snack.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.WorkspaceApiService
import com.zenlario.app.core.session.SessionManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class CreateWorkspaceCoroutine(
    private val workspaceApiService: WorkspaceApiService,
    private val name: String,
    private val type: String,
    private val sessionManager: SessionManager,
    private val onWorkspaceSwitched: (String) -> Unit,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val showCreateDialog: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val workspaces: MutableState<List<WorkspaceItem>>
) {
    suspend fun run() {
    try {
        val resp = workspaceApiService.createWorkspace(JSONObject(mapOf("workspace_name" to name, "workspace_type" to type)).toString().toRequestBody("application/json".toMediaType()))
        val obj = resp.replyJson()
        // The reply's message field is used when present; otherwise the fallback text follows the
        // HTTP status, and the snack is marked as an error only when the request failed.
        val msg = obj.optString("message", if (resp.isSuccessful) "Created!" else "Failed")
        showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
        if (resp.isSuccessful) {
            showCreateDialog.value = false
            // Falls back to the requested type when the reply has no workspace_type field.
            val newType = obj.optString("workspace_type", type)
            val newId   = obj.optString("workspace_id", "")
            // Make the newly created workspace the active one when the server returns its id
            if (newId.isNotEmpty()) sessionManager.setActiveWorkspaceId(newId)
            loadWorkspaces(workspaceApiService, isLoading, errorMsg, workspaces)
            onWorkspaceSwitched(newType)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
    }
}
