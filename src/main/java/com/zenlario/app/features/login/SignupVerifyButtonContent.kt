/*
 * Builds the row content for the signup verify button from the signup UI state. The state is read
 * inside the returned lambda, so Compose tracks that read and recomposes the content whenever the
 * OTP state changes.
 */
package com.zenlario.app.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.features.login.presentation.SignupUiState

// Shows a spinner while the OTP is being verified, otherwise the button label.
private fun signupVerifyButtonContent(
    uiState: State<SignupUiState>
): @Composable RowScope.() -> Unit = {
    if (uiState.value.otpState is OneSpaceUiState.Loading) {
        // Drawn 18 dp across in the theme's onPrimary colour.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = MaterialTheme.colorScheme.onPrimary
        )
    } else {
        // Shown for every OTP state other than Loading.
        Text("Verify & Create")
    }
}
