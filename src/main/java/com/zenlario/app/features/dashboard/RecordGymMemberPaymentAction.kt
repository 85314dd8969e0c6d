/*
 * Sends a payment body for one member, reports the reply in the snackbar state, and on success
 * closes the payment dialog and reloads the member list.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService

internal suspend fun recordGymMemberPaymentAction(
    service: GymApiService,
    member: GymMember,
    body: Map<String, Any?>,
    snackMsg: MutableState<String?>,
    snackIsError: MutableState<Boolean>,
    showPaidDialog: MutableState<GymMember?>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    statusFilter: MutableState<String>,
    searchQuery: MutableState<String>,
    members: MutableState<List<GymMember>>,
) {
    try {
        val resp = service.recordGymMemberPayment(member.id, body)
        val ok = resp.isSuccessful
        val json = resp.replyJson()
        // The server's "message" field wins when present; otherwise the text follows the status,
        // e.g. a 500 reply without it shows "Failed" as an error.
        val msg = json.optString("message", if (ok) "Payment recorded!" else "Failed")
        showSnack(snackMsg, snackIsError, msg, !ok)
        if (ok) {
            showPaidDialog.value = null
            loadMembers(service, isLoading, errorMsg, statusFilter, searchQuery, members)
        }
    } catch (e: Exception) {
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
    }
}
