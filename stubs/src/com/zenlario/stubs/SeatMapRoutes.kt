package com.zenlario.stubs

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.UUID
import javax.imageio.ImageIO

/**
 * Seat map: seats 1..total_seats of the active workspace, their occupants from its students, seat QR codes.
 * Assigning and releasing a seat (POST seatmap/assign, seatmap/release) are the students area's routes.
 */
fun StubServer.seatMapRoutes() {
    route("GET", "/api/v1/seatmap") { call -> seatMap(call.workspaceOrThrow) }

    route("GET", "/api/v1/seatmap/qr/{seat_number}") { call ->
        val ws = call.workspaceOrThrow
        val n = call.path["seat_number"]?.toIntOrNull()
        if (n == null || n < 1 || n > ws.i("total_seats")) throw StubError(404, "Seat not found.")
        val record = table("seat_qr_tokens").firstOrNull { it.s("workspace_id") == call.workspaceId && it.i("seat_number") == n }
            ?: insert("seat_qr_tokens", obj("workspace_id" to call.workspaceId, "seat_number" to n,
                "token" to "seat-${call.workspaceId}-$n-" + UUID.randomUUID().toString().take(8)))
        val token = record.s("token")!!
        ok("seat_number" to n, "qr_token" to token, "qr_url" to "${baseUrl}seatmap/qr-image/$token")
    }

    // The image behind qr_url: the seat's token drawn as a QR code (PNG), fetched without a session.
    route("GET", "/api/v1/seatmap/qr-image/{token}", Access.PUBLIC) { call ->
        val token = call.path["token"]
        if (table("seat_qr_tokens").none { it.s("token") == token }) throw StubError(404, "Unknown QR token.")
        val matrix = QRCodeWriter().encode(token, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        RawReply("image/png", out.toByteArray())
    }
}

private fun StubServer.seatMap(ws: JsonObject): JsonObject {
    val wsId = ws.s("id")!!
    val students = inWorkspace("students", wsId)
    val shifts = inWorkspace("shifts", wsId)
    val today = LocalDate.now().toString()
    fun paid(st: JsonObject) = (st.s("next_due_date") ?: "") >= today
    fun shiftName(st: JsonObject) = shifts.firstOrNull { it.s("id") == st.s("shift_id") }?.s("name") ?: "Full Day"
    fun occupant(st: JsonObject) = obj("id" to st.s("id"), "name" to st.s("name"), "email" to st.s("email"),
        "phone" to st.s("phone"), "status" to st.s("status"), "paid" to paid(st),
        "shift_id" to st.s("shift_id"), "shift_name" to shiftName(st))
    fun brief(st: JsonObject) = obj("id" to st.s("id"), "name" to st.s("name"), "status" to st.s("status"), "paid" to paid(st))

    val total = ws.i("total_seats")
    val seats = (1..total).map { n ->
        val seated = students.filter { it.s("seat_number") == n.toString() }
        obj(
            "seat_number" to n,
            "is_occupied" to seated.isNotEmpty(),
            "student" to seated.firstOrNull()?.let(::brief),
            "status" to if (seated.isNotEmpty()) "occupied" else "available",
            "occupants" to seated.map(::occupant),
            "shifts" to shifts.map { sh ->
                val holder = seated.firstOrNull { it.s("shift_id").isNullOrBlank() || it.s("shift_id") == sh.s("id") }
                obj("shift_name" to sh.s("name"), "occupant" to holder?.let(::occupant))
            }
        )
    }
    val occupied = seats.count { it.b("is_occupied") }
    return ok(
        "total_seats" to total,
        "occupied_count" to occupied,
        "available_count" to total - occupied,
        "seats" to seats,
        "unassigned_students" to students.filter { it.s("seat_number").isNullOrBlank() }.map(::brief),
        "workspace_type" to ws.s("workspace_type"),
        "beds_per_room" to ws.get("beds_per_room")?.takeUnless { it.isJsonNull }?.asInt
    )
}
