/*
 * Calls the auth repository directly, built the way MainActivity builds it, on a session left by a
 * gym-owner login. A workspace config fetch must store the gym's custom terms and its seat map
 * flag in the session. With the server's tokens cleared, the fetch must try a refresh and end in
 * the session-expired error.
 */
package com.zenlario.app.login

import com.zenlario.app.BuildConfig
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.AuthApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.features.login.data.repository.AuthRepositoryImpl
import com.zenlario.app.testing.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The auth repository as MainActivity builds it, on a session the gym owner's login left. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val backend = StubBackendRule(signInAs = "gym@zenlario.test")

    /**
     * Being lazy, the session and repository are built on first use inside a test, after the rule
     * has run, not when the class is constructed.
     */
    private val session by lazy { SharedPreferencesSessionManager(RuntimeEnvironment.getApplication()) }
    private val repository by lazy {
        AuthRepositoryImpl(NetworkClient(session, DebugLogger(), BuildConfig.BASE_URL).createService(AuthApiService::class.java), session)
    }

    @Test
    fun workspaceConfigSetsTheGymsTerms() {
        assertTrue(runBlocking { repository.fetchWorkspaceConfig() } is ResultWrapper.Success)
        // "Students" is only the fallback; the gym's config supplies "Members".
        assertEquals("Members", session.getTerm("students", "Students"))
        assertFalse(session.isSeatMapEnabled.value)
    }

    @Test
    fun aRefusedRefreshAfter401ReadsSessionExpired() {
        // Clearing the server's tokens makes the stored access token fail with 401, and the
        // refresh that follows fails too.
        backend.server.tokens.clear()
        val result = runBlocking { repository.fetchWorkspaceConfig() }
        // The cast throws if the result is not an Error, which also fails the test.
        assertEquals("Session expired. Please log in again.", (result as ResultWrapper.Error).exception.message)
        assertTrue(backend.server.requests.contains("POST /api/v1/auth/refresh"))
    }
}
