/*
 * Single-student lookup result whose student may be null, so callers check it first.
 */
package com.zenlario.app.core.network

data class StudentDetailResponse(
    val success: Boolean,
    val student: StudentDto?
)
