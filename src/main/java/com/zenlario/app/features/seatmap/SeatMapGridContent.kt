/*
 * Fills a lazy grid with one SeatCard per seat in the search-filtered list, reading the shift
 * filter and selection from the UI state and sending clicks to the view model.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State

import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.features.seatmap.presentation.SeatMapUiState
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/* ── LazyGridScope content lambda for LazyVerticalGrid ── */
internal class SeatMapGridContent(
    private val searchFilteredSeats: List<SeatGridItemDto>,
    private val uiState: State<SeatMapUiState>,
    private val viewModel: SeatMapViewModel
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        // Keys come from SeatMapKeyOf per seat, and the content-type lambda returns null for every
        // seat, so all cards share one type.
        lazyGrid.items(
            count = searchFilteredSeats.size,
            key = { index: Int -> SeatMapKeyOf(searchFilteredSeats[index]) },
            contentType = SeatMapItemContentType({ null }, searchFilteredSeats)
        ) { idx: Int ->
            val seat = searchFilteredSeats[idx]
            // A card is marked selected when its seat number equals the selected seat's, and with
            // no selection the comparison is against null.
            SeatCard(
                seat = seat,
                shiftFilter = uiState.value.selectedShiftFilter,
                isSelected = uiState.value.selectedSeat?.seat_number == seat.seat_number,
                onClick = SeatCardClick(viewModel, seat)
            )
        }
    }
}
