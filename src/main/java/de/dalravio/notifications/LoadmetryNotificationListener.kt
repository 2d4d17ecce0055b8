/*
 * Records only metadata for each notification that is posted or removed, then rebuilds that day's
 * summary and the collector state from the stored rows. Each callback goes to record, which runs
 * on a background scope. It turns the notification key into a keyed fingerprint and derives the
 * action from the last stored action for that fingerprint. It then inserts an event with a
 * deterministic id. Only a successful insert triggers aggregate and the state update, so a
 * rejected insert leaves the daily row and the state unchanged.
 */
package de.dalravio.notifications

import android.app.Notification
import android.app.NotificationManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import de.dalravio.MentalLoadApplication
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalNotificationDaily
import de.dalravio.data.local.LocalNotificationEvent
import de.dalravio.data.local.NotificationCollectorState
import de.dalravio.security.DatabaseKeyManager
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Zeichnet nur Metadaten auf: App-ID, Zeit, HMAC-Fingerprint, Kategorie, Channel-Bedeutung.
 * Titel, Text, Bilder, Extras, Icons und Large Icons werden nicht gelesen.
 */
class LoadmetryNotificationListener : NotificationListenerService() {
    /**
     * SupervisorJob keeps one failed event coroutine from cancelling the others, and IO suits the
     * database and key work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onListenerConnected() {
        super.onListenerConnected()
        val app = application as MentalLoadApplication
        scope.launch { app.notificationCollector.refreshState() }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) = record(sbn, "posted")

    override fun onNotificationRemoved(sbn: StatusBarNotification) = record(sbn, "removed")

    private fun record(sbn: StatusBarNotification, requestedAction: String) {
        val app = application as MentalLoadApplication
        scope.launch {
            val occurredAt = ZonedDateTime.now()
            // The raw notification key is never stored; its HMAC stays the same for one
            // notification across post and remove, so events can be matched.
            val identifier = fingerprint(app, sbn.key)
            val dao = app.database.notifications()
            // A repeated post of a notification that is still shown counts as an update
            val action = if (requestedAction == "posted" &&
                dao.lastAction(identifier) in setOf("posted", "updated")
            ) "updated" else requestedAction
            // Importance is null when the channel or service is missing or the lookup throws.
            val importance = runCatching {
                getSystemService(NotificationManager::class.java)
                    ?.getNotificationChannel(sbn.notification.channelId)?.importance
            }.getOrNull()
            // The event id is a name-based UUID of identifier, action and epoch milliseconds, so
            // recomputing the same event yields the same id.
            val eventFingerprint = fingerprint(app, "$identifier|$action|${occurredAt.toInstant().toEpochMilli()}")
            val id = UUID.nameUUIDFromBytes(eventFingerprint.toByteArray()).toString()
            val inserted = dao.insertEvent(
                LocalNotificationEvent(
                    id = id,
                    occurredAt = occurredAt.toOffsetDateTime().toString(),
                    timezoneId = occurredAt.zone.id,
                    utcOffsetMinutes = occurredAt.offset.totalSeconds / 60,
                    localDate = occurredAt.toLocalDate().toString(),
                    packageIdentifier = sbn.packageName,
                    notificationFingerprint = identifier,
                    importance = importance,
                    notificationCategory = sbn.notification.category?.take(64),
                    isGrouped = sbn.notification.group != null || (sbn.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0,
                    isOngoing = sbn.isOngoing,
                    eventAction = action,
                    sourceFingerprint = eventFingerprint
                )
            )
            // A result of -1 skips aggregation and the state write.
            if (inserted == -1L) return@launch
            aggregate(app.database, occurredAt.toLocalDate())
            val state = dao.state() ?: NotificationCollectorState()
            dao.saveState(
                state.copy(
                    permissionState = "granted",
                    enabledAt = dao.state()?.enabledAt ?: occurredAt.toInstant().toString(),
                    lastEventAt = occurredAt.toInstant().toString(),
                    lastError = null
                )
            )
        }
    }

    /**
     * Recomputes the whole day from every stored event rather than incrementing, so repeated calls
     * give the same row.
     */
    private suspend fun aggregate(database: AppDatabase, date: LocalDate) {
        val dao = database.notifications()
        val events = dao.eventsForDate(date.toString())
        val posted = events.filter { it.eventAction in setOf("posted", "updated") }
        val hourly = posted.groupingBy { ZonedDateTime.parse(it.occurredAt).hour.toString() }.eachCount()
        val postedTimes = posted.map { ZonedDateTime.parse(it.occurredAt).toInstant() }.sorted()
        var bursts = 0
        var index = 0
        // Counts non-overlapping bursts of five posts whose first and fifth fall within 10
        // minutes. For example, times 0, 2, 4, 6 and 9 minutes give one burst, and the scan
        // resumes at the sixth. toMinutes truncates, so 10 min 59 s still counts.
        while (index + 4 < postedTimes.size) {
            if (Duration.between(postedTimes[index], postedTimes[index + 4]).toMinutes() <= 10) {
                bursts++
                index += 5
            } else index++
        }
        val state = dao.state()
        val zone = ZoneId.systemDefault()
        val rangeStart = date.atStartOfDay(zone).toInstant()
        val rangeEnd = date.plusDays(1).atStartOfDay(zone).toInstant()
        // Without enabledAt, the start equals rangeEnd and coverage becomes 0. With enabledAt at
        // 18:00 and the day over, coverage is 6 h / 24 h = 0.25. The range follows the zone, so
        // DST days span 23 or 25 hours.
        val observationStart = state?.enabledAt?.let(Instant::parse)?.coerceAtLeast(rangeStart) ?: rangeEnd
        val observationEnd = Instant.now().coerceAtMost(rangeEnd)
        val coverage = if (observationEnd.isAfter(observationStart)) {
            Duration.between(observationStart, observationEnd).seconds.toDouble() /
                Duration.between(rangeStart, rangeEnd).seconds.toDouble()
        } else 0.0
        dao.upsertDaily(
            LocalNotificationDaily(
                localDate = date.toString(),
                postedCount = events.count { it.eventAction == "posted" },
                removedCount = events.count { it.eventAction == "removed" },
                updatedCount = events.count { it.eventAction == "updated" },
                appCount = posted.map { it.packageIdentifier }.distinct().size,
                highImportanceCount = posted.count { (it.importance ?: 0) >= NotificationManager.IMPORTANCE_HIGH },
                nightCount = posted.count { val hour = ZonedDateTime.parse(it.occurredAt).hour; hour >= 22 || hour < 6 },
                burstCount = bursts,
                hourlyCountsJson = JSONObject(hourly).toString(),
                coverageScore = coverage.coerceIn(0.0, 1.0),
                computedAt = Instant.now().toString()
            )
        )
    }

    private fun fingerprint(app: MentalLoadApplication, value: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        // The database key is fetched on every call and also serves as the HMAC key.
        mac.init(SecretKeySpec(DatabaseKeyManager(app).getOrCreateDatabaseKey(), "HmacSHA256"))
        // The output is a lowercase hex string of 64 characters.
        return mac.doFinal(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
