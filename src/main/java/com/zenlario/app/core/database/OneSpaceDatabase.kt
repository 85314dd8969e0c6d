/*
 * Declares the Room database over seven entity tables at schema version 11 and hands out one DAO
 * per table. Column types that Room cannot store directly go through Converters. getDatabase
 * lazily builds one shared file-backed instance with the listed migrations. When no migration path
 * fits, tables are recreated and their data is lost. getInMemoryDatabase builds a new throwaway
 * instance on every call.
 */
package com.zenlario.app.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [
        StudentLocalEntity::class,
        PaymentLocalEntity::class,
        AttendanceLocalEntity::class,
        NotificationLocalEntity::class,
        DashboardLocalEntity::class,
        SettingsLocalEntity::class,
        PendingActionEntity::class
    ],
    version = 11,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class OneSpaceDatabase : RoomDatabase() {
    abstract fun studentDao(): StudentDao
    abstract fun paymentDao(): PaymentDao
    abstract fun attendanceDao(): AttendanceDao
    abstract fun notificationDao(): NotificationDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun settingsDao(): SettingsDao
    abstract fun pendingActionDao(): PendingActionDao

    companion object {
        /**
         * Volatile, so the unlocked fast-path read in getDatabase sees an instance assigned by
         * another thread.
         */
        @Volatile
        private var INSTANCE: OneSpaceDatabase? = null

        fun getDatabase(context: Context): OneSpaceDatabase {
            return INSTANCE ?: synchronized(this) {
                // A thread that waited on the lock while another thread built the database returns
                // that instance rather than building a second one.
                INSTANCE?.let { return it }
                // The application context is used so the long-lived singleton does not keep the
                // caller's context alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    OneSpaceDatabase::class.java,
                    "onespace_database"
                )
                .addMigrations(
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }

        /**
         * This instance is not cached, so each call returns a separate empty database whose data
         * vanishes with it.
         */
        fun getInMemoryDatabase(context: Context): OneSpaceDatabase {
            return Room.inMemoryDatabaseBuilder(
                context.applicationContext,
                OneSpaceDatabase::class.java
            )
            .fallbackToDestructiveMigration()
            .build()
        }

    }
}
