/*
 * Shows the user's workspaces and lets them refresh the list, switch to one, create one or delete
 * an inactive one. The screen keeps all of its state in remembered MutableState holders and passes
 * them into top-level suspend helpers. These helpers call WorkspaceApiService, parse the JSON with
 * org.json, and write the results back into the same holders, which triggers recomposition. Switch
 * and create also store any returned token and the active workspace id through SessionManager and
 * report the id through onWorkspaceSwitched. The list is loaded once on first composition and
 * again after every successful switch, create or delete, so the active flag always comes from the
 * server's answer.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AutoStories
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.FitnessCenter
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.WorkspaceApiService
import com.zenlario.app.core.session.SessionManager
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only "gym" gets the fitness label, icon and green colour. Every other value, including
 * "library", an unknown type or an empty string, falls back to the Library entry.
 */
internal fun workspaceMeta(type: String) = when (type) {
    "gym" -> WorkspaceMeta("Gym / Fitness", Icons.Rounded.FitnessCenter, Color(0xFF10B981))
    else -> WorkspaceMeta("Library",       Icons.Rounded.AutoStories,   Color(0xFF8B5CF6))
}

// ── Screen ────────────────────────────────────────────────────

/** Workspace switcher / manager screen. */
@Composable
fun WorkspaceSwitcherScreen(
    sessionManager: SessionManager,
    onWorkspaceSwitched: (String) -> Unit
) {
    val c = OneSpaceTheme.colors
    val scope = rememberCoroutineScope()

    // Built once per composition, so recomposition reuses one client and service instead of
    // creating a new one each frame.
    val service = remember {
        val client = NetworkClient(sessionManager, DebugLogger())
        client.createService(WorkspaceApiService::class.java)
    }

    // ── State ─────────────────────────────────────────────────
    val workspaces = remember { mutableStateOf<List<WorkspaceItem>>(emptyList()) }
    // Starts as true so the first frame shows the spinner rather than the "No workspaces found"
    // state before the first fetch has finished.
    val isLoading = remember { mutableStateOf(true) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // A non-null value makes the Snackbar visible. On this screen only its Dismiss button sets it
    // back to null.
    val snackMsg = remember { mutableStateOf<String?>(null) }
    val snackIsError = remember { mutableStateOf(false) }
    val showCreateDialog = remember { mutableStateOf(false) }
    // Holds the id of the workspace awaiting delete confirmation. A non-null value opens the
    // AlertDialog, and null closes it.
    val deletingId = remember { mutableStateOf<String?>(null) }

    // Load on mount
    LaunchedEffect(Unit) { loadWorkspaces(service, isLoading, errorMsg, workspaces) }

    // The Box stacks the Snackbar and the dialogs above the main Column, so they draw over the
    // list instead of pushing it down.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // ── Header ────────────────────────────────────────
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Column {
                    Text("My Workspaces", color = c.onSurface,
                         fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text("Switch between your spaces", color = c.onSurfaceVariant,
                         fontSize = 12.sp)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The refresh does not clear the current list first. It only flips isLoading,
                    // so the old entries come back unchanged if the request fails with a
                    // non-success status.
                    IconButton(onClick = { scope.launch {
                        loadWorkspaces(service, isLoading, errorMsg, workspaces) } }) {
                        Icon(Icons.Rounded.Refresh, "Refresh", tint = c.primary)
                    }
                    // Creation is offered only while the loaded list holds fewer than 5 entries.
                    // For example, 4 workspaces show the Add button and 5 hide it. The empty-state
                    // button below opens the same dialog without checking this count.
                    if (workspaces.value.size < 5) {
                        FloatingActionButton(
                            onClick = { showCreateDialog.value = true },
                            modifier = Modifier.size(40.dp),
                            containerColor = c.primary,
                            contentColor = c.onPrimary) {
                            Icon(Icons.Rounded.Add, "Add")
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))

            // ── Content ───────────────────────────────────────
            when {
                // The branches are checked in order, so loading hides any error and an error hides
                // the list. loadWorkspaces clears errorMsg when it starts, so a retry always shows
                // the spinner first.
                isLoading.value -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp),
                           horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(color = c.primary)
                        Text("Loading workspaces\u2026", color = c.onSurfaceVariant, fontSize = 13.sp)
                    }
                }
                errorMsg.value != null -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The non-null assertion holds because this branch is only reached when
                        // the when condition has just seen errorMsg as non-null.
                        Text(errorMsg.value!!, color = c.error, fontSize = 14.sp)
                        Spacer(Modifier.height(12.dp))
                        Button(onClick = { scope.launch {
                            loadWorkspaces(service, isLoading, errorMsg, workspaces) } }) {
                            Text("Retry")
                        }
                    }
                }
                // Reached only after a load that ended without an error and produced zero entries,
                // for example a response with no "workspaces" array.
                workspaces.value.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp),
                           horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Rounded.Storefront, null,
                             modifier = Modifier.size(52.dp), tint = c.onSurfaceVariant)
                        Text("No workspaces found", color = c.onSurface,
                             fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        Button(onClick = { showCreateDialog.value = true }) {
                            Text("Create workspace")
                        }
                    }
                }
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Lazy list keys must be unique, so each workspaceId in the response must
                    // differ. Entries that lack an id all parse to the same empty string. Each
                    // card gets a delete callback only when its workspace is not active, which
                    // hides the delete button on the active card.
                    items(workspaces.value, key = { it.workspaceId }) { ws ->
                        WorkspaceCard(
                            item = ws,
                            colors = c,
                            onSelect = {
                                scope.launch {
                                    // The whole switch runs in the composable's scope, so it is
                                    // cancelled if the screen leaves composition mid-request.
                                    switchWorkspace(ws.workspaceId, service, sessionManager, onWorkspaceSwitched,
                                        snackMsg, snackIsError, isLoading, errorMsg, workspaces)
                                }
                            },
                            onDelete = if (!ws.isActive) {
                                { deletingId.value = ws.workspaceId }
                            } else null
                        )
                    }
                    item { Spacer(Modifier.height(20.dp)) }
                }
            }
        }

        // ── Snackbar ──────────────────────────────────────────
        val msg = snackMsg.value
        // The bar has no timeout here. The latest message replaces the previous one and stays
        // until the user taps Dismiss.
        if (msg != null) {
            Snackbar(
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                containerColor = if (snackIsError.value) MaterialTheme.colorScheme.errorContainer
                    else MaterialTheme.colorScheme.secondaryContainer,
                action = { TextButton(onClick = { snackMsg.value = null }) { Text("Dismiss") } }
            ) { Text(msg) }
        }

        // ── Delete confirm ───────────────────────────────────
        val wsId = deletingId.value
        if (wsId != null) {
            // The name is looked up live from the current list. If a reload has already removed
            // that id, the text falls back to the generic word "workspace".
            val wsName = workspaces.value.firstOrNull {
                it.workspaceId == wsId
            }?.workspaceName ?: "workspace"
            AlertDialog(
                onDismissRequest = { deletingId.value = null },
                confirmButton = {
                    Button(onClick = { scope.launch {
                        // The dialog stays open while the request runs, because deletingId is
                        // cleared only inside deleteWorkspace once the call has finished.
                        deleteWorkspace(service, wsId, snackMsg, snackIsError,
                            isLoading, errorMsg, workspaces, deletingId)
                    } }, colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)) {
                        Text("Delete")
                    }
                },
                dismissButton = { TextButton(onClick = { deletingId.value = null }) { Text("Cancel") } },
                title = { Text("Delete workspace") },
                text = { Text("Delete '$wsName'? This cannot be undone. All data in this workspace will be inaccessible.") }
            )
        }

        // ── Create dialog ────────────────────────────────────
        if (showCreateDialog.value) {
            // The dialog exists only while showCreateDialog is true. Its remembered fields are
            // therefore reset each time it reopens, and it closes only after a successful create
            // or a dismiss.
            CreateWorkspaceDialog(
                colors = c,
                onDismiss = { showCreateDialog.value = false },
                onSubmit = { name, type ->
                    scope.launch {
                        createWorkspace(service, name, type, sessionManager, onWorkspaceSwitched,
                            snackMsg, snackIsError, showCreateDialog, isLoading, errorMsg, workspaces)
                    }
                }
            )
        }
    }
}

// ── Suspend API helpers ─────────────────────────────────────

internal suspend fun loadWorkspaces(
    service: WorkspaceApiService,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    workspaces: MutableState<List<WorkspaceItem>>
) {
    // Both flags are set before the request so the UI switches to the spinner straight away and
    // any stale error is cleared.
    isLoading.value = true
    errorMsg.value = null
    try {
        val resp = service.listWorkspaces()
        if (resp.isSuccessful) {
            // A missing body becomes "{}". It then yields no "workspaces" array and so an empty
            // list rather than an exception.
            val str = resp.body()?.string() ?: "{}"
            val arr = JSONObject(str).optJSONArray("workspaces") ?: JSONArray()
            // Each array element must be a JSON object, otherwise getJSONObject throws and the
            // catch turns that into errorMsg. Missing fields default as follows: id and name
            // become "", type becomes "library", and is_active becomes false.
            workspaces.value = (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                WorkspaceItem(obj.optString("workspace_id"),
                    obj.optString("workspace_name"),
                    obj.optString("workspace_type", "library"),
                    obj.optBoolean("is_active", false))
            }
        } else {
            // On a non-success status the previous list is kept. The error branch still hides it
            // because errorMsg is now set.
            errorMsg.value = "Failed to load workspaces"
        }
    } catch (e: Exception) { errorMsg.value = e.message ?: "Network error" }
    // Reached on every path, because every Exception thrown above is caught before this line, so
    // the spinner always ends.
    isLoading.value = false
}

private suspend fun switchWorkspace(
    workspaceId: String,
    service: WorkspaceApiService,
    sessionManager: SessionManager,
    onWorkspaceSwitched: (String) -> Unit,
    snackMsg: MutableState<String?>,
    snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    workspaces: MutableState<List<WorkspaceItem>>
) {
    // The request uses the camelCase key "workspaceId", while the list response is read with
    // snake_case keys.
    val body = JSONObject().apply { put("workspaceId", workspaceId) }
    val rb = body.toString().toRequestBody("application/json".toMediaType())
    try {
        val resp = service.switchWorkspace(rb)
        if (resp.isSuccessful) {
            val json = JSONObject(resp.body()?.string() ?: "{}")
            val tk = json.optString("token", "")
            // An empty or missing token leaves the saved token unchanged, but the active workspace
            // id is stored either way.
            if (tk.isNotEmpty()) sessionManager.saveToken(tk)
            sessionManager.saveActiveWorkspaceId(workspaceId)
            // The callback runs after the token and id have been handed to SessionManager and
            // before the reload. A failure inside it lands in the catch and is shown as an error
            // snack.
            onWorkspaceSwitched(workspaceId)
            showSnack(snackMsg, snackIsError, "Workspace switched")
            // The list is fetched again instead of flipping isActive locally, so the badges and
            // Switch buttons reflect what the server now reports.
            loadWorkspaces(service, isLoading, errorMsg, workspaces)
        } else {
            showSnack(snackMsg, snackIsError, "Cannot switch workspace", true)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Network error", true)
    }
}

private suspend fun deleteWorkspace(
    service: WorkspaceApiService,
    workspaceId: String,
    snackMsg: MutableState<String?>,
    snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    workspaces: MutableState<List<WorkspaceItem>>,
    deletingId: MutableState<String?>
) {
    try {
        // The workspace id is passed to the service call directly; no JSON body is built for a
        // delete.
        val resp = service.deleteWorkspace(workspaceId)
        if (resp.isSuccessful) {
            showSnack(snackMsg, snackIsError, "Workspace deleted")
            // The list is reloaded only on success. On failure the deleted-looking card stays as
            // it was.
            loadWorkspaces(service, isLoading, errorMsg, workspaces)
        } else {
            showSnack(snackMsg, snackIsError, "Cannot delete workspace", true)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Delete failed", true)
    }
    // The confirm dialog closes after every outcome, whether success, an error status or an
    // exception.
    deletingId.value = null
}

private suspend fun createWorkspace(
    service: WorkspaceApiService,
    name: String,
    type: String,
    sessionManager: SessionManager,
    onWorkspaceSwitched: (String) -> Unit,
    snackMsg: MutableState<String?>,
    snackIsError: MutableState<Boolean>,
    showCreate: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    workspaces: MutableState<List<WorkspaceItem>>
) {
    // Whitespace-only input such as "   " is rejected here with an error snack, before any
    // request. The dialog stays open because showCreate is not touched.
    if (name.isBlank()) {
        showSnack(snackMsg, snackIsError, "Enter a workspace name", true)
        return
    }
    // The name is sent exactly as typed, including any leading or trailing spaces, because only
    // isBlank is checked.
    val body = JSONObject().apply { put("workspaceName", name); put("workspaceType", type) }
    val rb = body.toString().toRequestBody("application/json".toMediaType())
    try {
        val resp = service.createWorkspace(rb)
        if (resp.isSuccessful) {
            val json = JSONObject(resp.body()?.string() ?: "{}")
            val newToken = json.optString("token", "")
            if (newToken.isNotEmpty()) sessionManager.saveToken(newToken)
            // The id is read from "workspaceId" first, then from "workspace_id", and becomes "" if
            // neither key is present.
            sessionManager.saveActiveWorkspaceId(
                json.optString("workspaceId", json.optString("workspace_id", ""))
            )
            showSnack(snackMsg, snackIsError, "Workspace created")
            // The dialog closes before the reload, so the spinner is visible rather than hidden
            // behind the dialog.
            showCreate.value = false
            loadWorkspaces(service, isLoading, errorMsg, workspaces)
            val wsId = json.optString("workspaceId", json.optString("workspace_id", ""))
            // The callback fires only for a non-empty id and only after the reload has finished.
            // For example, {"workspace_id":"w1"} without "workspaceId" still reports "w1".
            if (wsId.isNotEmpty()) onWorkspaceSwitched(wsId)
        } else {
            showSnack(snackMsg, snackIsError, "Cannot create workspace", true)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Creation failed", true)
    }
}

// ── Composable ──────────────────────────────────────────────

@Composable
internal fun WorkspaceCard(item: WorkspaceItem, colors: OneSpaceColors,
    onSelect: () -> Unit, onDelete: (() -> Unit)?) {
    // The type decides the label, icon and accent colour used throughout the card.
    val meta = workspaceMeta(item.workspaceType)
    // The border colour eases between the type colour for the active card and a faint outline,
    // rather than jumping when isActive changes after a reload.
    val borderColor by animateColorAsState(
        if (item.isActive) meta.color else colors.outline.copy(alpha = 0.3f), label = "border")
    // Tonal elevation eases between 4 dp for the active card and 1 dp for the others.
    val elevation by animateDpAsState(if (item.isActive) 4.dp else 1.dp, label = "elevation")
    // The border width also differs, 2 dp when active and 1 dp otherwise. It uses the same 14 dp
    // rounding as the shape, so the stroke follows the card's corners.
    Surface(
        modifier = Modifier.fillMaxWidth()
            .border(if (item.isActive) 2.dp else 1.dp, borderColor, RoundedCornerShape(14.dp)),
        shape = RoundedCornerShape(14.dp),
        color = colors.surfaceVariant,
        tonalElevation = elevation) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(44.dp), shape = RoundedCornerShape(10.dp),
                color = meta.color.copy(alpha = 0.15f)) {
                Icon(meta.icon, null, tint = meta.color)
            }
            Spacer(Modifier.width(12.dp))
            // The weight lets the name column take the remaining width, which keeps the action
            // buttons pinned to the right edge.
            Column(Modifier.weight(1f)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(item.workspaceName, color = colors.onSurface,
                         fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    if (item.isActive) {
                        Surface(shape = RoundedCornerShape(20.dp),
                            color = meta.color.copy(alpha = 0.15f)) {
                            Text("Active", color = meta.color, fontSize = 10.sp)
                        }
                    }
                }
                Text(meta.label, color = colors.onSurfaceVariant, fontSize = 12.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Only inactive cards get a Switch button; the active card shows a check icon
                // instead, so the current workspace cannot be selected again from here.
                if (!item.isActive) {
                    Button(onClick = onSelect,
                        modifier = Modifier.height(32.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = meta.color),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)) {
                        Text("Switch")
                    }
                } else {
                    Icon(Icons.Rounded.CheckCircle, null,
                         modifier = Modifier.size(24.dp), tint = meta.color)
                }
                // A null onDelete, which the screen passes for the active workspace, removes the
                // delete button entirely.
                if (onDelete != null) {
                    IconButton(onClick = onDelete,
                        modifier = Modifier.size(32.dp)) {
                        Icon(Icons.Rounded.Delete, "Delete",
                             tint = colors.error)
                    }
                }
            }
        }
    }
}

@Composable
private fun CreateWorkspaceDialog(colors: OneSpaceColors,
    onDismiss: () -> Unit, onSubmit: (String, String) -> Unit) {
    // The pairs map the type value sent to the server to the label shown in the dialog; only the
    // library type is listed.
    val types = listOf("library" to "Library / Study Space")
    val name = remember { mutableStateOf("") }
    // The type starts at "library" and nothing in the dialog changes it, so every create request
    // sends that type.
    val type = remember { mutableStateOf("library") }
    val expanded = remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(18.dp), color = colors.surface,
            tonalElevation = 8.dp) {
            Column(Modifier.padding(16.dp)) {
                Text("New workspace", color = colors.onSurface, fontSize = 18.sp)
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(value = name.value, onValueChange = { name.value = it },
                    label = { Text("Workspace name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                // The label is looked up from the current type, so "library" shows "Library /
                // Study Space". A type missing from the list would show an empty line.
                Text(types.firstOrNull { it.first == type.value }?.second ?: "",
                    color = colors.onSurface)
                Spacer(Modifier.height(12.dp))
                // The name is passed unvalidated. The blank check and the decision to close the
                // dialog both happen in createWorkspace.
                Button(onClick = { onSubmit(name.value, type.value) }) { Text("Create") }
            }
        }
    }
}
