/*
 * Click handler that passes its fixed bed item to the seat-click callback when invoked.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatGridItemDto

internal class RoomCardSeatClick(
    private val onSeatClick: (SeatGridItemDto) -> Unit,
    private val bed: SeatGridItemDto
) : () -> Unit {
    override fun invoke() {
        onSeatClick(bed)
    }
}
