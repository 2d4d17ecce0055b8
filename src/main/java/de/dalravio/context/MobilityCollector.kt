/*
 * Registers for Google activity-transition updates, turns the broadcast results into mobility
 * sessions and keeps the collector's status in the local database. enable and disable register or
 * remove the updates through one PendingIntent aimed at MobilityTransitionReceiver and save a new
 * MobilityCollectorState. handle pairs ENTER and EXIT events per activity, using start times kept
 * as JSON in that state, and passes finished intervals to ContextSessions. Open activities persist
 * between broadcasts because handle reads that JSON from the stored state and saves it back.
 */
package de.dalravio.context

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.MobilityCollectorState
import de.dalravio.diagnostics.DiagnosticLogger
import org.json.JSONObject
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MobilityCollector(
    private val context: Context,
    private val database: AppDatabase,
    private val diagnostics: DiagnosticLogger,
) {
    /**
     * Below Android 10 (Q) activity recognition has no runtime permission, so the check passes
     * without asking.
     */
    fun hasPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED

    fun playServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Falls back to a default MobilityCollectorState when nothing has been stored yet.
     */
    suspend fun state(): MobilityCollectorState =
        database.context().mobilityState() ?: MobilityCollectorState()

    suspend fun enable(): MobilityCollectorState {
        if (!hasPermission()) {
            diagnostics.warning("mobility", "permission_missing")
            // Only the permission state and error are changed; enabled keeps its stored value.
            return state().copy(permissionState = "denied", lastError = null).also { database.context().saveMobilityState(it) }
        }
        if (!playServicesAvailable()) {
            diagnostics.warning("mobility", "play_services_unavailable")
            return state().copy(
                enabled = false,
                permissionState = "unavailable",
                lastError = "Google Play-Dienste sind nicht verfügbar.",
            ).also { database.context().saveMobilityState(it) }
        }
        // Each tracked activity type gets an ENTER and an EXIT transition, so two tracked types
        // give a request of four transitions.
        val transitions = buildList {
            trackedActivities.keys.forEach { activity ->
                add(ActivityTransition.Builder().setActivityType(activity).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
                add(ActivityTransition.Builder().setActivityType(activity).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build())
            }
        }
        val request = ActivityTransitionRequest(transitions)
        // If registration fails, the exception propagates out of enable and the state is not
        // marked enabled.
        suspendCoroutine<Unit> { continuation ->
            ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, pendingIntent())
                .addOnSuccessListener { continuation.resume(Unit) }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }
        val value = state().copy(enabled = true, permissionState = "granted", lastError = null)
        database.context().saveMobilityState(value)
        diagnostics.info("mobility", "transitions_registered", attributes = mapOf("activity_types" to trackedActivities.size))
        return value
    }

    suspend fun disable(): MobilityCollectorState {
        // Failures while unregistering are ignored; the stored state is reset regardless.
        runCatching {
            suspendCoroutine<Unit> { continuation ->
                ActivityRecognition.getClient(context).removeActivityTransitionUpdates(pendingIntent())
                    .addOnSuccessListener { continuation.resume(Unit) }
                    .addOnFailureListener { continuation.resumeWithException(it) }
            }
        }
        // Clearing the open-activity JSON drops any pending ENTER, so an activity still open when
        // collection stops never yields a session.
        val value = state().copy(
            enabled = false,
            activeTransitionsJson = "{}",
            permissionState = if (hasPermission()) "granted" else "denied",
        )
        database.context().saveMobilityState(value)
        diagnostics.info("mobility", "transitions_disabled")
        return value
    }

    suspend fun handle(intent: Intent) {
        if (!ActivityTransitionResult.hasResult(intent)) return
        val result = ActivityTransitionResult.extractResult(intent) ?: return
        var state = state()
        // Holds one key per open activity name, mapped to its ISO start instant.
        val active = JSONObject(state.activeTransitionsJson)
        var sessionCount = 0
        // Events are sorted by elapsed time so an ENTER and its EXIT in the same batch are applied
        // in order.
        result.transitionEvents.sortedBy { it.elapsedRealTimeNanos }.forEach { event ->
            val name = trackedActivities[event.activityType] ?: return@forEach
            val timestamp = eventInstant(event)
            when (event.transitionType) {
                ActivityTransition.ACTIVITY_TRANSITION_ENTER -> {
                    // A repeated ENTER keeps the earlier start instead of overwriting it.
                    if (!active.has(name)) active.put(name, timestamp.toString())
                }
                ActivityTransition.ACTIVITY_TRANSITION_EXIT -> {
                    // An EXIT without a stored start yields null here, so no session is saved.
                    val start = active.optString(name).takeIf(String::isNotBlank)?.let(Instant::parse)
                    active.remove(name)
                    // Zero-length or reversed intervals are dropped; for example ENTER at
                    // 10:00:00Z and EXIT at 10:12:00Z pass a twelve-minute interval to split.
                    if (start != null && timestamp.isAfter(start)) {
                        val sessions = ContextSessions.split(
                            streamType = "mobility",
                            activityType = name,
                            start = start,
                            end = timestamp,
                            captureMethod = "google_activity_transition",
                            confidenceScore = 0.8,
                        )
                        ContextSessions.saveAndAggregate(database, sessions)
                        sessionCount += sessions.size
                    }
                }
            }
            // Untracked activity types skip this update, but any other tracked event advances
            // lastTransitionAt.
            state = state.copy(activeTransitionsJson = active.toString(), lastTransitionAt = timestamp.toString())
        }
        // Saved even when every event was untracked, in which case the state is unchanged.
        database.context().saveMobilityState(state)
        diagnostics.info(
            "mobility",
            "transitions_received",
            attributes = mapOf("events" to result.transitionEvents.size, "sessions" to sessionCount),
        )
    }

    /**
     * The fixed request code and identical intent give enable and disable a matching
     * PendingIntent, so removal targets the earlier registration; it is mutable so the delivered
     * Intent can carry the result extras.
     */
    private fun pendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        context,
        6021,
        Intent(context, MobilityTransitionReceiver::class.java).setAction(ACTION_TRANSITIONS),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )

    // Converts the event's elapsed-realtime stamp into a wall-clock instant.
    private fun eventInstant(event: ActivityTransitionEvent): Instant {
        val eventMillis = TimeUnit.NANOSECONDS.toMillis(event.elapsedRealTimeNanos)
        // Example: elapsedRealtime 5,000,000 ms and an event at 4,940,000,000,000 ns give
        // 4,940,000 ms, an age of 60,000 ms, so one minute before now; a stamp later than now is
        // clamped to age zero.
        val age = (SystemClock.elapsedRealtime() - eventMillis).coerceAtLeast(0L)
        return Instant.now().minusMillis(age)
    }

    companion object {
        /**
         * Set as the action of the broadcast intent that carries transition results.
         */
        const val ACTION_TRANSITIONS = "de.dalravio.MOBILITY_TRANSITIONS"
    }
}
