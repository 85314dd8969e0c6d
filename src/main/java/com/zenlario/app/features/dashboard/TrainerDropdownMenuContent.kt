/*
 * Fills the open trainer menu with a leading "No Trainer" entry followed by one entry per trainer
 * in list order; each click writes the shared selection and closes the menu.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp

internal class TrainerDropdownMenuContent(
    private val trainers: List<GymTrainer>,
    private val selectedTrainerId: MutableState<String>,
    private val trainerExpanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(
        scope: androidx.compose.foundation.layout.ColumnScope,
    ) {
        DropdownMenuItem(
            text = { Text("No Trainer", fontSize = 13.sp) },
            onClick = remember { TrainerMenuClearAction(selectedTrainerId, trainerExpanded) },
        )
        trainers.forEach { trainer ->
            DropdownMenuItem(
                text = { TrainerMenuItemText(trainer).invoke() },
                onClick = remember(trainer) {
                    TrainerMenuItemSelectAction(trainer, selectedTrainerId, trainerExpanded)
                },
            )
        }
    }
}
