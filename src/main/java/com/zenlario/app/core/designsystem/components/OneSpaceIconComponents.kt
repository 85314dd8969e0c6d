/*
 * Provides the design system's icon building blocks: a plain sized and tinted icon, and three
 * wrappers that place it on a shaped background. All three wrappers draw through OneSpaceIcon, so
 * size and tint handling live in one place. ActionIcon is the only interactive one. It shares one
 * interaction source between its press-scale animation and the click ripple, and it fires haptic
 * feedback before the caller's handler.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.motion.MotionSystem
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.OpacityTokens

/**
 * The size modifier is added after the caller's modifier. A size already set in that modifier
 * comes first in the chain and therefore limits this one.
 */
@Composable
public fun OneSpaceIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tint: Color = OneSpaceTheme.colors.onSurfaceVariant
) {
    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint
    )
}

/**
 * The description is required and is set on the whole button, because the inner icon's own
 * description is nulled.
 */
@Composable
public fun ActionIcon(
    imageVector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: Dp = 24.dp,
    tint: Color = OneSpaceTheme.colors.onSurface,
    backgroundColor: Color = Color.Transparent
) {
    val haptics = LocalOneSpaceHaptics.current
    // Remembered so that clickable and collectIsPressedAsState observe the same source across
    // recompositions. Otherwise the pressed state would never reflect real touches.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Shrinks only while pressed and enabled, so a disabled button never reacts visually. For
    // example, the 48dp box draws at about 42.2dp while held.
    val scale by animateFloatAsState(
        targetValue = if (isPressed && enabled) 0.88f else 1f,
        animationSpec = MotionSystem.responsiveSpring(),
        label = "action_icon_press_scale"
    )

    // The 48dp box is a fixed touch target whatever the icon size is. Because scale comes before
    // clip and background, the circle and ripple shrink together with the icon. Haptics fire
    // before onClick, so feedback is not delayed by the caller's work.
    Box(
        modifier = modifier
            .size(48.dp)
            .scale(scale)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = true),
                enabled = enabled,
                role = Role.Button,
                onClick = {
                    haptics.trigger(OneSpaceHapticType.Navigation)
                    onClick()
                }
            )
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        // When disabled, the caller's tint is kept but its alpha is replaced with the disabled
        // opacity token.
        OneSpaceIcon(
            imageVector = imageVector,
            contentDescription = null, // Accessible via semantic button modifier
            size = size,
            tint = if (enabled) tint else tint.copy(alpha = OpacityTokens.disabled)
        )
    }
}

/**
 * A static 40dp rounded square with no click or semantics of its own. The description passed here
 * is the only accessible label. The default background is the primary container at 15% alpha.
 */
@Composable
public fun DashboardIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tint: Color = OneSpaceTheme.colors.primary,
    backgroundColor: Color = OneSpaceTheme.colors.primaryContainer.copy(alpha = 0.15f)
) {
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        OneSpaceIcon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            size = size,
            tint = tint
        )
    }
}

@Composable
public fun StatusIcon(
    status: OneSpaceStatus,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp
) {
    val colors = OneSpaceTheme.colors
    // The when has no else branch, so every status value must be listed. Each status uses one
    // color, both for the tint and, at subtle opacity, for the background.
    val (imageVector, tint, backgroundColor) = when (status) {
        OneSpaceStatus.Success -> Triple(OneSpaceIcons.success, colors.success, colors.success.copy(alpha = OpacityTokens.subtle))
        OneSpaceStatus.Warning -> Triple(OneSpaceIcons.warning, colors.warning, colors.warning.copy(alpha = OpacityTokens.subtle))
        OneSpaceStatus.Error -> Triple(OneSpaceIcons.error, colors.error, colors.error.copy(alpha = OpacityTokens.subtle))
        OneSpaceStatus.Info -> Triple(OneSpaceIcons.info, colors.info, colors.info.copy(alpha = OpacityTokens.subtle))
    }

    // The circle is 12dp larger than the icon, so the default 20dp icon gets a 32dp circle with
    // 6dp on each side. The status itself has no accessible description.
    Box(
        modifier = modifier
            .size(size + 12.dp)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        OneSpaceIcon(
            imageVector = imageVector,
            contentDescription = null,
            size = size,
            tint = tint
        )
    }
}
