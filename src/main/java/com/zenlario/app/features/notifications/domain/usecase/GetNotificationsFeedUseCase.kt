/*
 * Passes a feed page request straight to the repository and returns its result unchanged, adding
 * no logic of its own.
 */
package com.zenlario.app.features.notifications.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.notifications.domain.repository.NotificationEntity
import com.zenlario.app.features.notifications.domain.repository.NotificationsRepository

class GetNotificationsFeedUseCase(private val repository: NotificationsRepository) {
    /**
     * Defaults to page 1 with a null limit; the result pairs that page's entities with an Int from
     * the repository.
     */
    suspend operator fun invoke(page: Int = 1, limit: Int? = null): ResultWrapper<Pair<List<NotificationEntity>, Int>> =
        repository.getNotifications(page, limit)
}
