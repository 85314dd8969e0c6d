/*
 * Sends the current announcement message and enabled flag to the view model. Both states are read
 * when invoked, not when constructed, so the latest edits are published.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class PublishAnnouncementAction(
    private val viewModel: SuperAdminViewModel,
    private val announcementMessage: MutableState<String>,
    private val announcementEnabled: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
            viewModel.publishAnnouncement(
                announcementMessage.value,
                announcementEnabled.value,
            )
    }
}
