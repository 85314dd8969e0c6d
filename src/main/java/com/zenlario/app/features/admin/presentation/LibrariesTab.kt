/*
 * Lists the super admin's libraries and hosts four dialogs over the list: extend plan, delete,
 * custom pricing and billing history. The first three dialogs are driven by remembered
 * MutableState holders that this tab creates and hands to every list item. Each of those dialogs
 * shows while its nullable library holder is non-null and closes through the handlers passed to
 * it, such as LibrariesTabExtendDismiss. The billing dialog instead follows the view model,
 * showing while isBillingDialogVisible is true and closing through closeBillingDialog.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.network.LibraryDetailDto
import com.zenlario.app.core.session.SessionManager

/** Pricing modes the admin can set on one library; the dashboard stats count the last two. */
private val PricingModes = listOf("standard", "fixed_monthly", "custom")

/**
 * Every library as a card, with the extend, delete and custom-pricing dialogs, and the billing history dialog while
 * the view model holds one.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LibrariesTab(
    state: SuperAdminUiState,
    viewModel: SuperAdminViewModel,
    sessionManager: SessionManager,
    onImpersonateSuccess: () -> Unit,
) {
    // The chosen library doubles as the open flag, so null keeps the extend dialog hidden and any
    // library shows it.
    val extendDaysUser = remember { mutableStateOf<LibraryDetailDto?>(null) }
    // Days to add are kept as raw text for the number field and prefilled with 30. The value is
    // remembered for the whole tab, not per library, so nothing here resets it when a new dialog
    // opens.
    val extendDaysCount = remember { mutableStateOf("30") }
    val showDeleteConfirm = remember { mutableStateOf<LibraryDetailDto?>(null) }
    val customPricingUser = remember { mutableStateOf<LibraryDetailDto?>(null) }
    val selectedPricingMode = remember { mutableStateOf("standard") }
    val customFixedPrice = remember { mutableStateOf("") }
    val customStudentLimit = remember { mutableStateOf("") }
    // The pricing dialog's selected mode and its three inputs are also held for the whole tab.
    // Whatever was typed for one library is what the next library's dialog starts with, unless a
    // handler resets it.
    val customPricingReason = remember { mutableStateOf("") }

    LazyColumn(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // With no libraries the list shows one status line: loading text while a fetch runs,
        // otherwise the empty message. The items call below then adds zero rows.
        if (state.libraries.isEmpty()) {
            item { Text(if (state.isLoading) "Loading libraries…" else "No libraries registered", color = Color.LightGray) }
        }
        // Rows are addressed by index into state.libraries. Each item receives the same dialog
        // holders that this tab reads below.
        items(state.libraries.size) { index ->
            LibrariesTabItemContent(
                state.libraries, index, viewModel, extendDaysUser, showDeleteConfirm, sessionManager,
                onImpersonateSuccess, customPricingUser, selectedPricingMode, customFixedPrice, customStudentLimit,
                customPricingReason
            )
        }
    }

    // This dialog shows only while a library is chosen for extension. Outside taps and Cancel both
    // go through the same dismiss handler.
    extendDaysUser.value?.let { lib ->
        AlertDialog(
            onDismissRequest = LibrariesTabExtendDismiss(extendDaysUser),
            title = { Text("Extend plan: ${lib.library_name}") },
            text = {
                OutlinedTextField(
                    value = extendDaysCount.value,
                    onValueChange = LibrariesTabExtendDaysChange(extendDaysCount),
                    label = { Text("Days to add") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            },
            confirmButton = { TextButton(onClick = LibrariesTabExtendConfirm(extendDaysUser, viewModel, extendDaysCount)) { Text("Confirm Extend") } },
            dismissButton = { TextButton(onClick = LibrariesTabExtendDismiss(extendDaysUser)) { Text("Cancel") } }
        )
    }

    showDeleteConfirm.value?.let { lib ->
        AlertDialog(
            onDismissRequest = LibrariesTabDeleteDismiss(showDeleteConfirm),
            title = { Text("Delete ${lib.library_name}?") },
            text = { Text("The owner's account and the library's records are removed for good.") },
            confirmButton = { TextButton(onClick = LibrariesTabDeleteConfirmAction(showDeleteConfirm, viewModel)) { Text("Delete Permanently") } },
            dismissButton = { TextButton(onClick = LibrariesTabDeleteDismiss(showDeleteConfirm)) { Text("Cancel") } }
        )
    }

    // The chips pick one of PricingModes, and all three fields stay visible whichever mode is
    // selected.
    customPricingUser.value?.let { lib ->
        AlertDialog(
            onDismissRequest = LibrariesTabPricingDismiss(customPricingUser),
            title = { Text("Pricing: ${lib.library_name}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // FlowRow wraps the chips onto a second line when the dialog is too narrow for
                    // all three.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        PricingModes.forEach { mode ->
                            FilterChip(
                                selected = selectedPricingMode.value == mode,
                                onClick = LibrariesTabPricingModeSelect(mode, selectedPricingMode),
                                label = { Text(mode) }
                            )
                        }
                    }
                    // The price field uses a decimal keyboard and the limit field a numeric one.
                    // Both values stay strings in their state holders.
                    PricingField("Fixed Monthly Price", customFixedPrice, LibrariesTabFixedPriceChange(customFixedPrice), KeyboardType.Decimal)
                    PricingField("Student Limit", customStudentLimit, LibrariesTabStudentLimitChange(customStudentLimit), KeyboardType.Number)
                    PricingField("Reason", customPricingReason, LibrariesTabPricingReasonChange(customPricingReason), KeyboardType.Text)
                }
            },
            confirmButton = {
                TextButton(onClick = LibrariesTabPricingSave(customPricingUser, viewModel, selectedPricingMode, customFixedPrice, customStudentLimit, customPricingReason)) {
                    Text("Save Pricing")
                }
            },
            dismissButton = { TextButton(onClick = LibrariesTabPricingDismiss(customPricingUser)) { Text("Cancel") } }
        )
    }

    // Unlike the other dialogs, this one is opened and closed by the view model. Its rows come
    // from selectedLibraryBilling, which is read as empty while null.
    if (state.isBillingDialogVisible) {
        AlertDialog(
            onDismissRequest = { viewModel.closeBillingDialog() },
            title = { Text("Billing history: ${state.selectedLibraryName.orEmpty()}") },
            text = {
                val rows = state.selectedLibraryBilling.orEmpty()
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    // The list is capped at 360dp so that a long history scrolls inside the
                    // dialog. With no rows it shows a single placeholder line.
                    if (rows.isEmpty()) item { Text("No payments yet") }
                    items(rows.size) { i ->
                        val row = rows[i]
                        Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                            // The amount is formatted to whole rupees after the template is built,
                            // so 499.5 prints as ₹500 between the date and the status.
                            Text("${row.date}  ·  ₹%.0f  ·  ${row.status}".format(row.amount), fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            Text("Payment ${row.payment_id}  ·  Order ${row.order_id}  ·  ${row.plan_days} days", fontSize = 11.sp)
                        }
                        HorizontalDivider()
                    }
                }
            },
            confirmButton = { TextButton(onClick = { viewModel.closeBillingDialog() }) { Text("Close") } }
        )
    }
}

/**
 * A shared single-line field for the pricing dialog that fills the width, with the keyboard type
 * chosen per field.
 */
@Composable
private fun PricingField(label: String, state: MutableState<String>, onChange: (String) -> Unit, keyboard: KeyboardType) {
    OutlinedTextField(
        value = state.value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        modifier = Modifier.fillMaxWidth()
    )
}
