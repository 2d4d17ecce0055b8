/*
 * Room entity for one keyed row holding the notification collector's permission, timestamps and
 * last error.
 */
package de.dalravio.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * NotificationDao reads only the row whose key is 'main', which is this class's default key.
 */
@Entity(tableName = "notification_collector_state")
data class NotificationCollectorState(
    @PrimaryKey val key: String = "main",
    val permissionState: String = "denied",
    val enabledAt: String? = null,
    val lastEventAt: String? = null,
    val lastSuccessfulUploadAt: String? = null,
    val lastError: String? = null,
)
