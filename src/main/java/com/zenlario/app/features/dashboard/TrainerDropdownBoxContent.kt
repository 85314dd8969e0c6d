/*
 * Draws the trainer picker: a read-only outlined field showing the selected trainer's name,
 * anchored to an exposed dropdown menu whose open state and selection live in the two MutableState
 * fields passed in. Reading those states during composition makes the field text, icon and menu
 * visibility recompose when the menu items or dismiss action write them.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class TrainerDropdownBoxContent(
    private val trainers: List<GymTrainer>,
    private val selectedTrainerId: MutableState<String>,
    private val trainerExpanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(
        scope: androidx.compose.material3.ExposedDropdownMenuBoxScope,
    ) {
        // An id with no matching trainer, including the empty string, yields null and falls back
        // to "No Trainer".
        val selectedTrainer = trainers.find { it.id == selectedTrainerId.value }
        val trainerDisplay = selectedTrainer?.name ?: "No Trainer"

        OutlinedTextField(
            value = trainerDisplay,
            onValueChange = {},
            // menuAnchor is a member of the box scope, so it needs the scope as receiver
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            },
            readOnly = true,
            label = { Text("Trainer", fontSize = 12.sp) },
            trailingIcon = { TrainerTrailingIconContent(trainerExpanded)() },
            shape = RoundedCornerShape(10.dp),
        )

        scope.ExposedDropdownMenu(
            expanded = trainerExpanded.value,
            onDismissRequest = remember { TrainerExpandedDismissAction(trainerExpanded) },
            content = { TrainerDropdownMenuContent(trainers, selectedTrainerId, trainerExpanded)(this) },
        )
    }
}
