package de.dalravio

import de.dalravio.update.UpdateInfo

/**
 * Only paired must be given; every other field defaults to a not-granted, idle or empty state,
 * except mobilityPlayServicesAvailable, which starts true.
 */
data class AppUiState(
    val paired: Boolean,
    val usagePermissionGranted: Boolean = false,
    val notificationPermissionGranted: Boolean = false,
    val healthAvailability: String = "unknown",
    val healthGrantedTypes: Set<String> = emptySet(),
    val healthBackgroundReadAvailable: Boolean = false,
    val healthBackgroundReadEnabled: Boolean = false,
    val mobilityPermissionGranted: Boolean = false,
    val mobilityEnabled: Boolean = false,
    val mobilityPlayServicesAvailable: Boolean = true,
    val workActiveStartedAt: String? = null,
    val availableUpdate: UpdateInfo? = null,
    val isBusy: Boolean = false,
    val message: String? = null,
    val sessionExpired: Boolean = false,
    val diagnosticPendingCount: Int = 0,
    val diagnosticLastUploadedAt: String? = null,
    val diagnosticUploading: Boolean = false,
    val remoteSyncEnabled: Boolean = false,
    val progress: Int = 0,
)
