package com.zenlario.app.features.login.presentation

/**
 * Sealed interface enumerating all valid user interactions and actions on the Login screen.
 */
sealed interface LoginIntent {
    data class EmailChanged(val email: String) : LoginIntent
    data class PasswordChanged(val password: String) : LoginIntent
    object ToggleRememberMe : LoginIntent
    object SubmitLogin : LoginIntent
    
    data class SubmitGoogleLogin(val idToken: String) : LoginIntent
    
    /**
     * Raised from outside the view model; its message becomes the error state and a snackbar.
     */
    data class GoogleLoginFailed(val message: String) : LoginIntent
    
    object ResetState : LoginIntent
}
