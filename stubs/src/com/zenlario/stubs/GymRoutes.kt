package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

private val clock = DateTimeFormatter.ofPattern("hh:mm a")

/** A member's status from its record: inactive once deactivated, not_paid before a first payment, expired after the expiry date. */
private fun memberStatus(m: JsonObject, today: LocalDate): String = when {
    m.has("is_active") && !m.b("is_active") -> "inactive"
    m.s("expiry_date").isNullOrBlank() -> "not_paid"
    LocalDate.parse(m.s("expiry_date")) < today -> "expired"
    else -> "active"
}

/** Gym workspaces (/api/v2/gym/…): KPIs, members, check-ins, trainers and plans of the active workspace. */
fun StubServer.gymRoutes() {
    fun member(call: Call): JsonObject =
        inWorkspace("gym_members", call.workspaceId).firstOrNull { it.s("id") == call.path["id"] } ?: throw StubError(404, "Member not found")
    fun plan(call: Call, id: String?): JsonObject? = inWorkspace("gym_plans", call.workspaceId).firstOrNull { it.s("id") == id }
    fun trainer(call: Call, id: String?): JsonObject? = inWorkspace("gym_trainers", call.workspaceId).firstOrNull { it.s("id") == id }
    /** Optional id fields: "" (or absent) means none; an unknown id is refused. */
    fun ref(call: Call, key: String, find: (String) -> JsonObject?): String? =
        call.str(key)?.takeIf { it.isNotBlank() }?.also { if (find(it) == null) throw StubError(400, "Unknown $key") }

    route("GET", "/api/v2/gym/dashboard") { call ->
        val today = LocalDate.now()
        val members = inWorkspace("gym_members", call.workspaceId)
        val active = members.filter { memberStatus(it, today) == "active" }
        val month = today.toString().take(7)
        ok(
            "active_members" to active.size,
            "expiring_this_week" to active.count { !LocalDate.parse(it.s("expiry_date")).isAfter(today.plusDays(7)) },
            "today_checkins" to inWorkspace("gym_checkins", call.workspaceId).count { it.s("date") == today.toString() },
            "monthly_revenue" to inWorkspace("payments", call.workspaceId).filter { it.s("date").orEmpty().startsWith(month) }.sumOf { it.d("amount") }
        )
    }

    // ---------- members ----------
    route("GET", "/api/v2/gym/members") { call ->
        val today = LocalDate.now()
        val status = call.query["status"].orEmpty().ifBlank { "all" }
        val search = call.query["search"].orEmpty().trim()
        val list = inWorkspace("gym_members", call.workspaceId)
            .filter { status == "all" || memberStatus(it, today) == status }
            .filter { search.isEmpty() || it.s("name").orEmpty().contains(search, true) || it.s("phone").orEmpty().contains(search) }
            .sortedBy { it.s("name") }
            .map { m ->
                val p = plan(call, m.s("membership_plan_id"))
                obj("id" to m.s("id"), "name" to m.s("name"), "phone" to m.s("phone"), "email" to m.s("email").orEmpty(),
                    "status" to memberStatus(m, today),
                    "membership_plan" to p?.s("name").orEmpty(), "membership_plan_id" to (p?.s("id") ?: ""),
                    "expiry_date" to m.s("expiry_date").orEmpty(),
                    "trainer_name" to trainer(call, m.s("trainer_id"))?.s("name").orEmpty(), "trainer_id" to m.s("trainer_id").orEmpty(),
                    "plan_price" to (p?.d("price") ?: 0.0))
            }
        ok("members" to list)
    }

    route("POST", "/api/v2/gym/members") { call ->
        val name = call.str("name")?.trim().orEmpty()
        val phone = call.str("phone")?.trim().orEmpty()
        if (name.isEmpty() || phone.isEmpty()) throw StubError(400, "Name and phone are required")
        val m = insert("gym_members", obj("workspace_id" to call.workspaceId, "name" to name, "phone" to phone,
            "email" to call.str("email"), "membership_plan_id" to ref(call, "membership_plan_id") { plan(call, it) },
            "trainer_id" to ref(call, "trainer_id") { trainer(call, it) }, "expiry_date" to null, "is_active" to true,
            "joined" to LocalDate.now().toString()))
        ok("message" to "Member added", "id" to m.s("id"))
    }

    route("PUT", "/api/v2/gym/members/{id}") { call ->
        val m = member(call)
        call.str("name")?.trim()?.let { if (it.isEmpty()) throw StubError(400, "Name is required"); m.addProperty("name", it) }
        call.str("phone")?.trim()?.let { if (it.isEmpty()) throw StubError(400, "Phone is required"); m.addProperty("phone", it) }
        if (call.body.has("email")) m.addProperty("email", call.str("email"))
        if (call.body.has("membership_plan_id")) m.addProperty("membership_plan_id", ref(call, "membership_plan_id") { plan(call, it) })
        if (call.body.has("trainer_id")) m.addProperty("trainer_id", ref(call, "trainer_id") { trainer(call, it) })
        ok("message" to "Member updated")
    }

    // A payment renews the membership for the chosen (or current) plan's days, from the later of today and the old expiry.
    route("POST", "/api/v2/gym/members/{id}/pay") { call ->
        val m = member(call)
        val amount = call.str("amount")?.toDoubleOrNull() ?: 0.0
        if (amount <= 0) throw StubError(400, "Amount must be greater than zero")
        val mode = call.str("payment_mode").orEmpty().ifBlank { "cash" }
        val planId = ref(call, "membership_plan_id") { plan(call, it) } ?: m.s("membership_plan_id")
        val days = plan(call, planId)?.i("duration_days")?.takeIf { it > 0 } ?: 30
        val today = LocalDate.now()
        val from = m.s("expiry_date")?.takeIf { it.isNotBlank() }?.let(LocalDate::parse)?.takeIf { it > today } ?: today
        m.addProperty("membership_plan_id", planId)
        m.addProperty("expiry_date", from.plusDays(days.toLong()).toString())
        m.addProperty("is_active", true)
        insert("payments", obj("workspace_id" to call.workspaceId, "member_id" to m.s("id"), "amount" to amount,
            "student_name" to m.s("name"), "payment_method" to mode, "status" to "paid", "date" to today.toString(), "notes" to call.str("notes")))
        ok("message" to "Payment recorded", "expiry_date" to m.s("expiry_date"))
    }

    route("POST", "/api/v2/gym/members/{id}/deactivate") { call ->
        member(call).addProperty("is_active", false)
        ok("message" to "Member deactivated")
    }

    // ---------- check-ins ----------
    route("GET", "/api/v2/gym/checkins") { call ->
        val today = LocalDate.now().toString()
        val list = inWorkspace("gym_checkins", call.workspaceId).filter { it.s("date") == today }.sortedByDescending { it.s("id")!!.toInt() }.map { c ->
            val m = find("gym_members", c.s("member_id"))
            obj("id" to c.s("id"), "member_name" to m?.s("name"), "phone" to m?.s("phone").orEmpty(),
                "plan" to plan(call, m?.s("membership_plan_id"))?.s("name").orEmpty(),
                "entry_time" to c.s("entry_time"), "exit_time" to (c.s("exit_time") ?: "--"),
                "status" to if (c.s("exit_time") == null) "inside" else "exited")
        }
        ok("checkins" to list)
    }

    route("POST", "/api/v2/gym/checkin") { call ->
        val m = inWorkspace("gym_members", call.workspaceId).firstOrNull { it.s("id") == call.str("member_id") } ?: throw StubError(404, "Member not found")
        when (memberStatus(m, LocalDate.now())) {
            "inactive" -> throw StubError(400, "Membership is inactive")
            "not_paid" -> throw StubError(400, "Membership fee not paid")
            "expired" -> throw StubError(400, "Membership expired on ${m.s("expiry_date")}")
        }
        insert("gym_checkins", obj("workspace_id" to call.workspaceId, "member_id" to m.s("id"), "date" to LocalDate.now().toString(),
            "entry_time" to LocalTime.now().format(clock), "exit_time" to null))
        ok("message" to "${m.s("name")} checked in")
    }

    // ---------- trainers ----------
    route("GET", "/api/v2/gym/trainers") { call ->
        val members = inWorkspace("gym_members", call.workspaceId)
        ok("trainers" to inWorkspace("gym_trainers", call.workspaceId).sortedBy { it.s("name") }.map { t ->
            obj("id" to t.s("id"), "name" to t.s("name"), "phone" to t.s("phone").orEmpty(), "specialization" to t.s("specialization").orEmpty(),
                "assigned_members" to members.count { it.s("trainer_id") == t.s("id") })
        })
    }

    fun trainerFields(call: Call, t: JsonObject) {
        val name = call.str("name")?.trim().orEmpty()
        if (name.isEmpty()) throw StubError(400, "Trainer name is required")
        t.addProperty("name", name)
        t.addProperty("phone", call.str("phone").orEmpty())
        t.addProperty("specialization", call.str("specialization").orEmpty())
    }

    route("POST", "/api/v2/gym/trainers") { call ->
        val t = obj("workspace_id" to call.workspaceId)
        trainerFields(call, t)
        insert("gym_trainers", t)
        ok("message" to "Trainer added", "id" to t.s("id"))
    }

    route("PUT", "/api/v2/gym/trainers/{id}") { call ->
        trainerFields(call, trainer(call, call.path["id"]) ?: throw StubError(404, "Trainer not found"))
        ok("message" to "Trainer updated")
    }

    // Members lose the trainer along with it.
    route("DELETE", "/api/v2/gym/trainers/{id}") { call ->
        val t = trainer(call, call.path["id"]) ?: throw StubError(404, "Trainer not found")
        table("gym_trainers").remove(t)
        inWorkspace("gym_members", call.workspaceId).filter { it.s("trainer_id") == t.s("id") }.forEach { it.addProperty("trainer_id", null as String?) }
        ok("message" to "Trainer deleted")
    }

    // ---------- plans ----------
    route("GET", "/api/v2/gym/plans") { call ->
        ok("plans" to inWorkspace("gym_plans", call.workspaceId).sortedBy { it.d("price") }.map { p ->
            obj("id" to p.s("id"), "name" to p.s("name"), "duration_days" to p.i("duration_days"), "price" to p.d("price"),
                "description" to p.s("description").orEmpty())
        })
    }

    fun planFields(call: Call, p: JsonObject) {
        val name = call.str("name")?.trim().orEmpty()
        if (name.isEmpty()) throw StubError(400, "Plan name is required")
        val days = call.str("duration_days")?.toDoubleOrNull()?.toInt() ?: 30
        val price = call.str("price")?.toDoubleOrNull() ?: 0.0
        if (days <= 0 || price <= 0) throw StubError(400, "Duration and price must be greater than zero")
        p.addProperty("name", name)
        p.addProperty("duration_days", days)
        p.addProperty("price", price)
        p.addProperty("description", call.str("description"))
    }

    route("POST", "/api/v2/gym/plans") { call ->
        val p = obj("workspace_id" to call.workspaceId)
        planFields(call, p)
        insert("gym_plans", p)
        ok("message" to "Plan created", "id" to p.s("id"))
    }

    route("PUT", "/api/v2/gym/plans/{id}") { call ->
        planFields(call, plan(call, call.path["id"]) ?: throw StubError(404, "Plan not found"))
        ok("message" to "Plan updated")
    }

    // Members keep their paid-up expiry; they just no longer have a plan.
    route("DELETE", "/api/v2/gym/plans/{id}") { call ->
        val p = plan(call, call.path["id"]) ?: throw StubError(404, "Plan not found")
        table("gym_plans").remove(p)
        inWorkspace("gym_members", call.workspaceId).filter { it.s("membership_plan_id") == p.s("id") }.forEach { it.addProperty("membership_plan_id", null as String?) }
        ok("message" to "Plan deleted")
    }
}
