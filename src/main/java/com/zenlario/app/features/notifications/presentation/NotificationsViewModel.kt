/*
 * Holds the notifications screen state, built from a local copy of notifications that the
 * repository flow refreshes and that is filtered by the selected category into Loading, Empty,
 * Error or Success. Every intent goes through onIntent. Marking read, deleting and clearing first
 * change the local list and unread count, then launch the matching repository call. Paged loads
 * through the use case only set the unread total and hasMore, because the items themselves arrive
 * through the flow. Any change to allNotifications or selectedCategory must be followed by
 * applyFilter, or the screen keeps showing the old list.
 */
package com.zenlario.app.features.notifications.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.notifications.domain.repository.NotificationEntity
import com.zenlario.app.features.notifications.domain.repository.NotificationsRepository
import com.zenlario.app.features.notifications.domain.usecase.GetNotificationsFeedUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ──────────────────────────────────────────────────────────────────────────────
// ViewModel
// ──────────────────────────────────────────────────────────────────────────────

class NotificationsViewModel(
    private val getNotificationsFeedUseCase: GetNotificationsFeedUseCase,
    private val repository: NotificationsRepository
) : BaseViewModel() {
    private val _state = MutableStateFlow(NotificationsUiState())
    val state: StateFlow<NotificationsUiState> = _state.asStateFlow()

    // نسخة محلية من الإشعارات تُحدَّث من تدفق المستودع
    private var allNotifications: List<NotificationEntity> = emptyList()

    // The last page loaded; LoadNextPage asks for the one after it.
    private var currentPage = 1

    /**
     * The collector is launched before the first load, so repository emissions are picked up as
     * soon as the page request writes them.
     */
    init {
        // تحديث تلقائي عند كل إصدار جديد من المستودع
        viewModelScope.launch {
            repository.getNotificationsFlow().collect { localList ->
                if (localList.isNotEmpty()) {
                    allNotifications = localList
                    // Unread count is recounted from the local list on each emission; a later
                    // successful page load overwrites it with the server's total.
                    val unreadCount = localList.count { it.isUnread }

                    _state.update { it.copy(unreadCount = unreadCount) }
                    applyFilter()
                }
            }
        }
        onIntent(
            NotificationsIntent.LoadNotifications
        )
    }

    fun onIntent(intent: NotificationsIntent) {
        when (intent) {
            is NotificationsIntent.LoadNotifications -> loadNotifications()
            is NotificationsIntent.MarkRead -> markAsRead(intent.id)
            is NotificationsIntent.MarkAllRead -> markAllAsRead()
            is NotificationsIntent.DeleteNotification -> deleteNotification(intent.id)
            is NotificationsIntent.ClearAllNotifications -> clearAllNotifications()
            is NotificationsIntent.ChangeCategory -> {
                // The category must be stored in state first, because applyFilter reads
                // selectedCategory from _state.value rather than taking it as an argument.
                _state.update { it.copy(selectedCategory = intent.category) }; applyFilter()
            }

            is NotificationsIntent.LoadNextPage -> loadNotifications(currentPage + 1)
        }
    }

    private fun loadNotifications(page: Int = 1) {
        // 🌟 إذا كانت القائمة المحلية فارغة، أظهر تحميل
        if (allNotifications.isEmpty()) {
            // Loading replaces the list only when nothing is cached, so a refresh or next-page
            // load keeps the current items visible.
            _state.update { it.copy(notificationsState = OneSpaceUiState.Loading) }
        }

        // isLoadingMore is set only for pages after the first, and both the success and error
        // branches reset it to false.
        if (page > 1) _state.update { it.copy(isLoadingMore = true) }

        viewModelScope.launch {
            when (val result = getNotificationsFeedUseCase(page, NOTIFICATIONS_PAGE_SIZE)) {
                is ResultWrapper.Success -> {
                    // Only the page's size (for hasMore) and the total unread count are used. The
                    // items themselves reach the screen through the repository flow collected in init.
                    val (newItems, totalUnreadCount) = result.data

                    // ✅ لا تفرغ القائمة بإيعاز من الـ API؛ يُؤخذ منه عدد غير المقروء فقط
                    // A full page means the server may hold another one.
                    currentPage = page
                    _state.update {
                        // With a page size of 20, a page of 20 items gives hasMore = true and a
                        // page of 7 gives false. currentPage moves only on success, so a failed
                        // LoadNextPage asks for the same page again next time.
                        it.copy(unreadCount = totalUnreadCount, hasMore = newItems.size >= NOTIFICATIONS_PAGE_SIZE, isLoadingMore = false)
                    }

                    // The flow in init ignores empty lists, so an empty inbox is filtered here (gives Empty).
                    if (allNotifications.isEmpty()) applyFilter()
                }

                is ResultWrapper.Error -> {
                    _state.update { it.copy(isLoadingMore = false) }
                    // An error is shown only when there is nothing to display; otherwise the
                    // cached list stays on screen and only the loading-more flag is cleared.
                    if (allNotifications.isEmpty()) {
                        _state.update {
                            it.copy(
                                notificationsState = OneSpaceUiState.Error(
                                    result.exception.message ?: "Failed to load notifications"
                                )
                            )
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    private fun deleteNotification(id: String) {
        // ✅ مسح من القائمة المحلية لإخفائه فوراً من UI
        val wasUnread = allNotifications.any { it.id == id && it.isUnread }
        allNotifications = allNotifications.filter { it.id != id }
        // maxOf keeps the count from going below zero, for example if the server total was already
        // lower than the local list.
        if (wasUnread) _state.update { it.copy(unreadCount = maxOf(0, it.unreadCount - 1)) }
        applyFilter()

        // ✅ الحذف من المستودع
        viewModelScope.launch {
            repository.deleteNotification(id)
        }
    }

    /**
     * The local list and unread count are emptied at once and the filter shows Empty, before the
     * repository clear runs.
     */
    private fun clearAllNotifications() {
        allNotifications = emptyList()
        _state.update { it.copy(unreadCount = 0) }
        applyFilter()

        viewModelScope.launch {
            repository.clearAllNotifications()
        }
    }

    private fun markAsRead(id: String) {
        // 1. تحديث محلي فوري
        val wasUnread = allNotifications.any { it.id == id && it.isUnread }
        // map keeps the order and every other item; only the matching id loses its unread flag.
        allNotifications = allNotifications.map { if (it.id == id) it.copy(isUnread = false) else it }
        if (wasUnread) _state.update { it.copy(unreadCount = maxOf(0, it.unreadCount - 1)) }
        applyFilter()

        // 2. تحديث المستودع
        viewModelScope.launch {
            repository.markAsRead(id)
        }
    }

    private fun markAllAsRead() {
        // All items are marked read locally and the count is forced to 0, without waiting for the
        // repository.
        allNotifications = allNotifications.map { it.copy(isUnread = false) }
        _state.update { it.copy(unreadCount = 0) }
        applyFilter()
        viewModelScope.launch {
            repository.markAllAsRead()
        }
    }

    private fun applyFilter() {
        val selectedCategory = _state.value.selectedCategory
        // "All" matches every item; any other category must equal the entity's type exactly, so
        // "error" shows only items whose type is "error".
        val filtered = allNotifications.filter { n ->
            selectedCategory == "All" || n.type == selectedCategory
        }

        if (filtered.isEmpty())  _state.update { it.copy(notificationsState = OneSpaceUiState.Empty) }
        else{
            val uiModels = filtered.map {
                NotificationItemUiModel(
                    id = it.id,
                    title = it.title,
                    description = it.text,
                    time = it.timeLabel,
                    category = it.type,
                    isUnread = it.isUnread
                )
            }
            _state.update { it.copy(notificationsState = OneSpaceUiState.Success(uiModels)) }

        }

    }
}

// ──────────────────────────────────────────────────────────────────────────────
// Category metadata
// ──────────────────────────────────────────────────────────────────────────────

// Notifications asked for per page.
private const val NOTIFICATIONS_PAGE_SIZE = 20

/**
 * These are the tab keys in display order; each one is also a key in FILTER_LABELS, and "All" is
 * the value that applyFilter treats as no filter.
 */
internal val FILTER_CATEGORIES = listOf("All", "info", "success", "warning", "error")
/**
 * Maps each category key to its label, so the "error" tab is labelled "Alerts".
 */
val FILTER_LABELS = mapOf(
    "All" to "All",
    "info" to "Info",
    "success" to "Success",
    "warning" to "Warning",
    "error" to "Alerts"
)
