/*
 * Keeps exposure records in Room with the same upload cycle as events but no child table. pending
 * feeds uploads and markSynced stamps them. Rows flagged by markPendingDelete are later read by
 * pendingDeletes and removed by deleteByIds.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ExposureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(value: LocalExposure)

    @Query("SELECT * FROM exposures WHERE id = :id")
    suspend fun get(id: String): LocalExposure?

    @Query("SELECT * FROM exposures ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<LocalExposure>>

    @Query("SELECT * FROM exposures ORDER BY startedAt DESC")
    suspend fun all(): List<LocalExposure>

    @Query("SELECT * FROM exposures WHERE syncedAt IS NULL AND pendingDelete = 0 ORDER BY startedAt ASC LIMIT :limit")
    suspend fun pending(limit: Int = 500): List<LocalExposure>

    /**
     * Returns flagged rows, whether synced or not, ordered by endedAt and capped at limit (500 by
     * default).
     */
    @Query("SELECT * FROM exposures WHERE pendingDelete = 1 ORDER BY endedAt ASC LIMIT :limit")
    suspend fun pendingDeletes(limit: Int = 500): List<LocalExposure>

    /**
     * Leaves rows marked for deletion alone, so a row deleted while its upload ran stays in the
     * delete queue.
     */
    @Query("UPDATE exposures SET syncedAt = CURRENT_TIMESTAMP WHERE id IN (:ids) AND pendingDelete = 0")
    suspend fun markSynced(ids: List<String>)

    @Query("UPDATE exposures SET pendingDelete = 1 WHERE id = :id")
    suspend fun markPendingDelete(id: String)

    @Query("DELETE FROM exposures WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)

    /**
     * Yields a single row with the row count plus the smallest and largest first ten characters of
     * startedAt. Both dates are null when the table is empty.
     */
    @Query(
        "SELECT count(*) AS count, min(substr(startedAt, 1, 10)) AS earliestDate, " +
            "max(substr(startedAt, 1, 10)) AS latestDate FROM exposures",
    )
    suspend fun inventoryBuckets(): List<InventoryBucketRow>

    /**
     * Returns how many rows were reset; rows flagged for deletion keep their syncedAt.
     */
    @Query(
        "UPDATE exposures SET syncedAt = NULL " +
            "WHERE substr(startedAt, 1, 10) IN (:dates) AND pendingDelete = 0",
    )
    suspend fun markDatesForReupload(dates: List<String>): Int

    /**
     * Counts the same rows that pending would return if it had no limit.
     */
    @Query("SELECT count(*) FROM exposures WHERE syncedAt IS NULL AND pendingDelete = 0")
    suspend fun pendingUploadCount(): Int
}
