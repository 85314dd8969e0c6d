/*
 * Menu click handler: the view model receives the chosen key as a FilterChanged intent, then the
 * caller-owned dropdown flag is cleared so the menu collapses.
 */
package com.zenlario.app.features.students

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

// Applies the picked filter and closes the dropdown.
internal fun FilterMenuItemClick(viewModel: StudentsViewModel, filter: String, showFilterDropdown: MutableState<Boolean>) {
    viewModel.onIntent(StudentsIntent.FilterChanged(filter))
    showFilterDropdown.value = false
}
