package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatGridItemDto

/**
 * Lazy grid key of a seat: its number, unique within one seat map.
 */
internal fun SeatMapKeyOf(seat: SeatGridItemDto): Any = seat.seat_number
