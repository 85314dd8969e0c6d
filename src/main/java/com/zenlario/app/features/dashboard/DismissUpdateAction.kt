/*
 * Function object that, when invoked, sets the shared available-update state to null, so no update
 * record remains offered.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.update.AppVersionInfo

/** Dismiss update dialog action */
internal class DismissUpdateAction(private val availableUpdateInfo: MutableState<AppVersionInfo?>) : () -> Unit {
    override fun invoke() { availableUpdateInfo.value = null }
}
