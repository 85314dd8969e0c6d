/*
 * Zero-argument callback that switches the dashboard view model to the "Attendance Logs" tab, the
 * same route string the bottom bar's Attendance item uses.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.presentation.DashboardViewModel

class OpenAttendanceLogs(
    private val dashboardViewModel: DashboardViewModel
) : Function0<Unit> {
    override fun invoke() {
        dashboardViewModel.changeTab("Attendance Logs")
    }
}
