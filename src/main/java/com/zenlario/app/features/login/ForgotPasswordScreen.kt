/*
 * Shows a two-step password recovery form whose content comes entirely from
 * ForgotPasswordViewModel's state flow; every text edit and button press goes back to the view
 * model as a ForgotPasswordIntent, and the screen keeps no input state of its own. The
 * showResetFields flag picks the step. In step one the screen shows the identifier field and the
 * request button. In step two it locks that field and adds the OTP field, the new password field
 * and the reset button. Each button's loading look comes from its own state (requestState or
 * resetState), and one-off uiEvent messages become toasts or a return to login.
 */
package com.zenlario.app.features.login

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTextFieldState
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.login.presentation.ForgotPasswordIntent
import com.zenlario.app.features.login.presentation.ForgotPasswordViewModel

/**
 * OneSpace Forgot Password Screen.
 *
 * @param viewModel State holder for the screen.
 * @param modifier Layout modifier bridge.
 * @param onBackToLogin Navigation callback to go back to the login screen.
 */
@Composable
@Suppress("LongMethod")
fun ForgotPasswordScreen(
    viewModel: ForgotPasswordViewModel,
    modifier: Modifier = Modifier,
    onBackToLogin: () -> Unit = {}
) {
    // collectAsState recomposes the screen on each new state emission, and every field, flag and
    // button below reads this one snapshot, so they always agree with each other.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // The view model's messages show as toasts; its Navigate("login") after a reset goes back to login.
    LaunchedEffect(Unit) {
        // Keyed on Unit, collection starts once when the screen enters composition and is
        // cancelled when it leaves. Any Navigate event calls onBackToLogin whatever its target,
        // and other event types are ignored.
        viewModel.uiEvent.collect { event ->
            when (event) {
                is UiEvent.ShowSnackbar -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.Navigate -> onBackToLogin()
                else -> Unit
            }
        }
    }
    
    // Full-screen layout background/gradient.
    val radialBgBrush = Brush.radialGradient(
        colors = listOf(
            MaterialTheme.colorScheme.surfaceVariant,
            MaterialTheme.colorScheme.background
        ),
        radius = 1800f
    )
    
    // The scroll position is remembered across recompositions, so it is kept when the form
    // switches from step one to step two.
    val scrollState = rememberScrollState()
    
    // Loading flags for the two submit buttons.
    val isRequestLoading = state.requestState is OneSpaceUiState.Loading
    // Each button reads only its own step's state, so a Loading requestState never puts the reset
    // button into Loading, and the reverse also holds.
    val isResetLoading = state.resetState is OneSpaceUiState.Loading

    // The padding comes after background in the modifier chain, so the gradient fills the whole
    // area and only the content is inset.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(radialBgBrush)
            .padding(SpacingTokens.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // spacedBy puts a medium gap between every child, added on top of the explicit Spacers.
        // For example, the large Spacer before the identifier field sits between two medium gaps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            // Top spacer
            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // Heading Group
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Reset Password",
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = FontWeight.Bold
                    )
                )
                // The heading Column has no spacedBy, so this small spacer is the only gap between
                // the title and the subtitle.
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                Text(
                    text = "Request a recovery code to set a new password.",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }

            // With the spacedBy gaps on either side, the total space here is medium + large +
            // medium.
            Spacer(modifier = Modifier.height(SpacingTokens.large))

            // Step 1: Basic Query Field (Username / Email Address or Mobile Number)
            OneSpaceTextField(
                value = state.username,
                onValueChange = { viewModel.onIntent(ForgotPasswordIntent.UsernameChanged(it)) },
                label = "Email Address or Mobile Number",
                placeholder = "owner@mail.example",
                leadingIcon = OneSpaceIcons.mail,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                state = if (state.showResetFields) OneSpaceTextFieldState.Disabled else OneSpaceTextFieldState.Normal
            )

            // Once showResetFields is true, the identifier field above is Disabled, so it cannot
            // change while the OTP and new password are entered.
            if (!state.showResetFields) {
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                // The button sends SubmitRequestOtp with no payload, so the view model acts on its
                // own username state, not on anything passed from here.
                OneSpaceButton(
                    text = "Request Reset OTP",
                    onClick = { viewModel.onIntent(ForgotPasswordIntent.SubmitRequestOtp) },
                    modifier = Modifier.fillMaxWidth(),
                    state = if (isRequestLoading) OneSpaceButtonState.Loading else OneSpaceButtonState.Normal
                )
            } else {
                // Step 2: Reset Fields (shown once showResetFields is set)
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                // This heading appears only in step two and marks where the OTP and password
                // inputs begin.
                Text(
                    text = "Verify & Update",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )

                // KeyboardType.Number only chooses the keyboard. This screen does no length or
                // digit check, so every edit reaches OtpChanged unfiltered, and the six digits in
                // the label are not enforced here.
                OneSpaceTextField(
                    value = state.otp,
                    onValueChange = { viewModel.onIntent(ForgotPasswordIntent.OtpChanged(it)) },
                    label = "Enter 6-digit OTP",
                    placeholder = "123456",
                    leadingIcon = OneSpaceIcons.check,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )

                // PasswordVisualTransformation masks the field only on screen; state.newPassword
                // and the NewPasswordChanged intent carry the plain text.
                OneSpaceTextField(
                    value = state.newPassword,
                    onValueChange = { viewModel.onIntent(ForgotPasswordIntent.NewPasswordChanged(it)) },
                    label = "New Password",
                    placeholder = "••••••••",
                    leadingIcon = OneSpaceIcons.settings, // Security configuration icon
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )

                Spacer(modifier = Modifier.height(SpacingTokens.small))
                // SubmitResetPassword carries no fields, so the reset uses whatever otp and
                // newPassword the view model last received through the change intents.
                OneSpaceButton(
                    text = "Reset Password",
                    onClick = { viewModel.onIntent(ForgotPasswordIntent.SubmitResetPassword) },
                    modifier = Modifier.fillMaxWidth(),
                    state = if (isResetLoading) OneSpaceButtonState.Loading else OneSpaceButtonState.Normal
                )
            }

            // Back Button
            TextButton(
                onClick = onBackToLogin,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // This button appears in both steps. Its onClick calls onBackToLogin directly and
                // sends no intent to the view model.
                Text(
                    text = "Back to Login",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
