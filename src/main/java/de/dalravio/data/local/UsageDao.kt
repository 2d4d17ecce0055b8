/*
 * Room queries for daily usage rows, usage sessions, rest windows, inventory buckets and a single
 * collector-state row. Upload progress lives in a syncedVersion column. Pending queries return
 * rows whose tag is NULL or differs from the current algorithm tag, and the mark-synced updates
 * write that tag. The reupload updates clear it so those rows show up as pending again. A sync
 * pass reads pending rows, uploads them, then marks the same keys as synced.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UsageDao {
    @Query("SELECT * FROM usage_daily ORDER BY dayStart ASC LIMIT :limit")
    fun observeDaily(limit: Int = 14): Flow<List<LocalUsageDaily>>

    /**
     * The explicit IS NULL check is needed because `!=` against NULL is not true in SQL, so
     * never-synced rows would otherwise be skipped.
     */
    @Query("SELECT * FROM usage_daily WHERE syncedVersion IS NULL OR syncedVersion != 'usage-v2' ORDER BY dayStart ASC LIMIT :limit")
    suspend fun pendingDaily(limit: Int = 62): List<LocalUsageDaily>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDaily(values: List<LocalUsageDaily>)

    @Query(
        "UPDATE usage_daily SET syncedVersion = :algorithmVersion WHERE dayStart IN (:dates)" 
    )
    /**
     * The default tag matches the literal in pendingDaily; any other value leaves the rows
     * pending.
     */
    suspend fun markDailySynced(dates: List<String>, algorithmVersion: String = "usage-v2")

    /**
     * IGNORE keeps the stored row on a key clash, so its syncedVersion is not reset.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun upsertSessions(values: List<LocalUsageSession>)

    @Query("SELECT * FROM usage_sessions WHERE day IN (:dates) ORDER BY startAt")
    suspend fun sessionsForDates(dates: List<String>): List<LocalUsageSession>

    @Query("SELECT * FROM usage_sessions WHERE syncedVersion IS NULL OR syncedVersion != 'usage-v2' ORDER BY startAt LIMIT :limit")
    suspend fun pendingSessions(limit: Int = 1000): List<LocalUsageSession>

    @Query("UPDATE usage_sessions SET syncedVersion = 'usage-v2' WHERE id IN (:ids)")
    suspend fun markSessionsSynced(ids: List<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRestWindows(values: List<LocalRestWindow>)

    /**
     * markRestSynced copies updatedAt into syncedAt, so a later edit makes syncedAt < updatedAt
     * and the window is pending again.
     */
    @Query("SELECT * FROM rest_windows WHERE syncedVersion IS NULL OR syncedVersion != 'rest-v1' OR syncedAt < updatedAt ORDER BY startAt LIMIT :limit")
    suspend fun pendingRestWindows(limit: Int = 62): List<LocalRestWindow>

    @Query(
        "UPDATE rest_windows SET syncedVersion = :algorithmVersion, syncedAt = updatedAt WHERE day IN (:dates)" 
    )
    /**
     * Keys are days, so every window on a listed day is stamped.
     */
    suspend fun markRestSynced(dates: List<String>, algorithmVersion: String = "rest-v1")

    /**
     * Returns the changed row count; also bumps localVersion and clears serverVersion.
     */
    @Query("UPDATE usage_daily SET syncedVersion = NULL, syncedAt = NULL, localVersion = localVersion + 1, serverVersion = NULL WHERE dayStart IN (:dates)")
    suspend fun markDailyDatesForReupload(dates: List<String>): Int

    @Query("UPDATE usage_sessions SET syncedVersion = NULL WHERE day IN (:dates)")
    suspend fun markSessionDatesForReupload(dates: List<String>): Int

    @Query(
        "UPDATE rest_windows SET syncedVersion = NULL, syncedAt = NULL WHERE day IN (:dates)" 
    )
    suspend fun markRestDatesForReupload(dates: List<String>): Int

    @Query("SELECT day, category, totalDurationMinutes, sessionCountToday FROM inventory_buckets")
    suspend fun inventoryBuckets(): List<InventoryBucketRow>

    /**
     * Null until saveCollectorState first writes the 'main' row.
     */
    @Query("SELECT * FROM usage_collector_state WHERE `key` = 'main'")
    suspend fun collectorState(): UsageCollectorState?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCollectorState(state: UsageCollectorState)

    /**
     * Uses the same filter as pendingDaily but has no limit.
     */
    @Query("SELECT COUNT(*) FROM usage_daily WHERE syncedVersion IS NULL OR syncedVersion != 'usage-v2'")
    suspend fun pendingUploadCount(): Int
}
