/*
 * Builds the two Material 3 color schemes, one dark and one light, from the shared ColorTokens so
 * Material components draw in the app's palette. Only the primary, secondary, error, background,
 * surface, surfaceVariant and outline roles and their on-colors are set; every other role keeps
 * the library default.
 */
package com.zenlario.app.core.designsystem.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import com.zenlario.app.core.designsystem.tokens.ColorTokens

/**
 * onSecondary is black here but white in the light scheme, and onPrimaryContainer reuses the
 * primary token over its glow container, as in DarkColors.
 */
val DarkColorScheme = darkColorScheme(
    primary = ColorTokens.darkPrimary,
    onPrimary = ColorTokens.white,
    primaryContainer = ColorTokens.darkPrimaryGlow,
    onPrimaryContainer = ColorTokens.darkPrimary,
    
    secondary = ColorTokens.darkSecondary,
    onSecondary = ColorTokens.black,
    
    error = ColorTokens.error,
    onError = ColorTokens.white,
    
    background = ColorTokens.darkBackground,
    onBackground = ColorTokens.darkTextPrimary,
    surface = ColorTokens.darkSurface,
    onSurface = ColorTokens.darkTextPrimary,
    surfaceVariant = ColorTokens.darkSurfaceVariant,
    onSurfaceVariant = ColorTokens.darkTextSecondary,
    
    outline = ColorTokens.darkBorder,
)

/**
 * Sets the same roles as DarkColorScheme but from light tokens; error and onError are the same
 * tokens in both schemes.
 */
val LightColorScheme = lightColorScheme(
    primary = ColorTokens.lightPrimary,
    onPrimary = ColorTokens.white,
    primaryContainer = ColorTokens.lightPrimaryGlow,
    onPrimaryContainer = ColorTokens.lightPrimary,
    
    secondary = ColorTokens.lightSecondary,
    onSecondary = ColorTokens.white,
    
    error = ColorTokens.error,
    onError = ColorTokens.white,
    
    background = ColorTokens.lightBackground,
    onBackground = ColorTokens.lightTextPrimary,
    surface = ColorTokens.lightSurface,
    onSurface = ColorTokens.lightTextPrimary,
    surfaceVariant = ColorTokens.lightSurfaceVariant,
    onSurfaceVariant = ColorTokens.lightTextSecondary,
    
    outline = ColorTokens.lightBorder,
)
