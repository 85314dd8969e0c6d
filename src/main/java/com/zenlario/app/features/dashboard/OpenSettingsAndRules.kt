/*
 * Zero-argument callback that switches to the "Settings & Rules" tab, a route with no item of its
 * own in either bottom bar layout.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.presentation.DashboardViewModel

class OpenSettingsAndRules(
    private val dashboardViewModel: DashboardViewModel
) : Function0<Unit> {
    override fun invoke() {
        dashboardViewModel.changeTab("Settings & Rules")
    }
}
