/*
 * Defines the queue of diagnostic log rows: rows with a null uploadedAt are pending, uploads stamp
 * them with a time, and two pruning queries bound how much is kept.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DiagnosticLogDao {
    /**
     * A row that breaks a table constraint, such as a repeated key, is dropped silently instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(value: LocalDiagnosticLog)

    @Query("""
        SELECT * FROM diagnostic_logs
        WHERE uploadedAt IS NULL
        ORDER BY occurredAt
        LIMIT :limit
    """)
    suspend fun pending(limit: Int = 500): List<LocalDiagnosticLog>

    @Query("SELECT COUNT(*) FROM diagnostic_logs WHERE uploadedAt IS NULL")
    suspend fun pendingCount(): Int

    @Query("SELECT COUNT(*) FROM diagnostic_logs WHERE uploadedAt IS NULL")
    fun observePendingCount(): Flow<Int>

    @Query("SELECT MAX(uploadedAt) FROM diagnostic_logs")
    suspend fun lastUploadedAt(): String?

    @Query("SELECT MAX(uploadedAt) FROM diagnostic_logs")
    fun observeLastUploadedAt(): Flow<String?>

    @Query("""
        UPDATE diagnostic_logs
        SET uploadedAt = :uploadedAt
        WHERE id IN (:ids)
    """)
    suspend fun markUploaded(ids: List<String>, uploadedAt: String)

    /**
     * occurredAt is compared as text, so cutoff must use the same sortable format.
     */
    @Query("DELETE FROM diagnostic_logs WHERE occurredAt < :cutoff")
    suspend fun deleteOlderThan(cutoff: String)

    /**
     * LIMIT -1 means no limit, so all rows past the keep newest are deleted; with 520 rows and
     * keep 500, the 20 oldest go.
     */
    @Query("""
        DELETE FROM diagnostic_logs
        WHERE id IN (
            SELECT id FROM diagnostic_logs
            ORDER BY occurredAt DESC
            LIMIT -1 OFFSET :keep
        )
    """)
    suspend fun keepNewest(keep: Int)
}
