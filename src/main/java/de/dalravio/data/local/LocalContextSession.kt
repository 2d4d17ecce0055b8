/*
 * Records one timed activity session with its UTC offset, local date, capture details and source
 * fingerprint, pending upload by default.
 */
package de.dalravio.data.local

data class LocalContextSession(
    val id: String,
    val streamType: String,
    val activityType: String,
    val startAt: String,
    val endAt: String,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val durationSeconds: Int,
    val captureMethod: String,
    val confidenceScore: Double,
    val flagsJson: String = "[]",
    val sourceFingerprint: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
