/*
 * Renders a payments ledger from the view model's state: two revenue summary cards, a scrollable
 * row of status chips, and a table that switches between a skeleton, an empty message, an error
 * message and rows grouped by month. The screen changes no data itself; every user action goes
 * back to the view model through onIntent. Chip taps send ChangeFilter with the chip label, while
 * pull-to-refresh and the Empty and Error buttons all send LoadTransactions. getMonthLabel turns
 * each dash-separated date into the section title used to group rows. TableHeader and PaymentRow
 * use the same column weights and spacers, so the header labels line up with the cells beneath
 * them.
 */
package com.zenlario.app.features.payments

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.payments.data.mapper.PaymentUiModel
import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel

import kotlinx.coroutines.delay

/**
 * Payments ledger screen: KPI cards, status filters and a transaction table
 * grouped into month sections, with pull-to-refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentsScreen(
    viewModel: PaymentsViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    showTopBar: Boolean = true
) {
    // Both state flows are read with collectAsState, so any new emission recomposes the screen.
    // transactionsState is copied into a local val so the when below can smart-cast it and read
    // message and data.
    val state by viewModel.state.collectAsState()
    val transactionsState = state.transactionsState

    // The terminology map supplies display words by key. getTerm falls back to the given default
    // when a key is missing, so an empty map still yields "Student".
    val terminology by sessionManager.terminology.collectAsState()
    // remember is keyed on the map, so the lookup lambda is rebuilt only when a different
    // terminology map arrives.
    val getTerm = remember(terminology) {
        { key: String, default: String -> terminology[key] ?: default }
    }

    val pullToRefreshState = rememberPullToRefreshState()
    // The effect is in composition only while the indicator is refreshing. Once endRefresh clears
    // isRefreshing, the next recomposition removes it, and the next pull enters it again with a
    // fresh coroutine.
    if (pullToRefreshState.isRefreshing) {
        // The constant key launches the block once per entry into composition, so recompositions
        // during a single refresh do not send LoadTransactions more than once.
        LaunchedEffect(true) {
            try {
                viewModel.onIntent(PaymentsIntent.LoadTransactions)
                // A fixed 600 ms wait comes before the indicator is dismissed.
                delay(600)
            } finally {
                // endRefresh is in finally, so the indicator is cleared even if the call throws or
                // the coroutine is cancelled partway through.
                pullToRefreshState.endRefresh()
            }
        }
    }

    // The zero contentWindowInsets stop the Scaffold from adding system-bar padding. The padding
    // passed to the content then covers only the top bar, if one is shown.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                // When showTopBar is false, the slot emits nothing and the Scaffold reserves no
                // top bar height.
                OneSpaceTopBar(
                    title = "Payments Ledger"
                )
            }
        },
        containerColor = OneSpaceTheme.colors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(OneSpaceTheme.colors.background)
                .padding(padding)
                .padding(horizontal = SpacingTokens.medium)
        ) {
            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // 1) Premium KPI Cards Dashboard
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
                verticalAlignment = Alignment.Top
            ) {
                // Both cards take weight 1f, so they split the row width equally. Their values are
                // shown exactly as the state provides them, with no formatting here.
                PaymentsKpiCard(
                    title = "Monthly Revenue",
                    value = state.monthlyRevenue,
                    subLabel = "Current Month",
                    icon = OneSpaceIcons.payments,
                    iconColor = OneSpaceTheme.colors.success,
                    modifier = Modifier.weight(1f)
                )
                PaymentsKpiCard(
                    title = "Lifetime Revenue",
                    value = state.lifetimeRevenue,
                    subLabel = "All Time",
                    icon = OneSpaceIcons.reports,
                    iconColor = OneSpaceTheme.colors.primary,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // 2) Transaction History Title
            Text(
                text = "Transaction History",
                style = MaterialTheme.typography.titleMedium,
                color = OneSpaceTheme.colors.onBackground,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // 3) Status Filter Row
            val filters = listOf("All", "Paid", "Pending", "Overdue")
            // horizontalScroll lets the chips scroll sideways instead of being cut off when their
            // total width is wider than the screen.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                verticalAlignment = Alignment.Top
            ) {
                // The filter label is used both as the chip text and as the value sent in
                // `ChangeFilter`. Selection is an exact string match against `selectedFilter`, so
                // renaming a label also changes the filter value the view model receives.
                filters.forEach { filter ->
                    OneSpaceChip(
                        label = filter,
                        selected = state.selectedFilter == filter,
                        onClick = { viewModel.onIntent(PaymentsIntent.ChangeFilter(filter)) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // 4) Ledger Table
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clipToBounds()
                    .nestedScroll(pullToRefreshState.nestedScrollConnection)
            ) {
                // Any state not matched here falls to the empty else branch, which leaves only the
                // refresh indicator in the Box.
                when (transactionsState) {
                    is OneSpaceUiState.Loading -> {
                        // The skeleton is hidden while a pull is in progress, so the spinner is
                        // the only loading cue during a refresh.
                        if (!pullToRefreshState.isRefreshing) {
                            OneSpaceSkeleton(type = OneSpaceSkeletonType.List)
                        }
                    }
                    is OneSpaceUiState.Empty -> {
                        // Empty and Error both centre one OneSpaceEmptyState, and their buttons
                        // send the same LoadTransactions intent as a pull.
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            OneSpaceEmptyState(
                                title = "No invoice logs",
                                message = "No ledger invoices matched this category selection.",
                                actionLabel = "Refresh Ledger",
                                onActionClick = { 
                                    viewModel.onIntent(PaymentsIntent.LoadTransactions) 
                                }
                            )
                        }
                    }
                    is OneSpaceUiState.Error -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            OneSpaceEmptyState(
                                title = "Error Loading Transactions",
                                message = transactionsState.message,
                                actionLabel = "Retry",
                                onActionClick = { 
                                    viewModel.onIntent(PaymentsIntent.LoadTransactions) 
                                }
                            )
                        }
                    }
                    is OneSpaceUiState.Success -> {
                        // groupBy keeps keys in the order each one first appears and gathers all
                        // matching rows under that key. For example, dates 2026-05-14, 2026-04-02
                        // and 2026-05-01 give "May 2026" with two rows, then "April 2026". Section
                        // order therefore follows the order of the data, not the calendar.
                        val payments = transactionsState.data
                        
                        // Group by calendar month
                        val groupedPayments = payments.groupBy { payment ->
                            getMonthLabel(payment.date)
                        }

                        // The header sits outside the LazyColumn, so it stays fixed while the rows
                        // scroll beneath it.
                        Column(modifier = Modifier.fillMaxSize()) {
                            // Ledger Columns Headers
                            TableHeader(
                                studentTerm = getTerm("student", "Student")
                            )

                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = SpacingTokens.medium)
                            ) {
                                // Each month adds one header item followed by one item per
                                // payment. No keys are given, so items are identified by position.
                                groupedPayments.forEach { (monthLabel, monthPayments) ->
                                    // Month section header
                                    item {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(vertical = SpacingTokens.small, horizontal = 4.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.SpaceBetween
                                        ) {
                                            Text(
                                                text = monthLabel,
                                                style = MaterialTheme.typography.labelMedium,
                                                color = OneSpaceTheme.colors.primary,
                                                fontWeight = FontWeight.ExtraBold,
                                                letterSpacing = 0.5.sp
                                            )
                                            
                                            // The text is measured first. The spacer and the line
                                            // then split the leftover width equally, so the tinted
                                            // rule fills the right half of that space.
                                            // SpaceBetween has no visible effect once weights take
                                            // all the room.
                                            Spacer(modifier = Modifier.weight(1f))
                                            
                                            Box(
                                                modifier = Modifier
                                                    .weight(1f)
                                                    .height(1.dp)
                                                    .background(OneSpaceTheme.colors.primary.copy(alpha = 0.15f))
                                            )
                                        }
                                    }

                                    // Render transactions under this Month header
                                    items(monthPayments) { uiModel ->
                                        PaymentRow(model = uiModel)
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }

                // The container is placed last in the Box so it draws on top of whichever state is
                // showing. clipToBounds on the Box keeps it within the table area.
                PullToRefreshContainer(
                    state = pullToRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = OneSpaceTheme.colors.surface,
                    contentColor = OneSpaceTheme.colors.primary
                )
            }
        }
    }
}

/**
 * Helper method to parse date string (e.g. "2026-05-14") into "May 2026"
 */
private fun getMonthLabel(dateString: String): String {
    // Example: "2026-05-14" splits into ["2026", "05", "14"]. "05" parses to 5, which gives "May
    // 2026". Any text after the second part is ignored.
    return try {
        val parts = dateString.split("-")
        // A string with no dash, including an empty one, splits into a single part. That case
        // yields the "Other Transactions" label.
        if (parts.size >= 2) {
            // The year part is used exactly as written and is never checked. "abc-03" gives "March
            // abc".
            val year = parts[0]
            // toIntOrNull returns null for non-numeric text, and null matches no month number.
            val month = parts[1].toIntOrNull()
            val monthName = when (month) {
                1 -> "January"
                2 -> "February"
                3 -> "March"
                4 -> "April"
                5 -> "May"
                6 -> "June"
                7 -> "July"
                8 -> "August"
                9 -> "September"
                10 -> "October"
                11 -> "November"
                12 -> "December"
                else -> parts[1]
            }
            "$monthName $year"
        } else {
            "Other Transactions"
        }
    } catch (e: Exception) {
        "Other Transactions"
    }
}

/**
 * Draws one summary card: an uppercase title and tinted icon tile at the top, and the value with a
 * dot and sub-label at the bottom. Every accent is derived from iconColor.
 */
@Composable
private fun PaymentsKpiCard(
    title: String,
    value: String,
    subLabel: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    iconColor: androidx.compose.ui.graphics.Color,
    modifier: Modifier = Modifier
) {
    // The fixed 124 dp height keeps both cards in the row the same size no matter how long their
    // values are. The border fades from 80 % to 25 % alpha of iconColor, left to right.
    OneSpaceCard(
        modifier = modifier.height(124.dp),
        borderBrush = Brush.horizontalGradient(listOf(iconColor.copy(alpha = 0.8f), iconColor.copy(alpha = 0.25f))),
        shape = ShapeTokens.cardShape,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp)
    ) {
        // fillMaxSize with SpaceBetween pins the title row to the top edge and the value block to
        // the bottom edge of the fixed height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title.uppercase(),
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.8.sp
                    ),
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(iconColor.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    // contentDescription is null, so accessibility services skip the icon and read
                    // only the title.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = iconColor
                    )
                }
            }

            // Bottom: Value focus
            Column {
                // The 20 sp fontSize overrides the size from headlineMedium but keeps its other
                // style settings.
                Text(
                    text = value,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Black,
                        letterSpacing = (-0.5).sp,
                        fontSize = 20.sp
                    ),
                    color = OneSpaceTheme.colors.onSurface
                )
                Spacer(modifier = Modifier.height(2.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // This 5 dp dot repeats the card's accent colour next to the sub-label.
                    Box(
                        modifier = Modifier
                            .size(5.dp)
                            .clip(CircleShape)
                            .background(iconColor)
                    )
                    Text(
                        text = subLabel,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontWeight = FontWeight.Medium,
                            fontSize = 10.sp
                        ),
                        color = OneSpaceTheme.colors.onSurfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * The column weights 1.4, 1.2, 0.9 and 1.0, the 4 dp spacers and the 4 dp side padding must stay
 * identical to PaymentRow. If they differ, the header labels drift out of line with the cells.
 */
@Composable
private fun TableHeader(
    studentTerm: String
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(OneSpaceTheme.colors.onSurface.copy(alpha = 0.04f))
                .padding(horizontal = 4.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The student column title comes from terminology, so it shows whatever word the
            // session supplies, in upper case.
            Text(
                text = studentTerm.uppercase(),
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                ),
                color = OneSpaceTheme.colors.onSurfaceVariant,
                modifier = Modifier.weight(1.4f)
            )
            
            Spacer(modifier = Modifier.width(4.dp))
            
            Text(
                text = "DATE",
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                ),
                color = OneSpaceTheme.colors.onSurfaceVariant,
                modifier = Modifier.weight(1.2f)
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = "STATUS",
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                ),
                color = OneSpaceTheme.colors.onSurfaceVariant,
                modifier = Modifier.weight(0.9f)
            )

            Spacer(modifier = Modifier.width(4.dp))

            // End alignment matches the amount text in PaymentRow, so the label sits above
            // right-aligned figures.
            Text(
                text = "AMOUNT",
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                ),
                color = OneSpaceTheme.colors.onSurfaceVariant,
                modifier = Modifier.weight(1.0f),
                textAlign = TextAlign.End
            )
        }

        // This 1 dp, 15 % alpha divider is heavier than the 0.5 dp, 8 % dividers between rows,
        // which marks where the header ends.
        HorizontalDivider(
            thickness = 1.dp, 
            color = OneSpaceTheme.colors.onSurface.copy(alpha = 0.15f)
        )
    }
}

/**
 * Draws one transaction as four weighted cells, with an optional second line under the name and
 * under the date, followed by a thin divider.
 */
@Composable
private fun PaymentRow(model: PaymentUiModel) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Column 1: Student Identity Column
            Column(
                modifier = Modifier.weight(1.4f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Single lines with ellipsis keep each row one line per field, so long names
                // cannot push the other columns out of place.
                Text(
                    text = model.name,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = OneSpaceTheme.colors.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The email line is left out only when the string is empty. A string of spaces
                // still produces a blank second line.
                if (model.email.isNotEmpty()) {
                    Text(
                        text = model.email,
                        style = MaterialTheme.typography.labelSmall,
                        color = OneSpaceTheme.colors.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            Spacer(modifier = Modifier.width(4.dp))

            // Column 2: Date / Type details
            Column(
                modifier = Modifier.weight(1.2f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = model.date,
                    style = MaterialTheme.typography.bodySmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (model.type.isNotEmpty()) {
                    // replace removes every "STUDENT_" in the string, not only a leading one.
                    // "STUDENT_CARD" becomes "via CARD", and other types appear unchanged.
                    val cleanType = model.type.replace("STUDENT_", "")
                    Text(
                        text = "via $cleanType",
                        style = MaterialTheme.typography.labelSmall,
                        color = OneSpaceTheme.colors.onSurfaceVariant.copy(alpha = 0.8f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            Spacer(modifier = Modifier.width(4.dp))

            // Column 3: Status column
            Box(
                modifier = Modifier.weight(0.9f),
                contentAlignment = Alignment.CenterStart
            ) {
                // The tag's text comes from statusLabel and its styling from status. The two
                // fields are separate, so they can disagree.
                OneSpaceTag(
                    text = model.statusLabel,
                    type = model.status
                )
            }

            Spacer(modifier = Modifier.width(4.dp))

            // Column 4: Amount column (Bold)
            val amountColor = if (model.statusLabel.lowercase() == "paid") {
                OneSpaceTheme.colors.success
            } else {
                OneSpaceTheme.colors.onSurface
            }
            Text(
                text = model.amountFormatted,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = amountColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1.0f),
                textAlign = TextAlign.End
            )
        }

        // Each row ends with its own divider, so the last row of a month is also underlined before
        // the next section header.
        HorizontalDivider(
            thickness = 0.5.dp, 
            color = OneSpaceTheme.colors.onSurface.copy(alpha = 0.08f)
        )
    }
}
