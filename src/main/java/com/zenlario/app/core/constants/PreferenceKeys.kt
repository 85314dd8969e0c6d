/*
 * String keys for stored user settings and for the email of the active user.
 */
package com.zenlario.app.core.constants

object PreferenceKeys {
    const val DARK_THEME_ENABLED = "dark_theme_enabled"
    const val NOTIFICATIONS_ENABLED = "notifications_enabled"
    const val BIOMETRIC_LOCK_ENABLED = "biometric_lock_enabled"
    const val ACTIVE_USER_EMAIL = "active_user_email"
}
