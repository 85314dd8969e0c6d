package com.zenlario.app.features.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Trailing arrow icon for the plan dropdown.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class GymMarkPaidDialogPlanTrailingIcon(
    private val planExpanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // planExpanded is read during composition, so the icon recomposes and flips whenever the
        // menu opens or closes.
        val content: @Composable () -> Unit = {
        ExposedDropdownMenuDefaults.TrailingIcon(planExpanded.value)
        }
        // A composable lambda is compiled to a function that also takes the composer and the change flags.
        @Suppress("UNCHECKED_CAST")
        val compiled = content as (Composer, Int) -> Unit
        compiled(composer, changed)
    }

}
