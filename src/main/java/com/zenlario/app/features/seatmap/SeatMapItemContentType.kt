package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatGridItemDto

/* ── contentType lambda for LazyVerticalGrid, resolved per item index ── */
class SeatMapItemContentType(
    private val contentType: (SeatGridItemDto) -> Any?,
    private val items: List<SeatGridItemDto>
) : (Int) -> Any? {
    /**
     * Resolves index against items, so it must share the grid's list and count.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
