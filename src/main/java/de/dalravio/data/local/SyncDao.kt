/*
 * Room access to a queue of sync operations and to a single sync status row stored with id 1.
 */
package de.dalravio.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncDao {
    @Insert
    suspend fun enqueue(operation: SyncOperation)

    /**
     * Emits null until saveState stores a row with id 1, then emits again whenever sync_state
     * changes.
     */
    @Query("SELECT * FROM sync_state WHERE id = 1")
    fun observeState(): Flow<SyncState?>

    @Query("SELECT * FROM sync_state WHERE id = 1")
    suspend fun state(): SyncState?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveState(state: SyncState)
}
