/*
 * Exercises each DAO on the app's database as the repositories use it: settings and dashboard rows
 * saved then read, notifications ordered newest first and marked read, the ids of students
 * awaiting an update, a per-day replace of attendance, revenue from stored payments while the
 * network fails, and an upgrade from schema version 10 that keeps its rows. Tests that compare
 * whole lists clear their table first.
 */
package com.zenlario.app.core.database

import android.database.sqlite.SQLiteDatabase
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.core.network.PaymentsHistoryResponse
import com.zenlario.app.features.payments.data.repository.PaymentsRepositoryImpl
import com.zenlario.app.features.payments.domain.repository.RevenueMetrics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.time.LocalDate

/** Each DAO as its repository uses it, on the database MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
class CoreDaoTest {
    /**
     * This is the instance getDatabase hands the app; the upgrade test closes it and clears its
     * INSTANCE field to force a new one.
     */
    private val db = OneSpaceDatabase.getDatabase(RuntimeEnvironment.getApplication())

    @Test
    fun settingsSavedThenRead() = runBlocking {
        db.settingsDao().insertSettings(
            SettingsLocalEntity(workspaceName = "Quiet Corner", latitude = null, longitude = null, allowedRadius = 100,
                monthlyFee = 1200.0, supportEmail = "", supportPhone = "", supportWhatsapp = "", supportWebsite = "",
                supportMessage = "", supportEnabled = false)
        )
        assertEquals("Quiet Corner", db.settingsDao().getSettings()?.workspaceName)
    }

    @Test
    fun dashboardStatsCachedThenRead() = runBlocking {
        db.dashboardDao().insertDashboardStats(
            DashboardLocalEntity(occupancyRate = 40, seatsAvailable = 12, checkedInCount = 3, absentCount = 5,
                monthlyRevenue = 2400.0, recentActivitiesJson = "[]")
        )
        assertEquals(12, db.dashboardDao().getDashboardStats()?.seatsAvailable)
    }

    @Test
    fun notificationsNewestFirstAndMarkedRead() = runBlocking {
        val dao = db.notificationDao()
        dao.clearAll()
        // Each notification's id doubles as its local id, and the timestamp gives the order.
        // Inserted as 1000, 3000, 2000, they come back as c, b, a.
        fun n(id: String, at: Long) = NotificationLocalEntity(id, id, "t$id", "", "", "system", isUnread = true, timestamp = at)
        dao.insertNotifications(listOf(n("a", 1_000), n("c", 3_000), n("b", 2_000)))
        assertEquals(listOf("c", "b", "a"), dao.getNotifications().map { it.localId })

        // Marking b read flips only the middle entry; markAllAsRead then clears every flag.
        dao.markAsRead("b")
        assertEquals(listOf(true, false, true), dao.getNotifications().map { it.isUnread })
        dao.markAllAsRead()
        assertFalse(dao.getNotifications().any { it.isUnread })
    }

    @Test
    fun studentsPendingUpdateIds() = runBlocking {
        val dao = db.studentDao()
        fun s(id: String, status: SyncStatus) =
            StudentLocalEntity(id, id, "S$id", "", "", "", "active", "", 800.0, syncStatus = status)
        // Only the PENDING_UPDATE row counts; the SYNCED row and the PENDING_INSERT row are both
        // left out.
        dao.insertStudents(listOf(s("p1", SyncStatus.SYNCED), s("p2", SyncStatus.PENDING_UPDATE), s("p3", SyncStatus.PENDING_INSERT)))
        val pending = dao.getPendingUpdateStudentIds()
        assertTrue("p2" in pending)
        assertFalse("p1" in pending || "p3" in pending)
    }

    @Test
    fun anEmptyDayFromTheServerClearsThatDayAlone() = runBlocking {
        val dao = db.attendanceDao()
        dao.clearAll()
        // The last argument is the day a log belongs to: 0 for one day's logs and 1 for the other.
        fun log(id: String, day: Int) = AttendanceLocalEntity(id, id, "S$id", "09:00 AM", true, "1", day)
        dao.insertAttendanceLogs(listOf(log("t1", 0), log("y1", 1)))
        // Replacing day 0 with an empty list empties that day and leaves day 1's row in place.
        dao.replaceAll(0, emptyList())
        assertTrue(dao.getAttendanceLogs(0).isEmpty())
        assertEquals(listOf("y1"), dao.getAttendanceLogs(1).map { it.localId })
    }

    @Test
    fun offlineRevenueCountsStoredPaidRowsAndThisMonthsForTheMonth() = runBlocking {
        val dao = db.paymentDao()
        dao.clearAll()
        val today = LocalDate.now()
        fun paid(id: String, amount: Double, status: String, day: LocalDate) =
            PaymentLocalEntity(id, id, "M$id", amount = amount, paymentMethod = "CASH", status = status, dateString = "$day, 10:00 AM")
        // Three stored rows: 800 paid today, 700 paid a month ago, and 900 pending today.
        dao.insertPayments(listOf(paid("1", 800.0, "Paid", today), paid("2", 700.0, "Paid", today.minusMonths(1)), paid("3", 900.0, "Pending", today)))
        // Every history call throws IOException, so the metrics come from the stored rows alone.
        val offline = object : PaymentsApiService {
            override suspend fun getPaymentsHistory(timeframe: String, page: Int): PaymentsHistoryResponse = throw IOException("offline")
        }
        val metrics = PaymentsRepositoryImpl(offline, dao).getRevenueMetrics() as ResultWrapper.Success
        // This month's revenue is the 800 paid today. Lifetime revenue adds last month's 700 for
        // 1500, and the pending 900 counts in neither.
        assertEquals(RevenueMetrics(monthlyRevenue = 800.0, lifetimeRevenue = 1500.0), metrics.data)
    }

    /** A database of version 10 (the pending queue's time and the dashboard key under their old names, the settings table's old name) is upgraded with its rows. */
    @Test
    fun anUpgradeFromVersion10KeepsThePendingQueueAndTheCachedRows() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Clearing INSTANCE after closing makes the next getDatabase build and open a new database
        // on the same file.
        val instance = OneSpaceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        db.close()
        instance.set(null, null)
        // Opens at the current schema so the file has its tables, plus one row each in the pending
        // queue, the settings and the dashboard cache. It then closes before the raw edits.
        OneSpaceDatabase.getDatabase(app).apply {
            pendingActionDao().clearAll()
            pendingActionDao().insertAction(PendingActionEntity(actionType = "ADD_STUDENT", serializedData = "{}", timestamp = 42))
            settingsDao().insertSettings(
                SettingsLocalEntity(workspaceName = "Quiet Corner", latitude = null, longitude = null, allowedRadius = 100,
                    monthlyFee = 1200.0, supportEmail = "", supportPhone = "", supportWhatsapp = "", supportWebsite = "",
                    supportMessage = "", supportEnabled = false)
            )
            dashboardDao().insertDashboardStats(
                DashboardLocalEntity(occupancyRate = 40, seatsAvailable = 12, checkedInCount = 3, absentCount = 5,
                    monthlyRevenue = 2400.0, recentActivitiesJson = "[]")
            )
            close()
        }
        instance.set(null, null)
        // Edits the file directly, then stamps version 10, so the next open migrates up from it.
        SQLiteDatabase.openDatabase(app.getDatabasePath("onespace_database").path, null, SQLiteDatabase.OPEN_READWRITE).use { old ->
            old.execSQL("ALTER TABLE pending_actions RENAME COLUMN createdAt TO timestamp")
            old.execSQL("ALTER TABLE dashboard_stats RENAME COLUMN id TO localId")
            // Puts the key 'dashboard_stats_singleton' into the renamed key column of the cached
            // row.
            old.execSQL("UPDATE dashboard_stats SET localId = 'dashboard_stats_singleton'")
            old.execSQL("ALTER TABLE user_settings_local RENAME TO library_settings_local")
            // Both time columns are dropped from the notifications table.
            old.execSQL("ALTER TABLE notifications DROP COLUMN createdAt")
            old.execSQL("ALTER TABLE notifications DROP COLUMN timestamp")
            old.version = 10
        }

        // After the migration the pending action keeps its timestamp of 42, and the settings and
        // dashboard rows are still there.
        val upgraded = OneSpaceDatabase.getDatabase(app)
        assertEquals(42L, upgraded.pendingActionDao().getPendingActions().single().timestamp)
        assertEquals("Quiet Corner", upgraded.settingsDao().getSettings()?.workspaceName)
        assertEquals(12, upgraded.dashboardDao().getDashboardStats()?.seatsAvailable)
    }
}
