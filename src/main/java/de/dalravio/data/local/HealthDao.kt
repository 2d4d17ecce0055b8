/*
 * Room DAO over the health_records, health_daily, health_sync_state and health_collector_state
 * tables. A record is identified by recordType plus externalRecordId and is soft-deleted through
 * the deleted flag. Any syncState other than 'synced' counts as pending work. Pending upserts,
 * deletes and daily rows are read in bounded batches. They are then settled with
 * markRecordsSynced, removeSyncedDeletion or markDailySynced, and daily rows can be set back to
 * 'health_updated' to be sent again.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface HealthDao {
    @Query("SELECT * FROM health_records WHERE recordType = :recordType AND externalRecordId = :externalRecordId LIMIT 1")
    suspend fun record(recordType: String, externalRecordId: String): LocalHealthRecord?

    @Query("SELECT * FROM health_records WHERE deleted = 0")
    suspend fun activeRecords(): List<LocalHealthRecord>

    @Query("SELECT * FROM health_records WHERE deleted = 0 AND localDate = :localDate")
    suspend fun activeRecordsForDate(localDate: String): List<LocalHealthRecord>

    /**
     * Returns each date that has active records but no health_daily row at all, whether or not
     * that daily row is markedDeleted, oldest first.
     */
    @Query("SELECT DISTINCT localDate FROM health_records WHERE deleted = 0 AND localDate NOT IN (SELECT localDate FROM health_daily) ORDER BY localDate ASC")
    suspend fun activeRecordDatesWithoutDaily(): List<String>

    /**
     * Yields one row per date with its active record count; the aliases localDate and recordCount
     * must match InventoryBucketRow's fields for Room to map them.
     */
    @Query("""
        SELECT localDate, COUNT(*) AS recordCount
        FROM health_records
        WHERE deleted = 0
        GROUP BY localDate
        ORDER BY localDate ASC
    """)
    suspend fun inventoryBuckets(): List<InventoryBucketRow>

    /**
     * Includes soft-deleted rows still waiting for their deletion to be sent, so it is at least
     * pendingUpsertCount.
     */
    @Query("SELECT COUNT(*) FROM health_records WHERE syncState <> 'synced'")
    suspend fun pendingWorkCount(): Int

    @Query("SELECT COUNT(*) FROM health_records WHERE deleted = 0 AND syncState <> 'synced'")
    suspend fun pendingInventoryUploadCount(): Int

    @Query("SELECT COUNT(*) FROM health_records WHERE deleted = 0 AND syncState <> 'synced'")
    suspend fun pendingUpsertCount(): Int

    /**
     * Oldest dates first, at most limit rows per call (default 1000), so a large backlog comes
     * back in batches.
     */
    @Query("SELECT * FROM health_records WHERE deleted = 1 AND syncState <> 'synced' ORDER BY localDate ASC LIMIT :limit")
    suspend fun pendingDeletes(limit: Int = 1000): List<LocalHealthRecord>

    @Query("SELECT * FROM health_records WHERE deleted = 0 AND syncState <> 'synced' ORDER BY localDate ASC LIMIT :limit")
    suspend fun pendingUpserts(limit: Int = 1000): List<LocalHealthRecord>

    /**
     * Newest dates first, with a default cap of 62 rows; rows markedDeleted are never returned.
     */
    @Query("SELECT * FROM health_daily WHERE markedDeleted = 0 AND syncState <> 'synced' ORDER BY localDate DESC LIMIT :limit")
    suspend fun pendingDaily(limit: Int = 62): List<LocalHealthDaily>

    /**
     * Inserts the row, or replaces the existing one with the same primary key.
     */
    @Upsert
    suspend fun upsertRecord(value: LocalHealthRecord)

    @Upsert
    suspend fun upsertRecords(values: List<LocalHealthRecord>)

    @Upsert
    suspend fun upsertDaily(values: List<LocalHealthDaily>)

    @Query("SELECT * FROM health_daily WHERE markedDeleted = 0 ORDER BY localDate DESC LIMIT :limit")
    fun observeDaily(limit: Int = 31): Flow<List<LocalHealthDaily>>

    /**
     * Matches days still missing a resting heart rate that have dedicated samples, or at least
     * minimumSamples samples overall; for example, minimumSamples 10 matches a day with 0
     * dedicated samples and 12 overall.
     */
    @Query("SELECT * FROM health_daily WHERE markedDeleted = 0 AND restingHeartRate IS NULL AND (samplesForRhr > 0 OR sampleCount >= :minimumSamples)")
    suspend fun dailyNeedingRestingHeartRate(minimumSamples: Int): List<LocalHealthDaily>

    /**
     * Also clears markedForReupload, so the record leaves the pending queries until it is marked
     * again.
     */
    @Query("UPDATE health_records SET syncState = 'synced', markedForReupload = 0 WHERE recordType = :recordType AND externalRecordId = :externalRecordId")
    suspend fun markRecordSynced(recordType: String, externalRecordId: String)

    /**
     * Room expands the list into the IN clause, so an empty list updates nothing.
     */
    @Query("UPDATE health_records SET syncState = 'synced', markedForReupload = 0 WHERE recordType = :recordType AND externalRecordId IN (:externalRecordIds)")
    suspend fun markRecordsSynced(recordType: String, externalRecordIds: List<String>)

    /**
     * Hard delete, so the row drops out of pendingDeletes and pendingWorkCount.
     */
    @Query("DELETE FROM health_records WHERE recordType = :recordType AND externalRecordId = :externalRecordId")
    suspend fun removeSyncedDeletion(recordType: String, externalRecordId: String)

    /**
     * Stamps the algorithm version the day was sent with, "health-v1" unless given.
     */
    @Query("UPDATE health_daily SET syncState = 'synced', markedForReupload = 0, algorithmVersion = :algorithmVersion WHERE localDate = :localDate")
    suspend fun markDailySynced(localDate: String, algorithmVersion: String = "health-v1")

    /**
     * Also flags markedDeleted rows, unlike markDatesForReupload. Returns the number of rows
     * changed, and no daily row is created for a date that lacks one.
     */
    @Query("UPDATE health_daily SET syncState = 'health_updated', markedForReupload = 1 WHERE localDate IN (:dates)")
    suspend fun markDailyDatesForReupload(dates: List<String>): Int

    @Query("UPDATE health_daily SET syncState = 'health_updated', markedForReupload = 1 WHERE markedDeleted = 0 AND localDate IN (:dates)")
    suspend fun markDatesForReupload(dates: List<String>): Int

    @Query("SELECT * FROM health_sync_state WHERE recordType = :recordType")
    suspend fun syncState(recordType: String): HealthSyncState?

    @Upsert
    suspend fun saveSyncState(value: HealthSyncState)

    /**
     * Returns null until saveCollectorState has stored a row with key "main".
     */
    @Query("SELECT * FROM health_collector_state WHERE `key` = 'main'")
    suspend fun collectorState(): HealthCollectorState?

    @Upsert
    suspend fun saveCollectorState(value: HealthCollectorState)
}
