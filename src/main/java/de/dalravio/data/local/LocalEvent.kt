/*
 * Models one recorded event as immutable values, keeping start and optional end as strings
 * alongside its zone id, UTC offset and local date.
 */
package de.dalravio.data.local

import java.util.UUID

/**
 * Omitting id generates a fresh random UUID, and syncStatus defaults to PENDING_UPLOAD.
 */
data class LocalEvent(
    val id: String = UUID.randomUUID().toString(),
    val eventType: String,
    val startAt: String,
    val endAt: String? = null,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val status: String = "active",
    val severity: Int = 0,
    val note: String? = null,
    val entryMode: String = "realtime",
    val timeCertainty: String = "exact",
    val schemaVersion: String = "1.0",
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
