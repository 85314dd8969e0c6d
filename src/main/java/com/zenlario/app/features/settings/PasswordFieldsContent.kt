/*
 * Draws a change-password form: a heading, three masked text fields and a full-width submit button
 * stacked in a column. Each field shows the text of one of the caller's MutableState holders and
 * gets a change handler built around that same holder, so typed text goes back into caller state
 * and comes back through recomposition. The button gets the view model and the three state holders
 * themselves, not copies of their current strings.
 */
package com.zenlario.app.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/**
 * Renders the admin password form from state the caller owns, so values survive recomposition and
 * the caller can clear them. The BoxScope arrives as invoke's parameter and is not used.
 */
internal class PasswordFieldsContent(
    private val currentPassword: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (BoxScope) -> Unit {
    /**
     * Because invoke reads each holder's value while composing, a change to any of the three
     * strings recomposes the form.
     */
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // Children are spaced by SpacingTokens.medium, and the column fills the available width so
        // the button's own fillMaxWidth stretches across the container.
        Column(
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = "Change Admin Password",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
            
            // PasswordVisualTransformation masks only what is drawn, while currentPassword still
            // holds the plain characters that were typed.
            OneSpaceTextField(
                value = currentPassword.value,
                onValueChange = CurrentPasswordChange(currentPassword),
                label = "Current Password",
                visualTransformation = PasswordVisualTransformation()
            )
            
            // Each handler is built around just its own field's holder, so the three passwords
            // stay in separate state.
            OneSpaceTextField(
                value = newPassword.value,
                onValueChange = NewPasswordChange(newPassword),
                label = "New Password",
                visualTransformation = PasswordVisualTransformation()
            )
            
            OneSpaceTextField(
                value = confirmPassword.value,
                onValueChange = ConfirmPasswordChange(confirmPassword),
                label = "Confirm New Password",
                visualTransformation = PasswordVisualTransformation()
            )

            // The argument order is new, confirm, current, which is not the order of the fields on
            // screen.
            OneSpaceButton(
                text = "Update Password",
                onClick = ChangePasswordAction(viewModel, newPassword, confirmPassword, currentPassword),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
