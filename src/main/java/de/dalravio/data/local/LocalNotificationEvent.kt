package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index serves lookups by localDate, then ordering by occurredAt within that date;
 * the syncStatus index serves lookups by upload state.
 */
@Entity(
    tableName = "notification_events",
    indices = [
        Index(value = ["localDate", "occurredAt"]),
        Index(value = ["syncStatus"])
    ]
)
/**
 * New rows default to PENDING_UPLOAD.
 */
data class LocalNotificationEvent(
    @PrimaryKey val id: String,
    val occurredAt: String,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val packageIdentifier: String,
    val notificationFingerprint: String,
    val importance: Int? = null,
    val notificationCategory: String? = null,
    val isGrouped: Boolean,
    val isOngoing: Boolean,
    val eventAction: String,
    val sourceFingerprint: String,
    val collectorVersion: String = "notification-v1",
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD
)
