/*
 * Shows a modal prompt for one pending seat release, with release and hold buttons that pass the
 * item's student_id to the caller's callbacks through ReleaseSeatAction and HoldSeatAction. The
 * dialog keeps no state of its own, so the caller decides when it closes.
 */
package com.zenlario.app.features.dashboard.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.network.PendingSeatReleaseDto

@Composable
fun SeatReleasePromptDialog(
    item: PendingSeatReleaseDto,
    onReleaseSeat: (studentId: String?) -> Unit,
    onHoldSeat: (studentId: String?, holdDays: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Only a dismiss request calls onDismiss; the buttons do not, so the caller must close the
    // dialog after handling them.
    Dialog(onDismissRequest = onDismiss) {
        // One shape feeds both the Surface and the border so the outline follows the rounded
        // corners.
        val shape = RoundedCornerShape(20.dp)
        Surface(
            shape = shape,
            color = OneSpaceTheme.colors.surface,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color(0xFFF59E0B).copy(alpha = 0.35f), shape),
        ) {
            Column {
                Row {
                    Button(onClick = ReleaseSeatAction(onReleaseSeat, item)) {
                        Text("Release seat")
                    }
                    Button(onClick = HoldSeatAction(onHoldSeat, item)) {
                        Text("Hold seat")
                    }
                }
            }
        }
    }
}
