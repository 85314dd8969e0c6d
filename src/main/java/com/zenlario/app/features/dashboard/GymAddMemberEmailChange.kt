/*
 * Copies each edited email text straight into the shared email state, with no trimming or checks.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberEmailChange(private val email: MutableState<String>) : (String) -> Unit {
    override fun invoke(v: String) { email.value = v }
}
