/*
 * Validates login input locally before delegating to AuthRepository, so malformed credentials
 * return an Error without reaching the repository. Google sign-in skips these checks and passes
 * the token straight through.
 */
package com.zenlario.app.features.login.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.validation.EmailValidator
import com.zenlario.app.core.validation.PasswordValidator
import com.zenlario.app.core.validation.PhoneValidator
import com.zenlario.app.features.login.domain.repository.AuthRepository

class LoginUseCase(private val authRepository: AuthRepository) {
    suspend operator fun invoke(email: String, password: String): ResultWrapper<Boolean> {
        // The identifier may be either an email address or a phone number
        val isEmail = EmailValidator.validate(email)
        // The same input is tested against both validators, and it passes if either one accepts
        // it.
        val isPhone = PhoneValidator.validate(email)
        if (!isEmail && !isPhone) {
            return ResultWrapper.Error(IllegalArgumentException("Please enter a valid email or 10-digit phone number"))
        }
        // This runs only after the identifier passes, so when both inputs are invalid the caller
        // sees only the identifier message.
        if (!PasswordValidator.validate(password)) {
            return ResultWrapper.Error(IllegalArgumentException("Password must be at least 6 characters"))
        }
        return authRepository.login(email, password)
    }

    suspend fun googleLogin(idToken: String): ResultWrapper<Boolean> {
        return authRepository.googleLogin(idToken)
    }
}
