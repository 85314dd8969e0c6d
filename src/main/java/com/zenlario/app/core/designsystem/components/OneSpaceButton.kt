/*
 * Draws the design system's action button and picks its look and behavior from a
 * OneSpaceButtonState plus the secondary, width and size flags. A remembered interaction source
 * feeds a pressed flag into a spring scale animation. Three when-blocks pick content color,
 * background brush and border, checking state before isSecondary. These dress a transparent
 * Surface that is clickable only in Normal, firing a haptic before onClick, and whose content is a
 * spinner in Loading and otherwise an optional icon plus label.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.motion.MotionSystem
import com.zenlario.app.core.designsystem.tokens.BorderTokens
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * OneSpaceButton.
 * Features:
 * - States: Normal, Loading, Success, Error, Disabled
 * - Animated press scale (0.96f)
 * - Haptic feedback on click
 * - 48dp height (36dp when isSmall); fullWidth fills the available width
 **/
@Composable
fun OneSpaceButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: OneSpaceButtonState = OneSpaceButtonState.Normal,
    icon: ImageVector? = null,
    isSecondary: Boolean = false,
    fullWidth: Boolean = false,
    isSmall: Boolean = false
) {
    val haptics = LocalOneSpaceHaptics.current
    // Remembered so one instance survives recomposition; clickable writes press interactions into
    // it and collectIsPressedAsState reads them, so a fresh instance each pass would lose the
    // pressed flag.
    val interactionSource = remember { MutableInteractionSource() }
    // No press is emitted when clickable is disabled, and the scale target checks state as well,
    // so only a Normal button shrinks.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Spring-animated press scale
    val scale by animateFloatAsState(
        targetValue = if (isPressed && state == OneSpaceButtonState.Normal) 0.96f else 1f,
        animationSpec = MotionSystem.responsiveSpring(),
        label = "button_press_scale"
    )

    // Resolve visual tokens based on states and variants
    val contentColor = when {
        // State cases come before isSecondary, so a secondary button in Disabled, Success or Error
        // takes these colors instead of primary.
        state == OneSpaceButtonState.Disabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = OpacityTokens.disabled)
        state == OneSpaceButtonState.Success -> ColorTokens.white
        state == OneSpaceButtonState.Error -> ColorTokens.white
        isSecondary -> MaterialTheme.colorScheme.primary
        else -> ColorTokens.white
    }

    // Every branch is a Brush so background always gets one, and two equal colors paint a flat
    // fill. Loading has no branch and keeps the secondary or primary look behind the spinner.
    val backgroundBrush = when {
        state == OneSpaceButtonState.Disabled -> Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = OpacityTokens.disabled),
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = OpacityTokens.disabled)
            )
        )
        state == OneSpaceButtonState.Success -> Brush.horizontalGradient(
            listOf(ColorTokens.success, ColorTokens.success)
        )
        state == OneSpaceButtonState.Error -> Brush.horizontalGradient(
            listOf(ColorTokens.error, ColorTokens.error)
        )
        // The transparent fill leaves the gradient border below as the only visible outline of a
        // secondary button.
        isSecondary -> Brush.horizontalGradient(
            listOf(Color.Transparent, Color.Transparent)
        )
        else -> Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.secondary
            )
        )
    }

    val borderStroke = when {
        // The gradient outline needs both isSecondary and Normal, so a secondary button in
        // Loading, Success or Error has no border.
        isSecondary && state == OneSpaceButtonState.Normal -> BorderStroke(
            width = BorderTokens.thin,
            brush = Brush.horizontalGradient(
                listOf(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.secondary
                )
            )
        )
        // Disabled gets this faded outline whether or not isSecondary, since the branch above only
        // matches Normal.
        state == OneSpaceButtonState.Disabled -> BorderStroke(
            width = BorderTokens.thin,
            color = MaterialTheme.colorScheme.outline.copy(alpha = OpacityTokens.disabled)
        )
        else -> null
    }

    // Size modifiers come first, then scale shrinks everything drawn after it, background
    // included. Surface color is transparent so the brush shows through, while Surface still
    // provides shape, border and the contentColor that Icon, Text and the spinner use. Example:
    // isSmall with fullWidth gives a 36dp tall bar as wide as its parent, drawn at 0.96 while
    // pressed.
    Surface(
        modifier = (if (fullWidth) modifier.fillMaxWidth() else modifier)
            .height(if (isSmall) 36.dp else 48.dp)
            .scale(scale)
            .background(
                brush = backgroundBrush,
                shape = ShapeTokens.buttonShape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null, // press feedback is the scale animation
                enabled = state == OneSpaceButtonState.Normal,
                onClick = {
                    haptics.trigger(OneSpaceHapticType.Navigation)
                    onClick()
                }
            ),
        shape = ShapeTokens.buttonShape,
        color = Color.Transparent,
        contentColor = contentColor,
        border = borderStroke
    ) {
        // The horizontal padding keeps the content away from the rounded ends, and the row is
        // centered inside the button.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.padding(horizontal = SpacingTokens.medium)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                when {
                    // The spinner replaces both icon and label, so a button without fullWidth can
                    // change width while loading.
                    state == OneSpaceButtonState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = contentColor,
                            strokeWidth = 2.dp
                        )
                    }
                    else -> {
                        // Success and Error show their own icon even when icon is null; other
                        // states show the caller's icon or nothing.
                        val displayIcon = when (state) {
                            OneSpaceButtonState.Success -> OneSpaceIcons.success
                            OneSpaceButtonState.Error -> OneSpaceIcons.error
                            else -> icon
                        }
                        displayIcon?.let {
                            Icon(
                                imageVector = it,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            // The gap is added only next to an icon, so a label without one has no
                            // leading space.
                            Spacer(modifier = Modifier.width(SpacingTokens.small))
                        }
                        Text(
                            text = when (state) {
                                // Success and Error ignore the text parameter, so a "Save" button
                                // in Error reads "Failed".
                                OneSpaceButtonState.Success -> "Success"
                                OneSpaceButtonState.Error -> "Failed"
                                else -> text
                            },
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    }
}
