/*
 * One recent check-in record, in which the seat, times and status are all plain strings.
 */
package com.zenlario.app.core.network

data class RecentCheckinDto(
    val student_name: String,
    val seat_number: String,
    val entry_time: String,
    val exit_time: String,
    val status: String,
    val shift_name: String
)
