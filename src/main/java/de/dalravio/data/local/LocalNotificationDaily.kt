/*
 * Defines a Room table of per-day notification counts, holding one row per local date and
 * algorithm version.
 */
package de.dalravio.data.local

import androidx.room.Entity

/**
 * The composite key lets rows from different algorithm versions coexist for one date; new rows
 * default to notification-v1 and PENDING_UPLOAD.
 */
@Entity(tableName = "local_notification_daily", primaryKeys = ["localDate", "algorithmVersion"])
data class LocalNotificationDaily(
    val localDate: String,
    val postedCount: Int,
    val removedCount: Int,
    val updatedCount: Int,
    val appCount: Int,
    val highImportanceCount: Int,
    val nightCount: Int,
    val burstCount: Int,
    val hourlyCountsJson: String,
    val coverageScore: Double,
    val algorithmVersion: String = "notification-v1",
    val computedAt: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD,
)
