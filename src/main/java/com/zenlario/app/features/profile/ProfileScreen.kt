package com.zenlario.app.features.profile

import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.components.OneSpaceTopBar

// Top bar of the settings/profile screen
internal val settingsTopBar: @Composable () -> Unit = {
    OneSpaceTopBar(title = "Settings", onNavigationClick = null)
}
