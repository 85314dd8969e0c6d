package com.zenlario.app.core.constants

/**
 * DB_NAME is read nowhere: OneSpaceDatabase opens its file as "onespace_database".
 */
object AppConstants {
    const val DB_NAME = "onespace_db"
    const val SYNC_INTERVAL_MINUTES = 15L
}
