/*
 * Draws grey placeholder shapes that stand in for content while it loads, in one of three layouts
 * chosen by the skeleton type. Each shape is a box with a fixed size or a width fraction. It is
 * clipped to a shape token, filled with the theme's surface variant color, and then given the
 * shimmer modifier. The caller's modifier goes only on the outermost container of the chosen
 * layout, while the inner boxes each build a fresh modifier.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.motion.shimmer
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

@Composable
fun OneSpaceSkeleton(
    type: OneSpaceSkeletonType,
    modifier: Modifier = Modifier
) {
    // Read once from the theme so every placeholder in the chosen layout shares one fill color
    // beneath the shimmer.
    val shimmerColor = MaterialTheme.colorScheme.surfaceVariant

    // Kotlin requires a branch for each enum value in this when, so a new skeleton type needs its
    // own layout added here.
    when (type) {
        OneSpaceSkeletonType.List -> {
            // List row: a square avatar placeholder, then two text bars that take whatever width
            // is left.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(vertical = SpacingTokens.small),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Avatar Placeholder
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(ShapeTokens.medium)
                        .background(shimmerColor)
                        .shimmer()
                )
                Spacer(modifier = Modifier.width(SpacingTokens.medium))
                
                // Text Placeholders
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // clip comes before background so the fill takes the rounded shape. This bar
                    // is 70% wide and the one below is shorter and 40% wide, so they read as a
                    // title line and a subtitle line.
                    Box(
                        modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth(0.7f)
                            .clip(ShapeTokens.extraSmall)
                            .background(shimmerColor)
                            .shimmer()
                    )
                    Spacer(modifier = Modifier.height(SpacingTokens.extraSmall))
                    Box(
                        modifier = Modifier
                            .height(12.dp)
                            .fillMaxWidth(0.4f)
                            .clip(ShapeTokens.extraSmall)
                            .background(shimmerColor)
                            .shimmer()
                    )
                }
            }
        }
        OneSpaceSkeletonType.Grid -> {
            // padding is applied before width, so the 100 dp is the content width and the whole
            // cell is 100 dp plus the small spacing on each side.
            Column(
                modifier = modifier
                    .padding(SpacingTokens.small)
                    .width(100.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icon placeholder, centred horizontally by the column's alignment.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(ShapeTokens.large)
                        .background(shimmerColor)
                        .shimmer()
                )
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                // 80% of the 100 dp column makes this label bar 80 dp wide.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(0.8f)
                        .clip(ShapeTokens.extraSmall)
                        .background(shimmerColor)
                        .shimmer()
                )
            }
        }
        OneSpaceSkeletonType.DashboardCard -> {
            // Wrapped in the shared card so the placeholder keeps a card's outer frame. The
            // caller's modifier goes to the card, not to the inner column.
            OneSpaceCard(
                modifier = modifier
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Fixed dp widths rather than fractions keep both bars the same size whatever
                    // the card's width. This one is a short label above a taller value bar.
                    Box(
                        modifier = Modifier
                            .height(14.dp)
                            .width(80.dp)
                            .clip(ShapeTokens.extraSmall)
                            .background(shimmerColor)
                            .shimmer()
                    )
                    Spacer(modifier = Modifier.height(SpacingTokens.medium))
                    Box(
                        modifier = Modifier
                            .height(32.dp)
                            .width(140.dp)
                            .clip(ShapeTokens.extraSmall)
                            .background(shimmerColor)
                            .shimmer()
                    )
                }
            }
        }
    }
}
