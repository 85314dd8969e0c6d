/*
 * A no-argument callback: each call empties the shared query right away, then starts loadMembers
 * in the given scope without waiting for it to finish.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Clears the search text and reloads the member list.
internal class ResetSearchAndLoad(
    private val scope: CoroutineScope,
    private val searchQuery: MutableState<String>,
    private val gymApiService: GymApiService,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val statusFilter: MutableState<String>,
    private val members: MutableState<List<GymMember>>
) : () -> Unit {
    override fun invoke() {
        // The query is cleared before the load is launched, so any read of searchQuery inside that
        // new load already sees the empty text.
        searchQuery.value = ""
        scope.launch { loadMembers(gymApiService, isLoading, errorMsg, statusFilter, searchQuery, members) }
    }
}
