package com.zenlario.app.core.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.zenlario.app.core.designsystem.tokens.ColorTokens

/**
 * One palette per appearance, and every field must be set, so adding a role means updating
 * DarkColors, LightColors and AmoledColors. isDark is true for both the dark and pure black
 * palettes, so test darkness with it rather than by comparing to DarkColors.
 */
data class OneSpaceColors(
    val brandPrimary: Color,
    val brandOnPrimary: Color,
    val brandGlow: Color,
    val brandSecondary: Color,
    val brandOnSecondary: Color,

    val bgPage: Color,
    val textOnPage: Color,
    val bgCard: Color,
    val textOnCard: Color,
    val bgElevated: Color,
    val textSecondary: Color,
    val borderDefault: Color,
    val bgInput: Color,

    val semanticSuccess: Color,
    val semanticWarning: Color,
    val semanticError: Color,
    val semanticInfo: Color,

    val gradientStart: Color,
    val gradientEnd: Color,
    val accentIndigo: Color,
    val accentViolet: Color,
    val accentPink: Color,

    val successContainer: Color,
    val onSuccessContainer: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,

    val isDark: Boolean,
)

/**
 * Also the fallback of LocalOneSpaceColors, so any composable outside OneSpaceTheme sees this
 * palette. Semantic and accent colors are shared across palettes, while containers and gradient
 * are tuned for dark backgrounds.
 */
val DarkColors = OneSpaceColors(
    brandPrimary = ColorTokens.DarkPrimary,
    brandOnPrimary = ColorTokens.White,
    brandGlow = ColorTokens.DarkPrimaryGlow,
    brandSecondary = ColorTokens.DarkSecondary,
    brandOnSecondary = ColorTokens.Black,

    bgPage = ColorTokens.DarkBackground,
    textOnPage = ColorTokens.DarkTextPrimary,
    bgCard = ColorTokens.DarkSurface,
    textOnCard = ColorTokens.DarkTextPrimary,
    bgElevated = ColorTokens.DarkSurfaceVariant,
    textSecondary = ColorTokens.DarkTextSecondary,
    borderDefault = ColorTokens.DarkBorder,
    bgInput = ColorTokens.DarkSurface,

    semanticSuccess = ColorTokens.Success,
    semanticWarning = ColorTokens.Warning,
    semanticError = ColorTokens.Error,
    semanticInfo = ColorTokens.Info,

    gradientStart = Color(0xFF0A0C16),
    gradientEnd = Color(0xFF05060A),
    accentIndigo = Color(0xFF6366F1),
    accentViolet = Color(0xFF8B5CF6),
    accentPink = Color(0xFFEC4899),

    successContainer = Color(0xFF1E3A1E),
    onSuccessContainer = Color(0xFFB4FFB4),
    warningContainer = Color(0xFF452B00),
    onWarningContainer = Color(0xFFFFE0B2),
    errorContainer = Color(0xFF5A2525),
    onErrorContainer = Color(0xFFFFB4B4),

    isDark = true,
)

/**
 * Unlike the dark palettes, brandOnSecondary is White here. Containers are pale fills with darker
 * on-colors, the reverse of the dark palettes.
 */
val LightColors = OneSpaceColors(
    brandPrimary = ColorTokens.LightPrimary,
    brandOnPrimary = ColorTokens.White,
    brandGlow = ColorTokens.LightPrimaryGlow,
    brandSecondary = ColorTokens.LightSecondary,
    brandOnSecondary = ColorTokens.White,

    bgPage = ColorTokens.LightBackground,
    textOnPage = ColorTokens.LightTextPrimary,
    bgCard = ColorTokens.LightSurface,
    textOnCard = ColorTokens.LightTextPrimary,
    bgElevated = ColorTokens.LightSurfaceVariant,
    textSecondary = ColorTokens.LightTextSecondary,
    borderDefault = ColorTokens.LightBorder,
    bgInput = ColorTokens.LightSurface,

    semanticSuccess = ColorTokens.Success,
    semanticWarning = ColorTokens.Warning,
    semanticError = ColorTokens.Error,
    semanticInfo = ColorTokens.Info,

    gradientStart = Color(0xFFF1F5F9),
    gradientEnd = Color(0xFFF8FAFC),
    accentIndigo = Color(0xFF6366F1),
    accentViolet = Color(0xFF8B5CF6),
    accentPink = Color(0xFFEC4899),

    successContainer = Color(0xFFDCFCE7),
    onSuccessContainer = Color(0xFF15803D),
    warningContainer = Color(0xFFFEF3C7),
    onWarningContainer = Color(0xFFB45309),
    errorContainer = Color(0xFFFEE2E2),
    onErrorContainer = Color(0xFFB91C1C),

    isDark = false,
)

// Pure black surfaces for OLED displays
val AmoledColors = OneSpaceColors(
    brandPrimary = ColorTokens.DarkPrimary,
    brandOnPrimary = ColorTokens.White,
    brandGlow = ColorTokens.DarkPrimaryGlow,
    brandSecondary = ColorTokens.DarkSecondary,
    brandOnSecondary = ColorTokens.Black,

    bgPage = Color(0xFF000000),
    textOnPage = ColorTokens.DarkTextPrimary,
    bgCard = Color(0xFF0D0D15),
    textOnCard = ColorTokens.DarkTextPrimary,
    bgElevated = Color(0xFF141420),
    textSecondary = ColorTokens.DarkTextSecondary,
    borderDefault = Color(0xFF1E243B),
    bgInput = Color(0xFF0D0D15),

    semanticSuccess = ColorTokens.Success,
    semanticWarning = ColorTokens.Warning,
    semanticError = ColorTokens.Error,
    semanticInfo = ColorTokens.Info,

    gradientStart = Color(0xFF07070A),
    gradientEnd = Color(0xFF000000),
    accentIndigo = Color(0xFF6366F1),
    accentViolet = Color(0xFF8B5CF6),
    accentPink = Color(0xFFEC4899),

    successContainer = Color(0xFF1E3A1E),
    onSuccessContainer = Color(0xFFB4FFB4),
    warningContainer = Color(0xFF452B00),
    onWarningContainer = Color(0xFFFFE0B2),
    errorContainer = Color(0xFF5A2525),
    onErrorContainer = Color(0xFFFFB4B4),

    isDark = true,
)

/**
 * A static local recomposes the whole provided subtree when its value changes instead of tracking
 * readers, which suits a palette that changes only with the theme. The default keeps reads outside
 * a provider from failing.
 */
val LocalOneSpaceColors = staticCompositionLocalOf { DarkColors }
