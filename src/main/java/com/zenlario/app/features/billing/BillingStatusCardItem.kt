/*
 * Renders the billing status card inside a lazy list: a title row with a colored status tag, the
 * days remaining, the plan expiry date and, for trial statuses, the trial end date. Everything
 * comes from the three parameters. The status string drives both the tag color and whether the
 * trial line appears, and a missing billingData falls back to placeholder text.
 */
package com.zenlario.app.features.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.BillingData

@Composable
fun LazyItemScope.BillingStatusCardItem(daysLeft: Int, billingData: BillingData?, statusLabel: String) {
    OneSpaceCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Current Status",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                OneSpaceTag(
                    text = statusLabel,
                    type = if (statusLabel.contains("Active", ignoreCase = true)) OneSpaceTagType.Success else if (statusLabel.contains("Trial", ignoreCase = true)) OneSpaceTagType.Warning else OneSpaceTagType.Error
                )
            }
            Spacer(modifier = Modifier.height(SpacingTokens.medium))
            // The count is shown exactly as passed, so 0 reads "0 Days Left" and a negative value
            // is shown as it is.
            Text(
                text = "$daysLeft Days Left",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Black,
                color = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(SpacingTokens.small))
            // A null billingData and a null plan_expiry both fall back to "Not Set".
            val expiry = billingData?.plan_expiry ?: "Not Set"
            Text(
                text = "Plan Expiration: $expiry",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            val trialExp = billingData?.trial_expiry_date
            // All three checks must pass: a trial date exists, it is not the literal "N/A", and
            // the status contains "Trial" in any case. So "Trial Active" shows the trial date even
            // though its tag is Success.
            if (trialExp != null && trialExp != "N/A" && statusLabel.contains("Trial", ignoreCase = true)) {
                // The 2.dp gap is smaller than the small spacing token used above, which keeps the
                // trial line close to the expiration line.
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "Trial ends: $trialExp",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
