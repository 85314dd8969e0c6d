/*
 * Request body for both check-in and check-out, carrying only the student id.
 */
package com.zenlario.app.core.network

data class AttendanceActionRequest(
    val student_id: String
)
