/*
 * Holds the detail lists for one crash event, each stored as JSON text.
 */
package de.dalravio.data.local

/**
 * Every list field defaults to an empty JSON array, so only eventId must be given.
 */
data class LocalCrashDetails(
    val eventId: String,
    val functionalImpairmentsJson: String = "[]",
    val symptomsJson: String = "[]",
    val warningSignsJson: String = "[]",
    val suspectedTriggersJson: String = "[]",
    val helpfulActionsJson: String = "[]",
    val aggravatingFactorsJson: String = "[]",
    val missedActivitiesJson: String = "[]",
    val residualEffectsJson: String = "[]",
)
