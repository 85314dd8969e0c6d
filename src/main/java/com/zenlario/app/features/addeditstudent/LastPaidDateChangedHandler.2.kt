package com.zenlario.app.features.addeditstudent

import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

/**
 * Forwards each last-paid-date edit, unparsed, as a LastPaidDateChanged intent.
 */
internal class LastPaidDateChangedHandler(
    private val viewModel: AddEditStudentViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onIntent(AddEditStudentIntent.LastPaidDateChanged(it))
    }
}
