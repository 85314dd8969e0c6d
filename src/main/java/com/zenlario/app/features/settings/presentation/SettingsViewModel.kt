/*
 * Holds the settings screen state in one StateFlow and turns each SettingsIntent into repository
 * calls that update it. Stored settings reach the state in two ways: a flow collected for the
 * ViewModel's whole life, and explicit reloads through loadSettings. Preference updates and shift
 * create, edit and delete put their success message into the state before the repository replies,
 * then swap it for errorMessage if the call fails. Shift actions reload settings on both success
 * and error. All work runs in viewModelScope, so pending calls stop when the ViewModel is cleared.
 */
package com.zenlario.app.features.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.settings.domain.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(private val settingsRepository: SettingsRepository) : ViewModel() {
    
    /**
     * Every change replaces the whole value through copy, so each step keeps the fields it does
     * not name, such as the messages and loading flags.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    init {
        // Keep the state in sync with the stored settings
        viewModelScope.launch {
            // The collection never ends while the flow stays open, which is why it runs in its own
            // launch; run inline, init would never reach the initial load below. Each emission
            // replaces only `settings` and leaves the messages and loading flags alone.
            settingsRepository.getSettingsFlow().collect { savedSettings ->
                _state.value = _state.value.copy(settings = savedSettings)
            }
        }
        
        // Initial load
        onIntent(SettingsIntent.LoadSettings)
    }

    /**
     * The single entry point for the screen. The two Clear intents change state at once, while the
     * other intents start coroutines that finish later.
     */
    fun onIntent(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.LoadSettings -> loadSettings()
            is SettingsIntent.UpdateSettings -> updateSettings(intent)
            is SettingsIntent.ChangePassword -> changePassword(intent.currentPassword, intent.newPassword)
            is SettingsIntent.CreateShift -> createShift(intent)
            is SettingsIntent.EditShift -> editShift(intent)
            is SettingsIntent.LoadDeleteInfo -> loadDeleteInfo(intent.shiftId)
            is SettingsIntent.DeleteShift -> deleteShift(intent.shiftId, intent.action, intent.targetShiftId)
            is SettingsIntent.ToggleShift -> toggleShift(intent.shiftId)
            is SettingsIntent.ClearDeleteInfo -> {
                _state.value = _state.value.copy(deleteInfoResponse = null)
            }
            is SettingsIntent.ClearMessages -> {
                _state.value = _state.value.copy(errorMessage = null, successMessage = null)
            }
        }
    }

    /**
     * Text that is empty or does not parse becomes null, and updateSettings keeps the current
     * value for a null field. For example, fee "abc" keeps the stored fee, while seats "40" sets
     * 40. `mode` is passed as given, so it always replaces the renewal mode.
     */
    fun savePreferences(fee: String, seats: String, grace: String, mode: String) = onIntent(
        SettingsIntent.UpdateSettings(monthlyFee = fee.toDoubleOrNull(), totalSeats = seats.toIntOrNull(), gracePeriod = grace.toIntOrNull(), studentRenewalMode = mode)
    )

    private fun loadSettings() {
        viewModelScope.launch {
            // Keeps any error set by the action that triggered this reload.
            _state.value = _state.value.copy(isLoading = true)
            // A Loading result leaves isLoading true. Only Success or Error clears it here.
            val result = settingsRepository.getSettings()
            when (result) {
                is ResultWrapper.Success -> {
                    _state.value = _state.value.copy(
                        settings = result.data,
                        isLoading = false
                    )
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        errorMessage = result.exception.message
                    )
                }
                is ResultWrapper.Loading -> {
                    _state.value = _state.value.copy(isLoading = true)
                }
            }
        }
    }

    /**
     * Only the fields set in the intent change. The rest are kept locally and passed to the
     * repository as null.
     */
    private fun updateSettings(intent: SettingsIntent.UpdateSettings) {
        val currentSettings = _state.value.settings
        // If settings have not loaded yet, nothing changes locally and no success message appears,
        // but the request below is still sent.
        if (currentSettings != null) {
            // Each null field falls back to the current value. With a current fee of 500 and an
            // intent that sets only totalSeats = 40, the fee stays 500 and the seats become 40.
            val updated = currentSettings.copy(
                monthlyFee = intent.monthlyFee ?: currentSettings.monthlyFee,
                latitude = intent.latitude ?: currentSettings.latitude,
                longitude = intent.longitude ?: currentSettings.longitude,
                allowedRadius = intent.allowedRadius ?: currentSettings.allowedRadius,
                totalSeats = intent.totalSeats ?: currentSettings.totalSeats,
                gracePeriod = intent.gracePeriod ?: currentSettings.gracePeriod,
                studentRenewalMode = intent.studentRenewalMode ?: currentSettings.studentRenewalMode
            )
            _state.value = _state.value.copy(
                settings = updated,
                errorMessage = null,
                successMessage = "Preferences saved successfully"
            )
        }

        viewModelScope.launch {
            val result = settingsRepository.updateSettings(
                monthlyFee = intent.monthlyFee,
                latitude = intent.latitude,
                longitude = intent.longitude,
                allowedRadius = intent.allowedRadius,
                totalSeats = intent.totalSeats,
                gracePeriod = intent.gracePeriod,
                studentRenewalMode = intent.studentRenewalMode
            )
            // Success or Loading leaves the local copy and the success message in place. Only an
            // Error replaces the message and refetches.
            if (result is ResultWrapper.Error) {
                _state.value = _state.value.copy(errorMessage = result.exception.message, successMessage = null)
                // The reload swaps the local copy for whatever getSettings returns, which undoes
                // the change made above.
                loadSettings() // Rollback changes
            }
        }
    }

    private fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            // Both `errorMessage` and `successMessage` are reset, so a stale result from an earlier action is
            // not shown next to this one.
            _state.value = _state.value.copy(isLoading = true, errorMessage = null, successMessage = null)
            // The Success payload is shown directly as the success message text.
            val result = settingsRepository.changePassword(currentPassword, newPassword)
            when (result) {
                is ResultWrapper.Success -> {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        successMessage = result.data
                    )
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        errorMessage = result.exception.message
                    )
                }
                is ResultWrapper.Loading -> {
                    _state.value = _state.value.copy(isLoading = true)
                }
            }
        }
    }

    private fun createShift(intent: SettingsIntent.CreateShift) {
        // The success message is set before the call is made. On failure, `errorMessage` is set and the
        // settings are reloaded either way.
        _state.value = _state.value.copy(errorMessage = null, successMessage = "Shift created successfully")
        viewModelScope.launch {
            val result = settingsRepository.createShift(
                name = intent.name,
                startTime = intent.startTime,
                endTime = intent.endTime,
                capacityLimit = intent.capacityLimit,
                monthlyFee = intent.monthlyFee
            )
            // A Loading result matches neither branch, so there is no reload and the early success
            // message stays.
            if (result is ResultWrapper.Success) {
                loadSettings()
            } else if (result is ResultWrapper.Error) {
                _state.value = _state.value.copy(errorMessage = result.exception.message, successMessage = null)
                loadSettings()
            }
        }
    }

    /**
     * Follows the same pattern as createShift: the message is shown before the call, and settings
     * are reloaded on both success and error.
     */
    private fun editShift(intent: SettingsIntent.EditShift) {
        _state.value = _state.value.copy(errorMessage = null, successMessage = "Shift updated successfully")
        viewModelScope.launch {
            val result = settingsRepository.editShift(
                shiftId = intent.shiftId,
                name = intent.name,
                startTime = intent.startTime,
                endTime = intent.endTime,
                capacityLimit = intent.capacityLimit,
                monthlyFee = intent.monthlyFee
            )
            if (result is ResultWrapper.Success) {
                loadSettings()
            } else if (result is ResultWrapper.Error) {
                _state.value = _state.value.copy(errorMessage = result.exception.message, successMessage = null)
                loadSettings()
            }
        }
    }

    private fun loadDeleteInfo(shiftId: String) {
        viewModelScope.launch {
            // `isLoadingDeleteInfo` is true only while the delete details are being fetched. A non-null
            // `deleteInfoResponse` means they are ready.
            _state.value = _state.value.copy(errorMessage = null, isLoadingDeleteInfo = true)
            // The shiftId passed here is not stored in the state. A later DeleteShift intent
            // brings its own id.
            val result = settingsRepository.getShiftDeleteInfo(shiftId)
            when (result) {
                is ResultWrapper.Success -> {
                    _state.value = _state.value.copy(deleteInfoResponse = result.data, isLoadingDeleteInfo = false)
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(errorMessage = result.exception.message, isLoadingDeleteInfo = false)
                }
                is ResultWrapper.Loading -> {
                    _state.value = _state.value.copy(isLoadingDeleteInfo = true)
                }
            }
        }
    }

    /**
     * `action` and `targetShiftId` go to the repository unchanged. A null target is passed through
     * as null.
     */
    private fun deleteShift(shiftId: String, action: String, targetShiftId: String?) {
        // Clearing `deleteInfoResponse` immediately drops the pending delete details while the request
        // runs. It is cleared again on error in case a concurrent `LoadDeleteInfo` filled it
        // meanwhile.
        _state.value = _state.value.copy(errorMessage = null, successMessage = "Shift deleted successfully", deleteInfoResponse = null)
        viewModelScope.launch {
            val result = settingsRepository.deleteShift(shiftId, action, targetShiftId)
            if (result is ResultWrapper.Success) {
                loadSettings()
            } else if (result is ResultWrapper.Error) {
                _state.value = _state.value.copy(errorMessage = result.exception.message, successMessage = null, deleteInfoResponse = null)
                loadSettings()
            }
        }
    }

    /**
     * Unlike the other shift actions, no message is set or cleared before the call. The toggled
     * state only shows up once the reload after success brings it back.
     */
    private fun toggleShift(shiftId: String) {
        viewModelScope.launch {
            val result = settingsRepository.toggleShift(shiftId)
            if (result is ResultWrapper.Success) {
                loadSettings()
            } else if (result is ResultWrapper.Error) {
                // `successMessage` is left as it was here, so a message from an earlier action can
                // still show next to this error.
                _state.value = _state.value.copy(errorMessage = result.exception.message)
                loadSettings()
            }
        }
    }
}
