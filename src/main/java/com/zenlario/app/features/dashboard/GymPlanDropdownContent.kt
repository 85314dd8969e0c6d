/*
 * Draws the plan picker inside an exposed dropdown box, with a read-only text field showing the
 * chosen plan's name and a menu listing the plans. The field and the menu share the selectedPlanId
 * and planExpanded states, so any change the menu makes to them shows up in the field on
 * recomposition.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal class GymPlanDropdownContent(
    private val plans: List<GymPlan>,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>
) {
    /**
     * Must be called inside an ExposedDropdownMenuBoxScope, because menuAnchor and
     * ExposedDropdownMenu are only available there.
     */
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // Falls back to "Keep Current Plan" when the id is empty or matches no plan; if ids
        // repeat, the first matching plan's name is shown.
        val selectedName = plans.firstOrNull { it.id == selectedPlanId.value }?.name ?: "Keep Current Plan"
        OutlinedTextField(
            value = selectedName,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            readOnly = true,
            label = { Text("Plan") },
            trailingIcon = { GymMarkPaidDialogPlanTrailingIcon(planExpanded)(currentComposer, 0) },
            shape = RoundedCornerShape(10.dp)
        )
        // The menu is visible only while planExpanded is true, and the dismiss handler is
        // remembered so the same instance is kept across recompositions.
        ExposedDropdownMenu(
            expanded = planExpanded.value,
            onDismissRequest = remember { GymMarkPaidDialogClosePlanMenu(planExpanded) }
        ) {
            // The menu items get the same shared states as the field above, so a selection made
            // there changes the label computed from selectedPlanId.
            GymMarkPaidDialogPlanMenuContent(plans = plans, selectedPlanId = selectedPlanId, planExpanded = planExpanded)(this, currentComposer, 0)
        }
    }
}
