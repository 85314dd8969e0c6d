/*
 * Renders the form for creating or editing a student and sends every user action to the view model
 * as an intent. Field edits, the submit click and the initial load go to the view model. Its state
 * comes back through collectAsState and drives what each field shows. Phone and seat errors, and
 * whether the form can be submitted, are worked out here from that state on each recomposition.
 * Session terminology and the seat-map flag change the labels and whether the seat is checked.
 * One-off events from the view model become Toasts or the success-then-back navigation.
 * DateInputField is a shared read-only date field: a picker dialog, a clear icon and shortcut
 * chips all produce zero-padded YYYY-MM-DD strings.
 */
package com.zenlario.app.features.addeditstudent

import android.app.DatePickerDialog
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel
import java.util.Calendar
import java.util.Locale

/**
 * The screen never changes the form data itself: it reads the view model's state, derives
 * validation, and hands every change back as an intent. onBack is used both for the close button
 * and after a successful save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditStudentScreen(
    viewModel: AddEditStudentViewModel,
    studentId: String?,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onSuccess: () -> Unit = {}
) {
    // The State holder is kept as well as the delegated value, because the registration-type and
    // admission-date sections below receive the holder itself, while uiState reads its current
    // value for this function.
    val uiStateState = viewModel.state.collectAsState()
    val uiState by uiStateState
    // Terminology is a key-to-label map from the session, read through getTerm so labels such as
    // "Student" and "Seat" can be renamed.
    val terminology by sessionManager.terminology.collectAsState()
    val isSeatMapEnabled by sessionManager.isSeatMapEnabled.collectAsState()
    
    // Looks up a label and falls back to the given default. If the map has no "seat" entry,
    // getTerm("seat", "Seat") returns "Seat". It is passed on as the function reference ::getTerm.
    fun getTerm(key: String, default: String): String = terminology[key] ?: default

    // Captured once here so the event collector below can show Toasts without reading composition
    // locals inside the coroutine.
    val context = androidx.compose.ui.platform.LocalContext.current

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Event types other than the two handled are ignored.
    LaunchedEffect(Unit) {
        viewModel.uiEvent.collect { event ->
            when (event) {
                is UiEvent.ShowSnackbar -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.NavigateBack -> {
                    // The view model sends this after a successful save. onSuccess runs before
                    // onBack, so whatever the caller does on success happens before the back
                    // navigation is triggered.
                    onSuccess()
                    onBack()
                }
                else -> Unit
            }
        }
    }

    // Keyed on studentId, so LoadData is sent on first composition and again whenever the id
    // changes. A null id is passed through unchanged.
    LaunchedEffect(studentId) {
        viewModel.onIntent(AddEditStudentIntent.LoadData(studentId))
    }

    // Form Validation
    val phoneError = remember(uiState.phone) {
        // A blank phone gives no message here. Emptiness is instead caught by isFormValid, which
        // only disables the button. matches needs the whole string to fit, so "9876543210" passes,
        // while "98765 43210" and "+919876543210" both show the error.
        if (uiState.phone.isBlank()) null
        else if (!uiState.phone.matches(Regex("\\d{10}"))) "Enter a valid 10-digit phone number"
        else null
    }

    // Keys include terminology because the message uses the seat label, and isSeatMapEnabled
    // because turning the seat map off must clear any seat error.
    val seatError = remember(uiState.seatNumber, terminology, isSeatMapEnabled) {
        // With the seat map off, the seat never blocks submission, whatever text it holds.
        if (!isSeatMapEnabled) {
            null
        } else {
            // toIntOrNull returns null for anything that is not a plain integer, including text
            // with spaces such as " 5".
            val num = uiState.seatNumber.toIntOrNull()
            // Blank is allowed because the seat is optional. Examples: "" gives no error, "12"
            // gives none, and "0", "-3" and "abc" each give the message.
            if (uiState.seatNumber.isNotBlank() && (num == null || num < 1)) {
                "${getTerm("seat", "Seat")} number must be 1 or greater"
            } else {
                null
            }
        }
    }


    // Only name and phone are required. Email and seat are optional, though seat still has to pass
    // seatError. This is not remembered, so it is recomputed on every recomposition
    // from the current state.
    val isFormValid = uiState.name.isNotBlank() &&
                      uiState.phone.isNotBlank() &&
                      phoneError == null &&
                      seatError == null

    // The container is transparent so the gradient drawn by the inner Box shows behind the
    // content.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Column(verticalArrangement = Arrangement.Center) {
                        // Title wording follows isEditMode and uses the configurable term for
                        // student, for example "Edit Student" or "Add Student".
                        Text(
                            text = if (uiState.isEditMode) "Edit ${getTerm("student", "Student")}" else "Add ${getTerm("student", "Student")}",
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 17.sp,
                                letterSpacing = (-0.2).sp
                            ),
                            color = OneSpaceTheme.colors.onSurface
                        )
                        // The subtitle differs only in its text between edit and create.
                        if (uiState.isEditMode) {
                            Text(
                                text = "Profile Editor",
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 10.sp,
                                    letterSpacing = 0.8.sp
                                ),
                                color = OneSpaceTheme.colors.primary
                            )
                        } else {
                            Text(
                                text = "Profile Registration",
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 10.sp,
                                    letterSpacing = 0.8.sp
                                ),
                                color = OneSpaceTheme.colors.primary
                            )
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.padding(start = 4.dp)) {
                        // A 30dp circle clipped from the Surface gives the close icon a round
                        // tinted background inside the IconButton's touch target.
                        androidx.compose.material3.Surface(
                            modifier = Modifier.size(30.dp).clip(androidx.compose.foundation.shape.CircleShape),
                            color = OneSpaceTheme.colors.surfaceVariant.copy(alpha = 0.4f),
                            border = androidx.compose.foundation.BorderStroke(0.5.dp, OneSpaceTheme.colors.outline.copy(alpha = 0.2f))
                        ) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = OneSpaceIcons.close,
                                    contentDescription = "Close",
                                    modifier = Modifier.size(16.dp),
                                    tint = OneSpaceTheme.colors.onSurface.copy(alpha = 0.8f)
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        },
        containerColor = Color.Transparent
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            OneSpaceTheme.colors.backgroundGradientStart,
                            OneSpaceTheme.colors.backgroundGradientEnd
                        )
                    )
                )
        ) {
            // While loading, the whole form is replaced by the spinner, so no field is composed
            // until the loaded state arrives.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                // imePadding is applied before verticalScroll, so the scrollable area shrinks
                // above the keyboard and focused fields near the bottom can still be scrolled into
                // view.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(SpacingTokens.medium)
                        .imePadding()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Section 1: Basic Information
                    FormSectionCard(
                        title = "Basic Information",
                        icon = OneSpaceIcons.profile
                    ) {
                        // The field shows uiState.name, so each keystroke only appears after the
                        // view model has handled NameChanged and published new state.
                        OneSpaceTextField(
                            value = uiState.name,
                            onValueChange = { viewModel.onIntent(AddEditStudentIntent.NameChanged(it)) },
                            label = "Student Full Name",
                            placeholder = "Jane Doe",
                            leadingIcon = OneSpaceIcons.profile
                        )

                        // The phone keyboard still allows characters such as "+" or "-". The regex
                        // check in phoneError is what rejects them.
                        OneSpaceTextField(
                            value = uiState.phone,
                            onValueChange = { viewModel.onIntent(AddEditStudentIntent.PhoneChanged(it)) },
                            label = "Phone Number (10 Digits)",
                            placeholder = "9876543210",
                            leadingIcon = OneSpaceIcons.phone,
                            error = phoneError,
                            keyboardType = KeyboardType.Phone
                        )

                        // Email is not checked on this screen and has no effect on isFormValid.
                        OneSpaceTextField(
                            value = uiState.email,
                            onValueChange = { viewModel.onIntent(AddEditStudentIntent.EmailChanged(it)) },
                            label = "Email Address (Optional)",
                            placeholder = "jane@example.com",
                            leadingIcon = OneSpaceIcons.mail,
                            keyboardType = KeyboardType.Email
                        )
                    }

                    // Section 2: Seat and shift
                    FormSectionCard(
                        title = "Schedule & ${getTerm("seat", "Seat")}",
                        icon = OneSpaceIcons.calendar
                    ) {
                        // Seat validation and the seat-map flag are computed above and passed in,
                        // so this section shows them without working them out again.
                        AddEditStudentFormContent(uiState, viewModel, sessionManager, ::getTerm, seatError, isSeatMapEnabled)
                    }

                    // Section 3: Registration type (creation mode only)
                    if (!uiState.isEditMode) {
                        // Only shown when creating. In edit mode the admission dates section below
                        // takes its place.
                        FormSectionCard(
                            title = "Registration Type",
                            icon = OneSpaceIcons.info
                        ) {
                            // with makes the new StudentTypeSectionContent the receiver, so its
                            // Content() runs inside the card's column. It gets the State holder
                            // rather than a snapshot of the state.
                            with(StudentTypeSectionContent(uiStateState, viewModel, ::getTerm)) { Content() }
                        }
                    }

                    // Section 4: Editing Admissions
                    if (uiState.isEditMode) {
                        // Only shown in edit mode. On create, the dates belong to the "existing"
                        // registration type above.
                        FormSectionCard(
                            title = "Admission Dates",
                            icon = OneSpaceIcons.calendar
                        ) {
                            // Same pattern as the registration section, built with the State
                            // holder and the view model.
                            with(DateFieldsSectionContent(uiStateState, viewModel)) { Content() }
                        }
                    }

                    // Added to the column's medium spacing, so the gap above the button is larger
                    // than the gap between cards.
                    Spacer(modifier = Modifier.height(8.dp))

                    // Action Button
                    OneSpaceButton(
                        text = if (uiState.isEditMode) "Save Changes" else "Register ${getTerm("student", "Student")}",
                        onClick = SubmitClickHandler(viewModel),
                        modifier = Modifier.fillMaxWidth(),
                        state = when {
                            // The order of the branches matters: while a save is running the
                            // button shows Loading even if the form has since become invalid.
                            uiState.isActionLoading -> OneSpaceButtonState.Loading
                            // An invalid form disables the button, so the submit handler is not
                            // reached through this button until name and phone are filled and no
                            // error is shown.
                            !isFormValid -> OneSpaceButtonState.Disabled
                            else -> OneSpaceButtonState.Normal
                        }
                    )

                    // Leaves room below the button so it is not flush with the bottom of the
                    // scroll area.
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}

/**
 * Wraps a group of fields in a full-width card with a header row of icon and title, then a faint
 * divider. The caller's fields follow inside the same column.
 */
@Composable
private fun FormSectionCard(
    title: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    content: @Composable ColumnScope.() -> Unit
) {
    OneSpaceCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = OneSpaceTheme.colors.primary
                )
                Text(
                    text = title,
                    color = OneSpaceTheme.colors.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // A very low alpha of 0.08 keeps the divider faint, so it separates the header without
            // looking like a field border.
            androidx.compose.material3.HorizontalDivider(
                color = OneSpaceTheme.colors.outline.copy(alpha = 0.08f)
            )
            // The content runs inside the card's Column, so the section's fields are spaced by
            // SpacingTokens.medium like the header and divider.
            content()
        }
    }
}

/**
 * Read-only date field: the text cannot be typed, so the only values it emits are zero-padded
 * YYYY-MM-DD strings from the picker or the chips, or "" from the clear icon. The parent owns the
 * value and must pass the updated string back in for it to show.
 */
@Composable
internal fun DateInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String = "Select Date (YYYY-MM-DD)"
) {
    // The platform DatePickerDialog needs an Android Context, read here during composition because
    // the click lambda cannot read composition locals.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = OneSpaceTheme.colors.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            ),
            modifier = Modifier.padding(bottom = 4.dp)
        )

        // Custom styled read-only input field with calendar trigger
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, OneSpaceTheme.colors.outline.copy(alpha = 0.35f), RoundedCornerShape(8.dp))
                .background(OneSpaceTheme.colors.surfaceVariant.copy(alpha = 0.35f))
                .clickable {
                    // Starts at the current date. It is only moved to the field's date when the
                    // value fits the pattern below.
                    val cal = Calendar.getInstance()
                    // A value in another shape, such as a single-digit month like "3" instead of
                    // "03", fails the pattern, and the dialog opens on today.
                    if (value.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
                        try {
                            val parts = value.split("-")
                            cal.set(Calendar.YEAR, parts[0].toInt())
                            // Calendar months are zero-based, so "03" is stored as 2, which is
                            // March. Calendar is lenient by default, so a month of "13" becomes 12
                            // and rolls into January of the next year instead of throwing.
                            cal.set(Calendar.MONTH, parts[1].toInt() - 1)
                            cal.set(Calendar.DAY_OF_MONTH, parts[2].toInt())
                        } catch (e: Exception) {
                            // Ignore parse and default to today
                        }
                    }

                    // The dialog reports a zero-based month, hence month + 1. Locale.US keeps the
                    // digits ASCII whatever the device locale is, so the output always fits the
                    // pattern checked above.
                    DatePickerDialog(
                        context,
                        { _, year, month, dayOfMonth ->
                            onValueChange(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
                        },
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                    ).show()
                }
                .padding(horizontal = 14.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = OneSpaceIcons.calendar,
                    contentDescription = "Select Date",
                    modifier = Modifier.size(18.dp),
                    tint = OneSpaceTheme.colors.primary
                )
                // Whitespace-only values count as blank, so the dimmed placeholder is shown
                // instead of spaces.
                Text(
                    text = if (value.isNotBlank()) value else placeholder,
                    color = if (value.isNotBlank()) OneSpaceTheme.colors.onSurface else OneSpaceTheme.colors.onSurfaceVariant.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.5.sp,
                        fontWeight = if (value.isNotBlank()) FontWeight.SemiBold else FontWeight.Normal
                    )
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The clear icon is only shown when there is a value. Its own clickable consumes
                // the tap, so clearing does not also open the picker from the surrounding row.
                if (value.isNotBlank()) {
                    Icon(
                        imageVector = OneSpaceIcons.clear,
                        contentDescription = "Clear date",
                        modifier = Modifier
                            .size(16.dp)
                            .clickable { onValueChange("") },
                        tint = OneSpaceTheme.colors.onSurfaceVariant.copy(alpha = OpacityTokens.muted)
                    )
                }
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = "Open Date Picker",
                    modifier = Modifier.size(20.dp),
                    tint = OneSpaceTheme.colors.primary
                )
            }
        }



        // Formatted exactly like the picker's output so the chip can be matched by plain string
        // equality. remember computes it once, when the field first composes.
        val today = remember {
            val cal = java.util.Calendar.getInstance()
            String.format(
                java.util.Locale.US,
                "%04d-%02d-%02d",
                cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH) + 1,
                cal.get(java.util.Calendar.DAY_OF_MONTH)
            )
        }

        // The day is always fixed at "01", so only the year and month come from the calendar.
        val firstOfThisMonth = remember {
            val cal = java.util.Calendar.getInstance()
            String.format(
                java.util.Locale.US,
                "%04d-%02d-01",
                cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH) + 1
            )
        }

        // Calendar.add carries across years. In January, MONTH 0 minus one becomes MONTH 11 of the
        // previous year, printed as month 12.
        val firstOfLastMonth = remember {
            val cal = java.util.Calendar.getInstance()
            cal.add(java.util.Calendar.MONTH, -1)
            String.format(
                java.util.Locale.US,
                "%04d-%02d-01",
                cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH) + 1
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Highlighting uses exact string equality, so the chip is lit only when the current
            // value is exactly today's date in the same zero-padded form.
            val isToday = value == today
            Surface(
                modifier = Modifier.clickable { onValueChange(today) },
                shape = RoundedCornerShape(6.dp),
                color = if (isToday) OneSpaceTheme.colors.primary.copy(alpha = 0.2f) else OneSpaceTheme.colors.surfaceVariant.copy(alpha = 0.4f),
                border = BorderStroke(0.5.dp, if (isToday) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.outline.copy(alpha = 0.2f))
            ) {
                Text(
                    text = "Today",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = if (isToday) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurfaceVariant,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The chip is highlighted when the value equals the first day of the current month in
            // the same format.
            val isFirstOfThisMonth = value == firstOfThisMonth
            Surface(
                modifier = Modifier.clickable { onValueChange(firstOfThisMonth) },
                shape = RoundedCornerShape(6.dp),
                color = if (isFirstOfThisMonth) OneSpaceTheme.colors.primary.copy(alpha = 0.2f) else OneSpaceTheme.colors.surfaceVariant.copy(alpha = 0.4f),
                border = BorderStroke(0.5.dp, if (isFirstOfThisMonth) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.outline.copy(alpha = 0.2f))
            ) {
                Text(
                    text = "1st this mo",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = if (isFirstOfThisMonth) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurfaceVariant,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The chip is highlighted when the value equals the first day of the previous month,
            // including the December case when the current month is January.
            val isFirstOfLastMonth = value == firstOfLastMonth
            Surface(
                modifier = Modifier.clickable { onValueChange(firstOfLastMonth) },
                shape = RoundedCornerShape(6.dp),
                color = if (isFirstOfLastMonth) OneSpaceTheme.colors.primary.copy(alpha = 0.2f) else OneSpaceTheme.colors.surfaceVariant.copy(alpha = 0.4f),
                border = BorderStroke(0.5.dp, if (isFirstOfLastMonth) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.outline.copy(alpha = 0.2f))
            ) {
                Text(
                    text = "1st last mo",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = if (isFirstOfLastMonth) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurfaceVariant,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
