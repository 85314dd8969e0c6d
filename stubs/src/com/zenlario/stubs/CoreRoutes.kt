package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// The GETs the app's background sync (SyncManager) downloads: students, notifications, settings (dashboard:
// DashboardRoutes.kt).
// Each answer is computed from the workspace's records; the owning areas extend these routes later.

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun daysLeft(student: JsonObject): Int? =
    student.s("next_due_date")?.let { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(it)).toInt() }

private fun StubServer.studentDto(st: JsonObject): JsonObject = obj(
    "id" to st.s("id"), "name" to st.s("name"), "email" to st.s("email"), "phone" to st.s("phone"),
    "seat_number" to st.s("seat_number"), "qr_image" to null, "status" to st.s("status"),
    "paid" to ((daysLeft(st) ?: -1) >= 0), "join_date" to st.s("join_date"),
    "next_due_date" to st.s("next_due_date"), "last_paid_date" to st.s("last_paid_date"), "days_left" to daysLeft(st),
    "is_new" to null, "fingerprint_registered" to st.b("fingerprint_registered"), "is_activated" to st.b("is_activated"),
    "shift_id" to st.s("shift_id"), "shift_name" to find("shifts", st.s("shift_id"))?.s("name"),
    "monthly_fee" to st.d("monthly_fee")
)

fun StubServer.coreRoutes() {
    route("GET", "/api/v1/students") { call ->
        val list = inWorkspace("students", call.workspaceId).map { studentDto(it) }
        ok("students" to list, "total_count" to list.size, "page" to 1, "limit" to list.size)
    }

    route("GET", "/api/v1/notifications") { call ->
        val all = inWorkspace("notifications", call.workspaceId).sortedByDescending { it.s("created_at") }
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val list = all.drop((page - 1) * limit).take(limit).map { n ->
            obj("id" to n.s("id"), "title" to n.s("title"), "message" to n.s("text"), "type" to n.s("type"), "link" to null,
                "isRead" to n.b("is_read"), "createdAt" to n.s("created_at"),
                "timestamp" to LocalDateTime.parse(n.s("created_at"), stamp).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        }
        ok("notifications" to list, "unread_count" to all.count { !it.b("is_read") }, "page" to page, "limit" to limit,
            "total" to all.size, "pages" to (all.size + limit - 1) / limit)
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
