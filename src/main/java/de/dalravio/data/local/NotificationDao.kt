package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    /**
     * A row whose primary key already exists is skipped, and Room then returns -1 instead of a row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEvent(value: LocalNotificationEvent): Long

    /**
     * Gives the most recent action for this fingerprint by observedAt, or null if none is stored.
     */
    @Query("SELECT action FROM local_notification_events WHERE dedupFingerprint = :fingerprint ORDER BY observedAt DESC LIMIT 1")
    suspend fun lastAction(fingerprint: String): String?

    @Query("SELECT * FROM local_notification_events WHERE syncStatus = 'pending' ORDER BY observedAt LIMIT :limit")
    suspend fun pendingEvents(limit: Int = 500): List<LocalNotificationEvent>

    @Query("SELECT * FROM local_notification_events WHERE localDate = :localDate")
    suspend fun eventsForDate(localDate: String): List<LocalNotificationEvent>

    @Query("UPDATE local_notification_events SET syncStatus = 'synced', syncError = NULL WHERE id IN (:ids)")
    suspend fun markEventsSynced(ids: List<String>)

    /**
     * Overwrites any existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDaily(value: LocalNotificationDaily)

    @Query("SELECT * FROM local_notification_daily ORDER BY localDate DESC LIMIT :limit")
    fun observeDaily(limit: Int = 14): Flow<List<LocalNotificationDaily>>

    /**
     * Takes every status except 'synced', so rows marked 'failed' are picked up again here, oldest
     * date first.
     */
    @Query("SELECT * FROM local_notification_daily WHERE syncStatus != 'synced' ORDER BY localDate LIMIT :limit")
    suspend fun pendingDaily(limit: Int = 31): List<LocalNotificationDaily>

    @Query("UPDATE local_notification_daily SET syncStatus = 'synced', syncError = NULL WHERE localDate IN (:dates)")
    suspend fun markDailySynced(dates: List<String>)

    /**
     * Returns how many daily rows changed; a date with no row changes none.
     */
    @Query("UPDATE local_notification_daily SET syncStatus = 'failed', syncError = 'server_rejected_as_conflict' WHERE localDate IN (:dates)")
    suspend fun markDailyDatesForReupload(dates: List<String>): Int

    @Query("UPDATE local_notification_events SET syncStatus = 'failed', syncError = 'server_rejected_as_conflict' WHERE localDate IN (:dates)")
    suspend fun markDatesForReupload(dates: List<String>): Int

    @Query("SELECT COUNT(*) FROM local_notification_events WHERE syncStatus = 'pending'")
    suspend fun pendingUploadCount(): Int

    @Query("SELECT * FROM notification_collector_state WHERE `key` = 'main' LIMIT 1")
    suspend fun state(): NotificationCollectorState?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveState(value: NotificationCollectorState)

    /**
     * Gives one row per distinct payloadHash, with how many days share it.
     */
    @Query("SELECT payloadHash AS payloadHash, COUNT(*) AS count FROM local_notification_daily GROUP BY payloadHash")
    suspend fun inventoryBuckets(): List<InventoryBucketRow>
}
