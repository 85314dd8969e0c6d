/*
 * Room stores SyncStatus and SyncPriority by enum name, so renaming a constant makes valueOf throw
 * on rows already saved.
 */
package com.zenlario.app.core.database

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromSyncStatus(status: SyncStatus): String = status.name

    @TypeConverter
    fun toSyncStatus(value: String): SyncStatus = SyncStatus.valueOf(value)

    @TypeConverter
    fun fromSyncPriority(priority: SyncPriority): String = priority.name

    @TypeConverter
    fun toSyncPriority(value: String): SyncPriority = SyncPriority.valueOf(value)
}
