/*
 * Renders a pill-shaped selectable chip whose fill, content color, outline and leading icon all
 * follow from the enabled and selected flags, with the disabled state taking precedence over
 * selected. One interaction source feeds both the press-scale animation and the click handler, so
 * the chip shrinks while held and plays a navigation haptic before calling onClick. The gradient
 * fill comes from a background modifier, while the Surface stays transparent and supplies only
 * shape, border and content color.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
 * The icon argument is shown only while unselected; a selected chip always shows the success icon
 * instead, even when disabled.
 */
@Composable
fun OneSpaceChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null
) {
    val haptics = LocalOneSpaceHaptics.current
    val interactionSource = remember { MutableInteractionSource() }
    // Reading the State's value during composition still triggers recomposition whenever the
    // pressed flag changes.
    val pressed = interactionSource.collectIsPressedAsState().value
    // The target drops to 0.94 only while pressed and enabled, so a disabled chip never shrinks.
    // Scale is a drawing transform, so a 100dp-wide chip looks about 94dp wide without changing
    // its layout size.
    val pressScale by animateFloatAsState(
        targetValue = if (pressed && enabled) 0.94f else 1f,
        animationSpec = MotionSystem.responsiveSpring(),
        label = "chip_press_scale"
    )

    // Branch order matters: a chip that is both disabled and selected gets the dimmed fill. Solid
    // fills are written as two-stop gradients of one color, so every branch yields a Brush.
    val containerGradient = when {
        !enabled -> Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = OpacityTokens.disabled),
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = OpacityTokens.disabled)
            )
        )
        selected -> Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.secondary
            )
        )
        else -> Brush.horizontalGradient(
            listOf(
                MaterialTheme.colorScheme.surface,
                MaterialTheme.colorScheme.surface
            )
        )
    }

    val contentColor = when {
        !enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = OpacityTokens.disabled)
        // White content pairs with the primary-to-secondary gradient of the selected fill.
        selected -> ColorTokens.white
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    // Only an enabled, unselected chip gets an outline; selected and disabled chips rely on their
    // fill alone.
    val border = if (!selected && enabled) {
        BorderStroke(BorderTokens.thin, MaterialTheme.colorScheme.outline)
    } else {
        null
    }

    // Scale sits before background and clickable in the chain, so the drawn fill shrinks with the
    // press. Indication is null, so the scale is the only press feedback and no ripple is drawn.
    Surface(
        modifier = modifier
            .height(36.dp)
            .scale(pressScale)
            .background(brush = containerGradient, shape = ShapeTokens.full)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                // The haptic fires before onClick, and neither runs when the chip is disabled,
                // because clickable is disabled then.
                haptics.trigger(OneSpaceHapticType.Navigation)
                onClick()
            },
        shape = ShapeTokens.full,
        color = androidx.compose.ui.graphics.Color.Transparent,
        contentColor = contentColor,
        border = border,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Box(
            modifier = Modifier.padding(horizontal = SpacingTokens.medium),
            contentAlignment = Alignment.Center
        ) {
            val leadingIcon = when {
                selected -> OneSpaceIcons.success
                else -> icon
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (leadingIcon != null) {
                    Icon(
                        imageVector = leadingIcon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = contentColor
                    )
                    // The gap is added only with an icon, so a label-only chip has no leading
                    // space.
                    Spacer(modifier = Modifier.width(SpacingTokens.extraSmall))
                }
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
