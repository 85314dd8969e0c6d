/*
 * Reports whether a lazy list's last visible row lies within its final few items.
 */
package com.zenlario.app.features.notifications

import androidx.compose.foundation.lazy.LazyListState

internal class NotificationsReachedBottom(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val offset = 3
        // With 20 items and row 17 last visible, 17 >= 17 gives true; an empty list gives 0 >= -3,
        // also true.
        return lastVisibleIndex >= listState.layoutInfo.totalItemsCount - offset
    }
}
