// Attendance logs and the payments ledger, computed from the "attendance" and "payments" records
// (check-ins and `students/{id}/pay` write those).
package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val clock = DateTimeFormatter.ofPattern("hh:mm a")

/** The day range a period key names (today, yesterday, 7days, 30days, 3months, month, all), or a given date_from/date_to. */
private fun range(filter: String?, from: String?, to: String?): Pair<LocalDate, LocalDate>? {
    val today = LocalDate.now()
    if (!from.isNullOrBlank() || !to.isNullOrBlank()) {
        return (from?.takeIf { it.isNotBlank() }?.let(LocalDate::parse) ?: LocalDate.MIN) to
            (to?.takeIf { it.isNotBlank() }?.let(LocalDate::parse) ?: LocalDate.MAX)
    }
    return when (filter?.lowercase()) {
        null, "", "today" -> today to today
        "yesterday" -> today.minusDays(1) to today.minusDays(1)
        "7days", "week" -> today.minusDays(6) to today
        "30days" -> today.minusDays(29) to today
        "3months" -> today.minusMonths(3) to today
        "month" -> today.withDayOfMonth(1) to today
        "all" -> null
        else -> throw StubError(422, "Unknown filter: $filter")
    }
}

private fun durationText(inAt: LocalDateTime, outAt: LocalDateTime?): String {
    if (outAt == null) return "--"
    val minutes = Duration.between(inAt, outAt).toMinutes()
    return "${minutes / 60}h ${minutes % 60}m"
}

fun StubServer.attendancePaymentsRoutes() {
    route("GET", "/api/v1/attendance") { call ->
        val q = call.query
        val days = range(q["filter"], q["date_from"], q["date_to"])
        val shift = q["shift"]?.takeUnless { it.isBlank() || it.equals("all", true) }
        val search = q["search"]?.trim().orEmpty()
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = q["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20

        val shifts = inWorkspace("shifts", call.workspaceId).associateBy { it.s("id") }
        val students = inWorkspace("students", call.workspaceId).filter { st ->
            shift == null || st.s("shift_id") == shift || shifts[st.s("shift_id")]?.s("name").equals(shift, true)
        }.associateBy { it.s("id") }
        val today = LocalDate.now()

        val inRange = inWorkspace("attendance", call.workspaceId).filter { a ->
            val day = LocalDate.parse(a.s("date"))
            a.s("student_id") in students && (days == null || (!day.isBefore(days.first) && !day.isAfter(days.second)))
        }
        val rows = inRange.filter { a ->
            val st = students[a.s("student_id")]!!
            search.isEmpty() || listOf(st.s("name"), st.s("phone"), st.s("email"), st.s("seat_number"))
                .any { it?.contains(search, ignoreCase = true) == true }
        }.sortedByDescending { it.s("check_in") }

        val logs = rows.drop((page - 1) * limit).take(limit).map { a ->
            val st = students[a.s("student_id")]!!
            val inAt = LocalDateTime.parse(a.s("check_in"), stamp)
            val outAt = a.s("check_out")?.let { LocalDateTime.parse(it, stamp) }
            obj(
                "id" to a.s("id"),
                "student_name" to st.s("name"),
                "student_id" to st.s("id"),
                "seat_number" to (st.s("seat_number") ?: "--"),
                "entry_time" to inAt.format(clock),
                "exit_time" to (outAt?.format(clock) ?: "--"),
                "duration" to durationText(inAt, outAt),
                "status" to when {
                    outAt != null -> "exited"
                    LocalDate.parse(a.s("date")) == today -> "inside"
                    else -> "missed_exit"
                },
                "date" to a.s("date"),
                "shift_name" to (shifts[st.s("shift_id")]?.s("name") ?: "")
            )
        }
        val present = inRange.map { it.s("student_id") }.toSet().size
        ok(
            "attendance" to logs,
            "total_registered" to students.size,
            "present_count" to present,
            "absent_count" to students.size - present,
            "total" to rows.size,
            "page" to page,
            "limit" to limit
        )
    }

    route("GET", "/api/v1/payments") { call ->
        val timeframe = call.query["filter"]?.lowercase() ?: "all"
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 100
        val month = LocalDate.now().toString().take(7)

        val students = inWorkspace("students", call.workspaceId).associateBy { it.s("id") }
        // Beside the payments, each fee that is due stands as a pending entry until a payment moves its due date.
        val pending = students.values.filter { feeDue(it) }.map { st ->
            obj("id" to "due-${st.s("id")}", "student_id" to st.s("id"), "amount" to st.d("monthly_fee"),
                "status" to "pending", "date" to (st.s("next_due_date") ?: LocalDate.now().toString()))
        }
        val all = inWorkspace("payments", call.workspaceId) + pending
        val listed = when (timeframe) {
            "all" -> all
            "month" -> all.filter { it.s("date").orEmpty().startsWith(month) }
            else -> throw StubError(422, "Unknown timeframe: $timeframe")
        }.sortedWith(compareByDescending<JsonObject> { it.s("date") }.thenByDescending { it.s("id")?.toIntOrNull() ?: 0 })
        val paid = all.filter { it.s("status").equals("paid", true) }

        ok(
            "payments" to listed.drop((page - 1) * limit).take(limit).map { p ->
                val st = students[p.s("student_id")]
                obj(
                    "id" to p.s("id"),
                    "student_name" to (st?.s("name") ?: p.s("student_name") ?: ""),
                    "student_email" to st?.s("email"),
                    "amount" to p.d("amount"),
                    "date" to p.s("date"),
                    "time" to (p.s("time") ?: ""),
                    "payment_type" to (p.s("payment_method") ?: ""),
                    "status" to (p.s("status") ?: "paid").replaceFirstChar { it.uppercase() }
                )
            },
            "total_revenue" to paid.sumOf { it.d("amount") },
            "monthly_revenue" to paid.filter { it.s("date").orEmpty().startsWith(month) }.sumOf { it.d("amount") },
            "page" to page,
            "limit" to limit,
            "total" to listed.size,
            "pages" to (listed.size + limit - 1) / limit
        )
    }
}
