/*
 * Builds the body of a dialog that records a gym member's fee payment: a title row with a close
 * button, a member summary, an amount field, payment-mode and plan dropdowns, a notes field and a
 * Confirm button. Every input value and both menu-open flags come in as MutableState held by the
 * caller. This composable only writes to them from field and menu callbacks, so the caller can
 * read them, seed them and reset them between uses. Confirm hands onSubmit and those state holders
 * to GymMarkPaidSubmitAction, which provides the button's click handler. onDismiss is wired only
 * to the close icon.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceColors

/**
 * The opt-in is required because ExposedDropdownMenuBox is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GymMarkPaidDialogContent(
    colors: OneSpaceColors,
    onSubmit: (Map<String, Any?>) -> Unit,
    onDismiss: () -> Unit,
    member: GymMember,
    amount: MutableState<String>,
    modeExpanded: MutableState<Boolean>,
    paymentMode: MutableState<String>,
    paymentModes: List<String>,
    planExpanded: MutableState<Boolean>,
    plans: List<GymPlan>,
    selectedPlanId: MutableState<String>,
    notes: MutableState<String>
) {
    // The 20dp padding applies on all four sides, and the children stack top to bottom with
    // explicit spacers between them.
    Column(modifier = Modifier
        .padding(all = 20.dp)
        .fillMaxWidth()
    ) {
        // SpaceBetween pushes the title to the start and the close button to the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
                Text(
                    text = "Mark Fee Paid",
                    color = colors.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold)

            // Its size is fixed at 28dp, and it calls onDismiss directly without touching any of
            // the state holders.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(28.dp)
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
            }
        }
        // The member summary sits on a surfaceVariant panel with the same 10dp corners as the
        // fields below.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colors.surfaceVariant,
            shape = RoundedCornerShape(size = 10.dp)
        ) {
            GymMarkPaidSurfaceContent(member = member, colors = colors)
        }
        Spacer(modifier = Modifier.height(height = 12.dp))
        // KeyboardType.Number only chooses the soft keyboard and does not filter input, so
        // amount.value can still hold any text.
        OutlinedTextField(value = amount.value, onValueChange = { amount.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text(text = "Amount") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, shape = RoundedCornerShape(size = 10.dp))
        Spacer(modifier = Modifier.height(height = 8.dp))
        // The open flag is both read from and written to modeExpanded, and PaymentModeMenu
        // receives the same holder along with the chosen mode and the list of options.
        ExposedDropdownMenuBox(
            expanded = modeExpanded.value,
            onExpandedChange = { modeExpanded.value = it }
        ) {
            PaymentModeMenu(paymentMode, modeExpanded, paymentModes)
        }
        Spacer(modifier = Modifier.height(height = 8.dp))
        // The plan menu has its own flag, planExpanded, so its open state is separate from the
        // payment-mode menu's.
        ExposedDropdownMenuBox(
            expanded = planExpanded.value,
            onExpandedChange = { planExpanded.value = it }
        ) {
            PlanMenu(plans, selectedPlanId, planExpanded)
        }
        Spacer(modifier = Modifier.height(height = 8.dp))
        OutlinedTextField(value = notes.value, onValueChange = { notes.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text(text = "Notes") }, singleLine = true, shape = RoundedCornerShape(size = 10.dp))
        Spacer(modifier = Modifier.height(height = 14.dp))
        // A blank or non-numeric amount blocks submit; the plan id and notes are sent only when set.
        Button(
            onClick = GymMarkPaidSubmitAction(onSubmit, amount, paymentMode, selectedPlanId, notes),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(size = 10.dp)
        ) {
            Text(text = "Confirm")
        }
    }
}
