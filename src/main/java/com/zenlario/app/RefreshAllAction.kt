/*
 * Wraps a refresh callback so each call first plays a success haptic, then runs the supplied
 * refresh function.
 */
package com.zenlario.app

import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType

internal class RefreshAllAction(
    private val haptics: HapticFeedbackProvider,
    private val refreshAll: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The haptic plays before the refresh runs.
        haptics.trigger(OneSpaceHapticType.Success)
        refreshAll()
    }
}
