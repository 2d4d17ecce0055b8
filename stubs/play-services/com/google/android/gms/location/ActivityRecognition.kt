// Stand-in for Google Play services' activity recognition (play-services-location). Play services
// is a host app on the phone that can't run here. The client keeps each app's transition requests
// with their PendingIntents; deliver() hands a result's requested events to those PendingIntents as
// the phone's service does when an activity starts or ends.
package com.google.android.gms.location

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.io.Serializable
import java.util.WeakHashMap

object DetectedActivity {
    const val IN_VEHICLE = 0
    const val ON_BICYCLE = 1
    const val STILL = 2
    const val WALKING = 3
    const val RUNNING = 4
}

class ActivityTransition private constructor(val activityType: Int, val transitionType: Int) {
    class Builder {
        private var activityType = -1
        private var transitionType = -1
        fun setActivityType(activityType: Int) = apply { this.activityType = activityType }
        fun setActivityTransition(transitionType: Int) = apply { this.transitionType = transitionType }
        fun build() = ActivityTransition(activityType, transitionType)
    }

    companion object {
        const val ACTIVITY_TRANSITION_ENTER = 0
        const val ACTIVITY_TRANSITION_EXIT = 1
    }
}

class ActivityTransitionRequest(val transitions: List<ActivityTransition>)

class ActivityTransitionEvent(val activityType: Int, val transitionType: Int, val elapsedRealTimeNanos: Long) : Serializable

class ActivityTransitionResult(val transitionEvents: List<ActivityTransitionEvent>) : Serializable {
    /** Puts this result into [intent], where hasResult and extractResult read it. */
    fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA_RESULT, this)

    companion object {
        private const val EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_TRANSITION_RESULT"

        @JvmStatic
        fun hasResult(intent: Intent?): Boolean = intent?.hasExtra(EXTRA_RESULT) == true

        @Suppress("DEPRECATION")
        @JvmStatic
        fun extractResult(intent: Intent): ActivityTransitionResult? =
            intent.getSerializableExtra(EXTRA_RESULT) as? ActivityTransitionResult
    }
}

/** A finished call: the stand-in's calls complete at once, so a listener runs when it is added. */
class Task internal constructor(private val failure: Exception?) {
    fun addOnSuccessListener(listener: () -> Unit) = apply { if (failure == null) listener() }
    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { failure?.let(listener) }
}

class ActivityRecognitionClient internal constructor(context: Context) {
    private val app = context.applicationContext

    /** Registering needs the app's ACTIVITY_RECOGNITION permission; a request replaces the intent's earlier one. */
    fun requestActivityTransitionUpdates(request: ActivityTransitionRequest, pendingIntent: PendingIntent): Task = task {
        if (app.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("ACTIVITY_RECOGNITION permission is missing.")
        }
        registrations()[pendingIntent] = request
    }

    fun removeActivityTransitionUpdates(pendingIntent: PendingIntent): Task = task { registrations().remove(pendingIntent) }

    /**
     * Sends each registered PendingIntent the events of [result] that its request asked for, put
     * into the intent as ActivityTransitionResult reads them. Returns the number of intents sent.
     */
    fun deliver(result: ActivityTransitionResult): Int = registrations().count { (pendingIntent, request) ->
        val events = result.transitionEvents.filter { event ->
            request.transitions.any { it.activityType == event.activityType && it.transitionType == event.transitionType }
        }
        if (events.isNotEmpty()) pendingIntent.send(app, 0, ActivityTransitionResult(events).putInto(Intent()))
        events.isNotEmpty()
    }

    private fun registrations() = synchronized(byApp) { byApp.getOrPut(app) { mutableMapOf() } }

    private fun task(block: () -> Unit) = Task(runCatching(block).exceptionOrNull() as? Exception)

    private companion object {
        val byApp = WeakHashMap<Context, MutableMap<PendingIntent, ActivityTransitionRequest>>()
    }
}

object ActivityRecognition {
    @JvmStatic
    fun getClient(context: Context) = ActivityRecognitionClient(context)
}
