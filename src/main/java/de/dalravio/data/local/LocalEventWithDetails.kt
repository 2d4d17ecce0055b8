/*
 * Pairs a LocalEvent with its LocalCrashDetails so that both travel as one value.
 */
package de.dalravio.data.local

data class LocalEventWithDetails(
    val event: LocalEvent,
    val details: LocalCrashDetails
)
