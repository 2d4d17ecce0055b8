/*
 * Room entity for one sync_operations row: keyed by a random UUID string, it starts pending with
 * zero attempts and an ISO-8601 creation instant.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant
import java.util.UUID

@Entity(tableName = "sync_operations")
data class SyncOperation(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val entityType: String,
    val entityId: String,
    val operation: String,
    val state: String = "pending",
    val attemptCount: Int = 0,
    val lastErrorCode: String? = null,
    val createdAt: String = Instant.now().toString(),
)
