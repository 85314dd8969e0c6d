package com.zenlario.app.features.settings.presentation

import com.zenlario.app.core.database.SettingsLocalEntity
import com.zenlario.app.core.network.DeleteShiftInfoResponse

/**
 * Состояние экрана настроек. [deleteInfoResponse] — ответ сервера с информацией об удалении смены.
 */
data class SettingsUiState(
    val settings: SettingsLocalEntity? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val deleteInfoResponse: DeleteShiftInfoResponse? = null,
    val isLoadingDeleteInfo: Boolean = false,
)
