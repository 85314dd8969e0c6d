// Students area of the replacement backend: the directory, a student's record and its actions (pay, block, reset
// device, delete, seat assign/release, check-in/out) and a student's attendance. Records live in the "students",
// "payments", "attendance" and "notifications" tables; statuses and days left are computed from the dates each time.
package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val stamp: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun date(s: String?): LocalDate? = s?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/** Days from today to the record's due date (negative once it has passed). */
private fun daysLeft(rec: JsonObject): Int? =
    date(rec.s("next_due_date"))?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() }

/**
 * The status the app shows, from the record's block flag, trial flag, due date and last visit: the one rule that the
 * directory lists by and the dashboard counts by (a fee past the grace period is "Expired", within it "Overdue").
 */
fun StubServer.studentStatus(rec: JsonObject): String {
    if (rec.b("is_blocked")) return "Blocked"
    val left = daysLeft(rec) ?: return "Unpaid"
    val grace = find("workspaces", rec.s("workspace_id"))?.i("grace_period") ?: 0
    // The last check-in, or the join date for one who never came.
    val lastSeen = table("attendance").filter { it.s("student_id") == rec.s("id") }.mapNotNull { date(it.s("date")) }.maxOrNull()
        ?: date(rec.s("join_date"))
    return when {
        rec.b("trial") && left >= 0 -> "Trial"
        rec.b("trial") -> "Trial expired"
        left < -grace -> "Expired"
        left < 0 -> "Overdue"
        left == 0 -> "Due today"
        left <= 5 -> "Expiring soon"
        lastSeen != null && lastSeen.isBefore(LocalDate.now().minusDays(7)) -> "Long absent"
        else -> "Active"
    }
}

/** The statuses that the directory's "Expired" filter lists. */
val expiredStatuses = setOf("Expired", "Trial expired", "Unpaid")

/** Whether the student's fee is due (due today or expired): the home's "Fees Due", the ledger's pending entries. */
fun StubServer.feeDue(rec: JsonObject): Boolean = studentStatus(rec).let { it == "Due today" || it in expiredStatuses }

/** A student record as the app's StudentDto reads it. */
fun StubServer.studentJson(rec: JsonObject): JsonObject {
    val shift = find("shifts", rec.s("shift_id"))
    val left = daysLeft(rec)
    return obj(
        "id" to rec.s("id"), "name" to rec.s("name"), "email" to rec.s("email"), "phone" to rec.s("phone"),
        "seat_number" to rec.s("seat_number"), "qr_image" to null, "status" to studentStatus(rec),
        "paid" to ((left ?: -1) >= 0 && !rec.b("trial")), "join_date" to rec.s("join_date"),
        "next_due_date" to rec.s("next_due_date"), "last_paid_date" to rec.s("last_paid_date"),
        "days_left" to (left ?: 0), "is_new" to rec.b("trial"),
        "fingerprint_registered" to rec.b("fingerprint_registered"), "is_activated" to rec.b("is_activated"),
        "shift_id" to rec.s("shift_id"), "shift_name" to shift?.s("name"), "monthly_fee" to rec.d("monthly_fee")
    )
}

private fun StubServer.studentIn(call: Call, id: String?): JsonObject =
    table("students").firstOrNull { it.s("id") == id && it.s("workspace_id") == call.workspaceId }
        ?: throw StubError(404, "Student not found.")

private fun StubServer.notify(workspaceId: String, title: String, text: String, type: String) {
    insert("notifications", obj("workspace_id" to workspaceId, "title" to title, "text" to text, "type" to type,
        "is_read" to false, "created_at" to LocalDateTime.now().format(stamp)))
}

/** Refuses a seat outside the workspace's seats or held by another student of the same shift. */
private fun StubServer.checkSeat(call: Call, seat: Int, studentId: String?, shiftId: String?) {
    val total = call.workspaceOrThrow.i("total_seats")
    if (seat < 1 || seat > total) throw StubError(422, "Seat $seat does not exist (seats 1-$total).")
    val holder = inWorkspace("students", call.workspaceId).firstOrNull {
        it.s("id") != studentId && it.s("seat_number") == seat.toString() &&
            (it.s("shift_id") == null || shiftId == null || it.s("shift_id") == shiftId)
    }
    if (holder != null) throw StubError(409, "Seat $seat is already occupied by ${holder.s("name")}.")
}

private fun StubServer.checkShift(call: Call, shiftId: String?) {
    if (shiftId != null && inWorkspace("shifts", call.workspaceId).none { it.s("id") == shiftId }) {
        throw StubError(422, "Selected shift does not exist.")
    }
}

private fun seatOf(call: Call): Int? = call.str("seat_number")?.takeIf { it.isNotBlank() }?.let {
    it.toIntOrNull() ?: throw StubError(422, "Seat number must be a number.")
}

/** Attendance record as a student's history lists it. */
private fun StubServer.attendanceJson(rec: JsonObject, student: JsonObject): JsonObject {
    val inAt = rec.s("check_in")?.let { LocalDateTime.parse(it, stamp) }
    val outAt = rec.s("check_out")?.let { LocalDateTime.parse(it, stamp) }
    val minutes = if (inAt != null && outAt != null) ChronoUnit.MINUTES.between(inAt, outAt).toInt() else 0
    val status = when {
        outAt != null -> "exited"
        rec.s("date") == LocalDate.now().toString() -> "inside"
        else -> "missed_exit"
    }
    return obj(
        "id" to rec.s("id"), "student_id" to rec.s("student_id"), "student_name" to student.s("name"),
        "seat_number" to (student.s("seat_number") ?: ""), "date" to rec.s("date"),
        "check_in" to (inAt?.toLocalTime()?.toString() ?: ""), "check_out" to (outAt?.toLocalTime()?.toString() ?: ""),
        "status" to status, "duration" to if (minutes > 0) "${minutes / 60}h ${minutes % 60}m" else "",
        "duration_minutes" to minutes
    )
}

fun StubServer.studentRoutes() {
    route("GET", "/api/v1/students") { call ->
        val search = call.query["search"]?.lowercase().orEmpty()
        val filter = call.query["filter"]?.lowercase()?.takeIf { it != "all" }
        val payment = call.query["payment_filter"]?.lowercase()?.takeIf { it != "all" }
        val shift = call.query["shift_filter"]?.takeIf { it.isNotBlank() && it.lowercase() != "all" }
        val all = inWorkspace("students", call.workspaceId).sortedBy { it.s("name") }.map { studentJson(it) }.filter { st ->
            (search.isEmpty() || listOf("name", "email", "phone").any { st.s(it)?.lowercase()?.contains(search) == true }) &&
                (filter == null || st.s("status")!!.lowercase().contains(filter)) &&
                (payment == null || st.b("paid") == (payment == "paid")) &&
                (shift == null || st.s("shift_id") == shift)
        }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: maxOf(all.size, 1)
        val page = call.query["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        ok("students" to all.drop((page - 1) * limit).take(limit), "total_count" to all.size, "page" to page, "limit" to limit)
    }

    route("GET", "/api/v1/students/{id}") { call -> ok("student" to studentJson(studentIn(call, call.path["id"]))) }

    route("POST", "/api/v1/students/add") { call ->
        val name = call.str("name")?.trim().orEmpty()
        val phone = call.str("phone")?.trim().orEmpty()
        if (name.isEmpty() || phone.isEmpty()) throw StubError(422, "Name and phone are required.")
        if (inWorkspace("students", call.workspaceId).any { it.s("phone") == phone }) {
            throw StubError(409, "A student with phone $phone already exists.")
        }
        val shiftId = call.str("shift_id")?.takeIf { it.isNotBlank() }
        checkShift(call, shiftId)
        val seat = seatOf(call)?.also { checkSeat(call, it, null, shiftId) }
        val today = LocalDate.now()
        val existing = call.str("student_type") == "existing"
        val lastPaid = if (existing) date(call.str("last_paid_date")) else null
        val joined = if (existing) date(call.str("start_date")) ?: today else today
        val fee = find("shifts", shiftId)?.d("monthly_fee") ?: call.workspaceOrThrow.d("monthly_fee")
        val rec = insert("students", obj(
            "workspace_id" to call.workspaceId, "name" to name, "email" to call.str("email")?.takeIf { it.isNotBlank() },
            "phone" to phone, "seat_number" to seat?.toString(), "shift_id" to shiftId, "status" to "active",
            "join_date" to joined.toString(), "last_paid_date" to lastPaid?.toString(),
            // A new student starts on a week's trial; an existing one continues a month after the last payment.
            "next_due_date" to (if (existing) (lastPaid ?: joined).plusMonths(1) else today.plusDays(7)).toString(),
            "trial" to !existing, "monthly_fee" to fee, "is_blocked" to false, "is_activated" to false,
            "fingerprint_registered" to false, "device_id" to null
        ))
        notify(call.workspaceId, "New student added", "$name joined the workspace.", "student")
        ok("message" to "Student added successfully.", "student_id" to rec.s("id"))
    }

    route("POST", "/api/v1/students/{id}/edit") { call ->
        val rec = studentIn(call, call.path["id"])
        val name = call.str("name")?.trim().orEmpty()
        val phone = call.str("phone")?.trim().orEmpty()
        if (name.isEmpty() || phone.isEmpty()) throw StubError(422, "Name and phone are required.")
        if (inWorkspace("students", call.workspaceId).any { it.s("phone") == phone && it.s("id") != rec.s("id") }) {
            throw StubError(409, "A student with phone $phone already exists.")
        }
        val shiftId = call.str("shift_id")?.takeIf { it.isNotBlank() }
        checkShift(call, shiftId)
        val seat = seatOf(call)?.also { checkSeat(call, it, rec.s("id"), shiftId) }
        rec.addProperty("name", name)
        rec.addProperty("phone", phone)
        rec.addProperty("email", call.str("email")?.takeIf { it.isNotBlank() })
        rec.addProperty("seat_number", seat?.toString())
        rec.addProperty("shift_id", shiftId)
        find("shifts", shiftId)?.let { rec.addProperty("monthly_fee", it.d("monthly_fee")) }
        date(call.str("join_date"))?.let { rec.addProperty("join_date", it.toString()) }
        date(call.str("last_paid_date"))?.let {
            rec.addProperty("last_paid_date", it.toString())
            rec.addProperty("next_due_date", it.plusMonths(1).toString())
        }
        ok("message" to "Student updated successfully.")
    }

    route("POST", "/api/v1/students/{id}/pay") { call ->
        val rec = studentIn(call, call.path["id"])
        val today = LocalDate.now()
        val due = date(rec.s("next_due_date")) ?: today
        // "continue" keeps the billing cycle (next due a month after the old due date); any other mode restarts it today.
        val from = if ((call.str("renewal_mode") ?: "continue") == "continue" && !rec.b("trial")) due else today
        rec.addProperty("next_due_date", from.plusMonths(1).toString())
        rec.addProperty("last_paid_date", today.toString())
        rec.addProperty("trial", false)
        val amount = rec.d("monthly_fee")
        insert("payments", obj("workspace_id" to call.workspaceId, "student_id" to rec.s("id"), "amount" to amount,
            "payment_method" to "cash", "status" to "paid", "date" to today.toString(),
            "time" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))))
        notify(call.workspaceId, "Payment received", "${rec.s("name")} paid ₹${amount.toInt()}.", "payment")
        ok("message" to "Payment recorded. Next due ${rec.s("next_due_date")}.")
    }

    route("POST", "/api/v1/students/{id}/toggle-block") { call ->
        val rec = studentIn(call, call.path["id"])
        rec.addProperty("is_blocked", !rec.b("is_blocked"))
        ok("message" to if (rec.b("is_blocked")) "Student blocked." else "Student unblocked.")
    }

    route("POST", "/api/v1/students/{id}/reset-device") { call ->
        val rec = studentIn(call, call.path["id"])
        rec.add("device_id", null)
        rec.addProperty("fingerprint_registered", false)
        ok("message" to "Device authorization cleared.")
    }

    route("POST", "/api/v1/students/{id}/delete") { call ->
        val rec = studentIn(call, call.path["id"])
        table("students").remove(rec)
        ok("message" to "Student deleted.")
    }

    route("GET", "/api/v1/student/{student_id}/attendance") { call ->
        val student = studentIn(call, call.path["student_id"])
        val filter = call.query["filter"] ?: "month"
        val today = LocalDate.now()
        val (from, to) = when (filter) {
            "today" -> today to today
            "yesterday" -> today.minusDays(1) to today.minusDays(1)
            "7days" -> today.minusDays(6) to today
            "30days" -> today.minusDays(29) to today
            "3months" -> today.minusMonths(3) to today
            else -> today.withDayOfMonth(1) to today
        }
        val list = table("attendance").filter { it.s("student_id") == student.s("id") }
            .filter { r -> date(r.s("date"))?.let { !it.isBefore(from) && !it.isAfter(to) } == true }
            .sortedByDescending { it.s("check_in") }
            .map { attendanceJson(it, student) }
        ok("attendance" to list, "total" to list.size, "filter" to filter)
    }

    route("POST", "/api/v1/seatmap/assign") { call ->
        val rec = studentIn(call, call.str("student_id"))
        val seat = seatOf(call) ?: throw StubError(422, "Seat number is required.")
        checkSeat(call, seat, rec.s("id"), rec.s("shift_id"))
        rec.addProperty("seat_number", seat.toString())
        ok("message" to "Seat $seat assigned to ${rec.s("name")}.")
    }

    route("POST", "/api/v1/seatmap/release") { call ->
        val rec = studentIn(call, call.str("student_id"))
        if (rec.s("seat_number") == null) throw StubError(422, "${rec.s("name")} has no seat.")
        rec.add("seat_number", null)
        ok("message" to "Seat released.")
    }

    route("POST", "/api/v1/attendance/check-in") { call ->
        val rec = studentIn(call, call.str("student_id"))
        if (rec.b("is_blocked")) throw StubError(403, "${rec.s("name")} is blocked.")
        val open = table("attendance").firstOrNull { it.s("student_id") == rec.s("id") && it.s("check_out") == null }
        if (open != null) throw StubError(409, "${rec.s("name")} is already checked in.")
        val now = LocalDateTime.now()
        insert("attendance", obj("workspace_id" to call.workspaceId, "student_id" to rec.s("id"),
            "date" to now.toLocalDate().toString(), "check_in" to now.format(stamp), "check_out" to null))
        ok("message" to "${rec.s("name")} checked in.")
    }

    route("POST", "/api/v1/attendance/check-out") { call ->
        val rec = studentIn(call, call.str("student_id"))
        val open = table("attendance").lastOrNull { it.s("student_id") == rec.s("id") && it.s("check_out") == null }
            ?: throw StubError(409, "${rec.s("name")} is not checked in.")
        open.addProperty("check_out", LocalDateTime.now().format(stamp))
        ok("message" to "${rec.s("name")} checked out.")
    }
}
