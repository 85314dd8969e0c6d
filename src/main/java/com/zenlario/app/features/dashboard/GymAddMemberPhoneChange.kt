/*
 * Copies each edited phone text straight into the shared phone state, with no trimming or checks.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberPhoneChange(private val phone: MutableState<String>) : (String) -> Unit {
    override fun invoke(v: String) { phone.value = v }
}
