/*
 * Reports whether usage permission was granted, with session, aggregate and rest-window counts.
 */
package de.dalravio.usage

data class UsageCollectionResult(
    val permissionGranted: Boolean,
    val sessions: Int = 0,
    val dailyAggregates: Int = 0,
    val restWindows: Int = 0,
)
