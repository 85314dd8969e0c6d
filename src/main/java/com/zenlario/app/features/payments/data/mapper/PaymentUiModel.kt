/*
 * Holds one payment row ready for display: amount already formatted, status as a tag style plus
 * its original text.
 */
package com.zenlario.app.features.payments.data.mapper

import com.zenlario.app.core.designsystem.components.OneSpaceTagType

data class PaymentUiModel(
    val id: String,
    val name: String,
    val email: String = "",
    val amountFormatted: String,
    val type: String, // payment method
    val status: OneSpaceTagType,
    val statusLabel: String, // "Paid", "Pending"
    val date: String
)
