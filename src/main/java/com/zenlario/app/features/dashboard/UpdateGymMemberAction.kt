/*
 * Sends edited fields for one member, shows the reply in the snackbar state, and on success closes
 * the edit dialog and reloads the list with the current filter and query.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService

internal suspend fun updateGymMemberAction(
    service: GymApiService,
    member: GymMember,
    body: Map<String, Any?>,
    snackMsg: MutableState<String?>,
    snackIsError: MutableState<Boolean>,
    showEditDialog: MutableState<GymMember?>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    statusFilter: MutableState<String>,
    searchQuery: MutableState<String>,
    members: MutableState<List<GymMember>>,
) {
    try {
        val resp = service.updateGymMember(member.id, body)
        val ok = resp.isSuccessful
        val json = resp.replyJson()
        val msg = json.optString("message", if (ok) "Updated!" else "Failed")
        showSnack(snackMsg, snackIsError, msg, !ok)
        if (ok) {
            showEditDialog.value = null
            loadMembers(service, isLoading, errorMsg, statusFilter, searchQuery, members)
        }
    } catch (e: Exception) {
        // Network or parsing failures, and any from the reload, land here; a null exception
        // message falls back to "Error" and is flagged as an error.
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
}
