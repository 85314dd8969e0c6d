package com.zenlario.stubs

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// The owner's inbox ("notifications": workspace_id, title, text, type info|success|warning|error, is_read, created_at)
// and the devices registered for push ("push_tokens": user_id, token, device_id, created_at). The server's own events
// (a student added, a payment recorded) add notifications from their routes (StudentRoutes.kt).

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun StubServer.ownNotification(call: Call): JsonObject =
    inWorkspace("notifications", call.workspaceId).firstOrNull { it.s("id") == call.path["id"] }
        ?: throw StubError(404, "Notification not found")

fun StubServer.notificationRoutes() {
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

    route("GET", "/api/v1/notifications/read-all") { call ->
        val unread = inWorkspace("notifications", call.workspaceId).filter { !it.b("is_read") }
        unread.forEach { it.addProperty("is_read", true) }
        ok("modified_count" to unread.size)
    }

    route("GET", "/api/v1/notifications/read/{id}") { call ->
        val n = ownNotification(call)
        val modified = if (n.b("is_read")) 0 else 1
        n.addProperty("is_read", true)
        ok("modified_count" to modified)
    }

    // clear-all before {id}: routes match in registration order.
    route("DELETE", "/api/v1/notifications/clear-all") { call ->
        table("notifications").removeIf { it.s("workspace_id") == call.workspaceId }
        ok("message" to "All notifications cleared")
    }

    route("DELETE", "/api/v1/notifications/{id}") { call ->
        table("notifications").remove(ownNotification(call))
        ok("message" to "Notification deleted")
    }

    route("POST", "/api/v2/notifications/register-token") { call ->
        val token = call.str("token")?.takeIf { it.isNotBlank() } ?: throw StubError(422, "token is required")
        val userId = call.userOrThrow.s("id")
        table("push_tokens").removeIf { it.s("token") == token }
        insert("push_tokens", obj("user_id" to userId, "token" to token, "device_id" to call.str("device_id"),
            "created_at" to LocalDateTime.now().format(stamp)))
        ok("message" to "Push token registered")
    }

    route("DELETE", "/api/v2/notifications/unregister-token") { call ->
        val token = call.str("token")?.takeIf { it.isNotBlank() } ?: throw StubError(422, "token is required")
        val userId = call.userOrThrow.s("id")
        if (!table("push_tokens").removeIf { it.s("token") == token && it.s("user_id") == userId }) {
            throw StubError(404, "Push token not found")
        }
        ok("message" to "Push token removed")
    }
}
