/*
 * Copies each edited name text straight into the shared name state, with no trimming or checks.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberNameChange(private val name: MutableState<String>) : (String) -> Unit {
    override fun invoke(v: String) { name.value = v }
}
