package com.zenlario.app.testing

import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.stubs.StubServer
import com.zenlario.stubs.s
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Starts the stubs/ backend on a free loopback port and points the app at it through its own server-URL setting,
 * before the activity starts (order it outside the compose rule). With [signInAs], the app's session manager starts
 * a session for that seeded account with a token the server issued, as a completed login leaves it.
 */
class StubBackendRule(private val signInAs: String? = null) : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        // Each test gets fresh app data: drop the database singleton a previous test opened.
        OneSpaceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        server = StubServer().start()
        val session = SharedPreferencesSessionManager(RuntimeEnvironment.getApplication())
        session.setBaseUrl(server.baseUrl)
        if (signInAs != null) {
            val user = server.table("users").first { it.s("email") == signInAs }
            val workspace = server.table("workspaces").firstOrNull { it.s("owner_id") == user.s("id") }
            val token = server.issueToken(user.s("id")!!, workspace?.s("id"))
            session.startSession(signInAs, token, user.s("role")!!)
            session.setActiveWorkspaceId(workspace?.s("id"))
            val type = workspace?.s("workspace_type") ?: "library"
            session.updateWorkspaceConfig(type, type != "gym", true, session.terminology.value)
        }
    }

    override fun after() = server.stop()
}
