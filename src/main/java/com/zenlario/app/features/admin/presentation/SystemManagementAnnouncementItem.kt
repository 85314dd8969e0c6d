/*
 * Draws the admin card for a global banner announcement: a message field, an on/off switch, a
 * publish button and, only while the switch is on, a remove button. The card holds no state of its
 * own: it reads the two MutableState values the caller passes in and recomposes when they change.
 * Edits and taps are handed to small callback objects that are built anew on each composition and
 * given the same states, plus the view model for publishing and removing.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SystemManagementAnnouncementItem(
    private val announcementMessage: MutableState<String>,
    private val announcementEnabled: MutableState<Boolean>,
    private val viewModel: SuperAdminViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))) {
            Column(Modifier.padding(16.dp)) {
                Text("Global Banner Announcement", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
                Spacer(Modifier.height(12.dp))

                // Reading announcementMessage.value here subscribes this composable, so any write
                // to the state redraws the field; maxLines = 3 limits how tall the field grows,
                // not how much text it accepts.
                OutlinedTextField(
                    value = announcementMessage.value,
                    onValueChange = AnnouncementMessageChange(announcementMessage),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Announcement Message") },
                    maxLines = 3,
                    colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White)
                )
                Spacer(Modifier.height(8.dp))

                Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Text("Show Banner to all Owners", color = Color.LightGray)
                    // AnnouncementEnabledChange receives only the state, not the view model.
                    Switch(checked = announcementEnabled.value, onCheckedChange = AnnouncementEnabledChange(announcementEnabled))
                }
                Spacer(Modifier.height(12.dp))

                // The publish action receives the view model and both states, so it reads them as
                // they stand when tapped, not when the card was drawn.
                Button(
                    onClick = PublishAnnouncementAction(viewModel, announcementMessage, announcementEnabled),
                    modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = OneSpaceBlue)
                ) { Text("Publish Announcement") }

                // Only offered while the banner is switched on
                if (announcementEnabled.value) {
                    // Because this branch reads announcementEnabled.value, switching off hides the
                    // remove button at the next recomposition, before anything is published.
                    Spacer(Modifier.height(8.dp))
                    // ClearAnnouncementAction takes the states enabled-first, the reverse of
                    // PublishAnnouncementAction; keep each call's order when editing.
                    OutlinedButton(
                        onClick = ClearAnnouncementAction(viewModel, announcementEnabled, announcementMessage),
                        modifier = Modifier.fillMaxWidth(),
                        border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFEF4444).copy(0.5f)),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFEF4444))
                    ) {
                        Text("Remove Announcement")
                    }
                }
            }
        }
    }
}
