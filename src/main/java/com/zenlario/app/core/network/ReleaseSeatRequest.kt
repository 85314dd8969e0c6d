/*
 * Names the seat to release only by the student's id.
 */
package com.zenlario.app.core.network

data class ReleaseSeatRequest(
    val student_id: String
)
