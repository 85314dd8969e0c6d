/*
 * Builds the column content of the owner's navigation drawer, from top to bottom: a brand header,
 * a scrollable list of navigation entries, a version and update entry, and a logout entry. The
 * navigation entries come from DashboardDrawerItems, which receives every feature view model, the
 * drawer state and the coroutine scope. This code only places those entries in a LazyColumn that
 * takes the remaining height. The update state comes from comparing the caller's server version
 * states with the installed package's version code. That result sets the entry's text, icon and
 * colors and is passed to rememberUpdateClickAction. Both bottom entries close the drawer through
 * scope.launch; logout only sets the caller-owned showLogoutConfirm flag.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.update.AppVersionInfo
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardUiState
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.presentation.StudentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is an extension on ColumnScope so that Modifier.weight can split the drawer's height, which
 * means it must be called inside a Column with a bounded height. The server version states and
 * showLogoutConfirm are owned by the caller. The server states are only read here, while
 * cachedUpdateInfo, availableUpdateInfo, serverApkUrl and context are passed on unchanged to
 * rememberUpdateClickAction.
 */
@Composable
internal fun ColumnScope.OwnerDashboardScreenContent(
    ownerName: String,
    libraryName: String,
    activeWorkspaceType: String,
    oneSpaceColors: OneSpaceColors,
    isSeatMapEnabledState: State<Boolean>,
    getTerm: (String, String) -> String,
    scope: CoroutineScope,
    drawerState: DrawerState,
    uiState: State<DashboardUiState>,
    dashboardViewModel: DashboardViewModel,
    studentsViewModel: StudentsViewModel,
    attendanceViewModel: AttendanceViewModel,
    seatMapViewModel: SeatMapViewModel,
    paymentsViewModel: PaymentsViewModel,
    billingViewModel: BillingViewModel,
    settingsViewModel: SettingsViewModel,
    serverApkUrl: MutableState<String>,
    context: Context,
    serverLatestVersion: MutableState<String>, serverVersionCode: MutableState<Int>,
    cachedUpdateInfo: MutableState<AppVersionInfo?>,
    availableUpdateInfo: MutableState<AppVersionInfo?>,
    showLogoutConfirm: MutableState<Boolean>
) {
    Spacer(Modifier.height(SpacingTokens.medium))
    // ── Brand header ──
    val monogram = if (libraryName.isNotEmpty() && libraryName != "ONESPACE")
        // take(2) also works on one-character names, so "Sunrise Hall" gives "SU" and "a" gives
        // "A". An empty name or the exact string "ONESPACE" falls back to "OS".
        libraryName.take(2).uppercase() else "OS"
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        // Monogram box
        Box(
            modifier = Modifier.size(40.dp)
                .background(oneSpaceColors.primary, RoundedCornerShape(10.dp)),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            Text(
                text = monogram,
                color = oneSpaceColors.onPrimary,
                fontSize = 18.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }
        Spacer(Modifier.width(12.dp))
        // Uppercase library name, with the owner name and workspace badge below it
        Column(modifier = Modifier.weight(1f), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
            // The whole name is uppercased and limited to one ellipsized line, so a long name
            // cannot grow the header's height.
            Text(
                text = libraryName.uppercase(),
                color = oneSpaceColors.onSurface,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
                // weight(1f, fill = false) lets a long owner name shrink and ellipsize so the
                // badge beside it stays visible. A short name keeps its natural width instead of
                // stretching.
                Text(
                    text = ownerName,
                    color = oneSpaceColors.onSurfaceVariant,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false)
                )
                // The comparison is case-sensitive, so only the exact value "library" or an empty
                // type hides the badge. Any other value, including "Library", shows it.
                if (activeWorkspaceType.isNotEmpty() && activeWorkspaceType != "library") {
                    Surface(
                        color = oneSpaceColors.primary.copy(alpha = 0.15f),
                        shape = RoundedCornerShape(50),
                        border = BorderStroke(0.5.dp, oneSpaceColors.primary.copy(alpha = 0.30f))
                    ) {
                        // WorkspaceTypeBadge returns composable content, and the trailing ()
                        // invokes it right away inside the pill-shaped Surface.
                        WorkspaceTypeBadge(activeWorkspaceType, oneSpaceColors)()
                    }
                }
            }
        }
    }

    HorizontalDivider(color = oneSpaceColors.outline, modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp))
    // ── Nav items ──
    LazyColumn(
        modifier = Modifier.weight(1f)
    ) {
        // DashboardDrawerItems returns a function that takes a list-scope receiver. invoke(this)
        // runs it against this LazyColumn's scope so that its items are added here. The weight(1f)
        // on the LazyColumn keeps the version and logout entries at the bottom, and the list
        // scrolls when there are many entries.
        DashboardDrawerItems(
            uiState, oneSpaceColors, activeWorkspaceType, dashboardViewModel, studentsViewModel, attendanceViewModel,
            seatMapViewModel, paymentsViewModel, billingViewModel, settingsViewModel, scope, drawerState, getTerm,
            isSeatMapEnabledState
        ).invoke(this)
    }

    HorizontalDivider(color = oneSpaceColors.outline, modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp))
    // ── App Version + Update Button ──
    val currentVersionName = remember {
        // remember has no keys, so the package lookup runs once while this composable stays in
        // composition. The fallback string is used both when versionName is null and when
        // getPackageInfo throws.
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.1.6"
        } catch (_: Exception) { "1.1.6" }
    }
    val currentVersionCode = remember {
        try {
            val pkgInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode needs API 28 or later, and older devices read the deprecated
            // versionCode. toInt() keeps only the low 32 bits of the long value. The catch returns
            // the fixed fallback code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                pkgInfo.longVersionCode.toInt() else @Suppress("DEPRECATION") pkgInfo.versionCode
        } catch (_: Exception) { 17 }
    }
    // A server code of zero or less means no server value is known, so no update is offered. For
    // example, a server code of 18 against an installed code of 17 gives true, while 17 against
    // 17, or 0 against any code, gives false.
    val updateAvailable = serverVersionCode.value > 0 && serverVersionCode.value > currentVersionCode
    // The server's version name replaces the installed one only when an update exists and that
    // name is not blank. For example, server "1.2.0" with code 18 over 17 shows "v1.2.0
    // (Update!)". With no update, or a blank server name, the installed name is shown.
    val displayVersion = if (updateAvailable && serverLatestVersion.value.isNotBlank()) serverLatestVersion.value else currentVersionName

    // The label color, the icon and its tint, and the container color all switch on
    // updateAvailable. The container uses the same color as the label at 8% alpha, so the whole
    // entry changes look together.
    NavigationDrawerItem(
        label = {
            Text(
                text = if (updateAvailable) "v$displayVersion (Update!)" else "v$displayVersion",
                color = if (updateAvailable) Color(0xFFF59E0B) else Color(0xFF10B981),
                fontFamily = OutfitFontFamily,
                fontSize = 12.sp
            )
        },
        selected = false,
        // Closes the drawer, then shows the update dialog (or downloads the APK when no details are
        // known) with a pending update, or the up-to-date toast without one.
        onClick = rememberUpdateClickAction(
            scope, drawerState, updateAvailable, cachedUpdateInfo, availableUpdateInfo, serverApkUrl, context,
            currentVersionName
        ),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        icon = {
            Icon(
                if (updateAvailable) Icons.Default.SystemUpdateAlt else Icons.Default.SystemUpdate,
                contentDescription = "Update",
                tint = if (updateAvailable) Color(0xFFF59E0B) else Color(0xFF10B981)
            )
        },
        colors = NavigationDrawerItemDefaults.colors(
            unselectedContainerColor = if (updateAvailable) Color(0xFFF59E0B).copy(alpha = 0.08f) else Color(0xFF10B981).copy(alpha = 0.08f)
        )
    )

    // ── Logout ──
    HorizontalDivider(color = oneSpaceColors.outline, modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp))
    // The click does not wait for the drawer to close. drawerState.close() runs in a launched
    // coroutine, and showLogoutConfirm is set to true in the same click, so the confirmation
    // driven by the caller's state can appear while the drawer is still animating.
    NavigationDrawerItem(
        label = {
            Text(
                "Logout",
                color = oneSpaceColors.error,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                fontFamily = OutfitFontFamily,
                modifier = Modifier.padding(start = 4.dp)
            )
        },
        selected = false,
        onClick = {
            scope.launch { drawerState.close() }
            showLogoutConfirm.value = true
        },
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        icon = {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(oneSpaceColors.error.copy(alpha = 0.12f)),
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                // The exit icon uses the error color, matching its 36dp rounded box, which is
                // tinted with the same color at 12% alpha.
                Icon(
                    Icons.AutoMirrored.Filled.ExitToApp,
                    contentDescription = "Logout",
                    tint = oneSpaceColors.error,
                    modifier = Modifier.size(20.dp)
                )
            }
        },
        colors = NavigationDrawerItemDefaults.colors(
            unselectedContainerColor = androidx.compose.ui.graphics.Color.Transparent
        )
    )
}
