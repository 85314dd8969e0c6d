/*
 * Defines shared Compose enter and exit transitions and spring specs as constants on one object,
 * so screens, bottom sheets and dialogs each use a matching pair. Tween fades take their durations
 * and easing from MotionTokens, while sheet slides and the dialog scale-in use springs with fixed
 * damping and stiffness. Dialog transitions join a fade and a scale with +, so both parts run at
 * the same time. The generic spring functions build a new SpringSpec on each call, for any
 * animated type T.
 */
package com.zenlario.app.core.designsystem.motion

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

import com.zenlario.app.core.designsystem.tokens.MotionTokens

/**
 * Motion transitions for navigation and screen transitions.
 */
object MotionSystem {

    // ============================================
    // Screen transitions
    // ============================================

    /** Fade-in transition for content */
    val FadeThroughEnter: EnterTransition = fadeIn(
        animationSpec = tween(
            durationMillis = MotionTokens.DurationMedium1,
            easing = MotionTokens.StandardEasing,
        ),
        initialAlpha = 0f,
    )

    /** Fade-out transition */
    val FadeThroughExit: ExitTransition = fadeOut(
        animationSpec = tween(
            durationMillis = MotionTokens.DurationShort2,
            easing = MotionTokens.StandardEasing,
        ),
        targetAlpha = 0f,
    )

    // ============================================
    // Bottom sheet transitions
    // ============================================

    val BottomSheetEnter: EnterTransition = slideInVertically(
        animationSpec = spring(
            dampingRatio = 1f,
            stiffness = 400f,
        ),
        initialOffsetY = { it }, // slide from bottom
    )

    /**
     * Uses the same spring as BottomSheetEnter. Damping 1 means no overshoot, and targetOffsetY =
     * { it } moves the sheet down by its full height, so it leaves past the bottom edge.
     */
    val BottomSheetExit: ExitTransition = slideOutVertically(
        animationSpec = spring(
            dampingRatio = 1f,
            stiffness = 400f,
        ),
        targetOffsetY = { it },
    )

    // ============================================
    // Modal transitions
    // ============================================

    val DialogEnter: EnterTransition = fadeIn(
        animationSpec = tween(MotionTokens.DurationShort2),
        initialAlpha = 0f,
    ) + scaleIn(
        animationSpec = spring(
            dampingRatio = 0.75f,
            stiffness = 1500f,
        ),
        initialScale = 0.95f,
    )

    /**
     * Unlike DialogEnter, both parts here share one DurationShort1 tween, so the shrink to 95% has
     * no spring bounce and ends with the fade.
     */
    val DialogExit: ExitTransition = fadeOut(
        animationSpec = tween(MotionTokens.DurationShort1),
        targetAlpha = 0f,
    ) + scaleOut(
        animationSpec = tween(MotionTokens.DurationShort1),
        targetScale = 0.95f,
    )

    // ============================================
    // Physics-based springs
    // ============================================

    fun <T> responsiveSpring(): SpringSpec<T> = spring<T>(
        dampingRatio = 0.75f,
        stiffness = 1500f,
    )

    /**
     * Has the same stiffness as responsiveSpring but damping 1, so the value settles without
     * overshoot; 0.75 would let it overshoot slightly.
     */
    fun <T> stiffSpring(): SpringSpec<T> = spring<T>(
        dampingRatio = 1f,
        stiffness = 1500f,
    )
}
