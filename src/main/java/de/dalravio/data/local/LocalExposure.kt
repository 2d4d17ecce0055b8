/*
 * Models one exposure as immutable values; each new instance without an explicit id gets a random
 * UUID and starts as PENDING_UPLOAD.
 */
package de.dalravio.data.local

import java.util.UUID

data class LocalExposure(
    val id: String = UUID.randomUUID().toString(),
    val occurredAt: String,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val exposureType: String,
    val durationSeconds: Int,
    val target: String,
    val rating: Int,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
