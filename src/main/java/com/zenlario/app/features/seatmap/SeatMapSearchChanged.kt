/*
 * Callback for the search input that sends each new query string, unchanged, to the view model as
 * a SetSearchQuery intent.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/* ── SetSearchQuery lambda for the search input ── */
internal class SeatMapSearchChanged(
    private val viewModel: SeatMapViewModel
) : (String) -> Unit {
    override fun invoke(q: String) {
        viewModel.onIntent(SeatMapIntent.SetSearchQuery(q))
    }
}
