/*
 * Shows a gym's membership plans and lets the owner add, edit and delete them. GymPlansScreen
 * keeps all screen state as remembered MutableState objects and hands those same objects to
 * loadPlans, openEdit and deletePlan, which change the UI by writing to them instead of returning
 * values. The list is fetched once on entry, and again after Retry or a successful delete; while
 * isLoading is true the spinner takes the place of the whole list. parseGymPlans turns a reply
 * body into GymPlan objects, and PlanCard draws one plan together with its own delete
 * confirmation.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun GymPlansScreen(apiService: GymApiService) {
    val colors = OneSpaceTheme.colors
    val scope = rememberCoroutineScope()
    // The state lives as long as the screen stays composed; the form fields hold raw text, and
    // openEdit fills every one of them before the dialog is shown.
    val plans = remember { mutableStateOf<List<GymPlan>>(emptyList()) }
    // Starts true so that the spinner, not "No plans yet", is what shows until the first load
    // finishes.
    val isLoading = remember { mutableStateOf(true) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    val snackbarMsg = remember { mutableStateOf<String?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val editingPlan = remember { mutableStateOf<GymPlan?>(null) }
    val planName = remember { mutableStateOf("") }
    val durationDays = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val formError = remember { mutableStateOf<String?>(null) }
    val isSaving = remember { mutableStateOf(false) }

    // Keyed on Unit, so the fetch runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) { loadPlans(apiService, isLoading, errorMsg, plans) }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text("Membership Plans", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = colors.onSurface)
                    Text("${plans.value.size} plans", fontSize = 12.sp, color = colors.onSurfaceVariant)
                }
                // Passing null clears the form for a new plan, with the duration preset to 30
                // days.
                Button(onClick = { openEdit(editingPlan, planName, durationDays, price, description, formError, showDialog, null) }) {
                    Icon(Icons.Rounded.Add, null)
                    Text("New")
                }
            }
            Spacer(Modifier.height(16.dp))
            // The branch order matters: loading beats error and error beats empty. A reload
            // therefore hides any stale list, and an error is never drawn alongside old rows.
            when {
                isLoading.value -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = colors.primary) }
                errorMsg.value != null -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(errorMsg.value!!, color = colors.error, fontSize = 14.sp)
                        Spacer(Modifier.height(12.dp))
                        // loadPlans clears errorMsg and sets isLoading before it calls the server,
                        // so the error view gives way to the spinner at once.
                        Button(onClick = { scope.launch { loadPlans(apiService, isLoading, errorMsg, plans) } }) { Text("Retry") }
                    }
                }
                plans.value.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Text("No plans yet", fontSize = 16.sp, color = colors.onSurfaceVariant)
                }
                else -> {
                    val list = plans.value
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying by plan id keeps each card's remembered state, such as its delete
                        // confirmation, with the same plan across reloads; ids must be unique
                        // within the list.
                        items(list.size, key = { list[it].id }) { index ->
                            with(PlanItemContent(list, colors, editingPlan, planName, durationDays, price, description, formError,
                                showDialog, scope, apiService, snackbarMsg, isLoading, errorMsg, plans)) { invoke(index) }
                        }
                    }
                }
            }
        }

        // The snackbar stays until it is dismissed; a later message replaces the shown text in
        // place.
        snackbarMsg.value?.let { msg ->
            Snackbar(
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                action = { TextButton(onClick = SnackbarDismiss(snackbarMsg)) { Text("OK") } }
            ) { Text(msg) }
        }
    }

    // Dismissing only hides the dialog; the form values stay until the next openEdit overwrites
    // them.
    if (showDialog.value) {
        Dialog(onDismissRequest = { showDialog.value = false }) {
            Surface(shape = RoundedCornerShape(16.dp), color = colors.surface) {
                GymPlansScreenColumnContent(colors, editingPlan, showDialog, planName, durationDays, price, description, formError,
                    scope, isSaving, apiService, snackbarMsg, isLoading, errorMsg, plans)()
            }
        }
    }
}

/** The plans in a `GET /api/v2/gym/plans` reply; a missing body or array gives an empty list. */
internal fun parseGymPlans(body: String?): List<GymPlan> {
    // A null body parses as an empty object, and a missing or non-array "plans" gives an empty
    // array, so both end in an empty list. Body text that is not a JSON object throws
    // JSONException.
    val arr = JSONObject(body ?: "{}").optJSONArray("plans") ?: JSONArray()
    return (0 until arr.length()).map { i ->
        val obj = arr.getJSONObject(i)
        // getString makes id required: an entry without one throws, and loadPlans turns that into
        // error text. The other fields fall back to defaults, so {"id":"a","name":"Basic"} becomes
        // GymPlan("a", "Basic", 30, 0.0, "").
        GymPlan(obj.getString("id"), obj.optString("name"), obj.optInt("duration_days", 30), obj.optDouble("price", 0.0), obj.optString("description"))
    }
}

/** Loads the workspace's plans; a failure leaves its text in [errorMsg]. */
internal suspend fun loadPlans(
    api: GymApiService,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    plans: MutableState<List<GymPlan>>
) {
    // Clearing errorMsg before the request lets a retry drop the old error; isLoading is reset
    // further down however the request ends.
    isLoading.value = true
    errorMsg.value = null
    try {
        val resp = api.getGymPlans()
        // On success the whole list is replaced. On a non-2xx reply the previous list stays in
        // plans, but the error view hides it.
        if (resp.isSuccessful) plans.value = parseGymPlans(resp.body()?.string())
        else errorMsg.value = "Failed to load plans"
    } catch (e: Exception) { errorMsg.value = e.message ?: "Network error" }
    // Reached on every path, because the catch covers all exceptions, so the spinner does not stay
    // up after the call completes.
    isLoading.value = false
}

/** Fills the form from [plan] (or clears it for a new plan, null) and opens the dialog. */
internal fun openEdit(
    editingPlan: MutableState<GymPlan?>,
    planName: MutableState<String>,
    durationDays: MutableState<String>,
    price: MutableState<String>,
    description: MutableState<String>,
    formError: MutableState<String?>,
    showDialog: MutableState<Boolean>,
    plan: GymPlan?
) {
    // Stores the chosen plan, or null for a new one, where the dialog content reads it.
    editingPlan.value = plan
    planName.value = plan?.name ?: ""
    // A new plan starts at "30"; an existing plan shows its own duration, so 90 becomes "90".
    durationDays.value = plan?.durationDays?.toString() ?: "30"
    price.value = plan?.price?.let { priceText(it) } ?: ""
    description.value = plan?.description ?: ""
    // Clears any validation text left from an earlier attempt, so the freshly opened form starts
    // without an error.
    formError.value = null
    // Set last, after every field is filled, so the dialog's first frame already shows the chosen
    // plan's values.
    showDialog.value = true
}

/** Deletes the plan, reports the result and reloads the list on success. */
internal fun deletePlan(
    scope: CoroutineScope,
    api: GymApiService,
    snackbarMsg: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    plans: MutableState<List<GymPlan>>,
    planId: String
) {
    // Runs in the scope passed in; cancelling that scope stops a delete that is still in flight.
    scope.launch {
        try {
            val resp = api.deleteGymPlan(planId)
            val json = resp.replyJson()
            // A "message" in the reply wins. Without one, the text follows the status: a 404 with
            // no message gives "Failed", and a 200 gives "Plan deleted".
            snackbarMsg.value = json.optString("message", if (resp.isSuccessful) "Plan deleted" else "Failed")
            // Only a successful delete reloads, which briefly swaps the list for the spinner.
            if (resp.isSuccessful) loadPlans(api, isLoading, errorMsg, plans)
        } catch (e: Exception) {
            // Thrown errors go to the snackbar and not to errorMsg, so the list stays visible.
            snackbarMsg.value = e.message ?: "Error"
        }
    }
}

@Composable
internal fun PlanCard(plan: GymPlan, colors: OneSpaceColors, onEdit: () -> Unit, onDelete: () -> Unit) {
    // Each card keeps its own confirmation flag, so opening one card's dialog leaves the other
    // cards untouched.
    val showDeleteConfirm = remember { mutableStateOf(false) }
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = colors.surfaceVariant, tonalElevation = 2.dp) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(plan.name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = colors.onSurface)
                // The price is formatted by priceText, the same function openEdit uses to fill the
                // form.
                Text("LKR ${priceText(plan.price)} · ${plan.durationDays} days", fontSize = 13.sp, color = colors.primary)
                // A plan without a description skips this line instead of showing an empty row.
                if (plan.description.isNotEmpty()) Text(plan.description, fontSize = 12.sp, color = colors.onSurfaceVariant)
            }
            IconButton(onClick = PlanCardEditClick(onEdit)) { PlanCardEditIcon(colors)() }
            IconButton(onClick = PlanCardShowDeleteConfirm(showDeleteConfirm)) { PlanCardDeleteIcon(colors)() }
        }
    }
    // The confirmation is drawn beside the card's Surface and appears only while this card's flag
    // is set.
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = PlanCardDismissDeleteConfirm(showDeleteConfirm),
            title = { Text("Delete ${plan.name}?") },
            text = { Text("This plan will be removed.") },
            confirmButton = { TextButton(onClick = PlanCardDeleteClick(onDelete, showDeleteConfirm)) { with(PlanCardDeleteLabel(colors)) { invoke() } } },
            dismissButton = { TextButton(onClick = PlanCardDismissDeleteConfirm(showDeleteConfirm)) { Text("Cancel") } }
        )
    }
}
