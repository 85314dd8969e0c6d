/*
 * Turns a stored student record into display-ready text and tag types for the students screens.
 * toUiModel works out a lock flag, a status tag and a sync label, then builds a StudentUiModel.
 * Along the way it formats seat, fee, shift and join date, using fixed fallback strings for
 * missing values. The join date goes through formatDateDisplay, which tries three patterns in turn
 * and returns the input unchanged if none parses. The mapper keeps no state, so its calls need no
 * particular order.
 */
package com.zenlario.app.features.students.data.mapper

import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.features.students.domain.repository.StudentEntity

import java.text.SimpleDateFormat
import java.util.Locale

object StudentMapper {
    fun toUiModel(entity: StudentEntity): StudentUiModel {
        val statusStr = entity.status.lowercase()
        // The match on "Locked" is case-sensitive and checks three fields; when it is true, it
        // overrides both statusText and statusType below.
        val isLocked = entity.nextDueDate.contains("Locked") || 
                      entity.lastPaidDate.contains("Locked") || 
                      entity.status.contains("Locked")
        
        // The first matching branch wins, so order matters: "trial ends today" must come before
        // the general trial branch, and "trial expired" skips Info and lands on Error. Statuses
        // are compared in lowercase, so "Active" gives Success.
        val statusType = when {
            statusStr == "active" -> OneSpaceTagType.Success
            statusStr.startsWith("expiring soon") -> OneSpaceTagType.Warning
            statusStr == "trial ends today" -> OneSpaceTagType.Warning
            statusStr.startsWith("trial") && !statusStr.contains("expired") -> OneSpaceTagType.Info
            statusStr == "due today" -> OneSpaceTagType.Warning
            statusStr == "due" || statusStr == "overdue" -> OneSpaceTagType.Warning
            statusStr.contains("expired") || statusStr == "unpaid" -> OneSpaceTagType.Error
            statusStr.contains("pending") -> OneSpaceTagType.Warning
            statusStr == "potentially left" -> OneSpaceTagType.Normal
            else -> OneSpaceTagType.Normal
        }

        // Any value not listed, including unknown codes, is shown as "Synced".
        val syncStatus = when (entity.syncStatus) {
            "SYNCED" -> "Synced"
            "PENDING_INSERT" -> "Pending Add"
            "PENDING_UPDATE" -> "Pending Sync"
            "PENDING_DELETE" -> "Pending Delete"
            "FAILED" -> "Failed to Sync"
            else -> "Synced"
        }

        // A seat of "--" or an empty seat becomes "No Seat Assigned". A fee of zero or less
        // becomes "No Fee Set"; any other fee is rounded to whole rupees, so 1499.5 gives "₹1500".
        return StudentUiModel(
            id = entity.id,
            name = entity.name,
            email = entity.email,
            phone = entity.phone,
            seatLabel = if (entity.seatNumber.isNotEmpty() && entity.seatNumber != "--") "Seat #${entity.seatNumber}" else "No Seat Assigned",
            statusText = if (isLocked) "🔒 Locked (Renew Plan)" else if (statusStr.contains("pending")) "Pending Activation" else entity.status,
            statusType = if (isLocked) OneSpaceTagType.Warning else statusType,
            joinDateLabel = if (entity.joinDate.isNotBlank() && entity.joinDate != "N/A") "Joined ${formatDateDisplay(entity.joinDate)}" else "Joined N/A",
            feeFormatted = if (entity.monthlyFee > 0.0) "₹${String.format("%.0f", entity.monthlyFee)}" else "No Fee Set",
            fingerprintRegistered = entity.fingerprintRegistered,
            syncStatusText = syncStatus,
            shiftName = if (entity.shiftName.isNotEmpty()) entity.shiftName else "No Shift Assigned",
            qrImage = entity.qrImage,
            nextDueDate = entity.nextDueDate,
            isPaid = entity.isPaid,
            daysLeft = entity.daysLeft,
            lastPaidDate = entity.lastPaidDate,
            isActivated = entity.isActivated,
            rawCategory = entity.status,
            isSubscriptionLocked = isLocked
        )
    }

    private fun formatDateDisplay(dateStr: String): String {
        if (dateStr.isBlank() || dateStr == "N/A") return "N/A"
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH),
            SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
        )
        // Each successful parse is re-rendered in this one pattern, so every input displays alike.
        val displayFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        for (format in formats) {
            try {
                val date = format.parse(dateStr.trim())
                if (date != null) return displayFormat.format(date)
            } catch (e: Exception) {
                // Try the next format
            }
        }
        // Text that no pattern can parse is shown as it is, rather than raising an error.
        return dateStr
    }
}
