/*
 * Keeps the dashboard screen's state in one StateFlow that is fed from two sides: a collector on
 * the locally cached stats row and live fetches through the stats use case. Support, reports,
 * workspaces, seat-release decisions and gym metrics each load in their own coroutine and write
 * only their own fields through copy-based updates. Init starts the cache collector first and then
 * asks for live stats. A live fetch on a gym workspace chains into loadGymMetrics, which merges
 * gym figures into the shown stats, and the cache collector carries those figures over so a later
 * cache emission does not wipe them.
 */
package com.zenlario.app.features.dashboard.presentation

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.GymApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.features.dashboard.data.mapper.DashboardMapper
import com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity
import com.zenlario.app.features.dashboard.domain.usecase.GetDashboardStatsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// DASHBOARD VIEW MODEL
// Dashboard VM layer connecting fetching requests with UI Mapper models.
// BACKEND WIRING: UseCase + Repository integrations.

class DashboardViewModel(
    private val getDashboardStatsUseCase: GetDashboardStatsUseCase,
    private val dashboardRepository: com.zenlario.app.features.dashboard.domain.repository.DashboardRepository,
    private val authRepository: com.zenlario.app.features.login.domain.repository.AuthRepository,
    private val sessionManager: com.zenlario.app.core.session.SessionManager,
    // Local DAO backing offline reads of the cached dashboard stats
    private val dashboardDao: com.zenlario.app.core.database.DashboardDao
) : BaseViewModel() {

    /**
     * Every write goes through update with copy, which retries on contention, so coroutines that
     * finish at the same time each keep the fields the others wrote.
     */
    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()
    
    /**
     * Used only to turn the JSON list columns of the cached row back into entity lists.
     */
    private val gson = Gson()

    init {
        // Subscribe to updates of the locally cached stats
        viewModelScope.launch {
            // Runs for the life of viewModelScope. A null row, such as an empty cache, is skipped,
            // so whatever state is already shown stays as it is.
            dashboardDao.getDashboardStatsFlow().collect { localEntity ->
                if (localEntity != null) {
                    // A TypeToken is needed because the element type of a generic List is erased
                    // at runtime and Gson could not otherwise build RecentActivityEntity items.
                    val activitiesType = object : TypeToken<List<com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity>>() {}.type
                    // Gson returns null for null input or a JSON null, and the elvis turns that
                    // into an empty list so the mapper never sees null.
                    val activities: List<com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity> = gson.fromJson(localEntity.recentActivitiesJson, activitiesType) ?: emptyList()
                    
                    val shiftType = object : TypeToken<List<ShiftStatEntity>>() {}.type
                    // The shift column is nullable, so it is checked before parsing, and a missing
                    // value becomes an empty list just like a parsed null.
                    val shifts: List<ShiftStatEntity> = if (localEntity.shiftStatsJson != null) {
                        gson.fromJson(localEntity.shiftStatsJson, shiftType) ?: emptyList()
                    } else emptyList()
                    
                    // Rebuilds the domain entity from the cached columns so the same mapper as the
                    // live path can be used. totalStudents is derived: 12 checked in plus 3 absent
                    // gives 15.
                    val entity = com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity(
                        occupancyRate = localEntity.occupancyRate,
                        seatsAvailable = localEntity.seatsAvailable,
                        checkedInCount = localEntity.checkedInCount,
                        absentCount = localEntity.absentCount,
                        monthlyRevenue = localEntity.monthlyRevenue,
                        recentActivities = activities,
                        dueTodayCount = localEntity.dueTodayCount,
                        trialExpiringCount = localEntity.trialExpiringCount,
                        expiredCount = localEntity.expiredCount,
                        pendingActivationCount = localEntity.pendingActivationCount,
                        unassignedSeatsCount = localEntity.unassignedSeatsCount,
                        longAbsentCount = localEntity.longAbsentCount,
                        registrationLink = localEntity.registrationLink,
                        shiftStats = shifts,
                        totalStudents = localEntity.checkedInCount + localEntity.absentCount
                    )
                    
                    val uiModel = DashboardMapper.toUiModel(entity)
                    // The cache collector writes only stats, announcement and unread count.
                    // Pending seat releases and the active seat prompt come only from a live
                    // fetch, so a cache emission never resets them.
                    // The cache holds no gym figures: keep those that loadGymMetrics merged in.
                    _state.update {
                        // Gym figures are reused only when the stats on screen are a Success that
                        // is already marked as a gym workspace. Loading, Error and Offline states
                        // yield null here.
                        val gym = (it.statsState as? OneSpaceUiState.Success)?.data?.takeIf { shown -> shown.isGymWorkspace }
                        // With a gym model on screen, the four gym fields and the flag are copied
                        // onto the newly mapped model. Otherwise the mapped model is used
                        // unchanged.
                        val stats = gym?.let { shown -> uiModel.copy(gymActiveMembers = shown.gymActiveMembers, gymExpiringThisWeek = shown.gymExpiringThisWeek, gymTodayCheckins = shown.gymTodayCheckins, gymMonthlyRevenue = shown.gymMonthlyRevenue, isGymWorkspace = true) } ?: uiModel
                        it.copy(statsState = OneSpaceUiState.Success(stats), globalAnnouncement = localEntity.globalAnnouncement, unreadCount = localEntity.unreadCount)
                    }
                }
            }
        }
        
        // Load live data
        onIntent(DashboardIntent.LoadStats)
    }

    /**
     * Tab names are matched as exact strings. Only these two tabs trigger a fetch, and they
     * refetch on every visit. Any other tab only sets activeTab.
     */
    fun changeTab(tab: String) {
        _state.update { it.copy(activeTab = tab) }
        if (tab == "Help & Support") fetchSupport()
        else if (tab == "Reports & Insights") fetchReports()
    }

    fun fetchSupport() {
        // Clears the previous error before loading, so a stale message is not shown beside the new
        // spinner.
        _state.update { it.copy(isSupportLoading = true, supportErrorMessage = null) }
        viewModelScope.launch {
            when (val res = dashboardRepository.getSupport()) {
                is com.zenlario.app.core.architecture.ResultWrapper.Success -> {
                    _state.update { it.copy(isSupportLoading = false, support = res.data.support) }
                }
                is com.zenlario.app.core.architecture.ResultWrapper.Error -> {
                    // The exception message can be null, which leaves supportErrorMessage null
                    // after a failure.
                    _state.update { it.copy(isSupportLoading = false, supportErrorMessage = res.exception.message) }
                }
                else -> {}
            }
        }
    }

    fun fetchReports() {
        // Same pattern as fetchSupport: the flag is raised and the old error cleared before the
        // request, and the outcome sets the reports data or the error message.
        _state.update { it.copy(isReportsLoading = true, reportsErrorMessage = null) }
        viewModelScope.launch {
            when (val res = dashboardRepository.getReports()) {
                is com.zenlario.app.core.architecture.ResultWrapper.Success -> {
                    _state.update { it.copy(isReportsLoading = false, reports = res.data) }
                }
                is com.zenlario.app.core.architecture.ResultWrapper.Error -> {
                    _state.update { it.copy(isReportsLoading = false, reportsErrorMessage = res.exception.message) }
                }
                else -> {}
            }
        }
    }

    /**
     * Single entry point for screen intents. LoadStats and RefreshStats behave the same: both call
     * fetchStats with the loading indicator allowed.
     */
    fun onIntent(intent: DashboardIntent) {
        when (intent) {
            DashboardIntent.LoadStats -> fetchStats()
            DashboardIntent.RefreshStats -> fetchStats()
            DashboardIntent.ToggleOfflineMode -> {
                _state.update { 
                    // Going offline wraps the current Success data in Offline, or null if no data
                    // was shown. Going online unwraps that data back into Success, or falls back
                    // to Loading when there was none.
                    val newOffline = !it.isOffline
                    it.copy(
                        isOffline = newOffline,
                        statsState = if (newOffline) {
                            OneSpaceUiState.Offline((it.statsState as? OneSpaceUiState.Success)?.data)
                        } else {
                            (it.statsState as? OneSpaceUiState.Offline)?.data?.let { d -> OneSpaceUiState.Success(d) } ?: OneSpaceUiState.Loading
                        }
                    )
                }
                // Reads the state after the update, so the message matches the new flag.
                val msg = if (_state.value.isOffline) "Offline mode activated" else "Back online"
                sendEvent(UiEvent.ShowSnackbar(msg))
                // A refetch happens only when coming back online found nothing to restore, which
                // is the case where statsState became Loading above.
                if (!_state.value.isOffline && _state.value.statsState is OneSpaceUiState.Loading) fetchStats()
            }
            DashboardIntent.DismissAnnouncement -> {
                _state.update { it.copy(globalAnnouncement = null) }
            }
            DashboardIntent.LoadWorkspaces -> loadWorkspaces()
            is DashboardIntent.CreateWorkspace -> createWorkspace(intent.name, intent.type)
            // Clears both create messages and the switch error together so the UI can reset its
            // workspace dialogs at once.
            DashboardIntent.ClearWorkspaceMessages -> _state.update { it.copy(createWorkspaceErrorMessage = null, createWorkspaceSuccessMessage = null, switchWorkspaceErrorMessage = null) }
            is DashboardIntent.SwitchWorkspace -> switchWorkspace(intent.workspaceId)
            DashboardIntent.LoadGymMetrics -> loadGymMetrics()
        }
    }

    /**
     * Switching takes two steps in order: the server switch, then a fresh workspace config. Stats
     * are refreshed only when both succeed, and isSwitchingWorkspace is cleared on every branch.
     */
    private fun switchWorkspace(workspaceId: String) {
        _state.update { it.copy(isSwitchingWorkspace = true, switchWorkspaceErrorMessage = null) }
        viewModelScope.launch {
            val res = authRepository.switchWorkspaceOnServer(workspaceId)
            if (res is com.zenlario.app.core.architecture.ResultWrapper.Success) {
                // The config is requested only after the server has accepted the switch, so it
                // reflects the new workspace.
                val configRes = authRepository.fetchWorkspaceConfig()
                if (configRes is com.zenlario.app.core.architecture.ResultWrapper.Success) {
                    _state.update { it.copy(isSwitchingWorkspace = false) }
                    sendEvent(UiEvent.ShowSnackbar("Workspace switched successfully"))
                    // Refreshes so the stats reflect the newly selected workspace. fetchStats then
                    // decides from the session terminology whether to load gym metrics.
                    onIntent(DashboardIntent.RefreshStats) // Refresh dashboard stats
                } else if (configRes is com.zenlario.app.core.architecture.ResultWrapper.Error) {
                    _state.update { it.copy(isSwitchingWorkspace = false, switchWorkspaceErrorMessage = configRes.exception.message) }
                } else {
                    _state.update { it.copy(isSwitchingWorkspace = false) }
                }
            } else if (res is com.zenlario.app.core.architecture.ResultWrapper.Error) {
                _state.update { it.copy(isSwitchingWorkspace = false, switchWorkspaceErrorMessage = res.exception.message) }
            } else {
                _state.update { it.copy(isSwitchingWorkspace = false) }
            }
        }
    }

    private fun loadWorkspaces() {
        // Clears any earlier list error before the request, and the loading flag is set until the
        // result arrives.
        _state.update { it.copy(isWorkspacesLoading = true, workspacesErrorMessage = null) }
        viewModelScope.launch {
            when (val res = authRepository.getWorkspaces()) {
                is com.zenlario.app.core.architecture.ResultWrapper.Success -> {
                    _state.update { it.copy(isWorkspacesLoading = false, workspaces = res.data) }
                }
                is com.zenlario.app.core.architecture.ResultWrapper.Error -> {
                    _state.update { it.copy(isWorkspacesLoading = false, workspacesErrorMessage = res.exception.message) }
                }
                else -> {}
            }
        }
    }

    private fun createWorkspace(name: String, type: String) {
        _state.update { it.copy(isCreatingWorkspace = true, createWorkspaceSuccessMessage = null, createWorkspaceErrorMessage = null) }
        viewModelScope.launch {
            when (val res = authRepository.createWorkspace(name, type)) {
                is com.zenlario.app.core.architecture.ResultWrapper.Success -> {
                    _state.update { it.copy(isCreatingWorkspace = false, createWorkspaceSuccessMessage = "Workspace created successfully!") }
                    // Reloads the list so the new workspace appears. loadWorkspaces starts its own
                    // coroutine and sets its own loading flag.
                    loadWorkspaces()
                }
                is com.zenlario.app.core.architecture.ResultWrapper.Error -> {
                    _state.update { it.copy(isCreatingWorkspace = false, createWorkspaceErrorMessage = res.exception.message) }
                }
                else -> {}
            }
        }
    }

    /**
     * showLoading false is passed after seat decisions, so the refresh runs without putting the
     * screen into Loading.
     */
    private fun fetchStats(showLoading: Boolean = true) {
        viewModelScope.launch {
            // Loading is shown only when no Success data is on screen, so a refresh keeps the old
            // numbers visible instead of flashing a spinner.
            if (_state.value.statsState !is OneSpaceUiState.Success && showLoading) {
                _state.update { it.copy(statsState = OneSpaceUiState.Loading) }
            }

            // Each call forces a refresh through the use case rather than accepting cached
            // results.
            when (val result = getDashboardStatsUseCase(forceRefresh = true)) {
                is ResultWrapper.Loading -> {
                    if (_state.value.statsState !is OneSpaceUiState.Success) {
                        _state.update { it.copy(statsState = OneSpaceUiState.Loading) }
                    }
                }
                is ResultWrapper.Success -> {
                    val entity = result.data
                    val uiModel = DashboardMapper.toUiModel(entity)
                    // The live result is the only source of pending seat releases. The first entry
                    // becomes the active prompt, or null when the list is empty.
                    val newPending = entity.pendingSeatReleases
                    _state.update {
                        it.copy(
                            statsState = OneSpaceUiState.Success(uiModel),
                            globalAnnouncement = entity.globalAnnouncement,
                            unreadCount = entity.unreadCount,
                            pendingSeatReleases = newPending,
                            activeSeatPrompt = newPending.firstOrNull()
                        )
                    }
                    // Kick off a dedicated gym metrics load if this is a gym workspace
                    val wsType = sessionManager.terminology.value["_type"] ?: ""
                    // The workspace type comes from the "_type" key of the session terminology
                    // map. A missing key becomes an empty string, which never matches "gym".
                    if (wsType == "gym") {
                        loadGymMetrics()
                    }
                }
                is ResultWrapper.Error -> {
                    // A failure replaces the stats only when nothing was loaded before. With data
                    // already shown, the user sees just the snackbar while the old numbers stay.
                    if (_state.value.statsState !is OneSpaceUiState.Success) {
                        _state.update { it.copy(statsState = OneSpaceUiState.Error(result.exception.message ?: "Failed to load")) }
                    }
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Connection error. Check your internet."))
                }
            }
        }
    }

    /**
     * On success the student is dropped from the pending list and the next one is promoted: with
     * pending A and B, releasing A leaves B as the prompt. A silent refresh follows. On failure
     * the list is left unchanged.
     */
    fun releaseSeat(studentId: String) {
        viewModelScope.launch {
            when (val res = dashboardRepository.submitSeatDecision(studentId, "release")) {
                is ResultWrapper.Success -> {
                    // A blank server message falls back to the default text.
                    val msg = res.data.ifBlank { "Seat released successfully!" }
                    sendEvent(UiEvent.ShowSnackbar("✅ $msg"))
                    _state.update { current ->
                        val newList = current.pendingSeatReleases.filter { it.student_id != studentId }
                        current.copy(pendingSeatReleases = newList, activeSeatPrompt = newList.firstOrNull())
                    }
                    // The refresh replaces pendingSeatReleases with the server's list, so the
                    // local removal above only bridges the time until that response.
                    fetchStats(showLoading = false)
                }
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar("❌ ${res.exception.message ?: "Failed to release seat"}"))
                }
                else -> {}
            }
        }
    }

    /**
     * Works like releaseSeat, but sends "hold" together with holdDays, which defaults to 5, and
     * the default message names that count.
     */
    fun holdSeat(studentId: String, holdDays: Int = 5) {
        viewModelScope.launch {
            when (val res = dashboardRepository.submitSeatDecision(studentId, "hold", holdDays)) {
                is ResultWrapper.Success -> {
                    val msg = res.data.ifBlank { "Seat put on hold for $holdDays more days!" }
                    sendEvent(UiEvent.ShowSnackbar("✅ $msg"))
                    _state.update { current ->
                        val newList = current.pendingSeatReleases.filter { it.student_id != studentId }
                        current.copy(pendingSeatReleases = newList, activeSeatPrompt = newList.firstOrNull())
                    }
                    fetchStats(showLoading = false)
                }
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar("❌ ${res.exception.message ?: "Failed to hold seat"}"))
                }
                else -> {}
            }
        }
    }

    fun dismissSeatPrompt() {
        // Only hides the prompt. The pending list is kept, so the next successful live fetch sets
        // the prompt again to the first pending entry.
        _state.update { it.copy(activeSeatPrompt = null) }
    }

    /**
     * Fetches the gym dashboard metrics and merges them into the current stats.
     * Reads active_members, expiring_this_week, today_checkins and monthly_revenue from the response.
     */
    fun loadGymMetrics() {
        viewModelScope.launch {
            try {
                // A new client and GymApiService are built from the session manager on each call
                // rather than injected.
                val client = NetworkClient(sessionManager, DebugLogger())
                val gymApi = client.createService(GymApiService::class.java)
                val response = gymApi.getGymDashboard()
                // A non-success HTTP response leaves the state untouched, and no message is shown
                // to the user.
                if (response.isSuccessful) {
                    // A missing body is treated as an empty object, so every metric falls back to
                    // its default of 0 or 0.0.
                    val body = response.body()?.string() ?: "{}"
                    // A body that is not valid JSON makes JSONObject throw, which lands in the
                    // catch below.
                    val json = org.json.JSONObject(body)
                    val active      = json.optInt("active_members", 0)
                    val expiring    = json.optInt("expiring_this_week", 0)
                    val todayCheckins = json.optInt("today_checkins", 0)
                    val revenue     = json.optDouble("monthly_revenue", 0.0)

                    _state.update { current ->
                        val base = (current.statsState as? OneSpaceUiState.Success)?.data
                        // Metrics are merged only into Success stats. If the screen is still
                        // Loading, in Error or Offline, the fetched values are dropped.
                        if (base != null) {
                            current.copy(
                                statsState = OneSpaceUiState.Success(
                                    base.copy(
                                        gymActiveMembers    = active,
                                        gymExpiringThisWeek = expiring,
                                        gymTodayCheckins    = todayCheckins,
                                        gymMonthlyRevenue   = revenue,
                                        isGymWorkspace      = true
                                    )
                                )
                            )
                        } else current
                    }
                }
            } catch (e: Exception) {
                // Silently swallow — base dashboard stats still display if gym call fails
            }
        }
    }
}
