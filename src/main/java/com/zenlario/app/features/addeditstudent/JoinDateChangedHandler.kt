/*
 * Adapts the view model into a (String) -> Unit callback for a text field, wrapping each new text,
 * unchecked, in a JoinDateChanged intent.
 */
package com.zenlario.app.features.addeditstudent

import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

internal class JoinDateChangedHandler(
    private val viewModel: AddEditStudentViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onIntent(AddEditStudentIntent.JoinDateChanged(it))
    }
}
