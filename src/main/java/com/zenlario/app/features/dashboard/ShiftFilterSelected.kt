/*
 * Callback taking a shift name. It stores the shift in the shared filter state, then switches to
 * the "Seat Management" tab, so the filter value is already set when the tab changes.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel

class ShiftFilterSelected(
    private val dashboardViewModel: DashboardViewModel,
    private val selectedShiftFilter: MutableState<String?>
) : Function1<String, Unit> {
    override fun invoke(shift: String) {
        selectedShiftFilter.value = shift
        dashboardViewModel.changeTab("Seat Management")
    }
}
