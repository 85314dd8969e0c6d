/*
 * Renders the workspace card at one lazy-list index and wires up its select and delete actions.
 * Selecting a card launches a coroutine that asks the workspace service to switch. On success it
 * stores the active workspace id and the type's display labels in the session, shows a snackbar,
 * reloads the list and passes the workspace type to the caller. The snackbar, loading, error, list
 * and pending-delete states are shared MutableState holders owned outside this class and written
 * from here.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.network.WorkspaceApiService
import com.zenlario.app.core.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Top-level class for items() content lambda.
 * Captures the state needed for the switch and delete actions of each workspace card.
 */
class ItemsContent(
    private val items: List<WorkspaceItem>,
    private val colors: OneSpaceColors,
    private val coroutineScope: CoroutineScope,
    private val workspaceApiService: WorkspaceApiService,
    private val sessionManager: SessionManager,
    private val onWorkspaceSwitched: (String) -> Unit,
    private val snackMsgState: MutableState<String?>,
    private val snackIsErrorState: MutableState<Boolean>,
    private val isLoadingState: MutableState<Boolean>,
    private val errorMsgState: MutableState<String?>,
    private val workspacesState: MutableState<List<WorkspaceItem>>,
    private val deletingIdState: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val onSwitch: () -> Unit = {
            coroutineScope.launch {
                try {
                    // The request body is a JSON object holding only workspace_id, sent as
                    // application/json.
                    val res = workspaceApiService.switchWorkspace(JSONObject(mapOf("workspace_id" to item.workspaceId)).toString().toRequestBody("application/json".toMediaType()))
                    val json = res.replyJson()
                    if (res.isSuccessful) {
                        // When the reply has no workspace_type, it falls back to library, so the
                        // non-gym labels below apply.
                        val wsType = json.optString("workspace_type", "library")
                        sessionManager.setActiveWorkspaceId(item.workspaceId)

                        // Display labels for the workspace type
                        val config = when {
                            // Only the exact type gym gets gym wording; any other type, such as
                            // library, gets the student, seat and shift labels.
                            listOf("gym").contains(wsType) -> mapOf(
                                "student" to "Member", "students" to "Members",
                                "library" to "Gym",
                                "seat" to "Slot", "seats" to "Slots",
                                "shift" to "Slot", "shifts" to "Slots",
                                "trainer" to "Trainer"
                            )
                            else -> mapOf(
                                "student" to "Student", "students" to "Students",
                                "library" to "Library",
                                "seat" to "Seat", "seats" to "Seats",
                                "shift" to "Shift", "shifts" to "Shifts",
                                "trainer" to "Trainer"
                            )
                        }
                        // The second argument is false only for gym and true for every other type.
                        sessionManager.updateWorkspaceConfig(wsType, !listOf("gym").contains(wsType), true, config)

                        showSnack(snackMsgState, snackIsErrorState, "Switched to ${item.workspaceName}")
                        loadWorkspaces(workspaceApiService, isLoadingState, errorMsgState, workspacesState)
                        // The caller hears of the switch last, after the session update, snackbar
                        // and list reload have been started.
                        onWorkspaceSwitched(wsType)
                    } else {
                        showSnack(snackMsgState, snackIsErrorState, json.optString("message", "Failed to switch"), true)
                    }
                } catch (e: Exception) {
                    // Any exception from the call or JSON handling shows an error snackbar, with
                    // Error as the text when the exception has no message.
                    showSnack(snackMsgState, snackIsErrorState, e.message ?: "Error", true)
                }
            }
        }
        // Deletion is offered only while more than one workspace is listed; with a single
        // workspace, onDelete is null.
        WorkspaceCard(
            item = item,
            colors = colors,
            onSelect = onSwitch,
            onDelete = if (workspacesState.value.size > 1) {
                // This only records the id in deletingIdState and makes no service call;
                // remember(item) keeps the same lambda until the item changes.
                remember(item) { { deletingIdState.value = item.workspaceId } }
            } else null
        )
    }
}
