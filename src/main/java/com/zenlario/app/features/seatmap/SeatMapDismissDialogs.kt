/*
 * A reusable no-argument callback that, each time it runs, sends the view model the intent to
 * dismiss its seat map dialogs.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/* ── Dismisses the open seat map dialogs ── */
internal class SeatMapDismissDialogs(
    private val viewModel: SeatMapViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(SeatMapIntent.DismissDialogs)
    }
}
