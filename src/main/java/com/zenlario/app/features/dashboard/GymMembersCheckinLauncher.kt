/*
 * Invoking this launches a check-in for one member on the held scope, so it can serve as a plain
 * click callback. The request sends only the member id. The reply's message or a fallback goes to
 * the snackbar, and a successful check-in reloads the list with the current filter and query. The
 * confirmation dialog is cleared afterwards, whether the call succeeded, failed or threw.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Checks the member in, reports the result and closes the confirmation dialog
internal class GymMembersCheckinLauncher(
    private val scope: CoroutineScope,
    private val gymApiService: GymApiService,
    private val member: GymMember,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val statusFilter: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val members: MutableState<List<GymMember>>,
    private val showCheckinConfirm: MutableState<GymMember?>
) : Function0<Unit> {
    /**
     * Returns at once, and the network call runs in the launched coroutine.
     */
    override fun invoke() {
        scope.launch {
            try {
                val res = gymApiService.gymCheckin(mapOf("member_id" to member.id))
                val json = res.replyJson()
                showSnack(
                    snackMsg = snackMsg,
                    snackIsError = snackIsError,
                    msg = json.optString("message", if (res.isSuccessful) "Done!" else "Failed"),
                    isError = !res.isSuccessful
                )
                if (res.isSuccessful) loadMembers(
                    gymApiService, isLoading, errorMsg, statusFilter, searchQuery, members
                )
            } catch (e: Exception) {
                showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
            }
            // Sits outside the try, so the dialog closes on every outcome once the snackbar is
            // set.
            showCheckinConfirm.value = null
        }
    }

}
