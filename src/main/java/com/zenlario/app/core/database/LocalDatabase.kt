package com.zenlario.app.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS stops the migration from failing when the index already exists.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_students_syncStatus ON students(syncStatus)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_students_remoteId ON students(remoteId)")
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows get unreadCount 0, matching the entity default. A NOT NULL column needs a
        // DEFAULT to be added to a populated table.
        db.execSQL("ALTER TABLE dashboard_stats ADD COLUMN globalAnnouncement TEXT")
        db.execSQL("ALTER TABLE dashboard_stats ADD COLUMN unreadCount INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing students get 'N/A' dates, daysLeft 0 and isPaid false.
        db.execSQL("ALTER TABLE students ADD COLUMN nextDueDate TEXT NOT NULL DEFAULT 'N/A'")
        db.execSQL("ALTER TABLE students ADD COLUMN lastPaidDate TEXT NOT NULL DEFAULT 'N/A'")
        db.execSQL("ALTER TABLE students ADD COLUMN daysLeft INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE students ADD COLUMN isPaid INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE students ADD COLUMN qrImage TEXT")
    }
}

val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing students count as activated (1).
        db.execSQL("ALTER TABLE students ADD COLUMN isActivated INTEGER NOT NULL DEFAULT 1")
    }
}
