package com.zenlario.app

import com.zenlario.app.core.database.AttendanceDao
import com.zenlario.app.core.database.DashboardDao
import com.zenlario.app.core.database.NotificationDao
import com.zenlario.app.core.database.PaymentDao
import com.zenlario.app.core.database.SettingsDao
import com.zenlario.app.core.database.StudentDao
import kotlin.coroutines.cancellation.CancellationException

/**
 * Empties six local tables in a fixed order and never throws any Exception to the caller,
 * except a CancellationException when the calling coroutine is cancelled.
 */
internal suspend fun clearLocalData(
    studentDao: StudentDao,
    paymentDao: PaymentDao,
    dashboardDao: DashboardDao,
    attendanceDao: AttendanceDao,
    notificationDao: NotificationDao,
    settingsDao: SettingsDao
) {
    // The tables are cleared one by one in this order. If one call throws, every table after it
    // keeps its rows.
    try {
        studentDao.clearAll()
        paymentDao.clearAll()
        dashboardDao.clearAll()
        attendanceDao.clearAll()
        notificationDao.clearAll()
        settingsDao.clearAll()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Failures are ignored; remaining tables are left as they are
    }
}
