/*
 * Gives composables a shimmer loading effect: a faint gray gradient band sweeps over the drawn
 * content. Through composed, each use site gets its own infinite transition, and the draw block
 * reads its value on every frame.
 */
@file:JvmName("MotionSystemKt")

package com.zenlario.app.core.designsystem.motion

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// ============================================
// Shimmer effect
// ============================================

fun Modifier.shimmer(): Modifier = composed {
    val infiniteTransition = rememberInfiniteTransition(
        label = "shimmer",
    )

    // The value runs linearly from -300 to 1300 px in 1200 ms and then restarts. The band spans
    // value-300 to value, so it starts at -600 to -300, fully off the left edge.
    val translateAnim = infiniteTransition.animateFloat(
        initialValue = -300f,
        targetValue = 1300f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1200,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer_translate",
    )

    val shimmerColors = listOf(
        Color.Gray.copy(alpha = 0.08f),
        Color.Gray.copy(alpha = 0.22f),
        Color.Gray.copy(alpha = 0.08f),
    )

    drawWithContent {
        val brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(translateAnim.value - 300f, 0f),
            end = Offset(translateAnim.value, size.height),
        )

        // Content is drawn first and the gradient rect over its full bounds after it, so the
        // shimmer tints on top; reversing the order would hide it.
        drawContent()
        drawRect(brush)
    }
}
