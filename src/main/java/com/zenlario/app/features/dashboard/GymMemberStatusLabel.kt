package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * The caller supplies statusColor, and it only tints the text; no background is drawn here.
 */
@Composable
internal fun GymMemberStatusLabel(
    member: GymMember,
    statusColor: Color
) {
    // e.g. "not_paid" is shown as "Not paid"
    var label = member.status.replace(oldValue = "_", newValue = " ")
    // The guard is needed because substring(0, 1) throws on an empty string, so an empty status
    // renders as blank text. Only the first character is uppercased, using Locale.ROOT, which
    // keeps the result the same on every device locale.
    if (label.isNotEmpty()) {
        label = label.substring(startIndex = 0, endIndex = 1)
            .uppercase(Locale.ROOT) + label.substring(startIndex = 1)
    }
    // The padding is 8dp horizontally and 3dp vertically.
    Text(
        text = label,
        modifier = Modifier.padding(start = 8.dp, top = 3.dp, end = 8.dp, bottom = 3.dp),
        color = statusColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
