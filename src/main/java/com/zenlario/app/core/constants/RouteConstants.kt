/*
 * Navigation route names; STUDENT_DETAILS carries a {studentId} placeholder that must be filled in
 * before navigating, while the other routes are plain names.
 */
package com.zenlario.app.core.constants

object RouteConstants {
    const val SPLASH = "splash"
    const val LOGIN = "login"
    const val DASHBOARD = "dashboard"
    const val STUDENTS = "students"
    const val QR_SCANNER = "qr_scanner"
    const val PAYMENTS = "payments"
    const val ATTENDANCE = "attendance"
    const val NOTIFICATIONS = "notifications"
    const val PROFILE = "profile"
    const val STUDENT_DETAILS = "student_details/{studentId}"
}
