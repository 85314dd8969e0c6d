package com.zenlario.app.core.sync

enum class SyncState {
    SYNCED,
    SYNCING,
    OFFLINE,
    FAILED
}
