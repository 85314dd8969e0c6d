/*
 * A key function that gives each notification item its id, for lookups such as ItemKeyAt.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel

internal val NotificationKey: (NotificationItemUiModel) -> Any = NotificationItemUiModel::id
