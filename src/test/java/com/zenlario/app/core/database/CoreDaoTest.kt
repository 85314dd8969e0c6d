package com.zenlario.app.core.database

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each DAO as its repository uses it, on the database MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
class CoreDaoTest {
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
        fun n(id: String, at: Long) = NotificationLocalEntity(id, id, "t$id", "", "", "system", isUnread = true, timestamp = at)
        dao.insertNotifications(listOf(n("a", 1_000), n("c", 3_000), n("b", 2_000)))
        assertEquals(listOf("c", "b", "a"), dao.getNotifications().map { it.localId })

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
        dao.insertStudents(listOf(s("p1", SyncStatus.SYNCED), s("p2", SyncStatus.PENDING_UPDATE), s("p3", SyncStatus.PENDING_INSERT)))
        val pending = dao.getPendingUpdateStudentIds()
        assertTrue("p2" in pending)
        assertFalse("p1" in pending || "p3" in pending)
    }
}
