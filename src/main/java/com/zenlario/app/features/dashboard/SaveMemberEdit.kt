/*
 * Snapshots the edit form's current state values into a map keyed by field name and passes it to
 * the save callback when invoked.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class SaveMemberEdit(
    private val onSave: (Map<String, Any>) -> Unit,
    private val name: MutableState<String>,
    private val phone: MutableState<String>,
    private val email: MutableState<String>,
    private val selectedPlanId: MutableState<String>,
    private val selectedTrainerId: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        onSave(
            buildMap {
                put("name", name.value)
                put("phone", phone.value)
                // A blank or whitespace-only email leaves the key out, so the map then holds four
                // keys.
                if (email.value.isNotBlank()) put("email", email.value)
                put("membership_plan_id", selectedPlanId.value)
                put("trainer_id", selectedTrainerId.value)
            }
        )
    }
}
