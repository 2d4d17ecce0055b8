package de.dalravio

import de.dalravio.update.UpdateInfo

/**
 * Only paired must be given; every other field defaults to a not-granted, idle or empty state,
 * except mobilityAvailable, which starts true.
 */
data class AppUiState(
    val paired: Boolean,
    val usagePermissionGranted: Boolean = false,
    val notificationPermissionGranted: Boolean = false,
    val healthAvailability: String = "unknown",
    val healthGrantedTypes: Set<String> = emptySet(),
    val healthBackgroundAvailable: Boolean = false,
    val healthBackgroundGranted: Boolean = false,
    val motionPermissionGranted: Boolean = false,
    val mobilityEnabled: Boolean = false,
    val mobilityAvailable: Boolean = true,
    val workStartedAt: String? = null,
    val availableUpdate: UpdateInfo? = null,
    val busy: Boolean = false,
    val message: String? = null,
    val sessionExpired: Boolean = false,
    val diagnosticPendingCount: Int = 0,
    val diagnosticLastUploadedAt: String? = null,
    val diagnosticUploading: Boolean = false,
)
