/*
 * Draws a bottom navigation bar that splits the given items into two equal-width groups around an
 * empty 72dp gap, and highlights each item whose route equals currentRoute. The bar keeps no state
 * of its own, so the highlight moves only when the caller passes a new currentRoute. A tap first
 * fires a navigation haptic and then hands the item's route to onNavigate. The private
 * BottomBarNavItem draws each entry and chooses its colors from the selected flag.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.designsystem.tokens.BorderTokens
import com.zenlario.app.core.designsystem.tokens.OpacityTokens

/**
 * OneSpace bottom navigation bar.
 *
 * Uses a flat design with no elevation, a top border, and primary color
 * for selected items. The center is left empty between the left and right item groups.
 */
@Composable
fun OneSpaceBottomBar(
    items: List<BottomNavItem>,
    currentRoute: String,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The haptics handle is read once per composition and captured by every item's click lambda.
    val haptics = LocalOneSpaceHaptics.current

    // Inset padding comes before the height, so the 80dp sets the bar's own height and the
    // navigation-bar inset is added on top of it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .height(80.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(BorderTokens.thin, MaterialTheme.colorScheme.outline),
    ) {
        // Integer division sends any odd item to the right group: with 5 items, take(2) gives the
        // left group 2 and drop(2) gives the right group 3. An empty list leaves both groups
        // empty, so only the spacer is laid out.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Left items
            val leftItems = items.take(items.size / 2)
            // Right items
            val rightItems = items.drop(items.size / 2)

            // Left group
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Selection is an exact string comparison, so several items with the same route
                // all show as selected, and a route that matches nothing selects none. Tapping the
                // item that is already selected still fires the haptic and calls onNavigate.
                leftItems.forEach { item ->
                    BottomBarNavItem(
                        item = item,
                        isSelected = currentRoute == item.route,
                        onClick = {
                            haptics.trigger(OneSpaceHapticType.Navigation)
                            onNavigate(item.route)
                        },
                    )
                }
            }

            // Center space (empty spacer)
            Box(modifier = Modifier.size(72.dp))

            // Right group
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Same per-item wiring as the left group, so both halves behave alike.
                rightItems.forEach { item ->
                    BottomBarNavItem(
                        item = item,
                        isSelected = currentRoute == item.route,
                        onClick = {
                            haptics.trigger(OneSpaceHapticType.Navigation)
                            onNavigate(item.route)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Individual bottom bar navigation item. Shows an icon and text label
 * with the selected state using primary color.
 */
@Composable
private fun BottomBarNavItem(
    item: BottomNavItem,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Every item gets a fixed 60dp square tap target, and the icon and label must fit inside it.
    Column(
        modifier = Modifier
            .size(60.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = item.icon,
            contentDescription = item.label,
            modifier = Modifier.size(24.dp),
            tint = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                // Unselected items use onSurfaceVariant at the muted opacity token, and the label
                // repeats this choice so the icon and text always match.
                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = OpacityTokens.muted)
            },
        )
        Text(
            text = item.label,
            style = MaterialTheme.typography.labelSmall,
            color = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                // This expression must stay in step with the icon tint above.
                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = OpacityTokens.muted)
            },
        )
    }
}
