package de.dalravio.context

import com.google.android.gms.location.DetectedActivity

/**
 * Activity names the tracker records, keyed by DetectedActivity type.
 */
internal val trackedActivities = mapOf(
    DetectedActivity.IN_VEHICLE to "in_vehicle",
    DetectedActivity.WALKING to "walking",
    DetectedActivity.RUNNING to "running",
    DetectedActivity.ON_BICYCLE to "on_bicycle",
    DetectedActivity.STILL to "still",
)
