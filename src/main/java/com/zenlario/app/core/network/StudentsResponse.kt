/*
 * Wraps one page of students; the students list may be null.
 */
package com.zenlario.app.core.network

data class StudentsResponse(
    val success: Boolean,
    val students: List<StudentDto>?,
    val total_count: Int,
    val page: Int,
    val limit: Int
)
