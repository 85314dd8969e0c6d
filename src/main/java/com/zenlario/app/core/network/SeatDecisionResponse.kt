/*
 * Outcome of a seat decision: a success flag and a message.
 */
package com.zenlario.app.core.network

data class SeatDecisionResponse(
    val success: Boolean,
    val message: String
)
