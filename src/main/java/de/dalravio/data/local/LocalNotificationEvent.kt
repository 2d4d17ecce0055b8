/*
 * Room entity with one notification event per row: when it occurred, its zone and UTC offset in
 * minutes, the local day, the posting package and its fingerprints, plus collector version and
 * sync status.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The localDate index serves lookups by day; the fingerprint index serves matching the events of
 * one notification.
 */
@Entity(
    tableName = "local_notification_events",
    indices = [
        Index(value = ["localDate"]),
        Index(value = ["notificationFingerprint"])
    ]
)
/**
 * A new event starts as PENDING_UPLOAD with collector version notification-v1 unless the caller
 * passes other values.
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
