/*
 * Collects the form's current field values into a map and passes it to onSubmit, doing nothing
 * unless name and phone both contain non-whitespace text.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class SubmitAction(
    private val onSubmit: (Map<String, Any>) -> Unit,
    private val name: MutableState<String>,
    private val phone: MutableState<String>,
    private val email: MutableState<String>,
    private val selectedPlanId: MutableState<String>,
    private val selectedTrainerId: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        if (name.value.isBlank() || phone.value.isBlank()) return

        val data = mutableMapOf<String, Any>(
            "name" to name.value,
            "phone" to phone.value,
        ).apply {
            if (email.value.isNotBlank()) put("email", email.value)
            // Ids are checked with isNotEmpty, so only an exact empty id, as set by the clear
            // action, leaves the key out.
            if (selectedPlanId.value.isNotEmpty()) put("membership_plan_id", selectedPlanId.value)
            if (selectedTrainerId.value.isNotEmpty()) put("trainer_id", selectedTrainerId.value)
        }

        onSubmit(data)
    }
}
