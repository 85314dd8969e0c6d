/*
 * Renders the check-in at a lazy list index as a CheckinRow, using colors shared by every row.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class CheckinItemContent(private val items: List<GymCheckin>, private val colors: OneSpaceColors) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws instead of rendering an empty row.
        CheckinRow(items[index], colors)
    }
}
