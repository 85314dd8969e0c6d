/*
 * Renders the support tab and launches platform intents for each support contact. As on the
 * reports tab, a stored support record wins over the loading and error states, and supportCardItem
 * turns it into the card. The email launch goes through startSupportEmail, which both the card
 * click (supportClickAction) and the Email row use. The phone, WhatsApp and website rows each
 * build their own intent inline. SupportContactRow gives every contact the same clickable icon,
 * label and value layout.
 */
package com.zenlario.app.features.dashboard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.features.dashboard.presentation.DashboardUiState

/** "Help & Support" tab: the support contacts of the last `GET support` the dashboard view model stored. */
@Composable
fun SupportScreen(uiState: DashboardUiState) {
    // The context is read here, in composition, because the LazyColumn's item-building block is
    // not composable and cannot read LocalContext itself.
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Help & Support", fontWeight = FontWeight.Bold, fontSize = 20.sp, color = OneSpaceTheme.colors.onSurface) }
        // A local copy lets the null check below smart-cast support to non-null.
        val support = uiState.support
        // Branch order: a stored support record is shown even while a reload is running or after
        // it has failed.
        when {
            support != null -> supportCardItem(support, context)
            uiState.isSupportLoading -> item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            uiState.supportErrorMessage != null -> item { Text(uiState.supportErrorMessage, color = OneSpaceTheme.colors.error) }
        }
    }
}

/** A click on the card itself writes to the support email. */
internal fun supportClickAction(support: GlobalSupportDto, context: Context): () -> Unit =
    { startSupportEmail(support, context) }

/**
 * ACTION_SENDTO with a mailto: URI is answered only by apps that handle email addresses. The
 * address is inserted as given.
 */
private fun supportEmailIntent(support: GlobalSupportDto) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${support.support_email}"))

private fun startSupportEmail(support: GlobalSupportDto, context: Context) {
    // If no app can handle the intent, startActivity throws ActivityNotFoundException; this call
    // catches it and does nothing.
    try {
        context.startActivity(supportEmailIntent(support))
    } catch (e: ActivityNotFoundException) {
        // No email app is installed; nothing to open.
    }
}

/** The support message and one row per contact; each row opens its own intent. */
internal fun supportCardContent(support: GlobalSupportDto): @Composable ColumnScope.() -> Unit = {
    val context = LocalContext.current
    Text(support.support_message, color = OneSpaceTheme.colors.onSurfaceVariant, fontSize = 13.sp)
    SupportContactRow(Icons.Default.Email, "Email", support.support_email) { startSupportEmail(support, context) }
    SupportContactRow(Icons.Default.Call, "Phone", support.support_phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is required.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${support.support_phone}")))
    }
    SupportContactRow(Icons.Default.Chat, "WhatsApp", support.support_whatsapp) {
        // Only digits are kept for the wa.me link, so "+1 (555) 010-2030" becomes "15550102030".
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/${support.support_whatsapp.filter { it.isDigit() }}")))
    }
    support.support_website?.let { site ->
        SupportContactRow(Icons.Default.Language, "Website", site) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(site))) }
    }
}

@Composable
private fun SupportContactRow(icon: ImageVector, label: String, value: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 10dp vertical padding is part of the touch target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's content description is the row label, so accessibility services announce
        // which contact the row is.
        Icon(icon, contentDescription = label, tint = OneSpaceTheme.colors.primary)
        Column(Modifier.padding(start = 12.dp)) {
            Text(label, fontSize = 12.sp, color = OneSpaceTheme.colors.onSurfaceVariant)
            Text(value, fontWeight = FontWeight.SemiBold)
        }
    }
}
