/*
 * Carries one local date's aggregated usage totals, tagged with algorithm version, compute time
 * and sync status.
 */
package de.dalravio.data.local

/**
 * New instances default to pending upload unless a status is passed.
 */
data class LocalUsageDaily(
    val localDate: String,
    val activeSeconds: Int,
    val sessionCount: Int,
    val appCount: Int,
    val switchCount: Int,
    val medianSessionSeconds: Int,
    val maxSessionSeconds: Int,
    val nightActiveSeconds: Int,
    val firstMeaningfulUseAt: String?,
    val lastMeaningfulUseAt: String?,
    val hourlyActiveSecondsJson: String,
    val coverageScore: Double,
    val algorithmVersion: String,
    val computedAt: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD,
)
