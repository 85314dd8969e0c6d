package com.zenlario.app.core.sync

import com.zenlario.app.core.database.StudentLocalEntity
import com.zenlario.app.core.database.SyncStatus

/**
 * A local row with changes not yet uploaded wins over the server copy; a SYNCED row takes the
 * server's.
 */
class ConflictResolver {
    fun resolveStudentConflict(local: StudentLocalEntity, remote: StudentLocalEntity): StudentLocalEntity =
        if (local.syncStatus != SyncStatus.SYNCED) local else remote
}
