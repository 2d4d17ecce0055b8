package de.dalravio.data

/**
 * Eingabewerte eines Ereignisses. Listenfelder sind standardmäßig leer.
 */
data class EventInput(
    val eventType: String,
    val startAt: String,
    val endAt: String?,
    val status: String,
    val severity: Int,
    val functionalImpairments: List<String> = emptyList(),
    val symptoms: List<String> = emptyList(),
    val warningSigns: List<String> = emptyList(),
    val suspectedTriggers: List<String> = emptyList(),
    val helpfulActions: List<String> = emptyList(),
    val aggravatingFactors: List<String> = emptyList(),
    val missedActivities: List<String> = emptyList(),
    val residualEffects: List<String> = emptyList(),
    val note: String? = null,
)
