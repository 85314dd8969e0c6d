/*
 * Sends the chosen student type to the view model as a StudentTypeChanged intent; being private,
 * only this file can call it.
 */
package com.zenlario.app.features.addeditstudent

import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

private fun StudentTypeSelected(type: String, viewModel: AddEditStudentViewModel) = viewModel.onIntent(AddEditStudentIntent.StudentTypeChanged(type))
