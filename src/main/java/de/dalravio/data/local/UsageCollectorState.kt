/*
 * Room stores the usage collector's state in table usage_collector_state, keyed by key, with the
 * permission state "unknown" by default and nullable collection, error, upload, backfill and
 * coverage times.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "usage_collector_state")
data class UsageCollectorState(
    @PrimaryKey val key: String = "main",
    val lastCollectedAt: String? = null,
    val permissionState: String = "unknown",
    val lastError: String? = null,
    val lastSuccessfulUploadAt: String? = null,
    val initialBackfillAt: String? = null,
    val coverageStartAt: String? = null,
)
