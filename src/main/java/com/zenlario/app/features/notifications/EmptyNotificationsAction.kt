/*
 * A single shared no-argument callback that does nothing when called.
 */
package com.zenlario.app.features.notifications

internal object EmptyNotificationsAction : () -> Unit {
    override operator fun invoke() {
        // No action.
    }
}
