/*
 * Asks for an action on a student's seat; hold_days defaults to 5.
 */
package com.zenlario.app.core.network

data class SeatDecisionRequest(
    val student_id: String,
    val action: String,
    val hold_days: Int = 5
)
