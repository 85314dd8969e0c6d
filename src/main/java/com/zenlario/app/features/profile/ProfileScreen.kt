/*
 * Renders the profile/settings screen from ProfileViewModel's state as one vertically scrolling
 * column over a gradient. The column holds an owner card, two administration actions, two
 * notification toggles, a sign-out button and a version footer. Toggle changes go to the view
 * model as intents. The administration buttons and logout confirmation are handed to the caller's
 * callbacks. The logout dialog is local UI state, shown above the scaffold while its flag is set.
 * ProfileActionRow and ProfileToggleRow share one row layout in which the text takes the leftover
 * width and the control sits at the end.
 */
package com.zenlario.app.features.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceDialog
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.profile.presentation.ProfileIntent
import com.zenlario.app.features.profile.presentation.ProfileViewModel

// Top bar of the settings/profile screen
internal val settingsTopBar: @Composable () -> Unit = {
    OneSpaceTopBar(title = "Settings", onNavigationClick = null)
}

/**
 * Every callback defaults to a no-op, so the screen can be composed without navigation wiring. The
 * Scaffold's top bar is just a bold "Profile" title.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onLogoutConfirmed: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    onBillingClick: () -> Unit = {}
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val uiState by viewModel.state.collectAsState()
    // Kept with remember, so the flag survives recomposition. It is not saved across a
    // configuration change, which closes an open dialog.
    var showLogoutDialog by remember { mutableStateOf(false) }

    // The transparent container lets the gradient Box show through. The gradient is drawn before
    // innerPadding is applied, so it fills the whole area while the content stays clear of the top
    // bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            Text(
                text = "Profile",
                color = OneSpaceTheme.colors.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(SpacingTokens.medium)
            )
        },
        containerColor = Color.Transparent
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            OneSpaceTheme.colors.backgroundGradientStart,
                            OneSpaceTheme.colors.backgroundGradientEnd
                        )
                    )
                )
                .padding(innerPadding)
        ) {
            // Scrollable layout (profile, administration & preferences)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(SpacingTokens.medium)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
            ) {

                // OWNER PROFILE CARD
                val ownerName = uiState.sessionUser?.ownerName ?: "System Administrator"
                // Without a session user the library name is empty, which hides the library line
                // in the card.
                val libraryName = uiState.sessionUser?.libraryName ?: ""
                // The initial comes from the owner name when that name is non-empty; otherwise it
                // comes from the admin email. For example, an owner name starting with "a" gives
                // "A". If both are empty, take(1) returns an empty string and the avatar circle
                // shows no letter.
                val ownerInitial = if (uiState.sessionUser != null && uiState.sessionUser!!.ownerName.isNotEmpty()) {
                    uiState.sessionUser!!.ownerName.take(1).uppercase()
                } else {
                    uiState.adminEmail.take(1).uppercase()
                }

                OneSpaceCard(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.padding(SpacingTokens.small),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)
                    ) {
                        // The avatar is an 80dp circle. Clipping before the background keeps the
                        // tint inside the circle, and the border uses the same CircleShape so it
                        // traces that edge.
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(CircleShape)
                                .background(OneSpaceTheme.colors.primary.copy(alpha = 0.15f))
                                .border(
                                    width = 2.dp,
                                    color = OneSpaceTheme.colors.primary.copy(alpha = 0.5f),
                                    shape = CircleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = ownerInitial,
                                color = OneSpaceTheme.colors.primary,
                                fontSize = 32.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }

                        // This 8dp is added on top of the column's spacedBy gap, separating the
                        // avatar from the name more than the text lines are separated from each
                        // other.
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = ownerName,
                            color = OneSpaceTheme.colors.onBackground,
                            fontWeight = FontWeight.ExtraBold,
                            style = androidx.compose.material3.MaterialTheme.typography.titleLarge
                        )
                        // When the library name or the email is empty, its Text is skipped
                        // entirely, so the card shrinks instead of keeping a blank row.
                        if (libraryName.isNotEmpty()) {
                            Text(
                                text = libraryName,
                                color = OneSpaceTheme.colors.accent,
                                fontWeight = FontWeight.Bold,
                                style = androidx.compose.material3.MaterialTheme.typography.labelLarge
                            )
                        }
                        if (uiState.adminEmail.isNotEmpty()) {
                            Text(
                                text = uiState.adminEmail,
                                color = OneSpaceTheme.colors.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }

                // LIBRARY ADMINISTRATION
                Text(
                    text = "Library Administration",
                    color = OneSpaceTheme.colors.onBackground,
                    fontWeight = FontWeight.Bold,
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium
                )
                // Each administration row only forwards its click to the caller; where it leads is
                // decided outside this screen.
                OneSpaceCard(modifier = Modifier.fillMaxWidth()) {
                    Column(verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)) {
                        ProfileActionRow(
                            title = "Settings",
                            subtitle = "Seat Logistics, Timeline & Reservation Thresholds",
                            icon = Icons.Outlined.Settings,
                            actionLabel = "Configuration",
                            onAction = onSettingsClick
                        )
                        
                        // A 1dp box at 10% white serves as the divider between the two rows.
                        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color.White.copy(alpha = 0.1f)))

                        ProfileActionRow(
                            title = "Billing",
                            subtitle = "Subscription Plan & Invoices",
                            icon = Icons.Outlined.ShoppingCart,
                            actionLabel = "Manage",
                            onAction = onBillingClick
                        )
                    }
                }

                Text(
                    text = "Preferences",
                    color = OneSpaceTheme.colors.onBackground,
                    fontWeight = FontWeight.Bold,
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium
                )
                OneSpaceCard(modifier = Modifier.fillMaxWidth()) {
                    Column(verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)) {
                        // The switch's checked value comes only from uiState. It therefore moves
                        // only after the view model publishes the new value sent by the toggle
                        // intent.
                        ProfileToggleRow(
                            title = "Slot Expiry Warnings",
                            subtitle = "Alert when seat bookings expire within 1 hour",
                            checked = uiState.expiryNotifications,
                            onCheckedChange = { viewModel.onIntent(ProfileIntent.ToggleExpiryNotifications(it)) }
                        )
                        
                        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color.White.copy(alpha = 0.1f)))

                        ProfileToggleRow(
                            title = "Available Seat Alerts",
                            subtitle = "Notify when seats open up in configured floors",
                            checked = uiState.slotNotifications,
                            onCheckedChange = { viewModel.onIntent(ProfileIntent.ToggleSlotNotifications(it)) }
                        )
                    }
                }

                Spacer(modifier = Modifier.height(SpacingTokens.medium))
                // Sign Out only raises the dialog flag; nothing reaches the view model until the
                // dialog is confirmed.
                OneSpaceButton(
                    text = "Sign Out",
                    onClick = { showLogoutDialog = true },
                    modifier = Modifier.fillMaxWidth(),
                    state = OneSpaceButtonState.Normal
                )

                val context = LocalContext.current
                // Looked up once and kept by remember for as long as this part stays composed. If
                // getPackageInfo throws or versionName is null, the built-in fallback string is
                // shown instead.
                val appVersion = remember {
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        packageInfo.versionName ?: "1.1.6"
                    } catch (e: Exception) {
                        "1.1.6"
                    }
                }
                Text(
                    text = "OneSpace v$appVersion\nAll Rights Reserved.",
                    color = OneSpaceTheme.colors.onSurfaceVariant,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                // Extra space at the end, so the footer is not pressed against the bottom edge
                // when scrolled fully down.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }

    // Custom Styled Exit Confirmation Dialog
    if (showLogoutDialog) {
        // Dismissing the dialog and pressing Cancel both just clear the flag. Confirming clears
        // it, then sends ConfirmLogout, then calls onLogoutConfirmed, so the view model gets the
        // logout before the caller reacts to it.
        OneSpaceDialog(
            onDismissRequest = { showLogoutDialog = false },
            title = "Sign Out Confirmation",
            message = "Are you sure you want to end your workspace session?",
            confirmButtonText = "Logout",
            onConfirmClick = {
                showLogoutDialog = false
                viewModel.onIntent(ProfileIntent.ConfirmLogout)
                onLogoutConfirmed()
            },
            dismissButtonText = "Cancel",
            onDismissClick = { showLogoutDialog = false }
        )
    }
}

/**
 * The left Row takes weight(1f), so a long subtitle wraps within the remaining width instead of
 * pushing the button off screen. The icon is decorative, with a null contentDescription.
 */
@Composable
private fun ProfileActionRow(
    title: String,
    subtitle: String,
    icon: ImageVector,
    actionLabel: String,
    onAction: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = OneSpaceTheme.colors.primary,
                modifier = Modifier.size(18.dp)
            )
            Column {
                Text(
                    text = title,
                    color = OneSpaceTheme.colors.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = subtitle,
                    color = OneSpaceTheme.colors.onSurfaceVariant,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall
                )
            }
        }
        // Keeps at least 8dp between the text block and the button, even when the text fills its
        // whole weighted width.
        Spacer(modifier = Modifier.width(8.dp))
        OneSpaceButton(
            text = actionLabel,
            onClick = onAction,
            isSecondary = true
        )
    }
}

/**
 * A stateless row: checked and onCheckedChange pass straight to the Switch, so the caller owns the
 * value and must feed changes back for the switch to move.
 */
@Composable
private fun ProfileToggleRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted column lets the title and subtitle wrap while the Switch keeps its own size
        // at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = OneSpaceTheme.colors.onSurface,
                fontWeight = FontWeight.Bold,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )
            Text(
                text = subtitle,
                color = OneSpaceTheme.colors.onSurfaceVariant,
                style = androidx.compose.material3.MaterialTheme.typography.labelSmall
            )
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
