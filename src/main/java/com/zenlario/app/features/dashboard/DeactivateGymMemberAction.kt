/*
 * Deactivates one gym member, shows the server's message in the snackbar state, and on success
 * closes the edit dialog and reloads the list using the current filter and query.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService

internal suspend fun deactivateGymMemberAction(
    service: GymApiService,
    member: GymMember,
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
        val resp = service.deactivateGymMember(member.id)
        val json = resp.replyJson()
        val msg = json.optString("message", if (resp.isSuccessful) "Deactivated" else "Error")
        // The error flag and the fallback text both follow the HTTP status.
        showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
        if (resp.isSuccessful) {
            // The dialog is cleared only on success, so after a failed call it stays open with the
            // same member.
            showEditDialog.value = null
            loadMembers(service, isLoading, errorMsg, statusFilter, searchQuery, members)
        }
    } catch (e: Exception) {
        // Any exception, including one from the reload, is shown as an error.
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
}
