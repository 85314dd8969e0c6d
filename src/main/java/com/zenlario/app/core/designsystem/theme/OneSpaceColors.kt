package com.zenlario.app.core.designsystem.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * 扩展语义色彩
 *
 * Extended semantic colors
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
