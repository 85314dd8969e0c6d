/*
 * Defines Room schema migrations from version 6 up to 11, each a standalone Migration object that
 * runs raw SQL on the open database. Each object covers one step from a version to the next. The
 * steps from 6 to 10 only add indexes, or add columns with defaults so existing rows stay valid.
 * The step from 10 to 11 rebuilds two tables by copy, drop and rename, renames the settings table
 * and backfills notification times.
 */
package com.zenlario.app.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * These indexes let student queries that filter by sync state or server id avoid a full table
 * scan, and IF NOT EXISTS lets the step run again without failing.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE INDEX IF NOT EXISTS index_students_syncStatus ON students(syncStatus)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_students_remoteId ON students(remoteId)")
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE dashboard_stats ADD COLUMN globalAnnouncement TEXT")
        // SQLite adds a NOT NULL column only when it has a non-null default, so existing rows
        // start with an unread count of 0, matching the entity's default.
        db.execSQL("ALTER TABLE dashboard_stats ADD COLUMN unreadCount INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing students get the placeholder 'N/A' for both dates, daysLeft 0 and isPaid 0,
        // which Room reads back as false.
        db.execSQL("ALTER TABLE students ADD COLUMN nextDueDate TEXT NOT NULL DEFAULT 'N/A'")
        db.execSQL("ALTER TABLE students ADD COLUMN lastPaidDate TEXT NOT NULL DEFAULT 'N/A'")
        db.execSQL("ALTER TABLE students ADD COLUMN daysLeft INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE students ADD COLUMN isPaid INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE students ADD COLUMN qrImage TEXT")
    }
}

val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Default 1 makes every student already in the table read as activated.
        db.execSQL("ALTER TABLE students ADD COLUMN isActivated INTEGER NOT NULL DEFAULT 1")
    }
}

val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Renamed columns: each table is copied into its new shape. The column order is unchanged,
        // so SELECT * fills the renamed column; the dashboard row takes the key its DAO reads.
        db.execSQL("CREATE TABLE `pending_actions_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actionType` TEXT NOT NULL, `serializedData` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `priority` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `maxRetries` INTEGER NOT NULL, `isFailed` INTEGER NOT NULL, `errorMessage` TEXT)")
        // SELECT * copies by position, so the old table must have exactly these nine columns in
        // this order.
        db.execSQL("INSERT INTO pending_actions_new SELECT * FROM pending_actions")
        db.execSQL("DROP TABLE pending_actions")
        db.execSQL("ALTER TABLE pending_actions_new RENAME TO pending_actions")
        db.execSQL("CREATE TABLE `dashboard_stats_new` (`id` TEXT NOT NULL, `remoteId` TEXT, `occupancyRate` INTEGER NOT NULL, `seatsAvailable` INTEGER NOT NULL, `checkedInCount` INTEGER NOT NULL, `absentCount` INTEGER NOT NULL, `monthlyRevenue` REAL NOT NULL, `recentActivitiesJson` TEXT NOT NULL, `syncStatus` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `updatedAtLocal` INTEGER NOT NULL, `dueTodayCount` INTEGER NOT NULL, `trialExpiringCount` INTEGER NOT NULL, `expiredCount` INTEGER NOT NULL, `pendingActivationCount` INTEGER NOT NULL, `unassignedSeatsCount` INTEGER NOT NULL, `longAbsentCount` INTEGER NOT NULL, `registrationLink` TEXT, `shiftStatsJson` TEXT, `globalAnnouncement` TEXT, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("INSERT INTO dashboard_stats_new SELECT * FROM dashboard_stats")
        // Every copied row gets 'main_stats', which is the default localId of
        // DashboardLocalEntity.
        db.execSQL("UPDATE dashboard_stats_new SET id = 'main_stats'")
        db.execSQL("DROP TABLE dashboard_stats")
        db.execSQL("ALTER TABLE dashboard_stats_new RENAME TO dashboard_stats")
        // A rename keeps all rows and columns and changes only the table name.
        db.execSQL("ALTER TABLE library_settings_local RENAME TO user_settings_local")
        // Existing notifications keep their order: both new times take updatedAt.
        db.execSQL("ALTER TABLE notifications ADD COLUMN timestamp INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE notifications ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")
        db.execSQL("UPDATE notifications SET timestamp = updatedAt, createdAt = updatedAt")
    }
}
