package com.zenlario.app.core.constants

/**
 * Renaming DB_NAME points the app at a different database file, so existing data is left behind.
 */
object AppConstants {
    const val DB_NAME = "onespace_db"
    const val SYNC_INTERVAL_MINUTES = 15L
}
