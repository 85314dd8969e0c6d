/*
 * Plays a navigation haptic and then sends ToggleStatus to the view model. The class keeps no
 * state of its own, so each call sends one more intent.
 */
package com.zenlario.app.features.studentdetails

import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

class ToggleStatusAction(
    private val haptics: HapticFeedbackProvider,
    private val viewModel: StudentDetailsViewModel,
) : () -> Unit {
    /**
     * The haptic fires before the intent, whatever the view model then does with the toggle.
     */
    override fun invoke() {
        haptics.trigger(OneSpaceHapticType.Navigation)
        viewModel.onIntent(StudentDetailsIntent.ToggleStatus)
    }
}
