/*
 * Lays out a visibility icon, a 4dp gap and the word "View" side by side, in that order, within
 * the calling row.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons

@Composable
internal fun RowScope.VisibilityViewLabel() {
    // The null contentDescription makes screen readers skip the icon and read only the "View" text
    // beside it.
    Icon(OneSpaceIcons.visibility, contentDescription = null, modifier = Modifier.size(15.dp))
    Spacer(Modifier.width(4.dp))
    // Turning off softWrap and capping maxLines at 1 keeps "View" on a single line, so a narrow
    // row clips the word instead of breaking it.
    Text(
        "View",
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        softWrap = false,
        maxLines = 1,
    )
}
