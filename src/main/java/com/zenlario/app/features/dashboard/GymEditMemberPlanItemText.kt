/*
 * Renders one plan's menu row as name, price and duration at 13sp. Unlike the closed field's text,
 * this row puts spaces around the slash, as in "/ 30d".
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberPlanItemText(
    private val plan: GymPlan,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = "${plan.name} — ₹${priceText(plan.price)} / ${plan.durationDays}d", fontSize = 13.sp)
    }
}
