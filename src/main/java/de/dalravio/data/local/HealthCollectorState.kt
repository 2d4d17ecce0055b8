/*
 * Room entity for one collector status row, keyed "main" by default, matching the key that
 * collectorState reads; granted types are kept as a JSON string.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "health_collector_state")
data class HealthCollectorState(
    @PrimaryKey val key: String = "main",
    val availability: String = "unknown",
    val grantedTypesJson: String = "[]",
    val backgroundReadGranted: Boolean = false,
    val lastCollectedAt: String? = null,
    val lastError: String? = null,
    val lastSuccessfulUploadAt: String? = null,
)
