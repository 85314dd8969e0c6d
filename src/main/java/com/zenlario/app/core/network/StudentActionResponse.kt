/*
 * Outcome of a student action, where message and student_id may be null.
 */
package com.zenlario.app.core.network

data class StudentActionResponse(
    val success: Boolean,
    val message: String?,
    val student_id: String?
)
