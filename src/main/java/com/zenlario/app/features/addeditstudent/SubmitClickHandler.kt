/*
 * Adapts the view model into a no-argument click callback. Each invocation sends one Submit
 * intent, so repeated clicks send repeated intents.
 */
package com.zenlario.app.features.addeditstudent

import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

internal class SubmitClickHandler(
    private val viewModel: AddEditStudentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(AddEditStudentIntent.Submit)
    }
}
