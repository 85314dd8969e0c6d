/*
 * Turns a span rule written per seat into the index-based span lambda a lazy grid expects, by
 * looking each index up in the captured seat list.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.zenlario.app.core.network.SeatGridItemDto

/* ── GridItemSpan lambda for LazyVerticalGrid ── */
internal class SeatMapItemSpan(
    private val span: (LazyGridItemSpanScope, SeatGridItemDto) -> GridItemSpan,
    private val items: List<SeatGridItemDto>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
