/*
 * Records one package's usage session with its times, zone offset, local date, duration,
 * confidence and source fingerprint.
 */
package de.dalravio.data.local

/**
 * Sync status defaults to pending upload when omitted.
 */
data class LocalUsageSession(
    val id: String,
    val packageIdentifier: String,
    val startAt: String,
    val endAt: String,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val durationSeconds: Int,
    val confidenceScore: Double,
    val flagsJson: String,
    val algorithmVersion: String,
    val sourceFingerprint: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD,
)
