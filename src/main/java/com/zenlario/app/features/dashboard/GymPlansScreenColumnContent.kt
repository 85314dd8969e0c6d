/*
 * Renders the body of the create/edit gym plan dialog and saves it through GymApiService. All
 * state lives in MutableState holders passed in by the caller, so the caller's UI recomposes when
 * this code writes them. Typing writes directly into the field states. Pressing Save validates
 * them into formError, then launches a coroutine on the given scope that creates or updates the
 * plan. On success it closes the dialog, sets a snackbar message, and reloads the plan list.
 * isSaving brackets the request and disables the button while it runs.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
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
import com.zenlario.app.core.network.GymApiService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Whether the dialog is in create or edit mode depends only on editingPlan: null means a new plan,
 * otherwise the existing plan's id is the update target.
 */
internal class GymPlansScreenColumnContent(
    private val colors: OneSpaceColors,
    private val editingPlan: MutableState<GymPlan?>,
    private val showDialog: MutableState<Boolean>,
    private val planName: MutableState<String>,
    private val durationDays: MutableState<String>,
    private val price: MutableState<String>,
    private val description: MutableState<String>,
    private val formError: MutableState<String?>,
    private val scope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val gymApiService: GymApiService,
    private val snackbarMsg: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val plans: MutableState<List<GymPlan>>,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The title follows the same null check as the save branch, so it always matches
                // what Save will do.
                Text(if (editingPlan.value == null) "New Plan" else "Edit Plan", color = colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Close only hides the dialog; the field states and formError keep their values
                // for the caller to reset.
                IconButton(onClick = { showDialog.value = false }) { Icon(Icons.Default.Close, "Close") }
            }
            OutlinedTextField(value = planName.value, onValueChange = { planName.value = it }, label = { Text("Plan Name *") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // KeyboardType.Number only picks the soft keyboard and does not filter characters,
                // so text such as "12a" can still arrive and is caught by the whole-number check
                // on Save.
                OutlinedTextField(value = durationDays.value, onValueChange = { durationDays.value = it }, label = { Text("Days *") }, modifier = Modifier.weight(1f), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedTextField(value = price.value, onValueChange = { price.value = it }, label = { Text("Price (LKR) *") }, modifier = Modifier.weight(1f), singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            }
            OutlinedTextField(value = description.value, onValueChange = { description.value = it }, label = { Text("Description") }, modifier = Modifier.fillMaxWidth(), maxLines = 2)
            // The error line appears only while formError is non-null; a valid Save attempt clears
            // it before the request starts.
            formError.value?.let { Text(it, color = colors.error, fontSize = 12.sp) }
            // Checks run in order and stop at the first failing field, so only one error shows;
            // days must be a whole number and price a number.
            Button(onClick = {
                if (planName.value.isBlank()) { formError.value = "Plan name is required"; return@Button }
                if (durationDays.value.isBlank()) { formError.value = "Duration is required"; return@Button }
                if (price.value.isBlank()) { formError.value = "Price is required"; return@Button }
                if (durationDays.value.trim().toIntOrNull() == null) { formError.value = "Duration must be a whole number"; return@Button }
                if (price.value.trim().toDoubleOrNull() == null) { formError.value = "Price must be a number"; return@Button }
                formError.value = null
                isSaving.value = true
                scope.launch {
                    // The finally block resets isSaving whether the call succeeds, returns an
                    // error status, or throws, which re-enables the button; e.g. a timeout shows
                    // its message and leaves the dialog open.
                    try {
                        // Unparseable input was rejected above, so "1500.5" stays 1500.5. A blank
                        // description is sent as null.
                        val body = mapOf("name" to planName.value.trim(), "duration_days" to durationDays.value.trim().toInt(), "price" to price.value.trim().toDouble(), "description" to description.value.trim().ifBlank { null })
                        // A null editingPlan means create; otherwise the plan with its id is
                        // updated.
                        val response = if (editingPlan.value == null) gymApiService.createGymPlan(body) else gymApiService.updateGymPlan(editingPlan.value!!.id, body)
                        // An unsuccessful status keeps the dialog open with a generic error and
                        // does not reload the list.
                        if (response.isSuccessful) {
                            showDialog.value = false
                            // editingPlan is read again after the dialog is hidden, so the message
                            // still reflects create versus update as long as the caller has not
                            // cleared it.
                            snackbarMsg.value = if (editingPlan.value == null) "Plan created" else "Plan updated"
                            // The reload runs in the same coroutine after the save, so the list
                            // reflects the new or changed plan; if the reload fails, the old list
                            // stays and no error is shown.
                            val r = gymApiService.getGymPlans()
                            // The response body is read as a string, which is null when there is
                            // no body, and parsed into the list that replaces plans.
                            if (r.isSuccessful) plans.value = parseGymPlans(r.body()?.string())
                        } else formError.value = "Failed to save plan"
                    } catch (e: Exception) { formError.value = e.message ?: "Network error" }
                    finally { isSaving.value = false }
                }
            }, modifier = Modifier.fillMaxWidth(), enabled = !isSaving.value,
                content = { with(SaveButtonLabel(colors, isSaving = isSaving, editingPlan = editingPlan)) { invoke() } }
            )
        }
    }
}
