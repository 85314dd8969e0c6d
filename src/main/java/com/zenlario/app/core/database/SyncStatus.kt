/*
 * Row sync state; StudentDao bulk deletes remove only SYNCED rows.
 */
package com.zenlario.app.core.database

enum class SyncStatus {
    SYNCED,
    PENDING_INSERT,
    PENDING_UPDATE,
    PENDING_DELETE,
    FAILED
}
