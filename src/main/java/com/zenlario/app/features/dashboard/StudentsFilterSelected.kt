/*
 * Callback taking a filter string. It sends a FilterChanged intent to the students view model,
 * then switches the dashboard to the "Students Directory" tab, the route the bottom bar's Students
 * item uses. Because of this order, the filter is applied before the tab changes.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

class StudentsFilterSelected(
    private val studentsViewModel: StudentsViewModel,
    private val dashboardViewModel: DashboardViewModel
) : Function1<String, Unit> {
    override fun invoke(filter: String) {
        studentsViewModel.onIntent(StudentsIntent.FilterChanged(filter))
        dashboardViewModel.changeTab("Students Directory")
    }
}
