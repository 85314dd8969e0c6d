/*
 * Adds one full-width card for a support entry to a lazy list, wiring its click handler and body
 * from helpers fed the same support data.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.network.GlobalSupportDto

fun LazyListScope.supportCardItem(support: GlobalSupportDto, context: Context) {
    // Adds one unkeyed list entry per call.
    item {
        OneSpaceCard(
            modifier = Modifier.fillMaxWidth(),
            onClick = supportClickAction(support, context),
            content = supportCardContent(support)
        )
    }

}
