/*
 * Edits the global support contacts and sends them to the view model on save. SupportManagementTab
 * seeds six local states from state.support and hands them to the list item.
 * SupportManagementTabContent binds those states to the fields and builds the saved
 * GlobalSupportDto from them. Edits stay local until Save, and nothing is sent while typing.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.network.GlobalSupportDto

/** The support contacts owners see under Help & Support, prefilled from the loaded dashboard. */
@Composable
internal fun SupportManagementTab(state: SuperAdminUiState, viewModel: SuperAdminViewModel) {
    // Each state is keyed on the support object, so a reload that brings a new object reseeds the
    // fields and drops unsaved edits. A null support gives empty fields and a switched-off toggle.
    val support = state.support
    val supportEmail = remember(support) { mutableStateOf(support?.support_email.orEmpty()) }
    val supportPhone = remember(support) { mutableStateOf(support?.support_phone.orEmpty()) }
    val supportWhatsapp = remember(support) { mutableStateOf(support?.support_whatsapp.orEmpty()) }
    val supportWebsite = remember(support) { mutableStateOf(support?.support_website.orEmpty()) }
    val supportMessage = remember(support) { mutableStateOf(support?.support_message.orEmpty()) }
    val supportEnabled = remember(support) { mutableStateOf(support?.support_enabled ?: false) }

    LazyColumn(Modifier.fillMaxSize().padding(16.dp)) {
        item {
            // SupportManagementTabItem returns a function, and that function is invoked with this
            // item's scope.
            SupportManagementTabItem(supportEmail, supportPhone, supportWhatsapp, supportWebsite, supportMessage, supportEnabled, viewModel)(this)
        }
    }
}

/** The support form; Save sends every field, a blank website as null. */
@Composable
internal fun SupportManagementTabContent(
    supportEmail: MutableState<String>,
    supportPhone: MutableState<String>,
    supportWhatsapp: MutableState<String>,
    supportWebsite: MutableState<String>,
    supportMessage: MutableState<String>,
    supportEnabled: MutableState<Boolean>,
    viewModel: SuperAdminViewModel,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Support Settings", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
        // Each field writes straight into its state holder. The keyboard type only changes the
        // on-screen keyboard, not what may be typed.
        AdminField("Support Email", supportEmail.value, { supportEmail.value = it }, KeyboardType.Email)
        AdminField("Support Phone", supportPhone.value, { supportPhone.value = it }, KeyboardType.Phone)
        AdminField("WhatsApp Number", supportWhatsapp.value, { supportWhatsapp.value = it }, KeyboardType.Phone)
        AdminField("Website", supportWebsite.value, { supportWebsite.value = it }, KeyboardType.Uri)
        AdminField("Support Message", supportMessage.value, { supportMessage.value = it })
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text("Show support to owners", color = Color.LightGray)
            Switch(checked = supportEnabled.value, onCheckedChange = { supportEnabled.value = it })
        }
        // The DTO is built positionally, so the argument order must match GlobalSupportDto's
        // constructor. Only the website becomes null when blank or whitespace; the other fields
        // are sent as typed, empty strings included.
        Button(
            onClick = {
                viewModel.saveSupport(
                    GlobalSupportDto(
                        supportEmail.value, supportPhone.value, supportWhatsapp.value,
                        supportWebsite.value.ifBlank { null }, supportMessage.value, supportEnabled.value
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = OneSpaceBlue)
        ) { Text("Save Support Settings") }
    }
}
