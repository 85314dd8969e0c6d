/*
 * Registers the dashboard and settings GETs. Each is rebuilt on every call from the calling
 * workspace's rows: the dashboard counts students, shifts, today's attendance and unread
 * notifications, and settings reads the workspace, its owner and its shifts. daysLeft gives the
 * days from today to a student's next_due_date, which is negative once that date has passed and
 * null when there is none.
 */
package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit

// The GETs the app's background sync (SyncManager) downloads: students, dashboard, settings
// (notifications: NotificationRoutes.kt).
// Each answer is computed from the workspace's records; the owning areas extend these routes later (GET students:
// StudentRoutes.kt).

private fun daysLeft(student: JsonObject): Int? =
    student.s("next_due_date")?.let { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(it)).toInt() }

fun StubServer.coreRoutes() {
    route("GET", "/api/v1/dashboard") { call ->
        val ws = call.workspaceOrThrow
        val today = LocalDate.now().toString()
        val students = inWorkspace("students", call.workspaceId)
        val shifts = inWorkspace("shifts", call.workspaceId)
        val todays = inWorkspace("attendance", call.workspaceId).filter { it.s("date") == today }
        val seated = students.count { it.s("seat_number") != null }
        val occupancy = { part: String -> students.count { st -> shifts.any { it.s("id") == st.s("shift_id") && it.s("name")!!.contains(part, true) } } }
        val expired = students.count { (daysLeft(it) ?: 0) < 0 }
        val shiftStats = shifts.map { sh ->
            obj("name" to sh.s("name"), "shift_id" to sh.s("id"), "occupied" to students.count { it.s("shift_id") == sh.s("id") },
                "capacity" to sh.i("capacity_limit"), "monthly_fee" to sh.d("monthly_fee"))
        }
        val capacity = shifts.sumOf { it.i("capacity_limit") }
        val stats = obj(
            "total_students" to students.size, "present_today" to todays.map { it.s("student_id") }.distinct().size,
            "due_payments" to students.count { (daysLeft(it) ?: 1) <= 0 }, "expired_students" to expired,
            "available_seats" to ws.i("total_seats") - seated, "total_seats" to ws.i("total_seats"),
            "morning_occupancy" to occupancy("morning"), "afternoon_occupancy" to occupancy("afternoon"),
            "evening_occupancy" to occupancy("evening"), "full_day_occupancy" to occupancy("full"),
            "shift_utilization_percent" to if (capacity == 0) 0.0 else shiftStats.sumOf { it.i("occupied") } * 100.0 / capacity,
            "shift_stats" to shiftStats, "due_today" to students.count { daysLeft(it) == 0 }, "trial_expiring" to null,
            "expired_count" to expired, "pending_activation" to students.count { !it.b("is_activated") },
            "unassigned_seats" to students.size - seated, "long_absent" to null
        )
        val checkins = todays.map { a ->
            val st = find("students", a.s("student_id"))
            obj("student_name" to st?.s("name"), "seat_number" to (st?.s("seat_number") ?: ""),
                "entry_time" to a.s("check_in"), "exit_time" to (a.s("check_out") ?: ""),
                "status" to if (a.s("check_out") == null) "inside" else "exited",
                "shift_name" to (find("shifts", st?.s("shift_id"))?.s("name") ?: ""))
        }
        ok("registration_link" to null, "global_announcement" to find("platform", "settings")?.s("global_announcement"),
            "unread_count" to inWorkspace("notifications", call.workspaceId).count { !it.b("is_read") },
            "pending_seat_releases" to emptyList<Any>(), "stats" to stats, "recent_checkins" to checkins)
    }

    route("GET", "/api/v1/settings") { call ->
        val ws = call.workspaceOrThrow
        val owner = call.userOrThrow
        val shifts = inWorkspace("shifts", call.workspaceId).map { sh ->
            obj("shift_id" to sh.s("id"), "name" to sh.s("name"), "start_time" to sh.s("start_time"), "end_time" to sh.s("end_time"),
                "monthly_fee" to sh.d("monthly_fee"), "capacity_limit" to sh.get("capacity_limit"), "status" to sh.s("status"))
        }
        val settings = obj(
            "library_name" to ws.s("workspace_name"), "full_name" to owner.s("full_name"), "latitude" to ws.get("latitude"),
            "longitude" to ws.get("longitude"), "allowed_radius" to ws.i("allowed_radius"), "monthly_fee" to ws.d("monthly_fee"),
            "grace_period" to ws.i("grace_period"), "student_renewal_mode" to ws.s("student_renewal_mode"),
            "total_seats" to ws.i("total_seats"), "email" to owner.s("email"), "gate_qr_token" to ws.s("gate_qr_token"),
            "shifts" to shifts, "workspace_type" to ws.s("workspace_type"), "beds_per_room" to ws.get("beds_per_room")
        )
        ok("settings" to settings, "support" to find("platform", "settings")?.get("support"))
    }
}
