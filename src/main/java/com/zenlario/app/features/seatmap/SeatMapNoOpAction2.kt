/*
 * Second shared action that likewise does nothing when invoked.
 */
package com.zenlario.app.features.seatmap

internal object SeatMapNoOpAction2 : () -> Unit {
    override fun invoke() {}
}
