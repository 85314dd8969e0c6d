package com.zenlario.stubs

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.random.Random

// The super admin's console (admin token only): platform stats over the owners' workspaces and their subscription
// payments (table "billing_history", as the owners' billing page lists them), actions on a library, impersonation,
// coupons (table "coupons"), the platform record (table "platform", id "settings": global_announcement, pricing,
// support) and the website testimonials (table "testimonials").

private const val API = "/api/v1/admin"
private val PricingModes = setOf("standard", "fixed_monthly", "custom")
private val MonthLabel = DateTimeFormatter.ofPattern("MMM")

private fun JsonObject.date(name: String): LocalDate? = s(name)?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

private fun StubServer.platform(): JsonObject =
    find("platform", "settings") ?: insert("platform", obj("id" to "settings"))

private fun StubServer.owners(): List<JsonObject> = table("users").filter { it.s("role") != "admin" }

private fun StubServer.workspaceOf(user: JsonObject): JsonObject? = table("workspaces").firstOrNull { it.s("owner_id") == user.s("id") }

private fun StubServer.ownerOrThrow(id: String?): Pair<JsonObject, JsonObject?> {
    val user = find("users", id)?.takeIf { it.s("role") != "admin" } ?: throw StubError(404, "Library not found.")
    return user to workspaceOf(user)
}

private fun StubServer.paidPayments(ws: JsonObject?): List<JsonObject> =
    if (ws == null) emptyList() else inWorkspace("billing_history", ws.s("id")!!).filter { it.s("status") in setOf("paid", "success") }

/** "blocked", "active" (a paid plan running), "trial" or "expired". */
private fun status(ws: JsonObject?, today: LocalDate): String = when {
    ws == null -> "expired"
    ws.has("is_active") && !ws.b("is_active") -> "blocked"
    ws.date("plan_expiry")?.isBefore(today) == false -> "active"
    ws.date("trial_ends")?.isBefore(today) == false -> "trial"
    else -> "expired"
}

private fun StubServer.libraryDto(user: JsonObject, today: LocalDate): JsonObject {
    val ws = workspaceOf(user)
    val paid = paidPayments(ws).sortedBy { it.s("date") }
    val until = listOfNotNull(ws?.date("plan_expiry"), ws?.date("trial_ends")).maxOrNull()
    val mode = ws?.s("pricing_mode")
    return obj(
        "id" to user.s("id"), "email" to user.s("email"), "library_name" to (ws?.s("workspace_name") ?: ""),
        "mobile_number" to user.s("mobile_number"), "total_seats" to (ws?.i("total_seats") ?: 0),
        "monthly_fee" to (ws?.d("monthly_fee") ?: 0.0), "is_active" to (ws == null || !ws.has("is_active") || ws.b("is_active")),
        "status" to status(ws, today), "revenue" to paid.sumOf { it.d("amount") }, "has_paid_before" to paid.isNotEmpty(),
        "plan_expiry" to (ws?.s("plan_expiry") ?: ""), "trial_expiry" to (ws?.s("trial_ends") ?: ""),
        "plan_days_left" to (until?.let { maxOf(0, ChronoUnit.DAYS.between(today, it).toInt()) } ?: 0),
        "pricing_mode" to mode, "monthly_fixed_price" to ws?.get("monthly_fixed_price")?.takeUnless { it.isJsonNull },
        "monthly_fixed_student_limit" to ws?.get("monthly_fixed_student_limit")?.takeUnless { it.isJsonNull },
        "custom_pricing_reason" to ws?.s("custom_pricing_reason"),
        "active_students" to (ws?.let { w -> inWorkspace("students", w.s("id")!!).count { it.s("status") == "active" } } ?: 0),
        "current_bill" to if (mode == "fixed_monthly") ws?.get("monthly_fixed_price")?.takeUnless { it.isJsonNull } else null,
        "last_paid_amount" to paid.lastOrNull()?.d("amount"), "last_paid_date" to paid.lastOrNull()?.s("date"),
        "subscription_start_date" to paid.firstOrNull()?.s("date"), "last_renewal_date" to paid.lastOrNull()?.s("date"),
        "role" to user.s("role")
    )
}

private fun StubServer.stats(libraries: List<JsonObject>, today: LocalDate): JsonObject {
    val payments = owners().flatMap { paidPayments(workspaceOf(it)) }
    val months = (5 downTo 0).map { YearMonth.from(today).minusMonths(it.toLong()) }
    val trend = months.map { m -> payments.filter { it.s("date")?.startsWith(m.toString()) == true }.sumOf { it.d("amount") } }
    val trials = owners().mapNotNull { workspaceOf(it) }.filter { it.s("trial_ends") != null }
    val paidAfterTrial = trials.count { paidPayments(it).isNotEmpty() }
    return obj(
        "total_revenue" to payments.sumOf { it.d("amount") }, "monthly_revenue" to trend.last(),
        "active_libraries" to libraries.count { it.s("status") == "active" },
        "trial_users" to libraries.count { it.s("status") == "trial" },
        "expired_users" to libraries.count { it.s("status") == "expired" },
        "total_libraries" to libraries.size,
        "conversion_rate" to if (trials.isEmpty()) 0.0 else paidAfterTrial * 100.0 / trials.size,
        "paid_after_trial" to paidAfterTrial, "total_trials" to trials.size,
        "monthly_trend" to trend, "months_labels" to months.map { it.format(MonthLabel) },
        "trial_libraries" to libraries.count { it.s("status") == "trial" },
        "fixed_monthly_libraries" to libraries.count { it.s("pricing_mode") == "fixed_monthly" },
        "custom_pricing_libraries" to libraries.count { it.s("pricing_mode") == "custom" }
    )
}

private fun testimonialDto(t: JsonObject): JsonObject = t.deepCopy().apply { remove("id"); addProperty("_id", t.s("id")) }

private val TestimonialFields = listOf(
    "owner_name", "library_name", "city", "designation", "seat_count", "rating", "review_text", "is_verified",
    "is_featured", "is_published", "display_order", "owner_photo", "library_logo", "library_cover", "video_url"
)

private fun StubServer.testimonialOrThrow(id: String?): JsonObject = find("testimonials", id) ?: throw StubError(404, "Testimonial not found.")

private fun testimonialReply(t: JsonObject, message: String) =
    ok("message" to message, "id" to t.s("id"), "is_published" to t.b("is_published"), "is_featured" to t.b("is_featured"))

fun StubServer.adminRoutes() {
    route("GET", "$API/dashboard", Access.ADMIN) { _ ->
        val today = LocalDate.now()
        val libraries = owners().map { libraryDto(it, today) }
        val p = platform()
        ok(
            "global_announcement" to p.get("global_announcement")?.takeIf { it.isJsonObject },
            "saas_pricing" to p.get("pricing")?.takeIf { it.isJsonObject },
            "global_support" to p.get("support")?.takeIf { it.isJsonObject },
            "stats" to stats(libraries, today), "libraries" to libraries
        )
    }

    route("POST", "$API/action", Access.ADMIN) { call ->
        val (user, ws) = ownerOrThrow(call.str("user_id"))
        val today = LocalDate.now()
        when (call.str("action")) {
            "extend" -> {
                val w = ws ?: throw StubError(400, "This owner has no library.")
                val days = call.str("days")?.toIntOrNull()?.takeIf { it > 0 } ?: throw StubError(400, "Enter the days to add.")
                // A running or lapsed paid plan is extended; a library that never paid gets a longer trial.
                val field = if (w.s("plan_expiry") != null) "plan_expiry" else "trial_ends"
                val from = w.date(field)?.takeIf { it.isAfter(today) } ?: today
                w.addProperty(field, from.plusDays(days.toLong()).toString())
                ok("message" to "Extended by $days days")
            }
            "toggle" -> {
                val w = ws ?: throw StubError(400, "This owner has no library.")
                val active = !(w.has("is_active") && !w.b("is_active"))
                w.addProperty("is_active", !active)
                ok("message" to if (active) "Library blocked" else "Library activated")
            }
            "reset_pwd" -> {
                val temporary = "tmp" + Random.nextInt(100000, 1000000)
                user.addProperty("password", temporary)
                // Stand-in for mail: the new password goes where the server would have mailed it.
                sentCodes[user.s("email")!!] = temporary
                ok("message" to "A new password was sent to ${user.s("email")}")
            }
            "delete" -> {
                ws?.s("id")?.let { wsId -> tables.values.forEach { records -> records.removeIf { it.s("workspace_id") == wsId } } }
                table("workspaces").removeIf { it.s("owner_id") == user.s("id") }
                table("users").remove(user)
                tokens.entries.removeIf { it.value.first == user.s("id") }
                ok("message" to "Library deleted")
            }
            else -> throw StubError(400, "Unknown action.")
        }
    }

    route("POST", "$API/save-library-pricing", Access.ADMIN) { call ->
        val (_, ws) = ownerOrThrow(call.str("user_id"))
        val w = ws ?: throw StubError(400, "This owner has no library.")
        val mode = call.str("pricing_mode")
        if (mode !in PricingModes) throw StubError(400, "Unknown pricing mode.")
        val price = call.str("monthly_fixed_price")?.toDoubleOrNull()
        if (mode == "fixed_monthly" && price == null) throw StubError(400, "Enter the fixed monthly price.")
        w.addProperty("pricing_mode", mode)
        w.add("monthly_fixed_price", toJson(price))
        w.add("monthly_fixed_student_limit", toJson(call.str("monthly_fixed_student_limit")?.toIntOrNull()))
        w.add("custom_pricing_reason", toJson(call.str("reason")))
        ok("message" to "Pricing saved")
    }

    route("GET", "$API/impersonate/{userId}", Access.ADMIN) { call ->
        val (user, ws) = ownerOrThrow(call.path["userId"])
        ok(
            "token" to issueToken(user.s("id")!!, ws?.s("id")), "message" to "Signed in as ${user.s("email")}",
            "user" to obj("email" to user.s("email"), "role" to user.s("role"), "library_name" to (ws?.s("workspace_name") ?: ""),
                "mobile_number" to user.s("mobile_number"), "id" to user.s("id"))
        )
    }

    route("GET", "$API/billing-history/{userId}", Access.ADMIN) { call ->
        val (_, ws) = ownerOrThrow(call.path["userId"])
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 50
        val rows = (ws?.let { inWorkspace("billing_history", it.s("id")!!) } ?: emptyList())
            .sortedByDescending { it.s("date") }.drop((page - 1) * limit).take(limit)
            .map { obj("date" to it.s("date"), "amount" to it.d("amount"), "status" to it.s("status"),
                "payment_id" to (it.s("payment_id") ?: ""), "order_id" to (it.s("order_id") ?: ""), "plan_days" to it.i("plan_days")) }
        ok("history" to rows, "library_name" to ws?.s("workspace_name"))
    }

    route("GET", "$API/coupons", Access.ADMIN) { _ ->
        ok("coupons" to table("coupons").map { c ->
            obj("id" to c.s("id"), "code" to c.s("code"), "trial_days" to c.i("trial_days"), "max_uses" to c.i("max_uses"),
                "used_count" to c.i("used_count"), "is_active" to c.b("is_active"), "created_at" to c.s("created_at"))
        })
    }

    route("POST", "$API/coupons/create", Access.ADMIN) { call ->
        val code = call.str("code")?.trim().orEmpty()
        if (code.isEmpty()) throw StubError(400, "Enter a coupon code.")
        if (table("coupons").any { it.s("code").equals(code, ignoreCase = true) }) throw StubError(400, "Coupon '$code' already exists.")
        val trialDays = call.str("trial_days")?.toIntOrNull()?.takeIf { it > 0 } ?: throw StubError(400, "Trial days must be positive.")
        val maxUses = call.str("max_uses")?.toIntOrNull()?.takeIf { it > 0 } ?: throw StubError(400, "Max uses must be positive.")
        insert("coupons", obj("code" to code, "trial_days" to trialDays, "max_uses" to maxUses, "used_count" to 0,
            "is_active" to true, "created_at" to LocalDate.now().toString()))
        ok("message" to "Coupon created")
    }

    route("POST", "$API/coupons/toggle", Access.ADMIN) { call ->
        val coupon = table("coupons").firstOrNull { it.s("code") == call.str("code") } ?: throw StubError(404, "Coupon not found.")
        coupon.addProperty("is_active", !coupon.b("is_active"))
        ok("message" to if (coupon.b("is_active")) "Coupon activated" else "Coupon deactivated")
    }

    route("POST", "$API/global-announcement", Access.ADMIN) { call ->
        platform().add("global_announcement", obj("message" to call.str("message").orEmpty(), "is_active" to call.body.b("is_active")))
        ok("message" to "Announcement updated")
    }

    route("POST", "$API/save-pricing", Access.ADMIN) { call ->
        val keys = listOf("monthly_price", "quarterly_price", "half_yearly_price", "yearly_price", "monthly_discount",
            "quarterly_discount", "half_yearly_discount", "yearly_discount", "monthly_enabled", "quarterly_enabled",
            "half_yearly_enabled", "yearly_enabled", "trial_days", "default_plan", "monthly_fixed_student_limit")
        if (keys.any { call.body.get(it) == null || call.body.get(it).isJsonNull }) throw StubError(400, "Every pricing field is required.")
        platform().add("pricing", JsonObject().apply { keys.forEach { add(it, call.body.get(it)) } })
        ok("message" to "Pricing saved")
    }

    route("POST", "$API/support/save", Access.ADMIN) { call ->
        val keys = listOf("support_email", "support_phone", "support_whatsapp", "support_website", "support_message", "support_enabled")
        platform().add("support", JsonObject().apply { keys.forEach { add(it, call.body.get(it) ?: JsonNull.INSTANCE) } })
        ok("message" to "Support settings saved")
    }

    route("GET", "$API/cms", Access.ADMIN) { _ ->
        ok("testimonials" to table("testimonials").sortedBy { it.i("display_order") }.map(::testimonialDto), "message" to null)
    }

    route("POST", "$API/cms/testimonials/create", Access.ADMIN) { call ->
        if (call.str("owner_name").isNullOrBlank() || call.str("review_text").isNullOrBlank()) {
            throw StubError(400, "Owner name and review text are required.")
        }
        val t = JsonObject()
        TestimonialFields.forEach { t.add(it, call.body.get(it) ?: JsonNull.INSTANCE) }
        t.addProperty("created_at", LocalDate.now().toString())
        testimonialReply(insert("testimonials", t), "Testimonial added")
    }

    route("POST", "$API/cms/testimonials/edit/{id}", Access.ADMIN) { call ->
        val t = testimonialOrThrow(call.path["id"])
        TestimonialFields.forEach { t.add(it, call.body.get(it) ?: JsonNull.INSTANCE) }
        testimonialReply(t, "Testimonial updated")
    }

    route("POST", "$API/cms/testimonials/delete/{id}", Access.ADMIN) { call ->
        val t = testimonialOrThrow(call.path["id"])
        table("testimonials").remove(t)
        ok("message" to "Testimonial deleted", "id" to t.s("id"), "is_published" to null, "is_featured" to null)
    }

    route("POST", "$API/cms/testimonials/toggle-status/{id}", Access.ADMIN) { call ->
        val t = testimonialOrThrow(call.path["id"])
        t.addProperty("is_published", !t.b("is_published"))
        testimonialReply(t, if (t.b("is_published")) "Testimonial published" else "Testimonial hidden")
    }

    route("POST", "$API/cms/testimonials/toggle-featured/{id}", Access.ADMIN) { call ->
        val t = testimonialOrThrow(call.path["id"])
        t.addProperty("is_featured", !t.b("is_featured"))
        testimonialReply(t, if (t.b("is_featured")) "Testimonial featured" else "Testimonial unfeatured")
    }
}
