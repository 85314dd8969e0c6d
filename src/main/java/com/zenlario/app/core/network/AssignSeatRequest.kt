/*
 * Request body for assigning a seat; seat_number is an Int here, not a String.
 */
package com.zenlario.app.core.network

data class AssignSeatRequest(
    val student_id: String,
    val seat_number: Int
)
