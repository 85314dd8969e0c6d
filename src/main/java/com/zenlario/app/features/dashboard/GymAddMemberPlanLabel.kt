package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Menu row text, for example price 499.99 shows as ₹499.99 and 499.0 as ₹499.
 */
internal class GymAddMemberPlanLabel(private val plan: GymPlan) {

    @Composable
    operator fun invoke() {
        Text(
            "${plan.name} — ₹${priceText(plan.price)} / ${plan.durationDays}d",
            fontSize = 13.sp,
        )
    }
}
