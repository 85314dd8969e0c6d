/*
 * Change handler that discards every string, for read-only text fields.
 */
package com.zenlario.app.features.dashboard

internal object GymMarkPaidDialogNoOpStringHandler : Function1<String, Unit> {


    override fun invoke(value: String) {
        return
    }

}
