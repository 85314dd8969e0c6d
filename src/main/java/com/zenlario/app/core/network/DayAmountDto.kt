/*
 * Pairs one day's date, kept as an unparsed string, with a Double amount.
 */
package com.zenlario.app.core.network

data class DayAmountDto(
    val date: String,
    val amount: Double
)
