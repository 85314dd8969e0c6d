/*
 * Pairs one day's date, kept as a plain string, with an integer count.
 */
package com.zenlario.app.core.network

data class DayCountDto(
    val date: String,
    val count: Int
)
