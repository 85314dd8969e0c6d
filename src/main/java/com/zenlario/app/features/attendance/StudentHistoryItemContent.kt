/*
 * Renders one attendance history entry, chosen by index from the list given at construction, as a
 * full-width card with small padding that holds that entry's card content.
 */
package com.zenlario.app.features.attendance

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.attendance.presentation.StudentAttendanceHistoryUiModel

/** Row content of the student attendance history list: one full-width card per entry. */
class StudentHistoryItemContent(
    private val items: List<StudentAttendanceHistoryUiModel>,
) {
    /**
     * Declaring invoke as an operator lets an instance be called like a function with a scope and
     * an index.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val item = items[index]
        OneSpaceCard(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(SpacingTokens.small),
        ) {
            StudentHistoryCardContent(item)
        }
    }
}
