/*
 * Pairs an action string with a target shift id that may be null.
 */
package com.zenlario.app.core.network

data class DeleteShiftRequest(
    val action: String,
    val target_shift_id: String?
)
