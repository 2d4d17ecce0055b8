package de.dalravio.notifications

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import de.dalravio.data.local.NotificationCollectorState
import de.dalravio.data.local.NotificationDao
import java.time.Instant

/**
 * Notification access as Android grants it to LoadmetryNotificationListener, and its stored state.
 */
class NotificationCollector(
    private val context: Context,
    private val dao: NotificationDao,
) {
    fun hasPermission(): Boolean =
        context.getSystemService(NotificationManager::class.java)
            ?.isNotificationListenerAccessGranted(ComponentName(context, LoadmetryNotificationListener::class.java)) == true

    fun openSettings() {
        context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    suspend fun state(): NotificationCollectorState = dao.state() ?: NotificationCollectorState()

    /**
     * Stores the current access; enabledAt is set when access is first seen granted.
     */
    suspend fun refreshState(): NotificationCollectorState {
        val granted = hasPermission()
        val state = state()
        val refreshed = state.copy(
            permissionState = if (granted) "granted" else "denied",
            enabledAt = state.enabledAt ?: if (granted) Instant.now().toString() else null,
        )
        dao.saveState(refreshed)
        return refreshed
    }
}
