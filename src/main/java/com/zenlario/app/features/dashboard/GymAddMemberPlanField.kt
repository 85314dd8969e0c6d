/*
 * Draws the plan picker as a read-only text field showing the current choice, anchored to a
 * dropdown whose rows come from GymAddMemberPlanMenuContent. The selected plan id and the expanded
 * flag are shared MutableStates: the field reads both, while the menu rows and the dismiss
 * callback write them, so each choice recomposes the field. It must be invoked inside an
 * ExposedDropdownMenuBox content block, because menuAnchor and ExposedDropdownMenu come from that
 * scope.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Read-only plan field with a dropdown listing "No Plan" and every available plan.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class GymAddMemberPlanField(
    private val plans: List<GymPlan>,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // An id that matches no plan in the list gives null here, which makes the field show
            // "No Plan".
            val selectedPlan   = plans.firstOrNull { it.id == selectedPlanId.value }
            // Unlike the menu row label, this text has no spaces around the slash.
            val displayText    = selectedPlan?.let { "${it.name} — ₹${priceText(it.price)}/${it.durationDays}d" } ?: "No Plan"
            val fieldShape     = RoundedCornerShape(10.dp)

            // With readOnly set and changes ignored, only a menu pick can change this text.
            OutlinedTextField(
                value         = displayText,
                onValueChange = GymAddMemberIgnoreText(),
                readOnly      = true,
                label         = { Text("Plan") },
                trailingIcon  = { GymAddMemberPlanTrailingIcon(planExpanded)() },
                modifier      = Modifier.fillMaxWidth().menuAnchor(),
                shape         = fieldShape,
            )

            // The menu shows only while planExpanded is true, and the dismiss callback sets it
            // back to false.
            ExposedDropdownMenu(
                expanded         = planExpanded.value,
                onDismissRequest = GymAddMemberCollapsePlanMenu(planExpanded),
            ) {
                // The menu's ColumnScope is handed on so the rows are laid out in this menu's
                // column.
                GymAddMemberPlanMenuContent(plans, selectedPlanId, planExpanded)(this)
            }
        }
    }
}
