/*
 * Holds one day's health aggregates keyed by a date string: nullable readings, zero-defaulted
 * counts and durations, JSON array strings, and a sync status that starts as pending upload.
 */
package de.dalravio.data.local

/**
 * Only localDate, coverageScore and computedAt lack defaults, so every construction must supply
 * these three.
 */
data class LocalHealthDaily(
    val localDate: String,
    val steps: Int? = null,
    val heartRateAvg: Double? = null,
    val heartRateMin: Double? = null,
    val heartRateMax: Double? = null,
    val heartRateSampleCount: Int = 0,
    val restingHeartRate: Double? = null,
    val weightKg: Double? = null,
    val exerciseSeconds: Int = 0,
    val exerciseSessionCount: Int = 0,
    val sleepSeconds: Int = 0,
    val sleepSessionCount: Int = 0,
    val availableTypesJson: String = "[]",
    val originsJson: String = "[]",
    val coverageScore: Double,
    val algorithmVersion: String = "health-v1",
    val computedAt: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
