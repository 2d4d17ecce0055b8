/*
 * Single-row Room table, keyed "main" by default, holding an optional start time.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "work_tracker_state")
data class WorkTrackerState(
    @PrimaryKey val key: String = "main",
    val activeStartAt: String? = null
)
