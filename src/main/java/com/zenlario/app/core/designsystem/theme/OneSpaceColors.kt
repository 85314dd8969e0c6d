package com.zenlario.app.core.designsystem.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.zenlario.app.core.designsystem.tokens.ColorTokens

/**
 * 扩展语义色彩
 *
 * Extended semantic colors
 *
 * One palette per appearance, and every field must be set, so adding a role means updating
 * DarkColors, LightColors and AmoledColors. isDark is true for both the dark and pure black
 * palettes, so test darkness with it rather than by comparing to DarkColors.
 */
@Stable
data class OneSpaceColors(
    // 主色调相关 / Primary color related
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    
    // 辅色调相关 / Secondary color related
    val secondary: Color,
    val onSecondary: Color,
    val accent: Color,
    
    // 背景相关 / Background related
    val background: Color,
    val onBackground: Color,
    
    // 表面相关 / Surface related
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    
    // 语义色 / Semantic colors
    val outline: Color,
    val cardBackground: Color,
    val bgInput: Color,
    val success: Color,
    val warning: Color,
    val error: Color,
    val info: Color,
    
    // 渐变色 / Gradient colors
    val backgroundGradientStart: Color,
    val backgroundGradientEnd: Color,
    val avatarGradientStart: Color,
    val avatarGradientMiddle: Color,
    val avatarGradientEnd: Color,
    
    // 语义色容器变体 / Semantic color container variants
    val successContainer: Color,
    val onSuccessContainer: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    
    val isDark: Boolean
)

/**
 * Also the fallback of LocalOneSpaceColors, so any composable outside OneSpaceTheme sees this
 * palette. Semantic and avatar gradient colors are shared across palettes, while containers and gradient
 * are tuned for dark backgrounds.
 */
val DarkColors = OneSpaceColors(
    primary = ColorTokens.darkPrimary,
    onPrimary = ColorTokens.white,
    primaryContainer = ColorTokens.darkPrimaryGlow,
    secondary = ColorTokens.darkSecondary,
    accent = ColorTokens.darkSecondary,
    onSecondary = ColorTokens.black,

    background = ColorTokens.darkBackground,
    onBackground = ColorTokens.darkTextPrimary,
    surface = ColorTokens.darkSurface,
    cardBackground = ColorTokens.darkSurface,
    onSurface = ColorTokens.darkTextPrimary,
    surfaceVariant = ColorTokens.darkSurfaceVariant,
    onSurfaceVariant = ColorTokens.darkTextSecondary,
    outline = ColorTokens.darkBorder,
    bgInput = ColorTokens.darkSurface,

    success = ColorTokens.success,
    warning = ColorTokens.warning,
    error = ColorTokens.error,
    info = ColorTokens.info,

    backgroundGradientStart = Color(0xFF0A0C16),
    backgroundGradientEnd = Color(0xFF05060A),
    avatarGradientStart = Color(0xFF6366F1),
    avatarGradientMiddle = Color(0xFF8B5CF6),
    avatarGradientEnd = Color(0xFFEC4899),

    successContainer = Color(0xFF1E3A1E),
    onSuccessContainer = Color(0xFFB4FFB4),
    warningContainer = Color(0xFF452B00),
    onWarningContainer = Color(0xFFFFE0B2),
    errorContainer = Color(0xFF5A2525),
    onErrorContainer = Color(0xFFFFB4B4),

    isDark = true,
)

/**
 * Unlike the dark palettes, onSecondary is white here. Containers are pale fills with darker
 * on-colors, the reverse of the dark palettes.
 */
val LightColors = OneSpaceColors(
    primary = ColorTokens.lightPrimary,
    onPrimary = ColorTokens.white,
    primaryContainer = ColorTokens.lightPrimaryGlow,
    secondary = ColorTokens.lightSecondary,
    accent = ColorTokens.lightSecondary,
    onSecondary = ColorTokens.white,

    background = ColorTokens.lightBackground,
    onBackground = ColorTokens.lightTextPrimary,
    surface = ColorTokens.lightSurface,
    cardBackground = ColorTokens.lightSurface,
    onSurface = ColorTokens.lightTextPrimary,
    surfaceVariant = ColorTokens.lightSurfaceVariant,
    onSurfaceVariant = ColorTokens.lightTextSecondary,
    outline = ColorTokens.lightBorder,
    bgInput = ColorTokens.lightSurface,

    success = ColorTokens.success,
    warning = ColorTokens.warning,
    error = ColorTokens.error,
    info = ColorTokens.info,

    backgroundGradientStart = Color(0xFFF1F5F9),
    backgroundGradientEnd = Color(0xFFF8FAFC),
    avatarGradientStart = Color(0xFF6366F1),
    avatarGradientMiddle = Color(0xFF8B5CF6),
    avatarGradientEnd = Color(0xFFEC4899),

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
    primary = ColorTokens.darkPrimary,
    onPrimary = ColorTokens.white,
    primaryContainer = ColorTokens.darkPrimaryGlow,
    secondary = ColorTokens.darkSecondary,
    accent = ColorTokens.darkSecondary,
    onSecondary = ColorTokens.black,

    background = Color(0xFF000000),
    onBackground = ColorTokens.darkTextPrimary,
    surface = Color(0xFF0D0D15),
    cardBackground = Color(0xFF0D0D15),
    onSurface = ColorTokens.darkTextPrimary,
    surfaceVariant = Color(0xFF141420),
    onSurfaceVariant = ColorTokens.darkTextSecondary,
    outline = Color(0xFF1E243B),
    bgInput = Color(0xFF0D0D15),

    success = ColorTokens.success,
    warning = ColorTokens.warning,
    error = ColorTokens.error,
    info = ColorTokens.info,

    backgroundGradientStart = Color(0xFF07070A),
    backgroundGradientEnd = Color(0xFF000000),
    avatarGradientStart = Color(0xFF6366F1),
    avatarGradientMiddle = Color(0xFF8B5CF6),
    avatarGradientEnd = Color(0xFFEC4899),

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
