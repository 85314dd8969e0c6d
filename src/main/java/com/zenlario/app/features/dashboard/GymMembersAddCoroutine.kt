/*
 * Runs as a suspend block in a coroutine scope. It sends the request body to add a member and
 * shows a snackbar with the server's message or a fallback. On success it closes the add dialog
 * and reloads the members with the current status filter and search query. Any exception becomes
 * an error snackbar instead.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope

// Adds a member, reports the result and reloads the list on success
internal class GymMembersAddCoroutine(
    private val gymApiService: GymApiService,
    private val requestBody: Map<String, Any>,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val showAddDialog: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val statusFilter: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val members: MutableState<List<GymMember>>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so the work runs in whatever coroutine calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val res = gymApiService.addGymMember(requestBody)
            val json = res.replyJson()
            // A message key in the reply wins; without one, the text depends on the HTTP success
            // flag.
            val msg = json.optString("message", if (res.isSuccessful) "Member added!" else "Failed")
            showSnack(snackMsg, snackIsError, msg, !res.isSuccessful)
            if (res.isSuccessful) {
                showAddDialog.value = false
                loadMembers(
                    gymApiService, isLoading, errorMsg, statusFilter, searchQuery, members
                )
            }
        } catch (e: Exception) {
            showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
        }
    }

}
