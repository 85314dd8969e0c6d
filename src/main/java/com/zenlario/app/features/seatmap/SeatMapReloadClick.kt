/*
 * Click handler that asks its view model to load the seat map again each time it is invoked.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

internal class SeatMapReloadClick(
    private val viewModel: SeatMapViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(SeatMapIntent.LoadSeatMap)
    }
}
