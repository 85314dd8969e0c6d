package com.zenlario.app.notifications

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.zenlario.app.MainActivity
import com.zenlario.app.login.SignInScreens
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.s
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device's push token reaches the server's token list once the owner signs in. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun tokenRegisteredOnSignIn() {
        SignInScreens(compose).signIn("owner@zenlario.test", "owner123")
        // Read under the server's lock: a registration replaces the device's earlier entry inside one request.
        compose.waitUntil(10_000) { synchronized(backend.server) { backend.server.table("push_tokens").size == 1 } }
        val token = synchronized(backend.server) { backend.server.table("push_tokens").single() }
        assertTrue(token.s("user_id") == "2" && token.s("token")!!.startsWith("DeviceToken[") && token.s("device_id") != null)
    }
}
