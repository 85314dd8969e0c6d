/*
 * Turns the dashboard stats into a two-column grid of labelled figures, followed by a bar chart of
 * monthly revenue. While stats is null it shows a spinner during loading, or an empty message
 * otherwise, and returns before building anything else. Nullable counts read as 0, and amounts are
 * rounded to whole rupees.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Platform figures from the dashboard stats: revenue, library counts by status and pricing mode, trial conversion,
 * and the monthly revenue trend (months_labels paired with monthly_trend).
 */
@Composable
internal fun PlatformOverviewTab(state: SuperAdminUiState) {
    val stats = state.stats
    if (stats == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (state.isLoading) CircularProgressIndicator(color = OneSpaceBlue)
            else Text("No platform data yet", color = Color.LightGray)
        }
        return
    }
    // The grid holds eleven label and value pairs, read left to right and then down in this order.
    // The conversion rate keeps one decimal, so 12.345 shows as 12.3%.
    val cards = listOf(
        "Total Revenue" to "₹%.0f".format(stats.total_revenue),
        "Monthly Revenue" to "₹%.0f".format(stats.monthly_revenue),
        "Total Libraries" to stats.total_libraries.toString(),
        "Active Libraries" to stats.active_libraries.toString(),
        "Trial Users" to stats.trial_users.toString(),
        "Expired Users" to stats.expired_users.toString(),
        "Conversion Rate" to "%.1f%%".format(stats.conversion_rate),
        "Paid After Trial" to "${stats.paid_after_trial} / ${stats.total_trials}",
        "On Trial" to (stats.trial_libraries ?: 0).toString(),
        "Fixed Monthly" to (stats.fixed_monthly_libraries ?: 0).toString(),
        "Custom Pricing" to (stats.custom_pricing_libraries ?: 0).toString(),
    )
    LazyColumn(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // chunked(2) splits the eleven cards into six rows, and the last row holds only Custom
        // Pricing.
        items(cards.chunked(2).size) { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each card takes an equal weight of its row, so two cards split the row in half.
                cards.chunked(2)[row].forEach { (label, value) ->
                    Card(
                        Modifier.weight(1f),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            Text(label, color = Color.LightGray, fontSize = 12.sp)
                            Spacer(Modifier.height(4.dp))
                            Text(value, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                // A lone card in the last row is paired with an empty weighted spacer. This keeps
                // it at half width instead of stretching it across the row.
                if (cards.chunked(2)[row].size == 1) Spacer(Modifier.weight(1f))
            }
        }
        item {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Monthly Revenue Trend", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // Bars are scaled against the largest month. If the trend is empty or its peak
                    // is zero or negative, 1.0 is used instead, so the division below never
                    // divides by zero.
                    val top = stats.monthly_trend.maxOrNull()?.takeIf { it > 0 } ?: 1.0
                    // zip pairs labels with amounts and stops at the shorter list, so any extra
                    // labels or amounts are dropped.
                    stats.months_labels.zip(stats.monthly_trend).forEach { (month, amount) ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A fixed 48dp label column makes every bar start at the same
                            // horizontal position.
                            Text(month, color = Color.LightGray, fontSize = 12.sp, modifier = Modifier.width(48.dp))
                            Box(Modifier.weight(1f)) {
                                // Bar width is the month's share of the peak, clamped to between
                                // 2% and 100%. With a peak of 10000, a month of 2500 fills a
                                // quarter of the width, and 0 still shows a thin sliver.
                                Box(
                                    Modifier
                                        .fillMaxWidth((amount / top).toFloat().coerceIn(0.02f, 1f))
                                        .height(12.dp)
                                        .background(OneSpaceBlue, RoundedCornerShape(4.dp))
                                )
                            }
                            Text("₹%.0f".format(amount), color = Color.White, fontSize = 12.sp,
                                modifier = Modifier.padding(start = 8.dp))
                        }
                    }
                }
            }
        }
    }
}
