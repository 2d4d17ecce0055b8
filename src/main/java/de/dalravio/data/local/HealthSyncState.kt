/*
 * Room entity holding sync progress per record type: a changes token, the last read time and a
 * backfill window with its cursor.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "health_sync_state")
data class HealthSyncState(
    @PrimaryKey val recordType: String,
    val changesToken: String? = null,
    val lastSuccessfulReadAt: String? = null,
    val backfillStartAt: String? = null,
    val backfillEndAt: String? = null,
    val backfillCursorAt: String? = null,
)
