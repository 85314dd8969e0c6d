/*
 * Shared action that does nothing when invoked, usable as an empty callback.
 */
package com.zenlario.app.features.seatmap

internal object SeatMapNoOpAction1 : () -> Unit {
    override fun invoke() {}
}
