/*
 * Click handler passing the item's student_id and a fixed hold of 5 to onHoldSeat.
 */
package com.zenlario.app.features.dashboard.presentation

import com.zenlario.app.core.network.PendingSeatReleaseDto

internal class HoldSeatAction(
    private val onHoldSeat: (String?, Int) -> Unit,
    private val item: PendingSeatReleaseDto,
) : () -> Unit {
    override fun invoke() {
        onHoldSeat(item.student_id, 5)
    }
}
