/*
 * Click handler that forwards the item's student_id, which may be null, to onReleaseSeat
 * unchanged.
 */
package com.zenlario.app.features.dashboard.presentation

import com.zenlario.app.core.network.PendingSeatReleaseDto

internal class ReleaseSeatAction(
    private val onReleaseSeat: (String?) -> Unit,
    private val item: PendingSeatReleaseDto,
) : () -> Unit {
    override fun invoke() {
        onReleaseSeat(item.student_id)
    }
}
