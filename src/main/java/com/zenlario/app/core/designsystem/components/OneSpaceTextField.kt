package com.zenlario.app.core.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * Componente de TextField customizado do OneSpace.
 * Suporta estados: Normal, Error, Disabled e Success.
 *
 * @param value Texto atual.
 * @param onValueChange Callback quando o texto muda.
 * @param label Label do campo.
 * @param modifier Modificador opcional.
 * @param state Estado atual do campo (Normal, Error, etc).
 * @param placeholder Placeholder/Hint text.
 * @param leadingIcon Ícone no início.
 * @param supportingText Texto de erro (exibido quando state = Error).
 * @param error Mensagem de erro: quando não nula, o campo fica em Error e a exibe.
 * @param keyboardType Tipo de teclado; substitui o de keyboardOptions.
 * @param successText Texto de sucesso (exibido quando state = Success).
 * @param singleLine Se o campo deve ser de linha única.
 * @param keyboardOptions Opções de teclado.
 * @param keyboardActions Ações de teclado.
 * @param visualTransformation Transformação visual do texto (ex: PasswordVisualTransformation).
 */
@Composable
fun OneSpaceTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    modifier: Modifier = Modifier,
    state: OneSpaceTextFieldState = OneSpaceTextFieldState.Normal,
    placeholder: String? = null,
    leadingIcon: ImageVector? = null,
    supportingText: String? = null,
    error: String? = null,
    keyboardType: KeyboardType? = null,
    successText: String? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    // The same source is passed to the field, so its focus events drive isFocused here; remember
    // keeps it stable across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // A non-null error puts the field in the Error state and shows the message below it.
    val state = if (error != null) OneSpaceTextFieldState.Error else state
    val supportingText = supportingText ?: error
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Cores baseadas no estado (para animação da borda)
    val targetBorderColor = when {
        // Branch order sets priority: Disabled overrides Error and Success, and focus turns the
        // border primary only in Normal state.
        state == OneSpaceTextFieldState.Disabled -> MaterialTheme.colorScheme.outline.copy(alpha = OpacityTokens.disabled)
        state == OneSpaceTextFieldState.Error -> ColorTokens.error
        state == OneSpaceTextFieldState.Success -> ColorTokens.success
        isFocused -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.outline
    }

    // This one animated value feeds the focused, unfocused and disabled border slots, so a state
    // or focus change fades the border instead of snapping.
    val animatedBorderColor by animateColorAsState(targetValue = targetBorderColor, label = "text_field_border_color")

    // Layout Column para acomodar o TextField e textos de suporte (Erro/Sucesso)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = state != OneSpaceTextFieldState.Disabled,
            readOnly = false,
            label = label?.let { { Text(text = it) } },
            placeholder = placeholder?.let { { Text(text = it) } },
            leadingIcon = leadingIcon?.let { { Icon(imageVector = it, contentDescription = null) } },
            trailingIcon = when {
                // Error and Success status icons take the trailing slot even when there is text,
                // so the clear button appears only in Normal state with a non-empty value.
                state == OneSpaceTextFieldState.Error -> {
                    {
                        Icon(
                            imageVector = Icons.Default.ErrorOutline,
                            contentDescription = "Error icon",
                            tint = ColorTokens.error
                        )
                    }
                }
                state == OneSpaceTextFieldState.Success -> {
                    {
                        Icon(
                            imageVector = Icons.Default.CheckCircleOutline,
                            contentDescription = "Success icon",
                            tint = ColorTokens.success
                        )
                    }
                }
                // Disabled is excluded so a disabled field offers no way to change its value.
                value.isNotEmpty() && state != OneSpaceTextFieldState.Disabled -> {
                    {
                        // Clearing goes through onValueChange with an empty string; the caller
                        // owns the text and must apply it for the field to empty.
                        IconButton(onClick = { onValueChange("") }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Clear text"
                            )
                        }
                    }
                }
                else -> null
            },
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardType?.let { keyboardOptions.copy(keyboardType = it) } ?: keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            interactionSource = interactionSource,
            shape = ShapeTokens.medium,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                errorContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                focusedBorderColor = animatedBorderColor,
                unfocusedBorderColor = animatedBorderColor,
                disabledBorderColor = animatedBorderColor,
                errorBorderColor = ColorTokens.error,
                focusedLabelColor = when (state) {
                    // Only the focused label follows the state color; the unfocused label always
                    // uses onSurfaceVariant.
                    OneSpaceTextFieldState.Error -> ColorTokens.error
                    OneSpaceTextFieldState.Success -> ColorTokens.success
                    else -> MaterialTheme.colorScheme.primary
                },
                unfocusedLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
        )

        // Texto de Suporte: Erro
        if (state == OneSpaceTextFieldState.Error && !supportingText.isNullOrEmpty()) {
            // Shown only in Error state with a non-empty supportingText; a null or empty message
            // adds no row, so the layout does not grow.
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = SpacingTokens.small, top = 4.dp),
                color = ColorTokens.error,
                style = MaterialTheme.typography.labelSmall
            )
        } else if (state == OneSpaceTextFieldState.Success && !successText.isNullOrEmpty()) {
            // Same rule as the error text: Success state plus a non-empty successText; Normal and
            // Disabled never show supporting text.
            Text(
                text = successText,
                modifier = Modifier.padding(start = SpacingTokens.small, top = 4.dp),
                color = ColorTokens.success,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
