/*
 * Renders one dropdown item per filter pair, labelling it with the mapped display name and count,
 * and hands label styling and selection to FilterMenuItemLabel and FilterMenuItemClick.
 */
package com.zenlario.app.features.students

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenlario.app.features.students.presentation.StudentsViewModel

@Composable
internal fun ColumnScope.FilterDropdownItems(
    filtersList: List<Pair<String, Int>>,
    getFilterDisplay: (String) -> String,
    currentFilter: String,
    viewModel: StudentsViewModel,
    showFilterDropdown: MutableState<Boolean>
) {
    filtersList.forEach { (filter, count) ->
        val displayName = getFilterDisplay(filter)
        // Counts of zero or below are hidden: ("Active", 3) gives "Active (3)", while ("Active",
        // 0) gives just "Active".
        val fullText = if (count > 0) "$displayName ($count)" else displayName
        DropdownMenuItem(
            text = {
                FilterMenuItemLabel(fullText, filter, currentFilter)
            },
            onClick = {
                FilterMenuItemClick(viewModel, filter, showFilterDropdown)
            }
        )
    }
}
