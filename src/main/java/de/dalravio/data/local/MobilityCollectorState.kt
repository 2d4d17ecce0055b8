/*
 * Room entity for one keyed row of mobility collector settings and status; each field has a
 * default for when a row is first built.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key defaults to "main", so every default-built instance shares one primary key.
 */
@Entity(tableName = "mobility_collector_state")
data class MobilityCollectorState(
    @PrimaryKey val key: String = "main",
    val enabled: Boolean = false,
    val activeTransitionsJson: String = "{}",
    val permissionState: String = "unknown",
    val lastTransitionAt: String? = null,
    val lastError: String? = null,
    val lastSuccessfulUploadAt: String? = null,
)
