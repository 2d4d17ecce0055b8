/*
 * Declares the Room queries over locally stored context work sessions, daily summaries and the
 * single-row work and mobility state. Data moves through it in an upload cycle. Writers upsert
 * rows with needsUpload set, and the pending queries hand the oldest of those to a sync step. The
 * mark-synced updates then clear the flag for the ids or dates that went through. The reupload
 * updates set the flag again so whole dates are sent anew, and the observe methods give Flows that
 * re-emit as the tables change.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ContextDao {
    /**
     * Newest sessions come first, capped at limit, so by default a caller sees the latest twenty.
     */
    @Query("SELECT * FROM context_work_session ORDER BY startEpochMs DESC LIMIT :limit")
    fun observeWorkSessions(limit: Int = 20): Flow<List<LocalContextSession>>

    @Query("SELECT * FROM context_daily ORDER BY localDate DESC LIMIT :limit")
    fun observeDaily(limit: Int = 31): Flow<List<LocalContextDaily>>

    /**
     * Reads only the row with id 1 and returns null until a row has been saved there.
     */
    @Query("SELECT * FROM context_mobility_state WHERE id = 1")
    suspend fun mobilityState(): MobilityCollectorState?

    @Query("SELECT * FROM context_work_session ORDER BY startEpochMs ASC")
    suspend fun allWorkSessions(): List<LocalContextSession>

    /**
     * Oldest first, so uploads go out in start order; rows with deletedAt set are left to
     * pendingDeletedSessions.
     */
    @Query("SELECT * FROM context_work_session WHERE needsUpload = 1 AND deletedAt IS NULL ORDER BY startEpochMs ASC LIMIT :limit")
    suspend fun pendingSessions(limit: Int = 2000): List<LocalContextSession>

    @Query("SELECT * FROM context_work_session WHERE needsUpload = 1 AND deletedAt IS NOT NULL ORDER BY startEpochMs ASC LIMIT :limit")
    suspend fun pendingDeletedSessions(limit: Int = 2000): List<LocalContextSession>

    @Query("SELECT * FROM context_daily WHERE needsUpload = 1 ORDER BY localDate ASC LIMIT :limit")
    suspend fun pendingDaily(limit: Int = 62): List<LocalContextDaily>

    @Query("SELECT * FROM context_work_session WHERE id = :id")
    suspend fun session(id: String): LocalContextSession?

    @Query("SELECT * FROM context_work_session WHERE localDate = :localDate ORDER BY startEpochMs ASC")
    suspend fun sessionsForDate(localDate: String): List<LocalContextSession>

    /**
     * Groups one stream type's sessions that have no deletedAt by localDate. For example, starts
     * at 1000, 5000 and 3000 on one date give count 3, firstEpochMs 1000 and lastEpochMs 5000.
     */
    @Query("""
        SELECT localDate, COUNT(*) AS count, MIN(startEpochMs) AS firstEpochMs, MAX(startEpochMs) AS lastEpochMs
        FROM context_work_session
        WHERE streamType = :streamType AND deletedAt IS NULL
        GROUP BY localDate
        ORDER BY localDate DESC
    """)
    suspend fun inventoryBuckets(streamType: String): List<InventoryBucketRow>

    @Query("""
        SELECT localDate, COUNT(*) AS count, MIN(startEpochMs) AS firstEpochMs, MAX(startEpochMs) AS lastEpochMs
        FROM context_work_session
        WHERE deletedAt IS NULL
        GROUP BY localDate
        ORDER BY localDate DESC
    """)
    suspend fun workInventoryBuckets(): List<InventoryBucketRow>

    /**
     * Counts every flagged session of all stream types, including those with deletedAt set.
     */
    @Query("SELECT COUNT(*) FROM context_work_session WHERE needsUpload = 1")
    suspend fun workPendingUploadCount(): Int

    @Query("SELECT COUNT(*) FROM context_work_session WHERE streamType = :streamType AND needsUpload = 1")
    suspend fun pendingUploadCount(streamType: String): Int

    /**
     * REPLACE makes a save with an existing key overwrite the whole stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSession(value: LocalContextSession)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDaily(value: LocalContextDaily)

    @Query("UPDATE context_work_session SET syncStatus = 'SYNCED', needsUpload = 0 WHERE id IN (:ids)")
    suspend fun markSessionsSynced(ids: List<String>)

    /**
     * Keeps the row and flags it for upload with the PENDING_DELETE status rather than removing
     * it.
     */
    @Query("UPDATE context_work_session SET syncStatus = 'PENDING_DELETE', needsUpload = 1 WHERE id = :id")
    suspend fun markSessionPendingDelete(id: String)

    @Query("UPDATE context_daily SET syncStatus = 'SYNCED', needsUpload = 0 WHERE localDate IN (:dates)")
    suspend fun markDailySynced(dates: List<String>)

    /**
     * Returns how many sessions were flagged; dates with no sessions of that stream type add
     * nothing.
     */
    @Query("UPDATE context_work_session SET needsUpload = 1, syncStatus = 'PENDING_UPLOAD' WHERE streamType = :streamType AND localDate IN (:dates)")
    suspend fun markDatesForReupload(streamType: String, dates: List<String>): Int

    @Query("UPDATE context_daily SET needsUpload = 1, syncStatus = 'PENDING_UPLOAD' WHERE localDate IN (:dates)")
    suspend fun markDailyDatesForReupload(dates: List<String>): Int

    @Query("DELETE FROM context_work_session WHERE id = :id")
    suspend fun deleteSession(id: String)

    @Query("DELETE FROM context_work_session WHERE id IN (:ids)")
    suspend fun deleteSessions(ids: List<String>)

    /**
     * Removes every session of the stream type outright, pending uploads included.
     */
    @Query("DELETE FROM context_work_session WHERE streamType = :streamType")
    suspend fun clearSessions(streamType: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWorkState(value: WorkTrackerState)

    @Query("SELECT * FROM context_work_state WHERE id = 1")
    suspend fun workState(): WorkTrackerState?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMobilityState(value: MobilityCollectorState)
}
