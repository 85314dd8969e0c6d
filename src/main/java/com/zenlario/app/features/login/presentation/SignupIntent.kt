/*
 * Defines each action the signup screen can send, as a sealed interface so that an exhaustive when
 * over it must handle every case. The actions are field edits carrying text, OTP dialog events,
 * Google sign-in results and submit actions.
 */
package com.zenlario.app.features.login.presentation

sealed interface SignupIntent {
    data class FullNameChanged(val name: String) : SignupIntent

    data class MobileNumberChanged(val number: String) : SignupIntent

    data class LibraryNameChanged(val name: String) : SignupIntent

    data class EmailChanged(val email: String) : SignupIntent

    data class PasswordChanged(val password: String) : SignupIntent

    data class WorkspaceTypeChanged(val type: String) : SignupIntent

    data class CouponCodeChanged(val code: String) : SignupIntent

    data class OtpChanged(val otp: String) : SignupIntent

    /**
     * It carries no data, so one shared instance stands for every dismissal.
     */
    object DismissOtpDialog : SignupIntent

    /**
     * The name defaults to null, so a Google result without a display name can still be sent.
     */
    data class GoogleEmailVerified(val email: String, val name: String? = null) : SignupIntent

    data class GoogleSignupFailed(val message: String) : SignupIntent

    data class SubmitGoogleSignup(val idToken: String) : SignupIntent

    /**
     * As an object with no fields, it relies on the form values sent earlier by the Changed
     * intents.
     */
    object SubmitSignup : SignupIntent

    object SubmitOtpVerification : SignupIntent

    /**
     * Sends the form to send-otp again, as SubmitSignup does.
     */
    object ResendOtpClicked : SignupIntent
}
