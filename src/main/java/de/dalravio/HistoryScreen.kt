/*
 * Shows the history tab: a lazy list of past check-ins, then panels of work sessions, events and
 * exposures, each row with edit and delete buttons. The buttons change no data. They store the
 * chosen row, or its id, in one of six remembered holders, and the dialogs composed after the list
 * appear while their holder is non-null. Confirming passes the id to an action built from
 * MainViewModel, and the action's callback clears the holder. Check-in dialogs instead watch
 * openedCheckIn and deleteRequested on the view model, and events are edited inline inside their
 * panel.
 */
package de.dalravio

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.dalravio.ComposableSingletonsMainActivityKt as S
import de.dalravio.data.DefaultCheckInScaleAnchors
import de.dalravio.data.EPISODE_STATUSES
import de.dalravio.data.EventInput
import de.dalravio.data.ScaleAnchors
import de.dalravio.data.scaleAnchors
import de.dalravio.data.tagsFromJson
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalContextSession
import de.dalravio.data.local.LocalEventWithDetails
import de.dalravio.data.local.LocalExposure
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Keys are the stored status codes. EventEditor reads them with getValue, so every code in
 * EPISODE_STATUSES needs an entry here, while the list row falls back to the raw code.
 */
private val StatusLabels = mapOf(
    "suspected" to "vermutet", "active" to "aktiv", "recovering" to "abklingend", "resolved" to "abgeschlossen", "discarded" to "verworfen",
)

/**
 * Index-aligned with the eight detail lists in EventEditor and with entries[0] to entries[7] in
 * its save handler; reordering one without the others puts text under the wrong label and into the
 * wrong EventInput field.
 */
private val DetailLabels = listOf(
    "Funktionelle Einschränkungen", "Symptome", "Warnzeichen", "Vermutete Auslöser",
    "Was geholfen hat", "Was verschlimmert hat", "Verpasste Aktivitäten", "Nachwirkungen",
)

/**
 * One check-in: time, scale values with their labels and note; edit and delete appear only when
 * their callbacks are given. Anchors of another scale revision than the entry's fall back to the
 * defaults.
 */
@Composable
fun CheckInRow(
    checkIn: LocalCheckIn,
    checkInAnchors: Map<String, ScaleAnchors> = DefaultCheckInScaleAnchors,
    scaleRevision: Int = 1,
    busy: Boolean = false,
    openCheckIn: ((LocalCheckIn) -> Unit)? = null,
    requestDelete: ((LocalCheckIn) -> Unit)? = null,
) {
    // E.g. with scaleRevision 2 passed in, a check-in stored under revision 1 takes its labels
    // from DefaultCheckInScaleAnchors, not from checkInAnchors.
    val labels = if (checkIn.scaleRevision == scaleRevision) checkInAnchors else DefaultCheckInScaleAnchors
    // Pairs each scale code with its stored value and drops nulls; a code without an anchor entry
    // prints the code itself, e.g. a mood of 3 with no label gives "mood 3".
    val values = listOf(
        "energy" to checkIn.energy, "mental_exhaustion" to checkIn.mentalExhaustion, "stress" to checkIn.stress,
        "sensory_load" to checkIn.sensoryLoad, "social_capacity" to checkIn.socialCapacity,
        "subjective_sleep_score" to checkIn.subjectiveSleepScore, "physical_exhaustion" to checkIn.physicalExhaustion,
        "mood" to checkIn.mood, "anxiety" to checkIn.anxiety, "inner_tension" to checkIn.innerTension,
        "concentration" to checkIn.concentration, "functioning" to checkIn.functioning,
    ).mapNotNull { (code, value) -> value?.let { "${labels[code]?.label ?: code} $it" } }
    Column(Modifier.fillMaxWidth().background(Paper, RoundedCornerShape(16.dp)).padding(14.dp)) {
        Text(TimeFormatting.dateTime(checkIn.occurredAt, checkIn.timezoneId, checkIn.utcOffsetMinutes), color = SageDark)
        Text(values.joinToString(" · "), color = Muted)
        (listOfNotNull(checkIn.note) + tagsFromJson(checkIn.tagsJson)).takeIf { it.isNotEmpty() }?.let { Text(it.joinToString(" · ")) }
        Row {
            openCheckIn?.let { TextButton(onClick = { it(checkIn) }, enabled = !busy, content = S.editCheckInText) }
            requestDelete?.let { TextButton(onClick = { it(checkIn) }, enabled = !busy, content = S.deleteCheckInText) }
        }
    }
}

/**
 * The six holders are plain remember state, so an open dialog does not survive a configuration
 * change. Work and exposure holders keep the whole row, because their dialogs prefill from it;
 * event and delete holders keep only the id.
 */
@Composable
internal fun HistoryScreen(viewModel: MainViewModel, state: AppUiState) {
    val checkIns by viewModel.checkIns.collectAsState()
    // Kept as a State object, which LoadmetryItem receives as it is; anchors are rebuilt from its
    // current value on every recomposition.
    val configurationState = viewModel.checkInScaleConfiguration.collectAsState()
    val anchors = scaleAnchors(configurationState.value)
    val workSessions by viewModel.workSessions.collectAsState()
    val events by viewModel.events.collectAsState()
    val exposures by viewModel.exposures.collectAsState()
    var editedWork by remember { mutableStateOf<LocalContextSession?>(null) }
    var deletedWork by remember { mutableStateOf<LocalContextSession?>(null) }
    var editedEvent by remember { mutableStateOf<String?>(null) }
    var deletedEvent by remember { mutableStateOf<String?>(null) }
    var editedExposure by remember { mutableStateOf<LocalExposure?>(null) }
    var deletedExposure by remember { mutableStateOf<String?>(null) }
    LazyColumn(Modifier.fillMaxSize()) {
        item(content = S.editCheckInsHeader)
        // Keyed by check-in id, read by the lambda given to ItemsKeyAt, so Compose keeps each
        // row's state with its check-in when entries move or disappear; all rows share one content
        // type.
        items(
            checkIns.size,
            key = ItemsKeyAt({ (it as LocalCheckIn).id }, checkIns),
            contentType = ItemsContentTypeAt({ "check_in" }, checkIns),
        ) { index ->
            LoadmetryItem(index, checkIns, anchors, state, viewModel, configurationState)
            S.listItemGap(this)
        }
        item {
            Panel("Arbeitszeiten") {
                // Both buttons only store the session; the edit and delete dialogs further down
                // pick it up.
                workSessions.forEach { session ->
                    Text("${TimeFormatting.dateTime(session.startAt, session.timezoneId, session.utcOffsetMinutes)} · ${compactDuration(session.durationSeconds)}")
                    Row {
                        TextButton(onClick = { editedWork = session }, enabled = !state.isBusy, content = S.editWorkText)
                        TextButton(onClick = { deletedWork = session }, enabled = !state.isBusy, content = S.deleteWorkText)
                    }
                }
            }
        }
        item {
            Panel("Ereignisse") {
                events.forEach { item ->
                    val event = item.event
                    Text("${EventLabels[event.eventType] ?: event.eventType} · ${TimeFormatting.dateTime(event.startAt, event.timezoneId, event.utcOffsetMinutes)} · ${StatusLabels[event.status] ?: event.status} · ${event.severity}")
                    // editedEvent holds one id, so at most one event is in edit mode; its buttons
                    // give way to the inline editor, and onDone brings them back.
                    if (editedEvent == event.id) {
                        EventEditor(viewModel, state, item) { editedEvent = null }
                    } else Row {
                        TextButton(onClick = { editedEvent = event.id }, enabled = !state.isBusy, content = S.editEventDetailsText)
                        TextButton(onClick = { deletedEvent = event.id }, enabled = !state.isBusy, content = S.deleteEventText)
                    }
                }
            }
        }
        item {
            Panel("Expositionen") {
                exposures.forEach { exposure ->
                    Text("${TimeFormatting.dateTime(exposure.occurredAt, exposure.timezoneId, exposure.utcOffsetMinutes)} · ${exposure.exposureType} · ${compactDuration(exposure.durationSeconds)} · ${exposure.rating}")
                    Row {
                        TextButton(onClick = { editedExposure = exposure }, enabled = !state.isBusy, content = S.editExposureText)
                        TextButton(onClick = { deletedExposure = exposure.id }, enabled = !state.isBusy, content = S.deleteExposureText)
                    }
                }
            }
        }
        item(content = S.historyEndSpacer)
    }
    // Uses revision 1 when the configuration is null, the same default that CheckInRow and
    // CaptureScreen use.
    CheckInDialogs(viewModel, anchors, configurationState.value?.revision ?: 1)
    editedWork?.let { session ->
        var hours by remember(session.id) { mutableStateOf("${session.durationSeconds / 3600}") }
        var minutes by remember(session.id) { mutableStateOf("${session.durationSeconds % 3600 / 60}") }
        AlertDialog(
            onDismissRequest = { editedWork = null },
            confirmButton = {
                TextButton(onClick = {
                    UpdateWorkAction(viewModel)(session.id, hours.toIntOrNull() ?: -1, minutes.toIntOrNull() ?: -1) { if (it) editedWork = null }
                }, content = S.saveWorkChangesText)
            },
            dismissButton = { TextButton(onClick = { editedWork = null }, content = S.cancelWorkEditText) },
            title = S.editWorkTitle,
            text = {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(hours, { hours = it }, Modifier.weight(1f), label = S.editWorkHoursLabel, singleLine = true)
                    OutlinedTextField(minutes, { minutes = it }, Modifier.weight(1f), label = S.editWorkMinutesLabel, singleLine = true)
                }
            },
        )
    }
    deletedWork?.let { session ->
        ConfirmDialog(S.deleteWorkTitle, S.confirmDeleteWorkText, S.cancelDeleteWorkText, { deletedWork = null }) {
            // The dialog stays open until the action invokes this callback.
            DeleteWorkAction(viewModel)(session.id) { deletedWork = null }
        }
    }
    deletedEvent?.let { id ->
        ConfirmDialog(S.deleteEventTitle, S.confirmDeleteEventText, S.cancelDeleteEventText, { deletedEvent = null }) {
            DeleteEventAction(viewModel)(id) { deletedEvent = null }
        }
    }
    // There is no confirm button because ExposureForm brings its own save and cancel buttons; it
    // calls onDone on cancel or after a save that reports true, which closes this dialog.
    editedExposure?.let { exposure ->
        AlertDialog(
            onDismissRequest = { editedExposure = null },
            confirmButton = {},
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { ExposureForm(viewModel, state, exposure) { editedExposure = null } } },
        )
    }
    deletedExposure?.let { id ->
        ConfirmDialog(S.deleteExposureTitle, S.confirmDeleteExposureText, S.cancelDeleteExposureText, { deletedExposure = null }) {
            DeleteExposureAction(viewModel)(id) { deletedExposure = null }
        }
    }
}

/**
 * Two-button dialog: onConfirm runs from the confirm button, and onDismiss runs from both the
 * cancel button and a dismiss request such as back or an outside tap. Callers clear their own
 * state inside these lambdas.
 */
@Composable
private fun ConfirmDialog(
    title: @Composable () -> Unit,
    confirm: @Composable RowScope.() -> Unit,
    dismiss: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    text: (@Composable () -> Unit)? = null,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm, content = confirm) },
        dismissButton = { TextButton(onClick = onDismiss, content = dismiss) },
        title = title,
        text = text,
    )
}

/** The edit and delete dialogs that CheckInRow opens through MainViewModel.openCheckIn/requestDelete. */
@Composable
private fun CheckInDialogs(viewModel: MainViewModel, anchors: Map<String, ScaleAnchors>, scaleRevision: Int) {
    // Both are view-model flows that this code writes to directly through value, so the dialogs
    // close by setting them to null.
    val opened by viewModel.openedCheckIn.collectAsState()
    val deleting by viewModel.deleteRequested.collectAsState()
    opened?.let { checkIn ->
        val draft = remember(checkIn.id) { CheckInDraft(checkIn) }
        // Save sends the draft with the current scale revision and closes at once, without waiting
        // for the outcome of the update.
        AlertDialog(
            onDismissRequest = { viewModel.openedCheckIn.value = null },
            confirmButton = {
                TextButton(onClick = {
                    UpdateCheckInAction(viewModel)(checkIn.id, draft.input(scaleRevision))
                    viewModel.openedCheckIn.value = null
                }, content = S.saveCheckInEditText)
            },
            dismissButton = { TextButton(onClick = { viewModel.openedCheckIn.value = null }, content = S.cancelCheckInEditText) },
            title = S.editCheckInTitle,
            text = { Column(Modifier.verticalScroll(rememberScrollState())) { CheckInFields(draft, anchors, editing = true) } },
        )
    }
    // The request is cleared right after the delete action is called, whatever that action does.
    deleting?.let { checkIn ->
        ConfirmDialog(S.deleteCheckInTitle, S.confirmDeleteCheckInText, S.cancelDeleteCheckInText, { viewModel.deleteRequested.value = null }, S.deleteCheckInMessage) {
            DeleteCheckInAction(viewModel)(checkIn.id)
            viewModel.deleteRequested.value = null
        }
    }
}

/** The details editor of one event; list entries are separated by semicolons. */
@Composable
private fun EventEditor(viewModel: MainViewModel, state: AppUiState, item: LocalEventWithDetails, onDone: () -> Unit) {
    val event = item.event
    val details = item.details
    // Edits stay local to this editor until saved; null end and note become empty strings and are
    // passed on as such.
    var startAt by remember { mutableStateOf(event.startAt) }
    var endAt by remember { mutableStateOf(event.endAt ?: "") }
    var status by remember { mutableStateOf(event.status) }
    var severity by remember { mutableStateOf(event.severity) }
    var note by remember { mutableStateOf(event.note ?: "") }
    // Each stored JSON list is shown as one text joined with "; ", e.g. ["a","b"] becomes "a; b".
    val lists = remember {
        listOf(details.functionalImpairmentsJson, details.symptomsJson, details.warningSignsJson, details.suspectedTriggersJson,
            details.helpfulActionsJson, details.aggravatingFactorsJson, details.missedActivitiesJson, details.residualEffectsJson)
            .map { json -> mutableStateOf(tagsFromJson(json).joinToString("; ")) }
    }
    OutlinedTextField(startAt, { startAt = it }, Modifier.fillMaxWidth(), label = S.eventStartLabel, placeholder = S.eventStartPlaceholder, singleLine = true)
    OutlinedTextField(endAt, { endAt = it }, Modifier.fillMaxWidth(), label = S.eventEndLabel, singleLine = true)
    // Sets the end to the current local time as an ISO offset timestamp with fractional seconds
    // cut.
    TextButton(onClick = { endAt = OffsetDateTime.now(ZoneId.systemDefault()).withNano(0).toString() }, content = S.markEndedNowText)
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        EPISODE_STATUSES.forEach { code -> FilterChip(selected = code == status, onClick = { status = code }, label = { Text(StatusLabels.getValue(code)) }) }
    }
    Text("Schweregrad: $severity")
    // A range of 0..5 with 4 steps gives six stops, so moving the slider yields whole numbers 0 to
    // 5.
    Slider(value = severity.toFloat(), onValueChange = { severity = it.toInt() }, valueRange = 0f..5f, steps = 4)
    lists.forEachIndexed { index, value ->
        OutlinedTextField(value.value, { value.value = it }, Modifier.fillMaxWidth(), label = { Text(DetailLabels[index]) }, supportingText = S.semicolonSeparatorHint)
    }
    OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = S.eventNoteLabel)
    Row {
        // Splitting at ";" keeps surrounding spaces and turns an empty field into one empty entry:
        // "a; b" gives ["a", " b"] and "" gives [""]; the text is passed on untrimmed.
        Button(onClick = {
            val entries = lists.map { it.value.split(";") }
            val input = EventInput(event.eventType, startAt, endAt, status, severity, entries[0], entries[1], entries[2], entries[3],
                entries[4], entries[5], entries[6], entries[7], note)
            SaveEventAction(viewModel)(event.id, input) { if (it) onDone() }
        }, enabled = !state.isBusy) { Text("Details speichern") }
        TextButton(onClick = onDone, content = S.cancelEventEditText)
    }
}
