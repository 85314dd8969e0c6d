// Settings, shifts, gate QR and billing of the signed-in owner's workspace. Pricing and coupons are the super admin's
// records (table "platform", record "settings", field "pricing"; table "coupons"); nothing here marks a checkout paid.
package com.zenlario.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

private const val API = "/api/v1"

fun StubServer.settingsRoutes() {
    fun shiftOf(call: Call, id: String): JsonObject =
        inWorkspace("shifts", call.workspaceId).firstOrNull { it.s("id") == id } ?: throw StubError(404, "Shift not found.")

    route("GET", "$API/settings") { call ->
        val ws = call.workspaceOrThrow
        val user = call.userOrThrow
        val shifts = inWorkspace("shifts", ws.s("id")!!).map {
            obj("shift_id" to it.s("id"), "name" to it.s("name"), "start_time" to it.s("start_time"), "end_time" to it.s("end_time"),
                "monthly_fee" to it.d("monthly_fee"), "capacity_limit" to it.get("capacity_limit"), "status" to it.s("status"))
        }
        val settings = obj(
            "library_name" to ws.s("workspace_name"), "full_name" to user.s("full_name"), "latitude" to ws.get("latitude"),
            "longitude" to ws.get("longitude"), "allowed_radius" to ws.i("allowed_radius"), "monthly_fee" to ws.d("monthly_fee"),
            "grace_period" to ws.i("grace_period"), "student_renewal_mode" to ws.s("student_renewal_mode"),
            "total_seats" to ws.i("total_seats"), "email" to user.s("email"), "gate_qr_token" to ws.get("gate_qr_token"),
            "shifts" to shifts, "workspace_type" to ws.s("workspace_type"), "beds_per_room" to ws.get("beds_per_room")
        )
        val support = find("platform", "settings")?.get("support")?.takeIf { it.isJsonObject }
        ok("settings" to settings, "support" to support)
    }

    route("POST", "$API/settings/update") { call ->
        val ws = call.workspaceOrThrow
        for (key in listOf("monthly_fee", "latitude", "longitude", "allowed_radius", "total_seats", "grace_period", "student_renewal_mode")) {
            val v = call.body.get(key)
            if (v != null && !v.isJsonNull) ws.add(key, v)
        }
        ok("message" to "Settings updated successfully")
    }

    route("POST", "$API/settings/change-password") { call ->
        val user = call.userOrThrow
        val current = call.str("current_password") ?: ""
        val new = call.str("new_password") ?: ""
        if (current != user.s("password")) throw StubError(400, "Current password is incorrect.")
        if (new.isBlank()) throw StubError(400, "New password is required.")
        user.addProperty("password", new)
        ok("message" to "Password changed successfully")
    }

    fun shiftFields(call: Call, shift: JsonObject) {
        val name = call.str("name")
        if (name.isNullOrBlank()) throw StubError(400, "Shift name is required.")
        shift.addProperty("name", name)
        shift.addProperty("start_time", call.str("start_time") ?: "")
        shift.addProperty("end_time", call.str("end_time") ?: "")
        shift.add("capacity_limit", call.body.get("capacity_limit") ?: com.google.gson.JsonNull.INSTANCE)
        shift.addProperty("monthly_fee", call.body.get("monthly_fee")?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0)
    }

    route("POST", "$API/settings/shifts/create") { call ->
        val shift = obj("workspace_id" to call.workspaceId, "status" to "active")
        shiftFields(call, shift)
        insert("shifts", shift)
        ok("message" to "Shift created successfully")
    }

    route("POST", "$API/settings/shifts/edit/{shift_id}") { call ->
        shiftFields(call, shiftOf(call, call.path["shift_id"]!!))
        ok("message" to "Shift updated successfully")
    }

    route("POST", "$API/settings/shifts/toggle/{shift_id}") { call ->
        val shift = shiftOf(call, call.path["shift_id"]!!)
        shift.addProperty("status", if (shift.s("status") == "active") "inactive" else "active")
        ok("message" to "Shift is now ${shift.s("status")}")
    }

    route("GET", "$API/settings/shifts/delete-info/{shift_id}") { call ->
        val shift = shiftOf(call, call.path["shift_id"]!!)
        val assigned = inWorkspace("students", call.workspaceId).count { it.s("shift_id") == shift.s("id") }
        val others = inWorkspace("shifts", call.workspaceId).filter { it.s("id") != shift.s("id") }.map {
            obj("shift_id" to it.s("id"), "name" to it.s("name"), "start_time" to it.s("start_time"), "end_time" to it.s("end_time"))
        }
        ok("shift_name" to shift.s("name"), "assigned_students_count" to assigned, "other_shifts" to others)
    }

    route("POST", "$API/settings/shifts/delete/{shift_id}") { call ->
        val shift = shiftOf(call, call.path["shift_id"]!!)
        val students = inWorkspace("students", call.workspaceId).filter { it.s("shift_id") == shift.s("id") }
        when (call.str("action")) {
            "reassign" -> {
                val target = call.str("target_shift_id")?.let { id -> inWorkspace("shifts", call.workspaceId).firstOrNull { it.s("id") == id } }
                if (target == null || target.s("id") == shift.s("id")) throw StubError(400, "Choose another shift to move the students to.")
                students.forEach { it.addProperty("shift_id", target.s("id")) }
            }
            "remove" -> students.forEach { it.add("shift_id", com.google.gson.JsonNull.INSTANCE) }
            else -> throw StubError(400, "Unknown action.")
        }
        table("shifts").remove(shift)
        ok("message" to "Shift deleted; ${students.size} student(s) updated")
    }

    // The gate QR as a PNG; fetched by the app with a plain GET (no auth header), so it is keyed by the token itself.
    route("GET", "$API/settings/gate-qr/{token}", Access.PUBLIC) { call ->
        val token = call.path["token"]!!
        table("workspaces").firstOrNull { it.s("gate_qr_token") == token } ?: throw StubError(404, "Unknown gate token.")
        RawReply("image/png", qrPng("http://127.0.0.1:$port/gate-scan?token=$token", 512))
    }

    route("GET", "$API/billing") { call ->
        val ws = call.workspaceOrThrow
        val today = LocalDate.now()
        val planExpiry = ws.s("plan_expiry")?.let(LocalDate::parse)
        val trialEnds = ws.s("trial_ends")?.let(LocalDate::parse)
        val (status, until) = when {
            planExpiry != null && !planExpiry.isBefore(today) -> "Active Subscription" to planExpiry
            trialEnds != null && !trialEnds.isBefore(today) -> "Free Trial" to trialEnds
            else -> "Expired" to null
        }
        val pricing = pricing()
        val history = inWorkspace("billing_history", ws.s("id")!!).map {
            obj("amount" to it.d("amount"), "date" to it.s("date"), "status" to it.s("status"), "method" to (it.s("method") ?: ""))
        }
        val billing = obj(
            "status" to status, "days_left" to (until?.let { ChronoUnit.DAYS.between(today, it).toInt() } ?: 0),
            "subscription_amount" to ws.d("subscription_amount"), "subscription_days" to ws.i("subscription_days"),
            "plan_expiry" to (planExpiry ?: trialEnds)?.toString(), "coupon_used" to (ws.s("coupon_code") != null),
            "coupon_code" to ws.get("coupon_code"), "trial_expiry_date" to (trialEnds?.toString() ?: "N/A"),
            "history" to history, "available_plans" to plans(pricing), "active_plan" to ws.get("active_plan"),
            "active_students" to inWorkspace("students", ws.s("id")!!).count { it.s("status") == "active" },
            "monthly_fixed_student_limit" to (ws.get("monthly_fixed_student_limit")?.takeUnless { it.isJsonNull } ?: pricing?.get("monthly_fixed_student_limit")),
            "pending_subscription" to ws.get("pending_subscription")
        )
        ok("billing" to billing)
    }

    route("POST", "$API/billing/apply-coupon") { call ->
        val ws = call.workspaceOrThrow
        val code = call.str("code", "coupon_code")?.trim().orEmpty()
        val coupon = table("coupons").firstOrNull { it.s("code").equals(code, ignoreCase = true) }
            ?: throw StubError(400, "Invalid coupon code.")
        if (!coupon.b("is_active")) throw StubError(400, "This coupon is no longer active.")
        if (coupon.i("used_count") >= coupon.i("max_uses")) throw StubError(400, "This coupon has reached its usage limit.")
        val today = LocalDate.now()
        val from = ws.s("trial_ends")?.let(LocalDate::parse)?.takeIf { it.isAfter(today) } ?: today
        ws.addProperty("trial_ends", from.plusDays(coupon.i("trial_days").toLong()).toString())
        ws.addProperty("coupon_code", coupon.s("code"))
        coupon.addProperty("used_count", coupon.i("used_count") + 1)
        ok("message" to "Coupon applied: ${coupon.i("trial_days")} trial days added.")
    }

    // A checkout order for the default plan; the link is a payment page this server never completes.
    route("POST", "$API/billing/request.session-link") { call ->
        val ws = call.workspaceOrThrow
        val plans = plans(pricing())
        val plan = plans.firstOrNull { it.b("is_recommended") } ?: plans.firstOrNull() ?: throw StubError(400, "No plans are available.")
        val order = insert("billing_orders", obj("workspace_id" to ws.s("id"), "plan" to plan.s("id"), "amount" to plan.d("price"), "status" to "created"))
        ws.add("pending_subscription", obj("plan" to plan.s("name"), "amount" to plan.d("price"), "days" to plan.i("days"),
            "months" to plan.i("months"), "order_id" to order.s("id")))
        ok("url" to "http://127.0.0.1:$port/checkout/${order.s("id")}")
    }
}

private fun StubServer.pricing(): JsonObject? = find("platform", "settings")?.get("pricing")?.takeIf { it.isJsonObject }?.asJsonObject

/** The plans the super admin's pricing enables: price after its discount, savings against paying monthly. */
private fun plans(pricing: JsonObject?): List<JsonObject> {
    if (pricing == null) return emptyList()
    val monthly = pricing.d("monthly_price")
    return listOf(Triple("monthly", "Monthly", 1), Triple("quarterly", "Quarterly", 3), Triple("half_yearly", "Half-Yearly", 6), Triple("yearly", "Yearly", 12))
        .filter { pricing.b("${it.first}_enabled") }
        .map { (id, name, months) ->
            val price = pricing.d("${id}_price") * (100 - pricing.d("${id}_discount")) / 100
            obj("id" to id, "name" to name, "duration" to if (months == 1) "1 Month" else "$months Months", "months" to months,
                "days" to months * 30, "price" to price, "savings" to maxOf(0.0, monthly * months - price), "features" to JsonArray(),
                "is_recommended" to (pricing.s("default_plan") == id))
        }
}

private fun qrPng(content: String, size: Int): ByteArray {
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
