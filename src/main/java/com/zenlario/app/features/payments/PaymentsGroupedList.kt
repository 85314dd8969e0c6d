/*
 * Builds lazy-list content from payments already grouped by month; as a function on LazyListScope,
 * it is passed wherever list content is built. Sections appear in the map's iteration order, each
 * one a header item followed by its payment rows.
 */
package com.zenlario.app.features.payments

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.payments.data.mapper.PaymentUiModel

private class PaymentsGroupedList(
    private val grouped: Map<String, List<PaymentUiModel>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A month header followed by that month's payments
        grouped.forEach { (month, items) ->
            lazyColumn.item {
                // Header items carry no key, unlike the payment rows below.
                Text(
                    text = month.uppercase(),
                    modifier = Modifier.padding(horizontal = SpacingTokens.extraSmall, vertical = SpacingTokens.small),
                    color = OneSpaceTheme.colors.primary,
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.sp
                    )
                )
            }
            // Keys are payment ids, so ids must be unique across every month; a repeated id makes
            // the lazy list throw.
            lazyColumn.items(items, key = { it.id }) { transaction -> PaymentRow(transaction) }
        }
    }
}
