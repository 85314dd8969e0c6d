/*
 * Runs the network client built from a real session manager against the stub backend rule, issuing
 * raw OkHttp calls through its client. Two routes count their hits. The first fails with 503 only
 * on its first hit and otherwise echoes the workspace header. The second always answers 503.
 * Together they show that the client repeats a 503 once, returns whatever the second attempt
 * gives, and attaches the session's workspace id.
 */
package com.zenlario.app.core.network

import com.zenlario.app.BuildConfig
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.StubError
import com.zenlario.stubs.ok
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The client MainActivity builds: server URL from the session, auth headers, one retry on 503. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    @get:Rule
    val backend = StubBackendRule(signInAs = "owner@zenlario.test")

    @Test
    fun sessionServerAuthHeadersAndOneRetry() {
        // Counters read after each call, to prove how many requests actually reached the server.
        var flakyHits = 0
        var downHits = 0
        backend.server.route("GET", "/api/v1/flaky") { call ->
            if (++flakyHits == 1) throw StubError(503, "Back in a moment")
            // Echoes the X-Workspace-Id header the client attached, so the response body reveals
            // it. The assertion below expects 10.
            ok("workspace_header" to call.exchange.requestHeaders.getFirst("X-Workspace-Id"))
        }
        backend.server.route("GET", "/api/v1/down") { downHits++; throw StubError(503, "Maintenance") }
        val session = SharedPreferencesSessionManager(RuntimeEnvironment.getApplication())
        val client = NetworkClient(session, DebugLogger(), BuildConfig.BASE_URL).okHttpClient
        // Each call runs synchronously through the client's interceptor chain. The use blocks
        // below close every response.
        fun get(path: String) = client.newCall(Request.Builder().url(BuildConfig.BASE_URL + path).build()).execute()

        get("flaky").use { assertEquals(200, it.code); assertTrue(it.body!!.string().contains("\"workspace_header\":\"10\"")) }
        // First hit 503, repeated once, second hit 200: exactly 2 hits.
        assertEquals(2, flakyHits)
        get("down").use { assertEquals(503, it.code) }
        // Still 503 after the single repeat, so 2 hits and no third.
        assertEquals(2, downHits)
    }
}
