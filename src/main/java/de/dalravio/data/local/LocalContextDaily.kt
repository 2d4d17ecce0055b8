/*
 * Stores one local day's totals of work and movement seconds plus session counts, tagged with
 * algorithm version, computation time and a sync status that starts as pending upload.
 */
package de.dalravio.data.local

data class LocalContextDaily(
    val localDate: String,
    val workSeconds: Int = 0,
    val workSessionCount: Int = 0,
    val inVehicleSeconds: Int = 0,
    val walkingSeconds: Int = 0,
    val runningSeconds: Int = 0,
    val bicycleSeconds: Int = 0,
    val stillSeconds: Int = 0,
    val mobilitySessionCount: Int = 0,
    val coverageScore: Double = 0.0,
    val algorithmVersion: String = "context-v1",
    val computedAt: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
