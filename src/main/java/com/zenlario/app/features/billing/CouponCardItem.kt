/*
 * Renders a card inside a lazy list where the user types a coupon code and submits it to the
 * billing view model. The typed text lives in a MutableState owned by the caller, so it survives
 * recomposition and the caller can also read or reset it. The text field reads and writes that
 * state directly. The Apply button sends an ApplyCoupon intent with the current text and then
 * empties the field.
 */
package com.zenlario.app.features.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingViewModel

@Composable
internal fun LazyItemScope.CouponCardItem(couponCodeInput: MutableState<String>, viewModel: BillingViewModel) {
    OneSpaceCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.small),
        ) {
            Text(
                "Apply Promo Coupon",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field is bound straight to couponCodeInput, so each keystroke updates the
                // caller's state; weight(1f) gives it all the row width left after the spacer and
                // button.
                OneSpaceTextField(
                    value = couponCodeInput.value,
                    onValueChange = { couponCodeInput.value = it },
                    label = "Coupon Code",
                    placeholder = "Enter coupon code",
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(SpacingTokens.small))
                OneSpaceButton(
                    text = "Apply",
                    onClick = {
                        if (couponCodeInput.value.isNotBlank()) {
                            // Only runs for non-blank input, so an empty or whitespace-only code
                            // such as "  " sends nothing and leaves the field untouched.
                            viewModel.onIntent(
                                BillingIntent.ApplyCoupon(couponCodeInput.value)
                            )
                            // The intent was built from the value before this reset, so typing
                            // "SAVE10" sends "SAVE10" and only then clears the field for the next
                            // entry.
                            couponCodeInput.value = ""
                        }
                    },
                )
            }
        }
    }
}
