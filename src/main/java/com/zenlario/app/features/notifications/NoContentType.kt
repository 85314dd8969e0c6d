/*
 * A content-type function that returns null for every notification item.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel

internal val NoContentType: (NotificationItemUiModel) -> Any? = {
    item ->
    null
}
