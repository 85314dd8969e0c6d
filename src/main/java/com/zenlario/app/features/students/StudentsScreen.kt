/*
 * Renders the student directory from StudentsViewModel's state. The search field and the status
 * filter send intents to the view model, and the body switches on the list's load state:
 * skeletons, an error with retry, the list, or an empty message. Labels go through the session's
 * terminology map, so each workspace sees its own words, and the view model's one-off snackbar
 * events show as toasts. Filter counts are worked out here over the whole directory, by calling
 * the view model's matchesFilter once for each filter name and student.
 */
package com.zenlario.app.features.students

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

/** The status filters of the directory, in menu order (the names StudentsViewModel.matchesFilter knows). */
private val studentFilters = listOf(
    "All", "Active", "Overdue", "Pending", "Expiring Soon", "Blocked", "Left", "Expired",
    "Unassigned Seat", "Long Absent", "Due Today", "Trial"
)

/**
 * The students directory: search, status filter with counts, the list with its row actions, and the add button.
 * The list comes from the local database, kept in step with the server by the view model.
 */
@Composable
fun StudentsScreen(
    viewModel: StudentsViewModel,
    sessionManager: SessionManager,
    onNavigateToProfile: (String) -> Unit,
    onNavigateToRegisterStudent: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    showTopBar: Boolean = true,
    onNavigateToSeatMap: (() -> Unit)? = null
) {
    // Recomposes whenever the view model emits a new state; every branch below reads from this one
    // snapshot.
    val state by viewModel.state.collectAsState()
    // With no workspace type in the session yet, the list is rendered as for a library.
    val workspaceType = sessionManager.workspaceType.collectAsState().value ?: "library"
    val terminology by sessionManager.terminology.collectAsState()
    // Looks a key up in the workspace's terminology and falls back to the given default, so
    // "students" with no entry stays "Students". The lambda is rebuilt only when the terminology
    // map changes.
    val getTerm = remember(terminology) { { key: String, default: String -> terminology[key] ?: default } }
    val context = LocalContext.current

    // Keyed on Unit, so a single collector runs for as long as the screen stays in composition.
    // Only ShowSnackbar events are acted on, each as a long toast; other event types are dropped
    // here.
    LaunchedEffect(Unit) {
        viewModel.uiEvent.collect { event ->
            if (event is UiEvent.ShowSnackbar) Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
        }
    }

    // Remembered across recompositions, so the dropdown stays open until a choice or a dismissal
    // closes it.
    val showFilterDropdown = remember { mutableStateOf(false) }
    // Counts follow the whole directory (state.allStudents changes with it), not the search.
    val filtersList = remember(state.allStudents) {
        // Pairs each filter name with the number of students it matches; with three students of
        // whom one matches "Overdue", that entry becomes ("Overdue", 1). The count reads
        // viewModel.allStudents directly, so the remember key above alone decides when counts are
        // recomputed.
        studentFilters.map { f -> f to viewModel.allStudents.count { viewModel.matchesFilter(it, f) } }
    }

    // The transparent container lets whatever is drawn behind this screen show through.
    Scaffold(
        modifier = modifier,
        containerColor = Color.Transparent,
        topBar = {
            if (showTopBar) {
                // The seat map action appears only when a navigation callback for it was passed
                // in.
                OneSpaceTopBar(
                    title = getTerm("students", "Students"),
                    navigationIcon = OneSpaceIcons.back,
                    onNavigationClick = onNavigateBack,
                    actions = {
                        if (onNavigateToSeatMap != null) IconButton(onClick = onNavigateToSeatMap, content = seatMapIconLambda)
                    }
                )
            }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onNavigateToRegisterStudent) {
                // The description follows the workspace's term, so a "student" term of "Member"
                // reads "Add member".
                Icon(OneSpaceIcons.add, contentDescription = "Add ${getTerm("student", "student").lowercase()}")
            }
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = SpacingTokens.medium)) {
            // The search field and the filter button share one row, with the field taking what the
            // button leaves.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Each keystroke goes to the view model as a SearchQueryChanged intent, and the
                // field shows state.searchQuery back, so the view model holds the text.
                OneSpaceTextField(
                    value = state.searchQuery,
                    onValueChange = { viewModel.onIntent(StudentsIntent.SearchQueryChanged(it)) },
                    label = "Search ${getTerm("students", "students").lowercase()}",
                    placeholder = "Name, email or phone",
                    leadingIcon = OneSpaceIcons.search,
                    modifier = Modifier.weight(1f)
                )
                // The Box anchors the dropdown menu to the filter button's position.
                Box {
                    TextButton(onClick = { showFilterDropdown.value = true }) {
                        // Shows the selected filter through the same display-name mapping that the
                        // menu items use.
                        Text(FilterDisplayName(getTerm)(state.selectedFilter))
                    }
                    DropdownMenu(expanded = showFilterDropdown.value, onDismissRequest = { showFilterDropdown.value = false }) {
                        // The items get the counted filters, the current selection, the view model
                        // and the open flag, so choosing one can update the filter and close the
                        // menu.
                        FilterDropdownItems(filtersList, FilterDisplayName(getTerm), state.selectedFilter, viewModel, showFilterDropdown)
                    }
                }
            }
            // Loading shows four skeleton rows, and an error offers a retry. A success hands the
            // state and the intent sink to StudentsList. Any other state falls to the empty
            // message, whose wording depends on whether a search or a filter other than "All" is
            // active.
            when (val studentsState = state.studentsState) {
                is OneSpaceUiState.Loading -> Column { repeat(4) { OneSpaceSkeleton(type = OneSpaceSkeletonType.List) } }
                is OneSpaceUiState.Error -> OneSpaceEmptyState(
                    title = "Couldn't load ${getTerm("students", "students").lowercase()}",
                    message = studentsState.message,
                    actionLabel = "Retry",
                    onActionClick = { LoadStudentsAction(viewModel) }
                )
                is OneSpaceUiState.Success -> StudentsList(studentsState, workspaceType, onNavigateToProfile, viewModel::onIntent)
                else -> OneSpaceEmptyState(
                    title = "No ${getTerm("students", "students").lowercase()} found",
                    message = if (state.searchQuery.isBlank() && state.selectedFilter == "All") "Register your first ${getTerm("student", "student").lowercase()} to get started."
                    else "Nothing matches the search or filter.",
                    actionLabel = "Add ${getTerm("student", "student").lowercase()}",
                    onActionClick = onNavigateToRegisterStudent
                )
            }
        }
    }
}
