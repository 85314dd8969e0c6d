package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp

internal class GymMarkPaidDialogPlanItemLabel(
    private val plan: GymPlan,
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Price 499.9 with durationDays 30 shows "Basic — ₹499.9/30d" for a plan named Basic.
        val content: @Composable () -> Unit = {
        Text(
            text     = "${plan.name} — ₹${priceText(plan.price)}/${plan.durationDays}d",
            fontSize = 13.sp,
        )
        }
        // A composable lambda is compiled to a function that also takes the composer and the change flags.
        @Suppress("UNCHECKED_CAST")
        val compiled = content as (Composer, Int) -> Unit
        compiled(composer, changed)
    }

}
