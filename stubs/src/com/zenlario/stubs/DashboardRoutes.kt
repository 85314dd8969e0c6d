/*
 * Registers the owner's routes: dashboard stats, seat release or hold, a reports summary, support
 * details, the published app version and the package it points to. Each answer is computed per
 * call from the stored tables, and a seat decision writes to the student's row. daysOverdue feeds
 * the seat-release, report and expiry lists; it is positive after the due date and 0 when there is
 * none. The version route and the static route share the app_version record, and the file is
 * served only when its name matches that record's apk_path.
 */
package com.zenlario.stubs

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Owner dashboard: home stats, seat decisions, reports, support contacts, app version and its APK. */
fun StubServer.dashboardRoutes() {
    route("GET", "/api/v1/dashboard") { call ->
        val ws = call.workspaceOrThrow
        val today = LocalDate.now()
        val students = inWorkspace("students", call.workspaceId)
        val shifts = inWorkspace("shifts", call.workspaceId)
        val attendance = inWorkspace("attendance", call.workspaceId)
        val seated = students.filter { it.s("seat_number") != null }
        val present = attendance.filter { it.s("date") == today.toString() }.mapNotNull { it.s("student_id") }.toSet()
        val shiftStats = shifts.map { sh ->
            obj("name" to sh.s("name"), "shift_id" to sh.s("id"),
                "occupied" to seated.count { it.s("shift_id") == sh.s("id") },
                "capacity" to sh.i("capacity_limit"), "monthly_fee" to sh.d("monthly_fee"))
        }
        val capacity = shiftStats.sumOf { it.i("capacity") }
        fun inShift(name: String) = seated.count { st -> shifts.any { it.s("id") == st.s("shift_id") && it.s("name").orEmpty().contains(name, true) } }
        // Each count is what the directory's filter of the same name lists (StudentsViewModel.matchesFilter).
        val listed = students.map { studentJson(it) }
        val stats = obj(
            "total_students" to students.size,
            "present_today" to present.size,
            "due_payments" to students.count { feeDue(it) },
            "expired_students" to students.count { it.s("status") == "expired" },
            "available_seats" to (ws.i("total_seats") - seated.size).coerceAtLeast(0),
            "total_seats" to ws.i("total_seats"),
            "morning_occupancy" to inShift("morning"),
            "afternoon_occupancy" to inShift("afternoon"),
            "evening_occupancy" to inShift("evening"),
            "full_day_occupancy" to inShift("full"),
            "shift_utilization_percent" to if (capacity > 0) shiftStats.sumOf { it.i("occupied") } * 100.0 / capacity else 0.0,
            "shift_stats" to shiftStats,
            "due_today" to listed.count { it.s("status") == "Due today" },
            "trial_expiring" to listed.count { it.s("status") == "Trial" },
            "expired_count" to listed.count { it.s("status") in expiredStatuses },
            "pending_activation" to listed.count { !it.b("is_activated") },
            "unassigned_seats" to students.size - seated.size,
            "long_absent" to listed.count { it.s("status") == "Long absent" || it.s("shift_name") == null }
        )
        val recent = attendance.sortedByDescending { it.s("check_in") }.take(10).map { a ->
            val st = find("students", a.s("student_id"))
            obj("student_name" to st?.s("name").orEmpty(), "seat_number" to st?.s("seat_number").orEmpty(),
                "entry_time" to a.s("check_in").orEmpty().substringAfter(' ').take(5),
                "exit_time" to a.s("check_out").orEmpty().substringAfter(' ').take(5),
                "status" to if (a.s("check_out") == null) "present" else "checked out",
                "shift_name" to shifts.firstOrNull { it.s("id") == st?.s("shift_id") }?.s("name").orEmpty())
        }
        val releases = seated.filter { daysOverdue(it, today) > ws.i("grace_period") && (it.s("seat_hold_until") ?: "") < today.toString() }
            .map { obj("student_id" to it.s("id"), "student_name" to it.s("name"), "seat_number" to it.s("seat_number"), "days_overdue" to daysOverdue(it, today)) }
        val announcement = find("platform", "settings")?.get("global_announcement")?.takeUnless { it.isJsonNull }?.let {
            if (it.isJsonObject) it.asJsonObject.takeIf { a -> a.b("is_active") }?.s("message") else it.asString
        }
        val origin = "http://" + call.exchange.requestHeaders.getFirst("Host")
        ok("registration_link" to "$origin/register/${ws.s("gate_qr_token")}",
            "global_announcement" to announcement,
            "unread_count" to inWorkspace("notifications", call.workspaceId).count { !it.b("is_read") },
            "pending_seat_releases" to releases, "stats" to stats, "recent_checkins" to recent)
    }

    route("POST", "/api/v1/seat/decision") { call ->
        val student = find("students", call.str("student_id"))?.takeIf { it.s("workspace_id") == call.workspaceId }
            ?: throw StubError(404, "Student not found.")
        val days = call.str("hold_days")?.toIntOrNull() ?: 5
        when (call.str("action")) {
            "release" -> {
                val seat = student.s("seat_number")
                student.add("seat_number", com.google.gson.JsonNull.INSTANCE)
                ok("message" to "Seat $seat released from ${student.s("name")}.")
            }
            "hold" -> {
                student.addProperty("seat_hold_until", LocalDate.now().plusDays(days.toLong()).toString())
                ok("message" to "Seat held for ${student.s("name")} for $days more days.")
            }
            else -> throw StubError(422, "Unknown action.")
        }
    }

    route("GET", "/api/v1/reports") { call ->
        val ws = call.workspaceOrThrow
        val today = LocalDate.now()
        val month = today.toString().take(7)
        val students = inWorkspace("students", call.workspaceId)
        val shifts = inWorkspace("shifts", call.workspaceId)
        val attendance = inWorkspace("attendance", call.workspaceId)
        val payments = inWorkspace("payments", call.workspaceId).filter { it.s("status") == "paid" }
        val seated = students.filter { it.s("seat_number") != null }
        val week = (6 downTo 0).map { today.minusDays(it.toLong()).toString() }
        val trend = week.map { d -> obj("date" to d, "count" to attendance.count { it.s("date") == d }) }
        val shiftStats = shifts.map { sh ->
            val occ = seated.count { it.s("shift_id") == sh.s("id") }
            val cap = sh.i("capacity_limit")
            obj("name" to sh.s("name"), "shift_id" to sh.s("id"), "occupied" to occ, "capacity" to cap,
                "percentage" to if (cap > 0) occ * 100.0 / cap else 0.0)
        }
        fun dueRow(st: JsonObject) = obj("name" to st.s("name"), "seat_number" to st.s("seat_number").orEmpty(),
            "due_date" to st.s("next_due_date"), "days_left" to -daysOverdue(st, today))
        val totalSeats = ws.i("total_seats")
        ok("occupancy_score" to if (totalSeats > 0) seated.size * 100.0 / totalSeats else 0.0,
            "highest_attendance_day" to trend.maxByOrNull { it.i("count") },
            "lowest_attendance_day" to trend.minByOrNull { it.i("count") },
            "daily_attendance_trend" to trend,
            "most_popular_shift" to shiftStats.maxByOrNull { it.i("occupied") }?.s("name"),
            "least_popular_shift" to shiftStats.minByOrNull { it.i("occupied") }?.s("name"),
            "shift_stats" to shiftStats,
            "new_students_this_month" to students.count { it.s("join_date").orEmpty().startsWith(month) },
            "active_students_count" to students.count { daysOverdue(it, today) <= 0 },
            "expired_students_count" to students.count { daysOverdue(it, today) > 0 },
            "renewed_students_count" to students.count { st ->
                !st.s("join_date").orEmpty().startsWith(month) &&
                    payments.any { it.s("student_id") == st.s("id") && it.s("date").orEmpty().startsWith(month) }
            },
            "weekly_signups" to (3 downTo 0).map { w ->
                val from = today.minusDays(7L * w + 6).toString(); val to = today.minusDays(7L * w).toString()
                students.count { it.s("join_date").orEmpty() in from..to }
            },
            "occupied_seats" to seated.size,
            "underutilized_capacity" to shiftStats.sumOf { it.i("capacity") - it.i("occupied") },
            "peak_utilization" to (shiftStats.maxOfOrNull { it.d("percentage") } ?: 0.0),
            "rev_today" to payments.filter { it.s("date") == today.toString() }.sumOf { it.d("amount") },
            "rev_month" to payments.filter { it.s("date").orEmpty().startsWith(month) }.sumOf { it.d("amount") },
            "pending_revenue" to students.filter { daysOverdue(it, today) > 0 }.sumOf { it.d("monthly_fee") },
            "rev_trend" to week.map { d -> obj("date" to d, "amount" to payments.filter { it.s("date") == d }.sumOf { it.d("amount") }) },
            "expiring_soon_list" to students.filter { daysOverdue(it, today) in -7..0 }.map(::dueRow),
            "expired_memberships_list" to students.filter { daysOverdue(it, today) > 0 }.map(::dueRow),
            "message" to null)
    }

    route("GET", "/api/v1/support") { _ ->
        val support = find("platform", "settings")?.get("support")?.takeIf { it.isJsonObject }
            ?: throw StubError(404, "Support details are not set up yet.")
        ok("support" to support, "message" to null)
    }

    route("GET", "/api/v1/app/version", Access.PUBLIC) { call ->
        val v = find("platform", "settings")?.get("app_version")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: throw StubError(404, "No release published.")
        val origin = "http://" + call.exchange.requestHeaders.getFirst("Host")
        obj("channel" to (call.query["channel"] ?: "stable"), "versionCode" to v.i("versionCode"),
            "latestVersion" to v.s("latestVersion"), "apkUrl" to origin + v.s("apk_path"),
            "forceUpdate" to v.b("forceUpdate"), "minimumSupportedVersion" to v.i("minimumSupportedVersion"),
            "releaseNotes" to v.get("releaseNotes"))
    }

    route("GET", "/static/{file}", Access.PUBLIC) { call ->
        val v = find("platform", "settings")?.get("app_version")?.takeIf { it.isJsonObject }?.asJsonObject
        if (v?.s("apk_path") != "/static/" + call.path["file"]) throw StubError(404, "Not found.")
        // A minimal package archive: a zip holding the release's version as its manifest entry.
        val bytes = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
                // The manifest entry here is plain text in a bare zip. A real Android package
                // carries a binary-encoded AndroidManifest.xml and a signature, so Android's
                // package installer will not accept these bytes.
                zip.write("versionCode=${v.i("versionCode")} versionName=${v.s("latestVersion")}".toByteArray())
                zip.closeEntry()
            }
        }.toByteArray()
        RawReply("application/vnd.android.package-archive", bytes)
    }
}

/** Days a student's fee is past due (negative: days left until it falls due). */
private fun daysOverdue(student: JsonObject, today: LocalDate): Int =
    student.s("next_due_date")?.let { ChronoUnit.DAYS.between(LocalDate.parse(it), today).toInt() } ?: 0
