/*
 * Shows the design system's back icon, with "Back" as the description that screen readers
 * announce.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons

@Composable
internal fun BackIcon() { Icon(OneSpaceIcons.back, contentDescription = "Back") }
