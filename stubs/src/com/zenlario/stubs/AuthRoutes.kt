// Sign-in endpoints of the replacement backend: login, sign-up with an emailed code, password reset, Google
// sign-in, token refresh and the workspace's configuration (terminology by workspace type).
//
// Stand-in for mail: the codes a real server would mail (sign-up and password-reset OTPs) are not sent anywhere;
// the server records the last code per address in `sentCodes` and prints it to the log, and tests read it there.
//
// Stand-in for Google's ID-token check (auth/google-login): the credential is taken as an unsigned token whose
// payload names the email (header.payload.signature, base64url, signature not checked). It signs in only accounts
// marked `google_linked`; it never opens an account that has only a password.
package com.zenlario.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.util.Base64
import kotlin.random.Random

fun StubServer.authRoutes() {
    route("POST", "/api/v1/auth/login", Access.PUBLIC) { call ->
        val login = call.str("email")?.trim().orEmpty()
        val user = userByLogin(login)
        if (user == null || user.s("password") == null || user.s("password") != call.str("password")) {
            throw StubError(401, "Invalid email or password")
        }
        signedIn(user)
    }

    route("POST", "/api/v1/auth/google-login", Access.PUBLIC) { call ->
        val email = runCatching {
            val payload = call.str("credential")!!.split('.')[1]
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(payload))).asJsonObject.s("email")
        }.getOrNull() ?: throw StubError(401, "Invalid Google credential")
        val user = table("users").firstOrNull { it.s("email").equals(email, ignoreCase = true) }
        if (user == null || !user.b("google_linked")) {
            throw StubError(401, "No Google sign-in is linked to this account. Please sign in with your password.")
        }
        signedIn(user)
    }

    route("POST", "/api/v1/auth/signup/send-otp", Access.PUBLIC) { call ->
        val email = call.str("email")?.trim().orEmpty()
        val mobile = call.str("mobile_number")?.trim().orEmpty()
        if (email.isBlank() || mobile.isBlank() || call.str("password").isNullOrBlank() || call.str("library_name").isNullOrBlank()) {
            throw StubError(400, "All fields are required")
        }
        if (userByLogin(email) != null || userByLogin(mobile) != null) {
            throw StubError(409, "An account with this email or mobile number already exists")
        }
        val couponCode = call.str("coupon_code")
        if (couponCode != null && coupon(couponCode) == null) throw StubError(400, "Invalid or expired coupon code")
        table("pending_signups").removeIf { it.s("email") == email }
        insert("pending_signups", call.body.deepCopy().apply { addProperty("code", mail(email)) })
        ok("message" to "Verification OTP sent to $email")
    }

    route("POST", "/api/v1/auth/signup/verify-otp", Access.PUBLIC) { call ->
        val email = call.str("email")?.trim().orEmpty()
        val pending = table("pending_signups").firstOrNull { it.s("email") == email }
            ?: throw StubError(400, "No pending registration for this email")
        if (pending.s("code") != call.str("otp")?.trim()) throw StubError(400, "Invalid OTP. Please try again.")
        table("pending_signups").remove(pending)
        sentCodes.remove(email)
        val user = insert("users", obj(
            "email" to email, "password" to pending.s("password"), "role" to "owner",
            "full_name" to pending.s("full_name"), "mobile_number" to pending.s("mobile_number")
        ))
        val coupon = pending.s("coupon_code")?.let { coupon(it) }
        coupon?.addProperty("used_count", coupon.i("used_count") + 1)
        val trialDays = (coupon?.i("trial_days") ?: 0) +
            (table("platform").firstOrNull()?.get("pricing")?.takeIf { it.isJsonObject }?.asJsonObject?.i("trial_days") ?: 0)
        val today = LocalDate.now()
        insert("workspaces", obj(
            "owner_id" to user.s("id"), "workspace_name" to pending.s("library_name"),
            "workspace_type" to (pending.s("workspace_type") ?: "library"), "total_seats" to 0, "monthly_fee" to 0.0,
            "grace_period" to 3, "student_renewal_mode" to "due_date", "allowed_radius" to 100,
            "latitude" to null, "longitude" to null, "gate_qr_token" to "gate-" + nextId(), "beds_per_room" to null,
            "trial_ends" to today.plusDays(trialDays.toLong()).toString(), "is_active" to true,
            "created_at" to today.toString(), "coupon_code" to coupon?.s("code")
        ))
        ok("message" to "Registration successful! Please log in.")
    }

    route("POST", "/api/v1/auth/forgot-password", Access.PUBLIC) { call ->
        val user = userByLogin(call.str("username")?.trim().orEmpty())
            ?: throw StubError(404, "No account found with this email or mobile number")
        table("password_resets").removeIf { it.s("user_id") == user.s("id") }
        insert("password_resets", obj("user_id" to user.s("id"), "code" to mail(user.s("email")!!)))
        ok("message" to "Reset OTP sent to your email")
    }

    route("POST", "/api/v1/auth/reset-password", Access.PUBLIC) { call ->
        val user = userByLogin(call.str("username")?.trim().orEmpty())
            ?: throw StubError(404, "No account found with this email or mobile number")
        val reset = table("password_resets").firstOrNull { it.s("user_id") == user.s("id") }
        if (reset == null || reset.s("code") != call.str("otp")?.trim()) throw StubError(400, "Invalid OTP. Please try again.")
        val password = call.str("new_password").orEmpty()
        if (password.length < 6) throw StubError(400, "New password must be at least 6 characters")
        user.addProperty("password", password)
        table("password_resets").remove(reset)
        sentCodes.remove(user.s("email"))
        ok("message" to "Password updated successfully")
    }

    // The user is known only by the token it is asked to refresh (Authorization header or "token" in the body);
    // without one there is nothing to refresh.
    route("POST", "/api/v1/auth/refresh", Access.PUBLIC) { call ->
        val old = call.exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: call.str("token")
        val session = tokens.remove(old) ?: throw StubError(401, "Session expired. Please log in again.")
        ok("token" to issueToken(session.first, session.second))
    }

    route("GET", "/api/v2/workspace/config", Access.USER) { call ->
        val ws = call.workspaceOrThrow
        val type = ws.s("workspace_type") ?: "library"
        val gym = type == "gym"
        ok(
            "workspace_type" to type, "workspace_name" to ws.s("workspace_name"), "workspace_id" to ws.s("id"),
            "config" to obj(
                "student" to if (gym) "Member" else "Student", "students" to if (gym) "Members" else "Students",
                "library" to if (gym) "Gym" else "Library", "seat" to "Seat", "seats" to "Seats",
                "shift" to "Shift", "shifts" to "Shifts",
                "features" to obj("seat_map" to !gym, "shifts" to true)
            )
        )
    }
}

/** A user by email (any case) or by mobile number. */
private fun StubServer.userByLogin(login: String): JsonObject? = if (login.isBlank()) null else
    table("users").firstOrNull { it.s("email").equals(login, ignoreCase = true) || it.s("mobile_number") == login }

private fun StubServer.coupon(code: String): JsonObject? =
    table("coupons").firstOrNull { it.s("code").equals(code.trim(), ignoreCase = true) && it.b("is_active") && it.i("used_count") < it.i("max_uses") }

/** Stand-in for mail: records and logs the code it would send. */
private fun StubServer.mail(address: String): String {
    val code = Random.nextInt(100000, 1000000).toString()
    sentCodes[address] = code
    println("[stub mail] code for $address: $code")
    return code
}

/** The login answer: a new bearer token and the user fields the app reads. */
private fun StubServer.signedIn(user: JsonObject): JsonObject {
    val ws = table("workspaces").firstOrNull { it.s("owner_id") == user.s("id") }
    if (ws != null && ws.has("is_active") && !ws.b("is_active")) {
        throw StubError(403, "Your account has been blocked. Please contact support.")
    }
    return ok(
        "token" to issueToken(user.s("id")!!, ws?.s("id")),
        "message" to "Login successful",
        "user" to obj(
            "email" to user.s("email"), "role" to user.s("role"),
            "library_name" to (ws?.s("workspace_name") ?: ""), "workspace_name" to ws?.s("workspace_name"),
            "workspace_type" to ws?.s("workspace_type"), "workspace_id" to ws?.s("id"),
            "mobile_number" to user.s("mobile_number"),
            "total_seats" to (ws?.i("total_seats") ?: 0), "monthly_fee" to (ws?.d("monthly_fee") ?: 0.0)
        )
    )
}
