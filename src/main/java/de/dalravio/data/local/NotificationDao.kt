/*
 * Room access for notification events, per-date daily rows and the collector's status row. Both
 * data tables carry a syncStatus, and rows marked PENDING_UPLOAD or SYNC_ERROR are read in
 * batches, oldest first. After upload, rows are set to SYNCED by id or date. Setting dates back to
 * PENDING_UPLOAD queues them again. pendingUploadCount and inventoryBuckets summarise both tables
 * together.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    /**
     * IGNORE drops a row whose key already exists; Room then returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEvent(value: LocalNotificationEvent): Long

    /**
     * Gives the most recent action for this fingerprint by occurredAt, or null if none is stored.
     */
    @Query("SELECT eventAction FROM local_notification_events WHERE notificationFingerprint = :fingerprint ORDER BY occurredAt DESC LIMIT 1")
    suspend fun lastAction(fingerprint: String): String?

    @Query("SELECT * FROM local_notification_events WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR') ORDER BY occurredAt LIMIT :limit")
    suspend fun pendingEvents(limit: Int = 500): List<LocalNotificationEvent>

    @Query("SELECT * FROM local_notification_events WHERE localDate = :localDate ORDER BY occurredAt")
    suspend fun eventsForDate(localDate: String): List<LocalNotificationEvent>

    /**
     * An empty id list matches no rows, so nothing changes.
     */
    @Query("UPDATE local_notification_events SET syncStatus = 'SYNCED' WHERE id IN (:ids)")
    suspend fun markEventsSynced(ids: List<String>)

    /**
     * REPLACE swaps any stored row with the same primary key for this one, so the whole row is
     * rewritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDaily(value: LocalNotificationDaily)

    @Query("SELECT * FROM local_notification_daily ORDER BY localDate DESC LIMIT :limit")
    fun observeDaily(limit: Int = 14): Flow<List<LocalNotificationDaily>>

    /**
     * Takes rows waiting for upload and rows whose upload failed, oldest date first.
     */
    @Query("SELECT * FROM local_notification_daily WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR') ORDER BY localDate LIMIT :limit")
    suspend fun pendingDaily(limit: Int = 31): List<LocalNotificationDaily>

    @Query("UPDATE local_notification_daily SET syncStatus = 'SYNCED' WHERE localDate IN (:dates)")
    suspend fun markDailySynced(dates: List<String>)

    /**
     * Only SYNCED rows are reset, so pending or failed rows keep their status; the returned count
     * covers only the rows changed.
     */
    @Query("UPDATE local_notification_daily SET syncStatus = 'PENDING_UPLOAD' WHERE localDate IN (:dates) AND syncStatus = 'SYNCED'")
    suspend fun markDailyDatesForReupload(dates: List<String>): Int

    /**
     * Applies the same rule as for daily rows to the events of those dates.
     */
    @Query("UPDATE local_notification_events SET syncStatus = 'PENDING_UPLOAD' WHERE localDate IN (:dates) AND syncStatus = 'SYNCED'")
    suspend fun markDatesForReupload(dates: List<String>): Int

    /**
     * Example: 3 events and 1 daily row awaiting upload or in error give 4.
     */
    @Query(
        "SELECT (SELECT COUNT(*) FROM local_notification_events WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR')) + " +
            "(SELECT COUNT(*) FROM local_notification_daily WHERE syncStatus IN ('PENDING_UPLOAD', 'SYNC_ERROR'))",
    )
    suspend fun pendingUploadCount(): Int

    /**
     * Returns null until a row keyed 'main' has been saved.
     */
    @Query("SELECT * FROM notification_collector_state WHERE `key` = 'main' LIMIT 1")
    suspend fun state(): NotificationCollectorState?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveState(value: NotificationCollectorState)

    /**
     * Gives one row per date, with how many events and daily rows it holds.
     */
    @Query(
        "SELECT localDate, SUM(recordCount) AS recordCount FROM (" +
            "SELECT localDate, COUNT(*) AS recordCount FROM local_notification_events GROUP BY localDate UNION ALL " +
            "SELECT localDate, COUNT(*) AS recordCount FROM local_notification_daily GROUP BY localDate" +
            ") GROUP BY localDate ORDER BY localDate",
    )
    /**
     * Example: 2 events and 1 daily row on the same date give one row with recordCount 3; a date
     * found in only one table still appears.
     */
    suspend fun inventoryBuckets(): List<InventoryBucketRow>
}
