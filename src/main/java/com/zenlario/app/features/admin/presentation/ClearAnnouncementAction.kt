/*
 * Resets the shared toggle and message, then asks the view model to publish an empty, disabled
 * announcement, so the screen and the published value agree.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class ClearAnnouncementAction(
    private val viewModel: SuperAdminViewModel,
    private val announcementEnabled: MutableState<Boolean>,
    private val announcementMessage: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
            announcementEnabled.value = false
            announcementMessage.value = ""
            viewModel.publishAnnouncement("", false)
    }
}
