/*
 * Zero-argument callback that switches the dashboard view model to the "Dashboard" tab, which is
 * the route the bottom bar labels Home.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.presentation.DashboardViewModel

class OpenDashboard(
    private val dashboardViewModel: DashboardViewModel
) : Function0<Unit> {
    override fun invoke() {
        dashboardViewModel.changeTab("Dashboard")
    }
}
