/*
 * Stores crash events and their details in Room and runs their upload cycle. Rows with a null
 * syncedAt and no delete flag are read oldest first by pending, then stamped by markSynced.
 * Deletions are flagged by markPendingDelete, read by pendingDeletes and removed by deleteByIds.
 * The delete flag wins over syncing, because pending, markSynced and markDatesForReupload all skip
 * flagged rows.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertEvent(value: LocalEvent)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDetails(value: LocalCrashDetails)

    /**
     * Writes the event before its details inside one transaction, so a failure leaves neither row
     * changed.
     */
    @Transaction
    suspend fun upsert(value: LocalEventWithDetails) {
        upsertEvent(value.event)
        upsertDetails(value.details)
    }

    @Query("SELECT * FROM events WHERE id = :id")
    suspend fun get(id: String): LocalEvent?

    @Query("SELECT * FROM crash_details WHERE eventId = :eventId")
    suspend fun details(eventId: String): LocalCrashDetails?

    @Transaction
    @Query("SELECT * FROM events ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<LocalEventWithDetails>>

    @Query("SELECT * FROM events WHERE syncedAt IS NULL AND pendingDelete = 0 ORDER BY startedAt ASC LIMIT :limit")
    suspend fun pending(limit: Int = 500): List<LocalEvent>

    @Query("UPDATE events SET syncedAt = CURRENT_TIMESTAMP WHERE id IN (:ids) AND pendingDelete = 0")
    suspend fun markSynced(ids: List<String>)

    @Query("UPDATE events SET pendingDelete = 1 WHERE id = :id")
    suspend fun markPendingDelete(id: String)

    @Query("SELECT * FROM events ORDER BY startedAt DESC")
    suspend fun all(): List<LocalEvent>

    @Query("SELECT * FROM events WHERE pendingDelete = 1 ORDER BY endedAt ASC LIMIT :limit")
    suspend fun pendingDeletes(limit: Int = 500): List<LocalEvent>

    @Query("DELETE FROM crash_details WHERE eventId IN (:ids)")
    suspend fun deleteDetails(ids: List<String>)

    @Query("DELETE FROM events WHERE id IN (:ids)")
    suspend fun deleteEvents(ids: List<String>)

    /**
     * Removes the details before their events in one transaction, so a partial delete cannot leave
     * details behind for these ids.
     */
    @Transaction
    suspend fun deleteByIds(ids: List<String>) {
        deleteDetails(ids)
        deleteEvents(ids)
    }

    /**
     * Aggregates without GROUP BY, so the list holds one row; on an empty table count is 0 and
     * both dates are null.
     */
    @Query(
        "SELECT count(*) AS count, min(substr(startedAt, 1, 10)) AS earliestDate, " +
            "max(substr(startedAt, 1, 10)) AS latestDate FROM events",
    )
    suspend fun inventoryBuckets(): List<InventoryBucketRow>

    /**
     * Clears syncedAt on rows whose first ten startedAt characters match an entry of dates, so
     * pending returns them again. Returns the number of rows changed.
     */
    @Query(
        "UPDATE events SET syncedAt = NULL " +
            "WHERE substr(startedAt, 1, 10) IN (:dates) AND pendingDelete = 0",
    )
    suspend fun markDatesForReupload(dates: List<String>): Int

    @Query("SELECT count(*) FROM events WHERE syncedAt IS NULL AND pendingDelete = 0")
    suspend fun pendingUploadCount(): Int
}
