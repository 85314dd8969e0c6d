package com.zenlario.app.features.students

// Replaces the generic seat filter label with the workspace-specific term
internal fun FilterDisplayName(getTerm: (String, String) -> String): (String) -> String = { filterName ->
    if (filterName == "Unassigned Seat") {
        "Unassigned ${getTerm("seat", "Seat")}"
    } else {
        // The match is exact and case-sensitive; all other names pass through unchanged.
        filterName
    }
}
