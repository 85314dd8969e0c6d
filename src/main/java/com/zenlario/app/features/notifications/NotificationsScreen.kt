/*
 * Drives the notifications inbox from NotificationsViewModel's state flow. Three triggers feed the
 * view model: pull-to-refresh runs refreshNotifications; a derived "reached bottom" flag from the
 * list state runs LoadNextPageEffect; and the top bar and chips send their actions. The body
 * switches on the notifications state. Loading shows a skeleton, Empty shows a caught-up message,
 * Error shows the message with a Retry, and Success shows a LazyColumn filled by
 * NotificationsListContent. NotificationRow, NotificationsLoadMoreIndicator and ClearAllIcon are
 * the row, paging spinner and icon pieces used by that list and the top bar.
 */
package com.zenlario.app.features.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.notifications.presentation.FILTER_CATEGORIES
import com.zenlario.app.features.notifications.presentation.FILTER_LABELS
import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

/**
 * Notifications inbox: category chips, the list with pull-to-refresh and paging at its end, and
 * mark-all-read / clear-all in the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(
    viewModel: NotificationsViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {}
) {
    // Both forms are kept: the State object goes to helpers that must read the latest value later,
    // and state is the snapshot used to draw this frame.
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    // This one list state is shared by the LazyColumn and the bottom detector, and it keeps the
    // scroll position across recompositions.
    val listState = rememberLazyListState()

    val pullState = rememberPullToRefreshState()
    // The effect is in composition only while a refresh is running. Its constant key makes it
    // start once per pull, and it is cancelled when isRefreshing turns false and the block leaves
    // composition.
    if (pullState.isRefreshing) {
        LaunchedEffect(true) { refreshNotifications(viewModel, pullState) }
    }

    // derivedStateOf recomputes only when the list-state values it reads change. It signals a
    // change only when its result flips, so ordinary scrolling does not restart the paging effect.
    val reachedBottom = remember { derivedStateOf(NotificationsReachedBottom(listState)) }
    // Keyed on the flag's value, this effect restarts each time reaching the bottom turns true or
    // false. LoadNextPageEffect gets the State objects so it can check current values itself.
    LaunchedEffect(reachedBottom.value) { LoadNextPageEffect(viewModel, reachedBottom, uiState)() }

    Scaffold(
        modifier = modifier,
        topBar = {
            OneSpaceTopBar(
                title = "Notifications",
                navigationIcon = OneSpaceIcons.back,
                onNavigationClick = onBackClick,
                actions = { with(TopBarActions(viewModel, state.unreadCount)) { invoke() } }
            )
        },
        containerColor = OneSpaceTheme.colors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = SpacingTokens.medium)
        ) {
            // The chip row scrolls sideways, so any number of categories fits on narrow screens.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                // A chip's label falls back to the raw key when FILTER_LABELS has no entry.
                // Selection compares that key with the state's selected category.
                FILTER_CATEGORIES.forEach { key ->
                    OneSpaceChip(
                        label = FILTER_LABELS[key] ?: key,
                        selected = state.selectedCategory == key,
                        onClick = ChangeCategoryAction(viewModel, key)
                    )
                }
            }

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // weight(1f) gives this box all the height left below the chips. clipToBounds stops
            // the pull indicator from drawing over them. nestedScroll passes the list's overscroll
            // to the pull state.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clipToBounds()
                    .nestedScroll(pullState.nestedScrollConnection)
            ) {
                // Binding the subject lets each branch smart-cast, e.g. to read the Error's
                // message.
                when (val notificationsState = state.notificationsState) {
                    is OneSpaceUiState.Loading -> {
                        // During a pull-to-refresh the skeleton is hidden, because the pull
                        // indicator already shows progress.
                        if (!pullState.isRefreshing) OneSpaceSkeleton(type = OneSpaceSkeletonType.List)
                    }
                    is OneSpaceUiState.Empty -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            OneSpaceEmptyState(
                                title = "No notifications",
                                message = "You're all caught up."
                            )
                        }
                    }
                    is OneSpaceUiState.Error -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            OneSpaceEmptyState(
                                title = "Error Loading Notifications",
                                message = notificationsState.message,
                                actionLabel = "Retry",
                                onActionClick = ReloadNotificationsAction(viewModel)
                            )
                        }
                    }
                    is OneSpaceUiState.Success -> {
                        // The list gets the shared listState, so the bottom detector sees this
                        // list's scroll position.
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            content = NotificationsListContent(notificationsState, viewModel, uiState)
                        )
                    }
                    else -> {}
                }

                // Placed after the content in the Box, so it draws on top, at the top centre.
                PullToRefreshContainer(
                    state = pullState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }
}

/** Content of the top bar's clear-all button. */
internal val ClearAllIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.DeleteSweep,
        contentDescription = "Clear all",
        tint = OneSpaceTheme.colors.onBackground
    )
}

/**
 * One notification: unread dot, title, description and time; a tap marks it read, the trash
 * button deletes it.
 */
@Composable
internal fun NotificationRow(
    item: NotificationItemUiModel,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // clickable is applied before the vertical padding, so taps on the padding also count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = SpacingTokens.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A read item fills its dot with the background colour, so the dot is hidden but still
        // takes 8dp and keeps the text aligned. The "Unread" description is added only to unread
        // items.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(if (item.isUnread) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.background)
                .then(if (item.isUnread) Modifier.semantics { contentDescription = "Unread" } else Modifier)
        )
        Spacer(modifier = Modifier.width(SpacingTokens.small))
        // weight(1f) gives the text what the delete button leaves, so long titles ellipsize
        // instead of pushing the button off screen.
        Column(modifier = Modifier.weight(1f)) {
            // The title is bold only while unread and is limited to one line. The description
            // below may wrap to two lines before ellipsizing.
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleSmall,
                color = OneSpaceTheme.colors.onBackground,
                fontWeight = if (item.isUnread) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = item.description,
                style = MaterialTheme.typography.bodySmall,
                color = OneSpaceTheme.colors.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = item.time,
                style = MaterialTheme.typography.labelSmall,
                color = OneSpaceTheme.colors.onSurfaceVariant
            )
        }
        // NotificationDeleteIcon takes the theme colours and returns a composable, which is
        // invoked here as the button's content.
        IconButton(onClick = onDelete) {
            NotificationDeleteIcon(OneSpaceTheme.colors)()
        }
    }
}

/** Spinner shown as the list's last entry while the next page loads. */
@Composable
internal fun NotificationsLoadMoreIndicator() {
    // Centred 24dp spinner with a thin stroke, padded so it reads as a list footer.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(SpacingTokens.medium),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}
