/*
 * Exposes the haptics provider to composables; reading it without a provided value throws instead
 * of falling back.
 */
package com.zenlario.app.core.designsystem.foundation

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Provide HapticFeedbackProvider locally.
 */
val LocalOneSpaceHaptics = staticCompositionLocalOf<HapticFeedbackProvider> {
    error("No OneSpace HapticFeedbackProvider provided. Wrap your UI in OneSpaceTheme.")
}
