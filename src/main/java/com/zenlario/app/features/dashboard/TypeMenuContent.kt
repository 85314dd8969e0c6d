/*
 * Renders a read-only outlined field that anchors an exposed dropdown listing workspace types,
 * each with an icon. The caller owns both MutableStates. Picking an item writes its key into
 * selectedType and collapses the menu, while dismissing only collapses it. The field's label and
 * leading icon are recomputed from selectedType on each recomposition.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.TypeMenuContent(
    workspaceTypes: List<Pair<String, String>>,
    selectedType: MutableState<String>,
    typeExpanded: MutableState<Boolean>,
) {
    // Shows the display name of the selected type, or the raw type key when it is not listed.
    val label: String =
        workspaceTypes.firstOrNull { typeEntry -> typeEntry.first == selectedType.value }?.second
            ?: selectedType.value
    // The leading icon comes from the selected key itself, so an unlisted key still gets whatever
    // icon workspaceMeta returns for it.
    val meta: WorkspaceMeta =
        workspaceMeta(selectedType.value)
    val typeMenuShape = RoundedCornerShape(10.dp)
    // onValueChange ignores input because the field is read-only, so its text changes only through
    // menu selection.
    OutlinedTextField(
        value = label,
        onValueChange = {},
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        readOnly = true,
        label = { Text("Workspace type") },
        leadingIcon = { Icon(meta.icon, contentDescription = null) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = typeExpanded.value) },
        shape = typeMenuShape,
    )
    // Remembered so the same dismiss lambda is passed on every recomposition.
    val onDismissRequest: () -> Unit =
        remember { { typeExpanded.value = false } }
    ExposedDropdownMenu(
        expanded = typeExpanded.value,
        onDismissRequest = onDismissRequest,
    ) {
        // Each pair is (key, display label), and items appear in list order. Duplicate keys give
        // duplicate rows that make the same selection.
        for ((type, typeLabel) in workspaceTypes) {
            val itemMeta: WorkspaceMeta = workspaceMeta(type)
            // The click lambda is remembered per key. Choosing a row stores its key, not its
            // label, then closes the menu.
            DropdownMenuItem(
                text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(itemMeta.icon, contentDescription = null)
                        Text(typeLabel)
                    }
                },
                onClick = remember(type) {
                    {
                        selectedType.value = type
                        typeExpanded.value = false
                    }
                },
            )
        }
    }
}
