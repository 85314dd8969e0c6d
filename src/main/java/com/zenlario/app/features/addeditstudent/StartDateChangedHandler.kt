/*
 * Adapts the view model to a plain (String) -> Unit callback: each call wraps the date string,
 * unchanged, in a StartDateChanged intent for onIntent.
 */
package com.zenlario.app.features.addeditstudent

import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

internal class StartDateChangedHandler(
    private val viewModel: AddEditStudentViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        viewModel.onIntent(AddEditStudentIntent.StartDateChanged(date))
    }
}
