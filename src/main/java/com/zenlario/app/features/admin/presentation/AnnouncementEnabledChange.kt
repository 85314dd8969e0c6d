/*
 * Copies each received Boolean into the shared announcement-enabled state, so every reader of that
 * state sees the new value.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class AnnouncementEnabledChange(
    private val announcementEnabled: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) {
            announcementEnabled.value = value
    }
}
