/*
 * Draws a read-only trainer picker inside an exposed dropdown box. A text field shows the selected
 * trainer's name, and a menu lists a no-trainer option followed by every trainer. Selection and
 * open/closed state live in two shared mutable states. Each menu click writes the chosen id and
 * closes the menu, which recomposes the field.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

@OptIn(ExperimentalMaterial3Api::class)
internal class TrainerField(
    private val trainers: List<GymTrainer>,
    private val selectedTrainerId: MutableState<String>,
    private val trainerExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Looks up the name by id, so an empty id or one matching no trainer both fall back to the
        // no-trainer label.
        val trainerName = trainers
            .firstOrNull { it.id == selectedTrainerId.value }
            ?.name
            ?: "No Trainer"
        OutlinedTextField(
            value = trainerName,
            onValueChange = GymEditMemberNoOpTrainerHandler,
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            readOnly = true,
            label = { Text("Trainer", fontSize = 12.sp) },
            trailingIcon = { GymEditMemberTrainerTrailingIcon(trainerExpanded)() },
            shape = RoundedCornerShape(10.dp)
        )

        // Dismissing by tapping outside only closes the menu and leaves the selected id unchanged.
        scope.ExposedDropdownMenu(
            expanded = trainerExpanded.value,
            onDismissRequest = { trainerExpanded.value = false }
        ) {
            DropdownMenuItem(
                text = { Text("No Trainer", fontSize = 13.sp) },
                onClick = {
                    // An empty id means no trainer is assigned
                    selectedTrainerId.value = ""
                    trainerExpanded.value = false
                }
            )
            trainers.forEach { trainer ->
                DropdownMenuItem(
                    text = { Text(trainer.name, fontSize = 13.sp) },
                    onClick = {
                        selectedTrainerId.value = trainer.id
                        trainerExpanded.value = false
                    }
                )
            }
        }
    }
}
