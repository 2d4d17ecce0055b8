/*
 * Carries a resting heart rate, null when unknown, and whether it was estimated from samples.
 */
package de.dalravio.health

data class RestingHeartRateValue(
    val bpm: Double?,
    val derived: Boolean,
)
