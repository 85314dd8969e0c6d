/*
 * Draws the owner dashboard's top bar: a dashboard icon and title, a menu button that opens the
 * navigation drawer, a clock box, and a notifications button with an unread badge. Icon sizes,
 * title text size and spacing are chosen from the current screen width in dp, with breakpoints at
 * 360 and 400. The badge reads unreadCount from the shared dashboard state. Opening the drawer
 * suspends, so it runs on the caller's coroutine scope.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.features.dashboard.presentation.DashboardUiState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * TopAppBar and its defaults are experimental Material3 APIs, so an opt-in is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OwnerDashboardTopAppBar(
    oneSpaceColors: OneSpaceColors,
    scope: CoroutineScope,
    drawerState: DrawerState,
    uiState: State<DashboardUiState>,
    onNavigateToNotifications: () -> Unit,
) {
    // The width comes from the current configuration, so rotating the screen or resizing the
    // window recomposes the bar with new sizes.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // There are three tiers: under 360, under 400, and the rest. A 380dp-wide screen, for example,
    // gets a 20.dp header icon, 16.sp title and 6.dp gap.
    val headerIconSize = when {
        screenWidthDp < 360 -> 18.dp
        screenWidthDp < 400 -> 20.dp
        else -> 24.dp
    }
    val titleTextSize = when {
        screenWidthDp < 360 -> 14.sp
        screenWidthDp < 400 -> 16.sp
        else -> 18.sp
    }
    val titlePadding = when {
        screenWidthDp < 360 -> 4.dp
        screenWidthDp < 400 -> 6.dp
        else -> 8.dp
    }
    // Compact mode uses only the 400 breakpoint. Screens of 360 to 399dp shrink the buttons to the
    // same size as screens under 360.
    val isCompact = screenWidthDp < 400
    // An empty Modifier leaves IconButton at its default size on wider screens. Below 400dp the
    // touch area shrinks to 36.dp.
    val iconButtonSize = if (isCompact) Modifier.size(36.dp) else Modifier
    // The menu and notification icons follow this two-tier size, not the three-tier header icon
    // size.
    val iconSize = if (isCompact) 20.dp else 24.dp
    
    // This padding sits on top of the status-bar insets applied below, so the bar starts 10dp
    // below the status bar.
    val topBarModifier = Modifier.padding(top = 10.dp)

    // The container is transparent so the screen behind shows through. The content colours are set
    // explicitly so the icons and title keep the theme's onSurface colour.
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.Dashboard,
                    contentDescription = "Dashboard",
                    modifier = Modifier.size(headerIconSize),
                    tint = oneSpaceColors.primary
                )
                // The gap between the header icon and the title follows the same three width
                // tiers.
                Spacer(modifier = Modifier.width(titlePadding))
                Text(
                    text = "Dashboard",
                    fontWeight = FontWeight.Bold,
                    fontSize = titleTextSize,
                    color = oneSpaceColors.onSurface
                )
            }
        },
        modifier = topBarModifier,
        navigationIcon = {
            IconButton(
                onClick = { scope.launch { drawerState.open() } },
                modifier = iconButtonSize
            ) {
                // Tapping this button does the same thing as choosing the "More" tab: it launches
                // drawerState.open on the scope.
                Icon(
                    Icons.Filled.Menu,
                    contentDescription = "Menu",
                    modifier = Modifier.size(iconSize),
                    tint = oneSpaceColors.onSurface
                )
            }
        },
        actions = {
            SystemTimeBox(modifier = Modifier.align(Alignment.CenterVertically))
            Spacer(modifier = Modifier.width(8.dp))
            BadgedBox(
                badge = {
                    val badgeCount = uiState.value.unreadCount
                    if (badgeCount > 0) Badge { Text(text = badgeCount.toString()) }
                }
            ) {
                // The badge shows the unread notification count and is omitted when it is zero.
                IconButton(
                    onClick = onNavigateToNotifications,
                    modifier = iconButtonSize
                ) {
                    // The badge sits on this button's corner. A count above zero shows as a
                    // number.
                    Icon(
                        Icons.Filled.Notifications,
                        contentDescription = "Notifications",
                        modifier = Modifier.size(iconSize),
                        tint = oneSpaceColors.onSurface
                    )
                }
            }
        },
        windowInsets = WindowInsets.statusBars,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = oneSpaceColors.onSurface,
            titleContentColor = oneSpaceColors.onSurface,
            actionIconContentColor = oneSpaceColors.onSurface
        )
    )
}
