/*
 * A student whose due date is near, with the remaining days as an integer.
 */
package com.zenlario.app.core.network

data class ExpiringStudentDto(
    val name: String,
    val seat_number: String,
    val due_date: String,
    val days_left: Int
)
