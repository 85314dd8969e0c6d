/*
 * Deletes one workspace by id and shows the outcome through Compose state. run clears deletingId
 * first, then calls the API and shows the server message or a fallback in the snackbar. It reloads
 * the list only when the response succeeded.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.WorkspaceApiService

internal class DeleteWorkspaceCoroutine(
    private val workspaceApiService: WorkspaceApiService,
    private val wsId: String,
    private val deletingId: MutableState<String?>,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val workspaces: MutableState<List<WorkspaceItem>>
) {
    suspend fun run() {
    // Cleared before the request, so the pending-delete marker goes away even if the call throws.
    deletingId.value = null
    try {
        val resp = workspaceApiService.deleteWorkspace(wsId)
        val obj = resp.replyJson()
        val msg = obj.optString("message", if (resp.isSuccessful) "Deleted" else "Failed")
        showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
        if (resp.isSuccessful) loadWorkspaces(workspaceApiService, isLoading, errorMsg, workspaces)
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
    }
}
