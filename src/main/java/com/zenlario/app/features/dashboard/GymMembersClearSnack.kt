/*
 * A no-argument callback that sets the snackbar message to null, hiding its text.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

// Clears the snackbar message
internal class GymMembersClearSnack(
    private val snackMsg: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        snackMsg.value = null
    }

}
