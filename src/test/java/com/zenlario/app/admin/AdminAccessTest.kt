/*
 * Builds the admin repository on the real network client, using the owner's session, and expects
 * both a dashboard read and a delete action to fail.
 */
package com.zenlario.app.admin

import com.zenlario.app.BuildConfig
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.AdminApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.features.admin.data.repository.AdminRepositoryImpl
import com.zenlario.app.testing.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Only the super admin's token opens the admin endpoints: an owner's is refused and changes nothing. */
@RunWith(RobolectricTestRunner::class)
class AdminAccessTest {
    /**
     * The rule is given the owner's email to sign in as; the session manager built from the
     * application below carries what the client sends.
     */
    @get:Rule
    val backend = StubBackendRule(signInAs = "owner@zenlario.test")

    @Test
    fun ownersTokenIsRefusedOnAdminEndpoints() = runBlocking {
        val session = SharedPreferencesSessionManager(RuntimeEnvironment.getApplication())
        // Uses the app's own base URL, so the requests go to the stub server this rule runs.
        val api = NetworkClient(session, DebugLogger(), BuildConfig.BASE_URL).createService(AdminApiService::class.java)
        val repository = AdminRepositoryImpl(api)

        assertTrue(repository.getAdminDashboard() is ResultWrapper.Error)
        assertTrue(repository.triggerAction("delete", "3") is ResultWrapper.Error)
        // User 3 must still exist after the refused delete. The request log shows the POST did
        // reach the server, so the refusal came from the server, not from the client.
        assertNotNull(backend.server.find("users", "3"))
        assertTrue(backend.server.requests.contains("POST /api/v1/admin/action"))
    }
}
