package de.dalravio.data.local

/**
 * permissionState defaults to "unknown" rather than null, unlike the nullable timestamp fields.
 */
data class UsageCollectorState(
    val key: String = "main",
    val lastCollectedAt: String? = null,
    val permissionState: String = "unknown",
    val lastError: String? = null,
    val lastSuccessfulUploadAt: String? = null,
    val initialBackfillAt: String? = null,
    val coverageStartAt: String? = null,
)
