package com.zenlario.app.core.designsystem.tokens

/**
 * Design System Opacity Tokens
 * 
 * This file defines semantic opacity levels to ensure consistent use of alpha
 * across disabled states, muted text, and subtle overlays.
 */
object OpacityTokens {
    /**
     * Alpha fractions from 0 to 1. Foreground levels descend from High 0.87 to Subtle 0.12.
     */
    val transparent = 0.0f
    val opaque = 1.0f
    
    // Foreground opacity levels
    val high = 0.87f    // Primary text, maximum visibility
    val muted = 0.60f   // Secondary text, icons at rest
    val disabled = 0.38f // Disabled text, button labels
    val subtle = 0.12f   // Background overlays, dividers
}
