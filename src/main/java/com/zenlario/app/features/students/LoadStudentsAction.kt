/*
 * Wraps the load request as a function that sends StudentsIntent.LoadStudents to the given view
 * model.
 */
package com.zenlario.app.features.students

import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

internal val LoadStudentsAction = { viewModel: StudentsViewModel -> viewModel.onIntent(StudentsIntent.LoadStudents) }
