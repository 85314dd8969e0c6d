package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDate

/** An owner's workspaces (/api/v2/workspaces…): list, create, switch (a new token bound to that workspace) and delete. */
fun StubServer.workspaceRoutes() {
    fun owned(call: Call, id: String?): JsonObject =
        table("workspaces").firstOrNull { it.s("id") == id && it.s("owner_id") == call.userOrThrow.s("id") }
            ?: throw StubError(404, "Workspace not found")
    fun fields(ws: JsonObject) = arrayOf(
        "workspace_id" to ws.s("id"), "workspace_name" to ws.s("workspace_name"), "workspace_type" to ws.s("workspace_type")
    )

    route("GET", "/api/v2/workspaces") { call ->
        val mine = table("workspaces").filter { it.s("owner_id") == call.userOrThrow.s("id") }
        ok("workspaces" to mine.map {
            obj(*fields(it), "gate_qr_token" to it.s("gate_qr_token"), "created_at" to it.s("created_at"),
                "is_active" to (it.s("id") == call.workspace?.s("id")))
        })
    }

    // The new workspace becomes the active one: its token comes back with it. It carries the owner's trial end.
    route("POST", "/api/v2/workspaces/create") { call ->
        val name = call.str("workspace_name", "workspaceName")?.trim().orEmpty()
        if (name.isEmpty()) throw StubError(400, "Workspace name is required")
        val type = call.str("workspace_type", "workspaceType")?.takeIf { it.isNotBlank() } ?: "library"
        if (type != "library" && type != "gym") throw StubError(400, "Unknown workspace type")
        val today = LocalDate.now()
        val ws = insert("workspaces", obj(
            "owner_id" to call.userOrThrow.s("id"), "workspace_name" to name, "workspace_type" to type,
            "total_seats" to 0, "monthly_fee" to 0.0, "grace_period" to 3, "student_renewal_mode" to "due_date",
            "allowed_radius" to 100, "latitude" to null, "longitude" to null, "gate_qr_token" to "gate-" + nextId(),
            "beds_per_room" to null, "trial_ends" to call.workspace?.s("trial_ends"), "is_active" to true,
            "created_at" to today.toString()
        ))
        ok(*fields(ws), "token" to issueToken(call.userOrThrow.s("id")!!, ws.s("id")), "message" to "Workspace created")
    }

    route("POST", "/api/v2/workspaces/switch") { call ->
        val ws = owned(call, call.str("workspace_id", "workspaceId"))
        ok(*fields(ws), "token" to issueToken(call.userOrThrow.s("id")!!, ws.s("id")), "message" to "Workspace switched")
    }

    // Deletes the workspace and every record kept in it; the active one is refused.
    route("DELETE", "/api/v2/workspaces/{id}") { call ->
        val ws = owned(call, call.path["id"])
        if (ws.s("id") == call.workspace?.s("id")) {
            throw StubError(400, "Cannot delete the active workspace. Switch to another workspace first.")
        }
        for (records in tables.values) records.removeAll { it.s("workspace_id") == ws.s("id") }
        table("workspaces").remove(ws)
        ok("message" to "Workspace deleted")
    }
}
