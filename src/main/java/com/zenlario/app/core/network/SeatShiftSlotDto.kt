/*
 * One shift on a seat: its name and an optional occupant, which is null by default.
 */
package com.zenlario.app.core.network

data class SeatShiftSlotDto(
    val shift_name: String,
    val occupant: SeatOccupantDto? = null
)
