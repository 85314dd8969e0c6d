/*
 * One gym check-in record, with every field held as a plain string.
 */
package com.zenlario.app.features.dashboard

data class GymCheckin(
    val id: String,
    val memberName: String,
    val phone: String,
    val plan: String,
    val entryTime: String,
    val exitTime: String,
    val status: String
)
