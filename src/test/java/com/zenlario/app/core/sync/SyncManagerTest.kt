/*
 * Builds the sync manager from real parts: the Room database, Retrofit services created by the
 * network client, and the Android network monitor. As in the app, constructing it starts a pass
 * against the stub backend. The test first waits for the pass's time stamp, then for its state to
 * leave SYNCING, and expects SYNCED. Finally it compares Room rows with the stub server's
 * workspace 10 records. The comparisons cover per-student monthly fees, the workspace name,
 * derived free seats and notification titles.
 */
package com.zenlario.app.core.sync

import com.zenlario.app.BuildConfig
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.AndroidNetworkMonitor
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.network.StudentsApiService
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.testing.StubBackendRule
import com.zenlario.stubs.d
import com.zenlario.stubs.s
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The background sync pass, started on construction as MainActivity does, writes the server's records into Room. */
@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    @get:Rule
    val backend = StubBackendRule(signInAs = "owner@zenlario.test")

    @Test
    fun syncPassWritesServerRecordsIntoRoom() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val client = NetworkClient(SharedPreferencesSessionManager(app), DebugLogger(), BuildConfig.BASE_URL)
        // The same database instance handed to the sync manager, so the reads below see what the
        // pass wrote.
        val db = OneSpaceDatabase.getDatabase(app)
        val sync = SyncManager(
            db, client.createService(DashboardApiService::class.java), client.createService(StudentsApiService::class.java),
            client.createService(PaymentsApiService::class.java), client.createService(NotificationsApiService::class.java),
            client.createService(SettingsApiService::class.java), client.createService(AttendanceApiService::class.java),
            AndroidNetworkMonitor(app), DebugLogger()
        )
        // Suspends until lastSyncTime leaves its unset value of 0. The 20-second bound makes a
        // stalled pass fail the test instead of hanging it.
        withTimeout(20_000) { sync.lastSyncTime.first { it > 0 } }
        // The pass stamps its time just before it publishes its state.
        assertEquals(SyncState.SYNCED, withTimeout(5_000) { sync.syncState.first { it != SyncState.SYNCING } })

        val server = backend.server
        // Every server student in workspace 10 must be in Room with the same monthly fee. A
        // missing row yields null and fails the comparison.
        for (st in server.inWorkspace("students", "10")) {
            assertEquals(st.d("monthly_fee"), db.studentDao().getStudentById(st.s("id")!!)?.monthlyFee)
        }
        val ws = server.find("workspaces", "10")!!
        assertEquals(ws.s("workspace_name"), db.settingsDao().getSettings()?.workspaceName)
        // Free seats are derived as total seats minus students holding a seat number; for example,
        // 20 seats with 2 seated give 18.
        val seated = server.inWorkspace("students", "10").count { it.s("seat_number") != null }
        assertEquals(ws.get("total_seats").asInt - seated, db.dashboardDao().getDashboardStats()?.seatsAvailable)
        val notes = server.inWorkspace("notifications", "10").map { it.s("title") }
        // containsAll rather than equality, so Room may hold more notifications than the server
        // lists for this workspace.
        assertTrue(db.notificationDao().getNotifications().map { it.title }.containsAll(notes))
    }
}
