package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import org.json.JSONObject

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
        // An absent body is parsed as an empty object, so the server's message is used only when
        // present.
        val json = JSONObject(resp.body()?.string() ?: "{}")
        val msg = json.optString("message", "Deactivated")
        // The error flag follows the HTTP status, since the fallback text reads "Deactivated" even
        // on failure.
        showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
        if (resp.isSuccessful) {
            showEditDialog.value = null
            loadMembers(service, isLoading, errorMsg, statusFilter, searchQuery, members)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
}
