/*
 * A suspending pass-through to loadMembers with the same service and five states in the same
 * order, so it behaves exactly like it.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService

internal suspend fun loadMembersEffect4(
    service: GymApiService,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    statusFilter: MutableState<String>,
    searchQuery: MutableState<String>,
    members: MutableState<List<GymMember>>
) = loadMembers(service, isLoading, errorMsg, statusFilter, searchQuery, members)
