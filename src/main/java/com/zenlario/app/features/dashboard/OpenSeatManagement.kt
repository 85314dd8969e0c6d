/*
 * Zero-argument callback that switches to the "Seat Management" tab, a route the bottom bar offers
 * only outside gym workspaces with the seat map enabled.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.presentation.DashboardViewModel

class OpenSeatManagement(
    private val dashboardViewModel: DashboardViewModel
) : Function0<Unit> {
    override fun invoke() {
        dashboardViewModel.changeTab("Seat Management")
    }
}
