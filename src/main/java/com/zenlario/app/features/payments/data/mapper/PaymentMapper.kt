/*
 * Converts a stored transaction into the payments display model, mapping its status text to a tag
 * style and formatting its amount as rupees; other fields copy across.
 */
package com.zenlario.app.features.payments.data.mapper

import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.features.payments.domain.repository.TransactionEntity

object PaymentMapper {
    fun toUiModel(entity: TransactionEntity): PaymentUiModel {
        // Exact, case-sensitive match; any other status, such as "paid", shows as Normal.
        val tagType = when (entity.status) {
            "Paid" -> OneSpaceTagType.Success
            "Pending" -> OneSpaceTagType.Warning
            "Overdue" -> OneSpaceTagType.Error
            else -> OneSpaceTagType.Normal
        }
        // An amount of 12345.6 becomes "₹12,345.60"; separators follow the default locale.
        return PaymentUiModel(
            id = entity.id,
            name = entity.memberName,
            email = entity.memberEmail,
            amountFormatted = "₹${String.format("%,.2f", entity.amount)}",
            type = entity.paymentMethod,
            status = tagType,
            statusLabel = entity.status,
            date = entity.dateString
        )
    }
}
