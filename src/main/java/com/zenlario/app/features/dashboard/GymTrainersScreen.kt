/*
 * Lists a gym's trainers and lets the owner add or edit a trainer in a dialog. The screen builds
 * its own GymApiService from the session. A single editingTrainer state both opens the dialog and
 * names the trainer being edited, and a trainer with an empty id means a new one. The list is
 * fetched on entry, on Retry and after each successful save. Save results appear in a snackbar
 * whose colour marks errors, each row is drawn by TrainerItem, and TrainerCard shows one trainer
 * with edit and delete buttons.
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
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.GymApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.session.SessionManager
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun GymTrainersScreen(sessionManager: SessionManager) {
    val colors = OneSpaceTheme.colors
    val scope = rememberCoroutineScope()
    // Remembered, so the client and service are built once for the screen and not on every
    // recomposition.
    val api = remember { NetworkClient(sessionManager, DebugLogger()).createService(GymApiService::class.java) }
    val trainers = remember { mutableStateOf<List<GymTrainer>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // snackIsError only picks the snackbar's colour; the text itself lives in snackMsg.
    val snackMsg = remember { mutableStateOf<String?>(null) }
    val snackIsError = remember { mutableStateOf(false) }
    // A trainer with an empty id stands for a new one.
    val editingTrainer = remember { mutableStateOf<GymTrainer?>(null) }

    // LoadTrainersEffect builds the effect block from the same state objects; keyed on Unit, it
    // runs once when the screen enters composition.
    LaunchedEffect(Unit, block = LoadTrainersEffect(api, isLoading, errorMsg, trainers))

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text("Trainers", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = colors.onSurface)
                    Text("${trainers.value.size} trainers", fontSize = 12.sp, color = colors.onSurfaceVariant)
                }
                // A blank trainer with an empty id opens the dialog in add mode with empty fields.
                Button(onClick = { editingTrainer.value = GymTrainer("", "", "", "", 0) }) {
                    Icon(Icons.Rounded.Add, null)
                    Text("Add")
                }
            }
            Spacer(Modifier.height(16.dp))
            // Loading beats error and error beats empty, so a reload after a save hides the old
            // list behind the spinner.
            when {
                isLoading.value -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = colors.primary) }
                errorMsg.value != null -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(errorMsg.value!!, color = colors.error, fontSize = 14.sp)
                        Spacer(Modifier.height(12.dp))
                        Button(onClick = { scope.launch(block = LoadTrainersOnRetry(api, isLoading, errorMsg, trainers)) }) { Text("Retry") }
                    }
                }
                trainers.value.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Text("No trainers yet", fontSize = 16.sp, color = colors.onSurfaceVariant)
                }
                else -> {
                    val list = trainers.value
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keys rows by trainer id so that row state follows the trainer across
                        // reloads; ids must be unique within the list.
                        items(list.size, key = { list[it].id }) { index ->
                            TrainerItem(list, colors, editingTrainer, scope, api, snackMsg, snackIsError, isLoading, errorMsg, trainers)(this, index)
                        }
                    }
                }
            }
        }

        snackMsg.value?.let { msg ->
            Snackbar(
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                containerColor = if (snackIsError.value) MaterialTheme.colorScheme.errorContainer
                    else MaterialTheme.colorScheme.secondaryContainer,
                action = { TextButton(onClick = { snackMsg.value = null }) { Text("Dismiss") } }
            ) { Text(msg) }
        }
    }

    // The dialog exists exactly while editingTrainer is non-null, so setting it to null from any
    // path closes it.
    editingTrainer.value?.let { trainer ->
        val name = remember(trainer) { mutableStateOf(trainer.name) }
        val phone = remember(trainer) { mutableStateOf(trainer.phone) }
        val specialization = remember(trainer) { mutableStateOf(trainer.specialization) }
        // The empty id set by the Add button selects add mode, which changes both the title and
        // the call made on save.
        val isNew = trainer.id.isEmpty()
        Dialog(onDismissRequest = { editingTrainer.value = null }) {
            Surface(shape = RoundedCornerShape(16.dp), color = colors.surface) {
                Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    DialogTitle(if (isNew) "Add Trainer" else "Edit Trainer", colors) { editingTrainer.value = null }
                    OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
                    OutlinedTextField(phone.value, { phone.value = it }, Modifier.fillMaxWidth(), label = { Text("Phone") }, singleLine = true)
                    OutlinedTextField(specialization.value, { specialization.value = it }, Modifier.fillMaxWidth(), label = { Text("Specialization") }, singleLine = true)
                    Button(modifier = Modifier.fillMaxWidth(), onClick = {
                        val body = mapOf("name" to name.value.trim(), "phone" to phone.value.trim(), "specialization" to specialization.value.trim())
                        scope.launch {
                            try {
                                // A new trainer goes to addGymTrainer and an existing one to
                                // updateGymTrainer with its id; both calls get the same
                                // three-field body.
                                val resp = if (isNew) api.addGymTrainer(body) else api.updateGymTrainer(trainer.id, body)
                                val json = resp.replyJson()
                                // A server "message" wins. Without one, the text depends on status
                                // and mode: a failure gives "Failed", and a successful edit gives
                                // "Trainer updated".
                                val msg = json.optString("message", if (!resp.isSuccessful) "Failed" else if (isNew) "Trainer added" else "Trainer updated")
                                showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
                                // Only success closes the dialog and reloads; on failure the
                                // dialog stays open with the entered values.
                                if (resp.isSuccessful) {
                                    editingTrainer.value = null
                                    loadTrainers(api, isLoading, errorMsg, trainers)
                                }
                            } catch (e: Exception) {
                                // Thrown errors are shown with the error flag set and leave the
                                // dialog open.
                                showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
                            }
                        }
                    }) { Text("Save") }
                }
            }
        }
    }
}

/** Loads the workspace's trainers; a failure leaves its text in [errorMsg]. */
internal suspend fun loadTrainers(
    api: GymApiService,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    trainers: MutableState<List<GymTrainer>>
) {
    // Clearing the error first lets Retry replace the error view with the spinner right away.
    isLoading.value = true
    errorMsg.value = null
    try {
        val resp = api.getGymTrainers()
        if (resp.isSuccessful) {
            // A null body, or a missing or non-array "trainers", yields an empty list, which shows
            // "No trainers yet".
            val arr = JSONObject(resp.body()?.string() ?: "{}").optJSONArray("trainers") ?: JSONArray()
            trainers.value = (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                // id is required: an entry without it throws, and the catch below turns that into
                // the error view. A missing assigned_members becomes 0.
                GymTrainer(obj.getString("id"), obj.optString("name"), obj.optString("phone"), obj.optString("specialization"), obj.optInt("assigned_members", 0))
            }
        } else {
            // A non-2xx reply keeps the old list in trainers, hidden behind the error view.
            errorMsg.value = "Failed to load trainers"
        }
    } catch (e: Exception) { errorMsg.value = e.message ?: "Network error" }
    // Runs after both the success and failure paths, because every exception is caught above.
    isLoading.value = false
}

@Composable
fun TrainerCard(t: GymTrainer, colors: OneSpaceColors, onEdit: () -> Unit, onDelete: () -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = colors.surfaceVariant, tonalElevation = 2.dp) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(t.name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = colors.onSurface)
                // Specialization and phone lines are left out when empty, while the member count
                // is shown even when it is 0.
                if (t.specialization.isNotEmpty()) Text(t.specialization, fontSize = 12.sp, color = colors.primary)
                if (t.phone.isNotEmpty()) Text(t.phone, fontSize = 12.sp, color = colors.onSurfaceVariant)
                Text("${t.assignedMembers} members", fontSize = 12.sp, color = colors.onSurfaceVariant)
            }
            // The card only forwards clicks; the caller's lambdas decide what edit and delete do.
            IconButton(onClick = onEdit) { Icon(Icons.Rounded.Edit, "Edit", tint = colors.primary) }
            IconButton(onClick = onDelete) { Icon(Icons.Rounded.Delete, "Delete", tint = colors.error) }
        }
    }
}
