/*
 * Builds two tabs: a data view that lists daily usage, notification, health and context summaries
 * from MainViewModel's flows, and a settings view for sync status, diagnostics upload, app updates
 * and motion detection. Both collect the view model's StateFlows with collectAsState and take
 * permission and busy flags from AppUiState, so they redraw when either changes. Permission
 * buttons start system requests through activity-result launchers, and each launcher hands its
 * result back to the view model. Collection, upload and update buttons use click handlers built
 * from the view model, such as LoadmetryCollectUsageNow(viewModel).
 */
package de.dalravio

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.health.connect.client.PermissionController
import de.dalravio.ComposableSingletonsMainActivityKt as S
import de.dalravio.health.HealthPermissionGroup

/**
 * Only the three regular groups are listed; BACKGROUND is left out and has its own button with its
 * own condition in DataScreen.
 */
private val HealthGroupLabels = mapOf(
    HealthPermissionGroup.ACTIVITY to "Aktivität", HealthPermissionGroup.BODY to "Körper", HealthPermissionGroup.SLEEP to "Schlaf",
)

/** Asks Android for ACTIVITY_RECOGNITION and hands the answer to motionPermissionResult. */
@Composable
private fun motionPermissionRequest(viewModel: MainViewModel) =
    rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { viewModel.motionPermissionResult(it) }

/**
 * Four panels, each showing per-day rows followed by the controls for that source. Both launchers
 * are registered during composition, as rememberLauncherForActivityResult requires, so they exist
 * before any click calls launch.
 */
@Composable
internal fun DataScreen(viewModel: MainViewModel, state: AppUiState) {
    val usage by viewModel.usageDaily.collectAsState()
    val health by viewModel.healthDaily.collectAsState()
    val notifications by viewModel.notificationDaily.collectAsState()
    val context by viewModel.contextDaily.collectAsState()
    // The granted set passed to the callback is ignored; the view model is asked to refresh health
    // permissions, so the flags come from its own re-read and not from this result.
    val healthRequest = rememberLauncherForActivityResult(PermissionController.createRequestPermissionResultContract()) {
        viewModel.refreshHealthPermissions(true)
    }
    val motionRequest = motionPermissionRequest(viewModel)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Panel("Smartphone-Nutzung") {
            usage.forEach {
                Text("${it.localDate}: ${compactDuration(it.activeSeconds)} aktiv · ${compactCount(it.sessionCount)} Sitzungen · ${compactCount(it.switchCount)} Wechsel")
            }
            // Without usage access only the settings button appears; the ON_RESUME observer in
            // MentalLoadApp re-reads the flag once the user comes back from system settings.
            if (state.usagePermissionGranted) {
                TextButton(onClick = LoadmetryCollectUsageNow(viewModel), content = S.collectUsageNowText)
            } else {
                Button(onClick = LoadmetryOpenUsageSettings(viewModel), content = S.openUsageAccessText)
            }
        }
        Panel("Benachrichtigungen") {
            notifications.forEach {
                Text("${it.localDate}: ${compactCount(it.postedCount)} Benachrichtigungen · ${compactCount(it.appCount)} Apps · ${compactCount(it.nightCount)} nachts")
            }
            if (!state.notificationPermissionGranted) {
                Button(onClick = LoadmetryOpenNotificationSettings(viewModel), content = S.allowInAndroidText)
            }
        }
        Panel("Gesundheit") {
            Text("Health Connect: ${state.healthAvailability}", color = Muted)
            health.forEach {
                // A null step count prints "–" rather than 0; e.g. 12345 steps read "12,3k" and
                // 5400 s of sleep read "1 h 30 min".
                Text("${it.localDate}: ${it.steps?.let(::compactCount) ?: "–"} Schritte · Schlaf ${compactDuration(it.sleepSeconds)} · Training ${compactDuration(it.exerciseSeconds)}")
            }
            // One row per entry, in the insertion order of the mapOf, and each button requests
            // only that group's permission set from healthPermissions.
            HealthGroupLabels.forEach { (group, label) ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label)
                    Button(onClick = { healthRequest.launch(viewModel.healthPermissions(group)) }, content = S.allowInAndroidText)
                }
            }
            TextButton(onClick = LoadmetryCollectHealthNow(viewModel), content = S.collectHealthNowText)
            // Offered only when background reads are available and not yet enabled; the result
            // goes through the same launcher and refresh as the groups.
            if (state.healthBackgroundReadAvailable && !state.healthBackgroundReadEnabled) {
                TextButton(onClick = { healthRequest.launch(viewModel.healthPermissions(HealthPermissionGroup.BACKGROUND)) }, content = S.allowBackgroundHealthText)
            }
        }
        Panel("Kontext") {
            context.forEach {
                Text("${it.localDate}: Arbeit ${compactDuration(it.workSeconds)} · Gehen ${compactDuration(it.walkingSeconds)} · Fahrzeug ${compactDuration(it.inVehicleSeconds)}")
            }
            // The result of this request reaches motionPermissionResult through the launcher built
            // by motionPermissionRequest.
            if (!state.mobilityPermissionGranted) {
                Button(onClick = { motionRequest.launch(Manifest.permission.ACTIVITY_RECOGNITION) }, content = S.allowInAndroidText)
            }
        }
    }
}

/**
 * Each info button only sets a text; a single dialog at the end shows it.
 */
@Composable
internal fun SettingsScreen(viewModel: MainViewModel, state: AppUiState) {
    val sync by viewModel.syncState.collectAsState()
    val motionRequest = motionPermissionRequest(viewModel)
    // One nullable text serves both info buttons: a non-null value opens the dialog, and null
    // closes it.
    var info by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Panel("Synchronisierung") {
            // When syncState is null the status reads "–" and the two following lines are skipped.
            Text("Status: ${sync?.status ?: "–"}")
            sync?.lastSuccessfulSyncAt?.let { Text("Zuletzt synchronisiert: ${TimeFormatting.dateTime(it)}") }
            sync?.lastError?.let { Text(it, color = Muted) }
        }
        Panel("Hinweise für den Support") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Ausstehend: ${state.diagnosticPendingCount}")
                TextButton(onClick = { info = "Technische Hinweise der App, die dem Support bei der Fehlersuche helfen." }, content = S.infoGlyph)
            }
            state.diagnosticLastUploadedAt?.let { Text("Zuletzt gesendet: ${TimeFormatting.dateTime(it)}") }
            // Disabled only while diagnosticUploading is set, independently of isBusy, which gates
            // the update buttons.
            Button(onClick = UploadDiagnosticsAction(viewModel), enabled = !state.diagnosticUploading) { Text("Hinweise senden") }
        }
        Panel("Update") {
            // Both update buttons are disabled while isBusy is set; the install button exists only
            // while availableUpdate is non-null.
            Button(onClick = CheckForUpdateAction(viewModel), enabled = !state.isBusy) { Text("Nach Update suchen") }
            state.availableUpdate?.let { update ->
                Button(onClick = InstallUpdateAction(viewModel), enabled = !state.isBusy) { Text("Loadmetry ${update.versionName} installieren") }
            }
        }
        Panel("Bewegungserkennung") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Switching on does not set mobilityEnabled here: it requests ACTIVITY_RECOGNITION
                // and leaves the outcome to motionPermissionResult. Switching off calls the
                // disable action at once. The switch is disabled when Play Services are not
                // available.
                Switch(checked = state.mobilityEnabled, onCheckedChange = { on ->
                    if (on) motionRequest.launch(Manifest.permission.ACTIVITY_RECOGNITION) else DisableMobilityAction(viewModel)()
                }, enabled = state.mobilityPlayServicesAvailable)
                TextButton(onClick = { info = "Erkennt über Android, ob du gehst, Rad fährst oder in einem Fahrzeug sitzt." }, content = S.infoGlyph)
            }
        }
    }
    // Shown whenever info holds a text; both the close button and a dismiss request reset it to
    // null.
    info?.let { text ->
        AlertDialog(
            onDismissRequest = { info = null },
            confirmButton = { TextButton(onClick = { info = null }, content = S.closeText) },
            text = { Text(text) },
        )
    }
}
