package com.zenlario.app.features.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupViewModel

// One menu item per (key, label) pair; picking one selects the type and closes the menu.
private fun workspaceTypeMenuContent(
    workspaceTypes: List<Pair<String, String>>,
    viewModel: SignupViewModel,
    dropdownExpanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    workspaceTypes.forEach { (typeKey, typeLabel) ->
        DropdownMenuItem(
            text = { Text(typeLabel) },
            onClick = {
                viewModel.onIntent(SignupIntent.WorkspaceTypeChanged(typeKey))
                dropdownExpanded.value = false
            }
        )
    }
}
