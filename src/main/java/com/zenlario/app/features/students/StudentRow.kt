/*
 * Builds a directory card for one StudentUiModel: a weighted text column holds the details and
 * status tags, and a trailing overflow button opens a dropdown whose items each emit a
 * StudentsIntent through onAction. The menu's open flag lives in this row alone, and every item
 * closes the menu before sending its intent. Tapping the card and choosing a menu action go to
 * separate callbacks. Because onAction defaults to a no-op, a caller that omits it gets menu items
 * that only close the menu.
 */
package com.zenlario.app.features.students

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.students.data.mapper.StudentUiModel
import com.zenlario.app.features.students.presentation.StudentsIntent

/**
 * One directory entry: name, contact, seat (gyms have none) and shift, status tags, fee and join date. Tapping the
 * card opens the profile; the menu sends the list actions for this student.
 */
@Composable
internal fun StudentRow(
    student: StudentUiModel,
    workspaceType: String,
    onAction: (StudentsIntent) -> Unit = {},
    onClick: () -> Unit
) {
    OneSpaceCard(modifier = Modifier.fillMaxWidth().padding(vertical = SpacingTokens.extraSmall).clickable(onClick = onClick)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // weight(1f) gives the details column all the width the menu button leaves, so long
            // text wraps rather than pushing the button out of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SpacingTokens.extraSmall)) {
                Text(
                    text = student.name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = OneSpaceTheme.colors.onSurface
                )
                // Falls back to the email when the phone is empty or whitespace only; if both are
                // blank the line is empty.
                Text(
                    text = student.phone.ifBlank { student.email },
                    style = MaterialTheme.typography.bodySmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
                // Only the exact lowercase "gym" drops the seat. Any other type, including "Gym",
                // shows seat then shift, e.g. seat "S4" and shift "Morning" give "S4 • Morning".
                Text(
                    text = if (workspaceType == "gym") student.shiftName else "${student.seatLabel} • ${student.shiftName}",
                    style = MaterialTheme.typography.bodySmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
                Row(horizontalArrangement = Arrangement.spacedBy(SpacingTokens.extraSmall), verticalAlignment = Alignment.CenterVertically) {
                    OneSpaceTag(text = student.statusText, type = student.statusType)
                    // The countdown tag appears only for a positive count, so 0 or negative hides
                    // it. At 1 to 5 days it is a Warning, e.g. 3 gives "3d left" in warning style,
                    // while 6 or more is Info.
                    if (student.daysLeft > 0) {
                        OneSpaceTag(
                            text = "${student.daysLeft}d left",
                            type = if (student.daysLeft <= 5) OneSpaceTagType.Warning else OneSpaceTagType.Info
                        )
                    }
                    // The device tag depends only on the fingerprint flag, not on the status.
                    if (student.fingerprintRegistered) OneSpaceTag(text = "Device ✓", type = OneSpaceTagType.Success)
                    // Any sync text other than exactly "Synced" is shown as a warning tag carrying
                    // that same text.
                    if (student.syncStatusText != "Synced") OneSpaceTag(text = student.syncStatusText, type = OneSpaceTagType.Warning)
                }
                // Fee and join date come preformatted from the model; this line only joins them.
                Text(
                    text = "${student.feeFormatted} • ${student.joinDateLabel}",
                    style = MaterialTheme.typography.labelSmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
            }
            Box {
                // remember keeps the open flag across recompositions of this row; it starts
                // closed.
                val menuOpen = remember { mutableStateOf(false) }
                IconButton(onClick = { menuOpen.value = true }) {
                    // Putting the name in the description lets screen readers tell each row's
                    // button apart.
                    Icon(OneSpaceIcons.moreVert, contentDescription = "Actions for ${student.name}", tint = OneSpaceTheme.colors.onSurfaceVariant)
                }
                // The menu follows the local flag. Tapping outside clears it, and each item clears
                // it before calling onAction, so the menu closes whatever the handler does.
                DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                    // Case-insensitive, so "blocked" or "BLOCKED" also offer Unblock; both labels
                    // send the same ToggleBlock intent.
                    val isBlocked = student.statusText.equals("Blocked", ignoreCase = true)
                    // Each pair binds a label to an intent built from this student's id; list
                    // order is menu order.
                    listOf(
                        "Check In" to StudentsIntent.CheckInStudent(student.id),
                        "Check Out" to StudentsIntent.CheckOutStudent(student.id),
                        (if (isBlocked) "Unblock" else "Block") to StudentsIntent.ToggleBlock(student.id),
                        "Reset Device" to StudentsIntent.ResetStudentDevice(student.id),
                        "Delete" to StudentsIntent.DeleteStudent(student.id)
                    ).forEach { (label, intent) ->
                        DropdownMenuItem(text = { Text(label) }, onClick = { menuOpen.value = false; onAction(intent) })
                    }
                }
            }
        }
    }
}
