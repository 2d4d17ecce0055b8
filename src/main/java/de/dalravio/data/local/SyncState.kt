/*
 * Records sync progress as strings: a pull cursor, the overall status and stage, start and finish
 * times, the last error, and one last-success time per data kind.
 */
package de.dalravio.data.local

/**
 * Every field except key defaults to null, so a default instance has no cursor, times or error.
 */
data class SyncState(
    val key: String = "main",
    val pullCursor: String? = null,
    val lastSuccessfulSyncAt: String? = null,
    val status: String? = null,
    val currentStage: String? = null,
    val startedAt: String? = null,
    val finishedAt: String? = null,
    val lastError: String? = null,
    val healthLastSuccessfulSyncAt: String? = null,
    val usageLastSuccessfulSyncAt: String? = null,
    val notificationsLastSuccessfulSyncAt: String? = null,
    val contextLastSuccessfulSyncAt: String? = null,
    val exposuresLastSuccessfulSyncAt: String? = null,
    val eventsLastSuccessfulSyncAt: String? = null,
    val checkInsLastSuccessfulSyncAt: String? = null,
)
