/*
 * Reads and writes check-ins, and the scale configuration they are recorded against, through Room.
 * Its queries stream the list, pick rows still to upload, count per date, record upload results,
 * and keep one configuration row under key 'current'.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CheckInDao {
    @Query("SELECT * FROM local_check_ins ORDER BY checkInAt DESC") fun observeAll(): Flow<List<LocalCheckIn>>
    @Query("SELECT * FROM local_check_ins") suspend fun all(): List<LocalCheckIn>
    /**
     * Returns every row not marked SYNCED, oldest updatedAt first, up to 500 by default. This set
     * is wider than the one pendingUploadCount counts, which is limited to two statuses.
     */
    @Query("SELECT * FROM local_check_ins WHERE syncStatus != 'SYNCED' ORDER BY updatedAt LIMIT :limit") suspend fun pending(limit: Int = 500): List<LocalCheckIn>
    @Query("SELECT COUNT(*) FROM local_check_ins WHERE syncStatus IN ('PENDING_UPLOAD', 'PENDING_MANUAL_MERGE')") suspend fun pendingUploadCount(): Int
    /**
     * REPLACE deletes any row with the same primary key and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(value: LocalCheckIn)
    @Query("SELECT * FROM local_check_ins WHERE id = :id") suspend fun get(id: String): LocalCheckIn?
    @Query("SELECT COUNT(*) FROM local_check_ins WHERE localDate = :localDate") suspend fun countForDate(localDate: String): Int
    @Query("SELECT COUNT(*) FROM local_check_ins WHERE localDate = :localDate AND id != :excludedId") suspend fun countOthersForDate(localDate: String, excludedId: String): Int
    @Query("UPDATE local_check_ins SET lastExportedAt = NULL WHERE localDate IN (:dates)") suspend fun markDatesForReupload(dates: List<String>): Int
    @Query("DELETE FROM local_check_ins WHERE id IN (:ids)") suspend fun deleteByIds(ids: List<String>)
    /**
     * Returns a count and time span for each date. first uses MIN(startedAt), which skips NULLs,
     * and falls back to the earliest checkInAt only when no row on that date has a startedAt. MIN
     * and MAX on TEXT compare as strings.
     */
    @Query("""
        SELECT localDate, COUNT(*) AS count, COALESCE(MIN(startedAt), MIN(checkInAt)) AS first, COALESCE(MAX(endedAt), MAX(checkInAt)) AS last
        FROM local_check_ins GROUP BY localDate
    """) suspend fun inventoryBuckets(): List<InventoryBucketRow>
    @Query("SELECT COUNT(*) FROM local_check_ins WHERE syncStatus = 'CONFLICT'") suspend fun conflictCount(): Int
    /**
     * A null serverRevision or serverUpdatedAt keeps the stored value, but error is always
     * written, so the default null clears an earlier error.
     */
    @Query("""
        UPDATE local_check_ins
        SET syncStatus = :status, serverRevision = COALESCE(:serverRevision, serverRevision),
            serverUpdatedAt = COALESCE(:serverUpdatedAt, serverUpdatedAt), syncError = :error
        WHERE id = :id
    """)
    suspend fun updateSyncResult(id: String, status: SyncStatus, serverRevision: Int?, serverUpdatedAt: String?, error: String? = null)

    /**
     * Reads only the row keyed 'current' and emits null while it does not exist.
     */
    @Query("SELECT * FROM local_check_in_scale_configuration WHERE `key` = 'current'")
    fun observeScaleConfiguration(): Flow<LocalCheckInScaleConfiguration?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveScaleConfiguration(value: LocalCheckInScaleConfiguration)
}
