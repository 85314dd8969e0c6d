/*
 * Draws one seat tile for the library seat grid and works out its colour and text from the seat's
 * data. With a shift filter, the card looks up the seat's slot for that shift by exact name and
 * shows only that slot's occupant and occupancy. Without a filter, or when the seat has no slot of
 * that name, it uses seat-level data, and it turns amber when some of its shift slots are filled
 * and others are empty. Selection only changes the border; the click goes to the caller's handler.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.network.SeatGridItemDto

/**
 * One seat of the grid: its number and occupant, green when free, red when taken and amber when
 * only some of its shifts are filled. With a shift filter, the card shows that shift's slot.
 */
@Composable
internal fun SeatCard(
    seat: SeatGridItemDto,
    shiftFilter: String?,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val slots = seat.shifts.orEmpty()
    // The slot is null both when there is no filter and when this seat has no shift with that
    // exact name. Either way the card falls back to the whole-seat view.
    val slot = shiftFilter?.let { name -> slots.firstOrNull { it.shift_name == name } }
    // In the whole-seat view, the directly assigned student is preferred over the first entry of
    // occupants. If both are missing, the card says "Free".
    val occupantName = if (slot != null) slot.occupant?.name
        else seat.student?.name ?: seat.occupants?.firstOrNull()?.name
    val occupied = if (slot != null) slot.occupant != null else seat.is_occupied
    // Partly filled needs the whole-seat view plus at least one filled and one empty slot. With 3
    // shifts and 1 filled it is amber; with all 3 filled it is not, and the colour follows
    // is_occupied.
    val partlyFilled = slot == null && slots.any { it.occupant != null } && slots.any { it.occupant == null }
    // Priority is amber, then red, then green. Under a shift filter the card is never amber, only
    // red or green for that slot.
    val color = when {
        partlyFilled -> ColorTokens.warning
        occupied -> ColorTokens.error
        else -> ColorTokens.success
    }
    val shape = RoundedCornerShape(10.dp)
    // clip comes before background, border and clickable, so the fill, the outline and the click
    // ripple all follow the rounded shape. The last padding is inner spacing.
    Column(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(color.copy(alpha = OpacityTokens.subtle))
            .border(
                if (isSelected) 2.dp else 1.dp,
                if (isSelected) MaterialTheme.colorScheme.primary else color.copy(alpha = 0.5f),
                shape
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The number takes the status colour, so occupancy can be read without the background.
        Text(seat.seat_number.toString(), fontWeight = FontWeight.Bold, color = color)
        Text(
            occupantName ?: "Free",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
