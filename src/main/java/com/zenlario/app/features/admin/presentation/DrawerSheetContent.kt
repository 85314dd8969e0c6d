/*
 * Fills the super-admin navigation drawer with a logo header, a divider, one item per admin tab,
 * and a sign-out item pinned to the bottom. The tab items read activeTab from the shared UI state
 * to decide which one is highlighted. On click they call viewModel.changeTab with the item's name
 * and then close the drawer in the caller's coroutine scope. The sign-out item instead closes the
 * drawer first and only then invokes onSignOutClick. The caller owns the drawer state, the scope
 * and the sign-out action, and this code keeps no state of its own.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.ContactSupport
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Web
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on ColumnScope, so it must be called from a Column's content lambda, which provides the
 * Modifier.weight used further down.
 */
@Composable
internal fun ColumnScope.DrawerSheetContent(
    uiStateDelegate: State<SuperAdminUiState>,
    viewModel: SuperAdminViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    onSignOutClick: () -> Unit
) {
    // Top gap before the header, sized from the shared spacing tokens rather than a fixed dp
    // value.
    Spacer(modifier = Modifier.height(SpacingTokens.medium))

    // Logo header
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed 40dp rounded badge with centered text, in the same blue as the selected icon tint
        // used by the tab items below.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(Color(0xFF3B82F6), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text("OS", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text("ONESPACE", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("Super Admin Console", color = Color.LightGray, fontSize = 12.sp)
        }
    }

    Divider(
        modifier = Modifier.padding(vertical = 8.dp),
        color = Color(0xFF1E293B)
    )

    // Read through State.value during composition, so a tab change recomposes the item list and
    // moves the highlight to the new tab.
    val currentActiveTab = uiStateDelegate.value.activeTab

    // Menu Items Container
    val items = listOf(
        Triple("Platform Overview", Icons.Default.Dashboard, "Platform Overview"),
        Triple("Libraries", Icons.Default.Business, "Libraries"),
        Triple("Website CMS", Icons.Default.Web, "Website CMS"),
        Triple("System Management", Icons.Default.Settings, "System Management"),
        Triple("Support Management", Icons.Default.ContactSupport, "Support Management")
    )

    // Each triple is (tab name, icon, label), and only the first part is compared with activeTab
    // and sent to changeTab, so it must equal the string the view model stores; for example,
    // clicking Libraries sets activeTab to "Libraries", and on the next composition that item
    // alone is selected.
    items.forEach { (tabName, icon, drawerLabel) ->
        val isSelected = currentActiveTab == tabName
        // changeTab runs at once, before the close animation starts, so the content switches
        // while the drawer is still sliding shut.
        NavigationDrawerItem(
            label = { Text(drawerLabel) },
            selected = isSelected,
            onClick = {
                viewModel.changeTab(tabName)
                scope.launch { drawerState.close() }
            },
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 4.dp),
            icon = { Icon(icon, drawerLabel) },
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = Color(0xFF1E293B),
                unselectedContainerColor = Color.Transparent,
                selectedIconColor = Color(0xFF3B82F6),
                unselectedIconColor = Color.LightGray,
                selectedTextColor = Color.White,
                unselectedTextColor = Color.LightGray
            )
        )
    }

    // Spacer pushing the sign-out item to the bottom
    Spacer(modifier = Modifier.weight(1f))

    // Sign out button
    NavigationDrawerItem(
        label = { Text("Sign Out") },
        selected = false,
        onClick = {
            scope.launch {
                // close suspends until the drawer animation ends, so the sign-out action below
                // runs only after the drawer is shut, unlike the tab items, which switch first.
                drawerState.close()
                onSignOutClick()
            }
        },
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 12.dp),
        icon = { Icon(Icons.AutoMirrored.Filled.Logout, null) },
        colors = NavigationDrawerItemDefaults.colors(
            unselectedContainerColor = Color.Transparent
        )
    )
}
