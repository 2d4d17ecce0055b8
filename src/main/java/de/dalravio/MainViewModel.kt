package de.dalravio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.dalravio.data.CheckInInput
import de.dalravio.data.EventInput
import de.dalravio.data.ExposureInput
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalCheckInScaleConfiguration
import de.dalravio.data.local.LocalContextDaily
import de.dalravio.data.local.LocalContextSession
import de.dalravio.data.local.LocalEventWithDetails
import de.dalravio.data.local.LocalExposure
import de.dalravio.data.local.LocalHealthDaily
import de.dalravio.data.local.LocalNotificationDaily
import de.dalravio.data.local.LocalUsageDaily
import de.dalravio.data.local.SyncState
import de.dalravio.health.HealthConnectCollector
import de.dalravio.health.HealthConnectSyncWorker
import de.dalravio.health.HealthPermissionGroup
import de.dalravio.sync.SyncWorker
import de.dalravio.usage.UsageCollectionWorker
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(application: Application) : AndroidViewModel(application) {
    internal val app = application as MentalLoadApplication
    /**
     * The initial state is read synchronously while the ViewModel is being built. The refresh
     * calls in init then correct the fields that need I/O or suspending calls.
     */
    internal val mutableState = MutableStateFlow(
        AppUiState(
            paired = app.sessions.load() != null,
            usagePermissionGranted = app.usageCollector.hasPermission(),
            notificationPermissionGranted = app.notificationCollector.hasPermission(),
        ),
    )
    val state: StateFlow<AppUiState> = mutableState.asStateFlow()
    /**
     * WhileSubscribed(5_000) keeps the upstream query alive for 5 s after the last collector
     * leaves, so a configuration change does not restart it. Until the first emission these flows
     * hold null or an empty list, so an empty list here does not mean the table is empty.
     */
    val syncState: StateFlow<SyncState?> = app.database.sync().observeState().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    val checkIns: StateFlow<List<LocalCheckIn>> = app.checkIns.checkIns.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val checkInScaleConfiguration: StateFlow<LocalCheckInScaleConfiguration?> = app.database.checkIns().observeScaleConfiguration().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    val usageDaily: StateFlow<List<LocalUsageDaily>> = app.database.usage().observeDaily().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val healthDaily: StateFlow<List<LocalHealthDaily>> = app.database.health().observeDaily().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val notificationDaily: StateFlow<List<LocalNotificationDaily>> = app.database.notifications().observeDaily().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val contextDaily: StateFlow<List<LocalContextDaily>> = app.database.context().observeDaily().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val workSessions: StateFlow<List<LocalContextSession>> = app.database.context().observeWorkSessions(2_000).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val exposures: StateFlow<List<LocalExposure>> = app.exposures.exposures.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val events: StateFlow<List<LocalEventWithDetails>> = app.events.events.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        refreshHealthPermissions()
        refreshContextState()
        refreshDiagnosticStatus()
        refreshNotificationPermission()
        // A full sync starts at construction only after pairing, and it stays in the background.
        // Unpaired devices enqueue nothing here.
        if (mutableState.value.paired) enqueueFullSync(runInForeground = false)
        // collectLatest keeps only the newest value. Remote sync counts as enabled only when a
        // state exists and a sync with the server has succeeded, so null and a state without a
        // successful sync both mean false.
        viewModelScope.launch { syncState.collectLatest { remote -> mutableState.value = mutableState.value.copy(remoteSyncEnabled = remote?.lastSuccessfulSyncAt != null) } }
        viewModelScope.launch { app.database.diagnostics().observePendingCount().collectLatest { count -> mutableState.value = mutableState.value.copy(diagnosticPendingCount = count) } }
        viewModelScope.launch { app.database.diagnostics().observeLastUploadedAt().collectLatest { uploadedAt -> mutableState.value = mutableState.value.copy(diagnosticLastUploadedAt = uploadedAt) } }
    }

    /**
     * Blank input is rejected before trimming. The values that do pass are trimmed before use.
     */
    fun pair(serverUrl: String, code: String) {
        if (serverUrl.isBlank() || code.isBlank()) {
            mutableState.value = mutableState.value.copy(message = "Adresse und Code fehlen.")
            return
        }
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching {
                withContext(Dispatchers.IO) {
                    pairDevice(serverUrl.trim(), code.trim())
                }
            }.onSuccess {
                app.diagnostics.info("pairing", "completed")
                // remoteSyncEnabled is forced to false after pairing until syncState emits a value
                // that says otherwise.
                mutableState.value = mutableState.value.copy(
                    paired = true,
                    isBusy = false,
                    usagePermissionGranted = app.usageCollector.hasPermission(),
                    remoteSyncEnabled = false,
                    message = "Gerät wurde gekoppelt.",
                )
                // The sync state is reset to idle with no error before enqueueFullSync is called,
                // which then writes its own "running" state.
                app.database.sync().saveState(
                    (app.database.sync().state() ?: SyncState())
                        .copy(
                            status = "idle",
                            currentStage = null,
                            lastError = null,
                        ),
                )
                enqueueFullSync()
            }.onFailure { error ->
                app.diagnostics.error("pairing", "failed", error.message, mapOf("error_type" to (error::class.simpleName ?: "Exception")))
                mutableState.value = mutableState.value.copy(
                    paired = false,
                    isBusy = false,
                    usagePermissionGranted = app.usageCollector.hasPermission(),
                    message = error.message ?: "Kopplung fehlgeschlagen.",
                )
            }
        }
    }

    /**
     * Local changes enqueue an upload only after the local write succeeded. A failed save queues
     * nothing.
     */
    fun save(input: CheckInInput) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { app.checkIns.save(input) }
                .onSuccess {
                    app.diagnostics.info("checkin", "local_save_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Check-in gespeichert.")
                    enqueueSync()
                }
                .onFailure { error ->
                    app.diagnostics.error("checkin", "local_save_failed", error.message, mapOf("error_type" to (error::class.simpleName ?: "Exception")))
                    mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Speichern fehlgeschlagen.")
                }
        }
    }

    fun updateCheckIn(id: String, input: CheckInInput) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { app.checkIns.update(id, input) }
                .onSuccess {
                    app.diagnostics.info("checkin", "local_update_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Änderung gespeichert.")
                    enqueueSync()
                }
                .onFailure { error ->
                    app.diagnostics.error("checkin", "local_update_failed", error.message, mapOf("error_type" to (error::class.simpleName ?: "Exception")))
                    mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Bearbeiten fehlgeschlagen.")
                }
        }
    }

    fun deleteCheckIn(id: String) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { app.checkIns.delete(id) }
                .onSuccess {
                    app.diagnostics.info("checkin", "local_delete_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Check-in gelöscht.")
                    enqueueSync()
                }
                .onFailure { error ->
                    app.diagnostics.error("checkin", "local_delete_failed", error.message, mapOf("error_type" to (error::class.simpleName ?: "Exception")))
                    mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Löschen fehlgeschlagen.")
                }
        }
    }

    fun syncNow() {
        app.diagnostics.info("ui", "manual_sync_requested")
        mutableState.value = mutableState.value.copy(message = "Aktualisierung gestartet.")
        enqueueFullSync()
    }

    /**
     * viewModelScope runs on Dispatchers.Main.immediate, so the flag below is set before this call
     * returns. A second tap then hits this guard instead of starting a parallel upload.
     */
    fun uploadDiagnostics() {
        if (mutableState.value.diagnosticUploading) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(
                diagnosticUploading = true,
                message = "Hinweise für den Support werden vorbereitet.",
            )
            app.diagnostics.record("info", "diagnostics", "manual_upload_started")
            runCatching {
                withContext(Dispatchers.IO) {
                    // Each manual upload gets a fresh random id, and force = true is always passed
                    // from here.
                    app.diagnostics.upload(UUID.randomUUID().toString(), force = true)
                }
            }.onSuccess { (selected, confirmed, uploadedAt) ->
                app.diagnostics.info("diagnostics", "manual_upload_completed", attributes = mapOf(
                    "selected" to selected,
                    "confirmed" to confirmed,
                ))
                // The pending count is set to 0 right away and not re-read. If upload returns no
                // uploadedAt, the previously shown timestamp is kept.
                mutableState.value = mutableState.value.copy(
                    diagnosticUploading = false,
                    diagnosticPendingCount = 0,
                    diagnosticLastUploadedAt = uploadedAt ?: mutableState.value.diagnosticLastUploadedAt,
                    message = when {
                        // selected == 0 means nothing was waiting. Otherwise the message reports
                        // confirmed, which can be lower than selected.
                        selected == 0 -> "Keine neuen Hinweise für den Support vorhanden."
                        else -> "$confirmed Hinweise an den Support gesendet."
                    },
                )
            }.onFailure { error ->
                app.diagnostics.error("diagnostics", "manual_upload_failed", error.message, mapOf("error_type" to (error::class.simpleName ?: "Exception")))
                mutableState.value = mutableState.value.copy(
                    diagnosticUploading = false,
                    message = "Die Hinweise konnten nicht gesendet werden. Bitte versuche es später erneut.",
                )
                // After a failure the counts are re-read from the database, because the state may
                // still show values from before the attempt.
                refreshDiagnosticStatus()
            }
        }
    }

    /**
     * This is a one-shot read for an immediate value. The observers started in init keep these
     * fields current afterwards.
     */
    fun refreshDiagnosticStatus() {
        viewModelScope.launch {
            val status = withContext(Dispatchers.IO) {
                app.database.diagnostics().pendingCount() to app.database.diagnostics().lastUploadedAt()
            }
            mutableState.value = mutableState.value.copy(
                diagnosticPendingCount = status.first,
                diagnosticLastUploadedAt = status.second,
            )
        }
    }

    fun openUsageSettings() {
        app.usageCollector.openPermissionSettings()
    }

    fun openNotificationSettings() {
        app.notificationCollector.openSettings()
    }

    /**
     * Only the exact permissionState "granted" counts as enabled. An upload is queued only on a
     * transition to granted, so repeated refreshes with an unchanged permission do not enqueue
     * work.
     */
    fun refreshNotificationPermission() {
        viewModelScope.launch {
            val notificationState = withContext(Dispatchers.IO) { app.notificationCollector.state() }
            val enabled = notificationState.permissionState == "granted"
            val changed = mutableState.value.notificationPermissionGranted != enabled
            mutableState.value = mutableState.value.copy(notificationPermissionGranted = enabled)
            if (enabled && changed) enqueueSync()
        }
    }

    /**
     * Same transition rule as for notifications, but run synchronously. The confirmation message
     * and the collection run only when access was just granted.
     */
    fun refreshUsagePermission() {
        val granted = app.usageCollector.hasPermission()
        val changed = mutableState.value.usagePermissionGranted != granted
        mutableState.value = mutableState.value.copy(usagePermissionGranted = granted)
        if (granted && changed) {
            app.diagnostics.info("usage", "permission_granted")
            mutableState.value = mutableState.value.copy(message = "Smartphone-Nutzung ist aktiviert.")
            enqueueUsageCollection()
        }
    }

    fun collectUsageNow() {
        mutableState.value = mutableState.value.copy(message = "Smartphone-Nutzung wird aktualisiert.")
        enqueueUsageCollection()
    }

    fun healthPermissions(group: HealthPermissionGroup): Set<String> = app.healthCollector.permissionsFor(group)

    /**
     * previousGranted is captured before the first suspending call, so the comparison below is
     * against the state at entry. If reading the permissions fails, this is treated as nothing
     * granted.
     */
    fun refreshHealthPermissions(collectWhenChanged: Boolean = false) {
        viewModelScope.launch {
            val previousGranted = mutableState.value.healthGrantedTypes
            val availability = app.healthCollector.availability()
            val granted = runCatching {
                app.healthCollector.grantedPermissions()
            }.getOrElse { emptySet() }
            // grantedTypes holds the keys of specs whose required permission is in the granted
            // set.
            val grantedTypes = HealthConnectCollector.specs
                .filterValues { it in granted }
                .keys
            mutableState.value = mutableState.value.copy(
                healthAvailability = availability,
                healthGrantedTypes = grantedTypes,
                healthBackgroundReadAvailable = app.healthCollector.backgroundReadAvailable(),
                healthBackgroundReadEnabled = HealthConnectCollector.backgroundReadPermission in granted,
            )
            // Collection runs only when the caller asks for it, at least one type is granted, and
            // the granted set differs from before. Revoking every type never triggers collection.
            if (collectWhenChanged && grantedTypes.isNotEmpty() && grantedTypes != previousGranted) collectHealthNow()
        }
    }

    fun collectHealthNow() {
        // Returns silently unless Health Connect reports exactly "available". No message is shown
        // in that case.
        if (app.healthCollector.availability() != "available") return
        mutableState.value = mutableState.value.copy(message = "Gesundheitsdaten werden aktualisiert.")
        enqueueHealthCollection()
    }

    fun refreshContextState() {
        viewModelScope.launch {
            val mobility = withContext(Dispatchers.IO) { mobilityState() }
            val work = withContext(Dispatchers.IO) { workState() }
            mutableState.value = mutableState.value.copy(
                mobilityPermissionGranted = app.mobilityCollector.hasPermission(),
                mobilityEnabled = mobility.enabled,
                mobilityPlayServicesAvailable = app.mobilityCollector.playServicesAvailable(),
                workActiveStartedAt = work.activeStartAt,
            )
        }
    }

    fun toggleWork() {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching {
                withContext(Dispatchers.IO) {
                    // True when this toggle stopped a running timer.
                    toggleWorkTracker()
                }
            }.onSuccess { stopped ->
                app.diagnostics.info("work", if (stopped) "timer_stopped" else "timer_started")
                val work = withContext(Dispatchers.IO) { workState() }
                mutableState.value = mutableState.value.copy(
                    isBusy = false,
                    workActiveStartedAt = work.activeStartAt,
                    message = if (stopped) "Arbeitszeit gespeichert." else "Arbeitszeiterfassung läuft.",
                )
                // Only stopping produces a finished session, so starting the timer does not
                // enqueue an upload.
                if (stopped) enqueueSync()
            }.onFailure { error ->
                mutableState.value = mutableState.value.copy(
                    isBusy = false,
                    message = error.message ?: "Arbeitszeit konnte nicht gespeichert werden.",
                )
            }
        }
    }

    /**
     * Valid range is 0:00 to 24:00 inclusive, and negative values are rejected. The seconds value
     * is computed before the check but only used after it passes. For example, 1 h 30 min = (60 +
     * 30) * 60 = 5400 s, and 24 h = 86400 s. 0:00 passes and stores 0 s. completed is called
     * exactly once on every path.
     */
    fun addManualWork(hours: Int, minutes: Int, completed: (Boolean) -> Unit = {}) {
        val seconds = (hours * 60 + minutes) * 60
        if (hours !in 0..24 || minutes !in 0..59 || (hours == 24 && minutes > 0)) {
            mutableState.value = mutableState.value.copy(message = "Bitte gültige Stunden und Minuten eingeben.")
            completed(false)
            return
        }
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching {
                withContext(Dispatchers.IO) { ManualWorkAdder(this@MainViewModel, seconds)() }
            }.onSuccess {
                app.diagnostics.info("work", "manual_save_completed")
                mutableState.value = mutableState.value.copy(isBusy = false, message = "Arbeitszeit wurde manuell gespeichert.")
                completed(true)
                enqueueSync()
            }.onFailure { error ->
                mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Arbeitszeit konnte nicht gespeichert werden.")
                completed(false)
            }
        }
    }

    /**
     * Uses the same limits and arithmetic as addManualWork, for example 2 h 5 min = 7500 s.
     */
    fun updateWork(sessionId: String, hours: Int, minutes: Int, completed: (Boolean) -> Unit = {}) {
        val seconds = (hours * 60 + minutes) * 60
        if (hours !in 0..24 || minutes !in 0..59 || (hours == 24 && minutes > 0)) {
            mutableState.value = mutableState.value.copy(message = "Bitte gültige Stunden und Minuten eingeben.")
            completed(false)
            return
        }
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.workTracker.update(sessionId, seconds) } }
                .onSuccess {
                    app.diagnostics.info("work", "update_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Arbeitszeit wurde geändert.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure { error ->
                    mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Arbeitszeit konnte nicht geändert werden.")
                    completed(false)
                }
        }
    }

    fun deleteWork(sessionId: String, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { WorkDeleter(this@MainViewModel, sessionId)() } }
                .onSuccess {
                    app.diagnostics.info("work", "delete_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Arbeitszeit wurde gelöscht.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure { error ->
                    mutableState.value = mutableState.value.copy(isBusy = false, message = error.message ?: "Arbeitszeit konnte nicht gelöscht werden.")
                    completed(false)
                }
        }
    }

    /**
     * A null existingId creates a new exposure. Any other value updates that record, and the log
     * event and message differ to match.
     */
    fun saveExposure(existingId: String?, input: ExposureInput, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.exposures.save(existingId, input) } }
                .onSuccess {
                    app.diagnostics.info("exposure", if (existingId == null) "local_save_completed" else "local_update_completed")
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = if (existingId == null) "Exposition wurde gespeichert." else "Exposition wurde geändert.",
                    )
                    completed(true)
                    enqueueSync()
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Exposition konnte nicht gespeichert werden.",
                    )
                    completed(false)
                }
        }
    }

    fun deleteExposure(id: String, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.exposures.delete(id) } }
                .onSuccess {
                    app.diagnostics.info("exposure", "local_delete_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Exposition wurde gelöscht.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Exposition konnte nicht gelöscht werden.",
                    )
                    completed(false)
                }
        }
    }

    fun markEvent(eventType: String, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.events.saveOneTap(eventType, Instant.now()) } }
                .onSuccess {
                    app.diagnostics.info("event", "one_tap_saved")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Ereignis wurde gespeichert.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Ereignis konnte nicht gespeichert werden.",
                    )
                    completed(false)
                }
        }
    }

    fun saveEvent(id: String, input: EventInput, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.events.saveDetails(id, input) } }
                .onSuccess {
                    app.diagnostics.info("event", "local_update_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Ereignisdetails wurden gespeichert.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Ereignisdetails konnten nicht gespeichert werden.",
                    )
                    completed(false)
                }
        }
    }

    fun deleteEvent(id: String, completed: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching { withContext(Dispatchers.IO) { app.events.delete(id) } }
                .onSuccess {
                    app.diagnostics.info("event", "local_delete_completed")
                    mutableState.value = mutableState.value.copy(isBusy = false, message = "Ereignis wurde gelöscht.")
                    completed(true)
                    enqueueSync()
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Ereignis konnte nicht gelöscht werden.",
                    )
                    completed(false)
                }
        }
    }

    /**
     * A null result means no update is available. It also clears any previously offered update. On
     * failure, availableUpdate keeps its old value.
     */
    fun checkForUpdate() {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(
                isBusy = true,
                message = "Update wird geprüft.",
            )
            runCatching { withContext(Dispatchers.IO) { app.updater.check() } }
                .onSuccess { update ->
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        availableUpdate = update,
                        message = if (update == null) "Loadmetry ist aktuell." else
                            "Loadmetry ${update.versionName} ist verfügbar.",
                    )
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Update-Prüfung fehlgeschlagen.",
                    )
                }
        }
    }

    /**
     * Needs an update found by an earlier checkForUpdate. Without install permission, this opens
     * the system setting and returns, and the user must call installUpdate again afterwards.
     */
    fun installUpdate() {
        val update = mutableState.value.availableUpdate ?: return
        if (!app.updater.canInstallPackages()) {
            app.updater.openInstallPermission()
            mutableState.value = mutableState.value.copy(
                message = "Bitte „Apps aus dieser Quelle“ erlauben und danach erneut installieren.",
            )
            return
        }
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(
                isBusy = true,
                message = "Update wird geladen und geprüft.",
            )
            runCatching { withContext(Dispatchers.IO) { app.updater.downloadAndInstall(update) } }
                .onSuccess {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = "Android zeigt jetzt die Installationsbestätigung.",
                    )
                }
                .onFailure {
                    mutableState.value = mutableState.value.copy(
                        isBusy = false,
                        message = it.message ?: "Update konnte nicht installiert werden.",
                    )
                }
        }
    }

    /**
     * enable() does not guarantee activation. The state it returns
     * decides the message, and its lastError is shown when one exists. An upload is queued whether
     * or not activation worked.
     */
    fun enableMobility() {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isBusy = true, message = null)
            runCatching {
                withContext(Dispatchers.IO) {
                    MobilityEnabler(this@MainViewModel)()
                }
            }.onSuccess { state ->
                mutableState.value = mutableState.value.copy(
                    isBusy = false,
                    mobilityPermissionGranted = app.mobilityCollector.hasPermission(),
                    mobilityEnabled = state.enabled,
                    mobilityPlayServicesAvailable = app.mobilityCollector.playServicesAvailable(),
                    message = if (state.enabled) {
                        "Bewegungserkennung ist aktiv."
                    } else {
                        state.lastError ?: "Bewegungsfreigabe fehlt."
                    },
                )
                enqueueSync()
            }.onFailure { error ->
                mutableState.value = mutableState.value.copy(
                    isBusy = false,
                    message = error.message ?: "Bewegungserkennung konnte nicht starten.",
                )
            }
        }
    }

    /**
     * isBusy is left unchanged here, and an upload is queued after pausing.
     */
    fun disableMobility() {
        viewModelScope.launch {
            val state = withContext(Dispatchers.IO) {
                MobilityDisabler(this@MainViewModel)()
            }
            mutableState.value = mutableState.value.copy(
                mobilityEnabled = state.enabled,
                message = "Bewegungserkennung pausiert.",
            )
            enqueueSync()
        }
    }

    /**
     * A denial only records the result. Only a grant goes on to enableMobility.
     */
    fun motionPermissionResult(granted: Boolean) {
        mutableState.value = mutableState.value.copy(mobilityPermissionGranted = granted)
        if (granted) enableMobility()
    }

    /**
     * KEEP on "loadmetry-upload-sync" means that while one upload is queued or running, further
     * calls add nothing. Many quick local edits therefore collapse into that single request. The
     * request waits until a network connection exists.
     */
    private fun enqueueSync() {
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setInputData(workDataOf("sync_request_version" to 2))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(getApplication())
            .enqueueUniqueWork("loadmetry-upload-sync", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Steps run usage collection, then Health Connect collection, then one upload. The collectors
     * get defer_upload so only the final SyncWorker uploads. The list is built as usage, sync,
     * health, but the chain uses indices 0, 2, 1, so reordering the list changes which worker runs
     * when. With KEEP on "loadmetry-full-sync", a call made while a chain is still unfinished does
     * not start a second chain.
     */
    private fun enqueueFullSync(runInForeground: Boolean = true) {
        // The state write runs in its own coroutine, so the enqueue below does not wait for it.
        // The "running" label is written even when KEEP ends up dropping the new chain.
        viewModelScope.launch {
            val existing = app.database.sync().state() ?: SyncState()
            app.database.sync().saveState(
                existing.copy(
                    status = "running",
                    currentStage = "Daten werden aktualisiert",
                    startedAt = Instant.now().toString(),
                    finishedAt = null,
                    lastError = null,
                ),
            )
        }
        // runInForeground is passed to all three steps as long_running or foreground_sync, so a
        // full sync started from init (false) stays in the background for every step.
        val sourceRequests = listOf(
            OneTimeWorkRequestBuilder<UsageCollectionWorker>()
                .setInputData(
                    workDataOf(
                        "defer_upload" to true,
                        "long_running" to runInForeground,
                    ),
                )
                .build(),
            OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(
                    workDataOf(
                        "foreground_sync" to runInForeground,
                        "sync_request_version" to 2,
                    ),
                )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build(),
            OneTimeWorkRequestBuilder<HealthConnectSyncWorker>()
                .setInputData(
                    workDataOf(
                        "manual_collection" to true,
                        "defer_upload" to true,
                        "long_running" to runInForeground,
                    ),
                )
                .build(),
        )
        // Collect usage, then health data, and upload everything last.
        WorkManager.getInstance(getApplication())
            .beginUniqueWork("loadmetry-full-sync", ExistingWorkPolicy.KEEP, sourceRequests.first())
            .then(sourceRequests[2])
            .then(sourceRequests[1])
            .enqueue()
    }

    /**
     * defer_upload is false here because this runs outside the full-sync chain and has no later
     * SyncWorker step to do the upload.
     */
    private fun enqueueHealthCollection() {
        val request = OneTimeWorkRequestBuilder<HealthConnectSyncWorker>()
            .setInputData(
                workDataOf(
                    "manual_collection" to true,
                    "defer_upload" to false,
                ),
            )
            .build()
        WorkManager.getInstance(getApplication())
            .enqueueUniqueWork("manual-health-connect", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Unlike the other requests, this one uses REPLACE, so a new call cancels a queued or running
     * collection and starts over.
     */
    private fun enqueueUsageCollection() {
        val request = OneTimeWorkRequestBuilder<UsageCollectionWorker>()
            .setInputData(workDataOf("sync_after_collection" to true))
            .build()
        WorkManager.getInstance(getApplication())
            .enqueueUniqueWork("immediate-usage-collection", ExistingWorkPolicy.REPLACE, request)
    }
}
