/*
 * Composable label for the plan form's save button, driven by the shared saving and editing
 * states.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class SaveButtonLabel(
    private val colors: OneSpaceColors,
    private val isSaving: MutableState<Boolean>,
    private val editingPlan: MutableState<GymPlan?>
) {
    @Composable
    operator fun RowScope.invoke() {
        // While isSaving is true, a small spinner tinted onPrimary takes the place of the text.
        if (isSaving.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp), color = colors.onPrimary, strokeWidth = 2.dp
            )
        } else {
            // A null editingPlan means a new plan is being created, so the label reads Create
            // Plan; otherwise it reads Save Changes.
            Text(if (editingPlan.value == null) "Create Plan" else "Save Changes")
        }
    }
}
