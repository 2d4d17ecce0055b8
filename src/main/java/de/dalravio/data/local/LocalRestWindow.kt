/*
 * Room entity holding one computed rest window, keyed by restWindowDate, so the table keeps at
 * most one row per date string.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The syncStatus index lets queries select rows by upload state without scanning the whole table.
 */
@Entity(
    tableName = "rest_windows",
    indices = [Index(value = ["syncStatus"])]
)
data class LocalRestWindow(
    @PrimaryKey val restWindowDate: String,
    val startAt: String,
    val endAt: String,
    val durationMinutes: Int,
    val lastMeaningfulUseAt: String?,
    val firstMeaningfulUseAt: String?,
    val interruptionsCount: Int,
    val nightUseMinutes: Int,
    val confidenceScore: Double,
    val confidenceLevel: String,
    val flagsJson: String,
    val algorithmVersion: String,
    val sourceCoverageStart: String,
    val sourceCoverageEnd: String,
    val computedAt: String,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
