package com.zenlario.app.core.designsystem.tokens

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/**
 * Design System Animation Tokens
 * 
 * This file defines all standard animation durations and easing curves.
 */
object MotionTokens {
    // Durations in milliseconds
    const val DurationShort1 = 100
    /**
     * Plain Int milliseconds, the type tween's durationMillis takes. Steps are 100 ms apart.
     */
    const val DurationShort2 = 200
    const val DurationMedium1 = 300
    const val DurationMedium2 = 400
    const val DurationLong1 = 500
    const val DurationLong2 = 600
    
    // Easing Curves
    val StandardEasing: Easing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)
    /**
     * Same control points as StandardEasing, so the two curves are currently identical.
     */
    val EmphasizedEasing: Easing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)
    val DecelerateEasing: Easing = CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f)
    val AccelerateEasing: Easing = CubicBezierEasing(0.3f, 0.0f, 1.0f, 1.0f)
}
