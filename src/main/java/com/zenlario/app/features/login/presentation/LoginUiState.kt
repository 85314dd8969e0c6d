package com.zenlario.app.features.login.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState

/**
 * Immutable representation of the Login screen's complete UI configurations.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val rememberMe: Boolean = false,
    val loginState: OneSpaceUiState<Boolean> = OneSpaceUiState.Success(false)
)
