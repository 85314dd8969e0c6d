/*
 * Wraps a workspace deletion as a no-argument callback. Each invoke launches a new coroutine in
 * the given scope that runs DeleteWorkspaceCoroutine with the same id and state holders. invoke
 * returns at once, and the request's outcome reaches the UI only through those MutableState
 * values.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.WorkspaceApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteWorkspaceAction(
    private val scope: CoroutineScope,
    private val workspaceApiService: WorkspaceApiService,
    private val wsId: String,
    private val deletingId: MutableState<String?>,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val workspaces: MutableState<List<WorkspaceItem>>
) : () -> Unit {
    override fun invoke() = Unit.also {
        scope.launch {
        DeleteWorkspaceCoroutine(workspaceApiService, wsId, deletingId, snackMsg, snackIsError, isLoading, errorMsg, workspaces).run()
        }
    }
}
