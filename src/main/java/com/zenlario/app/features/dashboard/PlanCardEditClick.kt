/*
 * Wraps an edit callback in a function object that forwards each call unchanged.
 */
package com.zenlario.app.features.dashboard

internal class PlanCardEditClick(
    private val onEdit: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEdit()
    }
}
