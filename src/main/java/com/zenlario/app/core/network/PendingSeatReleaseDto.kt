/*
 * A student's id, name and seat number, with an overdue day count.
 */
package com.zenlario.app.core.network

data class PendingSeatReleaseDto(
    val student_id: String,
    val student_name: String,
    val seat_number: String,
    val days_overdue: Int
)
