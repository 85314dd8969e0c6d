package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

// Click handler that opens the "add" dialog of the website CMS tab.
internal fun websiteCmsTabShowAddDialogAction(showAddDialog: MutableState<Boolean>): () -> Unit = {
    showAddDialog.value = true
}
