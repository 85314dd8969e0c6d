/*
 * A person on a seat, with contact, status, payment and shift fields, each of them nullable.
 */
package com.zenlario.app.core.network

data class SeatOccupantDto(
    val id: String?,
    val name: String?,
    val email: String?,
    val phone: String?,
    val status: String?,
    val paid: Boolean?,
    val shift_id: String?,
    val shift_name: String?
)
