/*
 * Turns a view model and a category value into a no-argument callback that sends a ChangeCategory
 * intent with that value each time it is called.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class ChangeCategoryAction(
    private val viewModel: NotificationsViewModel,
    private val value: String,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.ChangeCategory(value))
    }
}
