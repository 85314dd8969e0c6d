/*
 * Wraps content in the app theme by choosing a Material 3 color scheme, styling the system bars
 * and then providing haptics, layout info and OneSpace colors as composition locals around
 * MaterialTheme. Both color choices depend on darkTheme, but only the Material scheme considers
 * dynamicColor. So wallpaper-based colors reach MaterialTheme.colorScheme while
 * OneSpaceTheme.colors stays on the static light or dark set.
 */
package com.zenlario.app.core.designsystem.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceLayoutInfo
import com.zenlario.app.core.designsystem.foundation.rememberLayoutInfo
import com.zenlario.app.core.designsystem.typography.OneSpaceTypography

@Composable
fun OneSpaceTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val material3ColorScheme: ColorScheme =
        if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(darkTheme) dynamicDarkColorScheme(context)
            else dynamicLightColorScheme(context)
        } else{
            if(darkTheme) DarkColorScheme else LightColorScheme
        }

    val view = LocalView.current
    // Previews run in edit mode without a real Activity window, so the window styling is skipped
    // there.
    if (!view.isInEditMode) {
        SideEffect {
            // If the view's context is not an Activity, no window is reachable and the bars are
            // left untouched.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // Light appearance means dark icons, so in light theme the icons stay readable
                // over the transparent bars.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    // Unlike layoutInfo, this provider is not remembered and is created again on every
    // recomposition.
    val haptics = HapticFeedbackProvider(context)
    val layoutInfo = rememberLayoutInfo()
    val oneSpaceColors = if (darkTheme) DarkColors else LightColors

    CompositionLocalProvider(
        LocalOneSpaceHaptics provides haptics,
        LocalOneSpaceLayoutInfo provides layoutInfo,
        LocalOneSpaceColors provides oneSpaceColors,
    ){
        MaterialTheme(
            colorScheme = material3ColorScheme,
            typography = OneSpaceTypography,
            content = content,
        )
    }
}
