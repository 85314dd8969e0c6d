/*
 * Short student summary on a seat: id, name, status and paid flag, all nullable.
 */
package com.zenlario.app.core.network

data class SeatStudentDto(
    val id: String?,
    val name: String?,
    val status: String?,
    val paid: Boolean?
)
