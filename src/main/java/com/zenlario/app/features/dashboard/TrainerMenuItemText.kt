/*
 * Renders one trainer's name as a menu item's label at 13sp, matching the "No Trainer" entry.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class TrainerMenuItemText(private val trainer: GymTrainer) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(trainer.name, fontSize = 13.sp)
    }
}
