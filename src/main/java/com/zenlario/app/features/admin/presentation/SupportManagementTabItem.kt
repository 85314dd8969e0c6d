/*
 * Renders one lazy-list entry for support settings as a full-width card with a fixed dark
 * container color, whose body is SupportManagementTabContent. It takes the five text states, the
 * enabled flag and the view model at construction and hands the same references to the content on
 * each composition.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class SupportManagementTabItem(
    private val supportEmail: MutableState<String>,
    private val supportPhone: MutableState<String>,
    private val supportWhatsapp: MutableState<String>,
    private val supportWebsite: MutableState<String>,
    private val supportMessage: MutableState<String>,
    private val supportEnabled: MutableState<Boolean>,
    private val viewModel: SuperAdminViewModel,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFF1E293B),
                ),
            ) {
                // The state holders themselves are passed, not their values, so edits made inside
                // the content write into state the caller owns and this class only references.
                SupportManagementTabContent(
                    supportEmail,
                    supportPhone,
                    supportWhatsapp,
                    supportWebsite,
                    supportMessage,
                    supportEnabled,
                    viewModel,
                )
            }
    }
}
