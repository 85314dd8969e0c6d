package com.zenlario.app.core.designsystem.tokens

import androidx.compose.ui.graphics.Color

/**
 * Design System Color Tokens
 * 
 * This file defines the complete color palette for the light and dark themes:
 * - Primary/Secondary colors
 * - Background/Surface colors
 * - Semantic colors (success, warning, error, info)
 */

object ColorTokens {
    
    // ----------------------------------------------------------
    // Base Colors
    // ----------------------------------------------------------
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    
    // ----------------------------------------------------------
    // Light Theme - Surface & Background
    // ----------------------------------------------------------
    val lightBackground = Color(0xFFF8FAFC)
    /**
     * Reads white, so white must stay declared above it, because object properties initialize in
     * declaration order.
     */
    val lightSurface = white                       // Pure white cards
    val lightSurfaceVariant = Color(0xFFF1F5F9)
    
    val lightTextPrimary = Color(0xFF0F172A)
    val lightTextSecondary = Color(0xFF475569)
    
    val lightPrimary = Color(0xFF7C3AED)
    /**
     * Alpha byte 0x1F is 31/255, about 12%. The RGB part copies lightPrimary, so change both
     * together.
     */
    val lightPrimaryGlow = Color(0x1F7C3AED)      // 12% opacity glow
    
    val lightSecondary = Color(0xFF0EA5E9)
    val lightBorder = Color(0xFFE2E8F0)          // Light border
    
    // ----------------------------------------------------------
    // Dark Theme - Surface & Background
    // ----------------------------------------------------------
    val darkBackground = Color(0xFF06070C)
    val darkSurface = Color(0xFF0F121E)         // Card surface
    val darkSurfaceVariant = Color(0xFF161A2D)     // Elevated surface
    
    val darkTextPrimary = Color(0xFFF1F5F9)      // Light text
    val darkTextSecondary = Color(0xFF94A3B8)    // Muted text
    
    val darkPrimary = Color(0xFF9D4EDD)
    /**
     * Alpha byte 0x33 is 51/255, exactly 20%. The RGB part copies darkPrimary and must track it.
     */
    val darkPrimaryGlow = Color(0x339D4EDD)       // 20% opacity, glow effect
    
    val darkSecondary = Color(0xFF06B6D4)
    val darkBorder = Color(0xFF212842)           // Dark border
    
    // ----------------------------------------------------------
    // Semantic Colors (Both Themes)
    // ----------------------------------------------------------
    val success = Color(0xFF10B981)              // Green
    val warning = Color(0xFFF59E0B)            // Amber
    val error = Color(0xFFF43F5E)               // Red
    /**
     * Same value as darkSecondary, but a separate token, so editing one leaves the other
     * unchanged.
     */
    val info = Color(0xFF06B6D4)               // Cyan
}
