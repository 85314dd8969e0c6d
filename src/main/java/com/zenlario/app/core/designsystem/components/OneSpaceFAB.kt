/*
 * Draws a circular floating action button filled with the theme's primary-to-secondary gradient,
 * with a QR scanner icon at its centre and a blurred copy of the gradient beneath it as a glow. A
 * single interaction source is shared by the clickable surface and the press-state reader, so
 * pressing shrinks the whole button, glow included, on a spring. A tap fires the QR-scan haptic
 * and then the caller's onClick.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.motion.MotionSystem
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens

/**
 * 1Space Floating Action Button
 * 56dp, QR Scanner, Brand Gradient, haptic QR_SCAN
 *
 * The OneSpace FAB is a prominent circular button with the primary brand gradient
 * and glow effect.
 *
 * Usage:
 * ```kotlin
 * OneSpaceFAB(
 *     onClick = { navigateToScanner() }
 * )
 * ```
 *
 * - 56dp
 * - QR Scanner icon
 * - Brand Gradient background
 * - Glow shadow
 * - Press: scale 0.9 → 1.0
 * - Haptic: QR_SCAN fires on tap
 */
@Composable
fun OneSpaceFAB(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val haptic = LocalOneSpaceHaptics.current
    // Remembered so the same source survives recomposition; it is also handed to clickable below,
    // which is what lets isPressed see presses on the surface.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Scale runs between 1.0 and 0.9 on the outer box, so the glow shrinks with the face: 76dp
    // shows as about 68.4dp while pressed. Because indication is null, this scale is the only
    // visual press feedback.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.9f else 1.0f,
        animationSpec = MotionSystem.responsiveSpring(),
        label = "fab_press_scale"
    )

    // Built from the current theme colours on each recomposition and shared by glow and face so
    // both match; with default start and end points it runs diagonally from top-left to
    // bottom-right.
    val gradient = Brush.linearGradient(
        colors = listOf(
            MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.secondary,
        ),
    )

    // The 76dp box leaves 10dp on each side of the 56dp button for the blur to spread into, and
    // centring stacks the glow under the face.
    Box(
        modifier = modifier
            .size(76.dp) // Total size including glow margin
            .scale(scale),
        contentAlignment = Alignment.Center,
    ) {
        // Glow shadow behind the FAB
        Box(
            modifier = Modifier
                .offset(y = 4.dp)
                .size(56.dp)
                .background(
                    brush = gradient,
                    shape = ShapeTokens.full,
                )
                .blur(16.dp)
        )

        // Actual FAB
        Surface(
            modifier = Modifier
                .size(56.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    // The haptic is triggered before onClick, so feedback happens whatever the
                    // callback then does.
                    haptic.trigger(OneSpaceHapticType.QRScan)
                    onClick()
                },
            shape = ShapeTokens.full,
            color = Color.Transparent,
        ) {
            // The Surface clips this box to its circular shape, so the gradient shows as a circle.
            Box(
                modifier = Modifier
                    .background(brush = gradient),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = OneSpaceIcons.qrScanner,
                    contentDescription = "QR Scanner",
                    modifier = Modifier.size(24.dp),
                    tint = ColorTokens.white,
                )
            }
        }
    }
}
