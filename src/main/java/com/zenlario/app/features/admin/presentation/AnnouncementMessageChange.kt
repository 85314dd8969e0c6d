/*
 * Stores each received string unchanged in the shared announcement-message state, with no trimming
 * or length check.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class AnnouncementMessageChange(
    private val announcementMessage: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
            announcementMessage.value = it
    }
}
