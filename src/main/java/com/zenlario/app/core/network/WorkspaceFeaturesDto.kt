/*
 * Two feature flags, seat map and shifts, as booleans from the API.
 */
package com.zenlario.app.core.network

data class WorkspaceFeaturesDto(
    val seat_map: Boolean,
    val shifts: Boolean
)
