/*
 * Builds the foreground info that lets long sync work run as a foreground service. It first
 * registers a low-importance channel, then builds an ongoing notification with an indeterminate
 * progress bar whose text is the given stage. The info is tagged with the data-sync service type.
 * Separate notification ids let different workers show their own notifications.
 */
package de.dalravio.sync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import de.dalravio.R

const val SYNC_NOTIFICATION_ID = 1704
const val HEALTH_NOTIFICATION_ID = 1705
const val USAGE_NOTIFICATION_ID = 1706

fun longSyncForegroundInfo(context: Context, stage: String, notificationId: Int): ForegroundInfo {
    val manager = context.getSystemService(NotificationManager::class.java)!!
    // Calling this on every build does no harm, because creating a channel whose id already exists
    // does not reset it.
    manager.createNotificationChannel(
        NotificationChannel(
            CHANNEL_ID,
            "Lange Datensynchronisation",
            NotificationManager.IMPORTANCE_LOW,
        ).apply { description = "Zeigt einen manuell gestarteten Vollabgleich im Hintergrund an." },
    )
    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("Loadmetry synchronisiert Daten")
        .setContentText(stage)
        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        .setProgress(0, 0, true)
        .build()
    return ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
}

private const val CHANNEL_ID = "loadmetry_long_sync"
