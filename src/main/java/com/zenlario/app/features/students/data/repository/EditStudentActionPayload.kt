/*
 * Pairs a student's id with the edit request to apply to that student.
 */
package com.zenlario.app.features.students.data.repository

import com.zenlario.app.core.network.EditStudentRequest

data class EditStudentActionPayload(
    val studentId: String,
    val request: EditStudentRequest
)
