/*
 * Holds the app's root screen, the capture forms for check-ins, work time and exposures, and the
 * shared colours, number formats and Panel and ScaleInput blocks that the other screens use.
 * MentalLoadApp gets the activity-scoped MainViewModel, re-reads permissions each time the
 * activity resumes, and shows either the pairing form or a tab row that switches between the four
 * section screens. Check-ins go through a CheckInDraft: CheckInFields edits its observable values
 * according to the chosen template, and input() turns it into a CheckInInput for the save or
 * update action. CheckInTemplate.shows decides, in both places, which optional scales, note and
 * tags take part.
 */
package de.dalravio

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import de.dalravio.ComposableSingletonsMainActivityKt as S
import de.dalravio.data.CheckInInput
import de.dalravio.data.CheckInOptionalField
import de.dalravio.data.CheckInTemplate
import de.dalravio.data.EVENT_TYPES
import de.dalravio.data.ExposureInput
import de.dalravio.data.ScaleAnchors
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalExposure
import de.dalravio.data.scaleAnchors
import de.dalravio.data.tagsFromJson
import java.util.Locale

val Sage = Color(0xFF5E8068)
val SageDark = Color(0xFF3B5A45)
val Canvas = Color(0xFFF3F1EA)
val Paper = Color(0xFFFFFDF8)
val Muted = Color(0xFF6E6E68)

/** Below 1000 the plain number, above it one decimal in thousands, e.g. 12345 gives "12,3k". */
fun compactCount(value: Int): String =
    if (value < 1000) value.toString() else String.format(Locale.GERMAN, "%.1fk", value / 1000.0)

/** Seconds as hours and minutes, e.g. 5400 gives "1 h 30 min" and 300 gives "5 min". */
fun compactDuration(value: Int): String =
    if (value >= 3600) "${value / 3600} h ${value % 3600 / 60} min" else "${value / 60} min"

/** The root shared by MainActivity and HealthPermissionsRationaleActivity. */
@Composable
fun app() = S.themedApp()

/**
 * Keyed by event type code. CaptureScreen reads it with getValue for every entry of EVENT_TYPES,
 * so each type needs a label here, while HistoryScreen falls back to the raw code.
 */
internal val EventLabels = mapOf(
    "overload" to "Überlastung", "sensory_overload" to "Reizüberflutung", "panic" to "Panik",
    "shutdown" to "Shutdown", "meltdown" to "Meltdown", "crash" to "Crash",
)

// Scales every template shows; the optional ones follow CheckInTemplate.optionalFields.
private val CoreScales = listOf("energy", "mental_exhaustion", "stress", "sensory_load", "social_capacity")
/**
 * Maps each optional field to the scale code used in CheckInDraft.values and in the anchors map,
 * and the list order is the display order in CheckInFields. NOTE and TAGS are absent, so
 * optional() may only be given scale fields, or its getValue throws.
 */
private val OptionalScales = listOf(
    CheckInOptionalField.PHYSICAL_EXHAUSTION to "physical_exhaustion", CheckInOptionalField.MOOD to "mood",
    CheckInOptionalField.ANXIETY to "anxiety", CheckInOptionalField.INNER_TENSION to "inner_tension",
    CheckInOptionalField.CONCENTRATION to "concentration", CheckInOptionalField.FUNCTIONING to "functioning",
)

/**
 * Must run inside a ComponentActivity, since LocalContext is cast to one. The view model is scoped
 * to that activity, so every lookup with the same activity returns the same MainViewModel
 * instance.
 */
@Composable
fun MentalLoadApp() {
    val activity = LocalContext.current as ComponentActivity
    val viewModel = remember(activity) { ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application))[MainViewModel::class.java] }
    val state by viewModel.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Permissions can change in system settings while the app is in the background, so every
    // ON_RESUME re-reads usage, notification and health permission state. The observer is removed
    // on dispose or when the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshUsagePermission()
                viewModel.refreshNotificationPermission()
                viewModel.refreshHealthPermissions(true)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    Column(Modifier.fillMaxSize().background(Canvas).padding(horizontal = 16.dp)) {
        // Until paired only the pairing form is drawn; returning from the Column lambda skips the
        // header, tabs and screens.
        if (!state.paired) {
            PairingForm(viewModel, state)
            return@Column
        }
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) { S.appTitle() }
            TextButton(onClick = SyncNowAction(viewModel), enabled = !state.isBusy, content = S.refreshText)
        }
        state.message?.let { Text(it, color = SageDark, modifier = Modifier.padding(vertical = 6.dp)) }
        // rememberSaveable keeps the chosen tab across configuration changes. The tab index is the
        // enum ordinal, which matches because the tabs are laid out from AppSection.entries in
        // order.
        var section by rememberSaveable { mutableStateOf(AppSection.CAPTURE) }
        ScrollableTabRow(selectedTabIndex = section.ordinal, containerColor = Canvas, edgePadding = 0.dp) {
            AppSection.entries.forEach { entry ->
                Tab(selected = entry == section, onClick = { section = entry }, text = { Text(entry.label) })
            }
        }
        when (section) {
            AppSection.CAPTURE -> CaptureScreen(viewModel, state)
            AppSection.HISTORY -> HistoryScreen(viewModel, state)
            AppSection.DATA -> DataScreen(viewModel, state)
            AppSection.SETTINGS -> SettingsScreen(viewModel, state)
        }
    }
}

@Composable
private fun PairingForm(viewModel: MainViewModel, state: AppUiState) {
    // Both fields survive configuration changes and are passed to pair exactly as typed.
    var serverUrl by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    Column(Modifier.padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        S.appTitle()
        OutlinedTextField(serverUrl, { serverUrl = it }, Modifier.fillMaxWidth(), label = S.serverAddressLabel, singleLine = true)
        OutlinedTextField(code, { code = it }, Modifier.fillMaxWidth(), label = S.pairingCodeLabel, singleLine = true)
        Button(onClick = { viewModel.pair(serverUrl, code) }, enabled = !state.isBusy) { Text("Koppeln") }
        state.message?.let { Text(it, color = SageDark) }
    }
}

/** A card-like block on Paper, as the screens group their parts. */
@Composable
internal fun Panel(title: String, content: @Composable () -> Unit) {
    // Modifier order matters. The first padding is the 6 dp gap between panels, the background is
    // painted inside it, and the second padding insets the content by 16 dp; putting the
    // background first would paint the gap as well.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).background(Paper, RoundedCornerShape(16.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, color = SageDark, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

/** A 0..max slider with the scale's anchors beneath it; a null value shows as "–" until moved. */
@Composable
internal fun ScaleInput(anchors: ScaleAnchors, value: Int?, onChange: (Int) -> Unit, max: Int = 10) {
    Text("${anchors.label}: ${value ?: "–"}")
    // A null value puts the thumb in the middle, 5 for max 10, while the label keeps "–" until
    // onChange fires. steps = max - 1 gives whole-number stops: for max 10 that is 9 inner steps
    // and 11 stops, 0 to 10.
    Slider(value = (value ?: max / 2).toFloat(), onValueChange = { onChange(it.toInt()) }, valueRange = 0f..max.toFloat(), steps = max - 1)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Three texts of equal weight place the low, middle and high anchors at left, centre and
        // right under the slider.
        listOf(anchors.low to TextAlign.Start, anchors.middle to TextAlign.Center, anchors.high to TextAlign.End).forEach { (text, align) ->
            Text(text, Modifier.weight(1f), color = Muted, fontSize = 11.sp, textAlign = align)
        }
    }
}

/**
 * The values of the check-in form, for a new check-in or for the edit dialog of an existing one;
 * the core scales start in the middle, the others stay empty until moved.
 */
internal class CheckInDraft(initial: LocalCheckIn?) {
    /**
     * A new draft uses the "minimal" template; an edited one restores its stored template code.
     */
    var template by mutableStateOf(CheckInTemplate.fromCode(initial?.templateCode ?: "minimal"))
    /**
     * Core scales start at 5. For an existing check-in, putAll then overwrites them and the seven
     * other codes with the stored values, nulls included, so an entry without mood keeps
     * values["mood"] = null. A new draft has no optional entries, so those read as null.
     */
    val values = mutableStateMapOf<String, Int?>().apply {
        CoreScales.forEach { put(it, 5) }
        if (initial != null) putAll(mapOf(
            "energy" to initial.energy, "mental_exhaustion" to initial.mentalExhaustion, "stress" to initial.stress,
            "sensory_load" to initial.sensoryLoad, "social_capacity" to initial.socialCapacity,
            "subjective_sleep_score" to initial.subjectiveSleepScore, "physical_exhaustion" to initial.physicalExhaustion,
            "mood" to initial.mood, "anxiety" to initial.anxiety, "inner_tension" to initial.innerTension,
            "concentration" to initial.concentration, "functioning" to initial.functioning,
        ))
    }
    var note by mutableStateOf(initial?.note ?: "")
    /**
     * Tags are shown joined with ", " and split at commas again on save, so ["a","b"] comes back
     * as ["a", " b"].
     */
    var tags by mutableStateOf(initial?.let { tagsFromJson(it.tagsJson).joinToString(", ") } ?: "")

    /**
     * Returns a value only while the current template shows the field, so switching to a smaller
     * template leaves hidden values in values but drops them from the saved input.
     */
    private fun optional(field: CheckInOptionalField) =
        if (template.shows(field)) values[OptionalScales.toMap().getValue(field)] else null

    // Tags are split at commas as typed, so the repository's own checks see blank entries.
    fun input(scaleRevision: Int) = CheckInInput(
        energy = values["energy"]!!, mentalExhaustion = values["mental_exhaustion"]!!, stress = values["stress"]!!,
        sensoryLoad = values["sensory_load"]!!, socialCapacity = values["social_capacity"]!!,
        subjectiveSleepScore = values["subjective_sleep_score"],
        physicalExhaustion = optional(CheckInOptionalField.PHYSICAL_EXHAUSTION), mood = optional(CheckInOptionalField.MOOD),
        anxiety = optional(CheckInOptionalField.ANXIETY), innerTension = optional(CheckInOptionalField.INNER_TENSION),
        concentration = optional(CheckInOptionalField.CONCENTRATION), functioning = optional(CheckInOptionalField.FUNCTIONING),
        note = note.takeIf { template.shows(CheckInOptionalField.NOTE) },
        tags = if (template.shows(CheckInOptionalField.TAGS) && tags.isNotBlank()) tags.split(",") else emptyList(),
        templateCode = template.code,
        scaleRevision = scaleRevision,
    )
}

/**
 * Draws the template chips, then the scales in this order: core scales, sleep score, then the
 * optional scales the template shows. A scale with no entry in anchors is not drawn. editing only
 * picks the labels of the note and tag fields.
 */
@Composable
internal fun CheckInFields(draft: CheckInDraft, anchors: Map<String, ScaleAnchors>, editing: Boolean) {
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        CheckInTemplate.entries.forEach { entry ->
            FilterChip(selected = entry == draft.template, onClick = { draft.template = entry }, label = { Text(entry.label) })
        }
    }
    val shown = CoreScales + "subjective_sleep_score" + OptionalScales.filter { draft.template.shows(it.first) }.map { it.second }
    shown.forEach { code -> anchors[code]?.let { ScaleInput(it, draft.values[code], { v -> draft.values[code] = v }) } }
    if (draft.template.shows(CheckInOptionalField.NOTE)) {
        OutlinedTextField(draft.note, { draft.note = it }, Modifier.fillMaxWidth(), label = if (editing) S.editCheckInNoteLabel else S.checkInNoteLabel)
    }
    if (draft.template.shows(CheckInOptionalField.TAGS)) {
        OutlinedTextField(draft.tags, { draft.tags = it }, Modifier.fillMaxWidth(), label = if (editing) S.editCheckInTagsLabel else S.checkInTagsLabel)
    }
}

/**
 * Capture tab: new check-in, work time, event markers, exposure, then the newest entries from
 * checkIns.
 */
@Composable
private fun CaptureScreen(viewModel: MainViewModel, state: AppUiState) {
    val checkIns by viewModel.checkIns.collectAsState()
    val configuration by viewModel.checkInScaleConfiguration.collectAsState()
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Panel("Check-in") {
                // The draft is remembered within this item, and the revision sent with it defaults
                // to 1 when no configuration is present.
                val draft = remember { CheckInDraft(null) }
                CheckInFields(draft, scaleAnchors(configuration), editing = false)
                Button(onClick = { SaveCheckInAction(viewModel)(draft.input(configuration?.revision ?: 1)) }, enabled = !state.isBusy) {
                    Text("Check-in speichern")
                }
            }
        }
        item { WorkPanel(viewModel, state) }
        item {
            Panel("Ereignis") {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each button records its event type at once with an empty callback; labels
                    // come from EventLabels.getValue.
                    EVENT_TYPES.forEach { type ->
                        Button(onClick = { MarkEventAction(viewModel)(type) {} }, enabled = !state.isBusy) { Text(EventLabels.getValue(type)) }
                    }
                }
            }
        }
        // Passing null turns ExposureForm into a create form; onDone does nothing here, so a save
        // shows only as cleared fields.
        item { Panel("Exposition") { ExposureForm(viewModel, state, null) {} } }
        item(content = S.recentCheckInsHeader)
        if (checkIns.isEmpty()) item(content = S.noCheckInsText)
        // Takes the first five entries, in the order the checkIns flow delivers them.
        checkInItems(checkIns.take(5))
        item(content = S.captureEndSpacer)
    }
}

/**
 * One lazy item per check-in, with content built by CheckInItemContent from the same list.
 */
private fun LazyListScope.checkInItems(checkIns: List<LocalCheckIn>) {
    items(checkIns.size, itemContent = CheckInItemContent(checkIns))
}

@Composable
private fun WorkPanel(viewModel: MainViewModel, state: AppUiState) {
    Panel("Arbeitszeit") {
        // A non-null start time means a session is running; it switches both the status text and
        // the toggle button's label.
        val startedAt = state.workActiveStartedAt
        Text(if (startedAt != null) "Läuft seit ${TimeFormatting.clock(startedAt)}" else "Keine laufende Erfassung", color = Muted)
        Button(onClick = ToggleWorkAction(viewModel), enabled = !state.isBusy) {
            Text(if (startedAt != null) "Arbeitszeit beenden" else "Arbeitszeit starten")
        }
        var hours by rememberSaveable { mutableStateOf("") }
        var minutes by rememberSaveable { mutableStateOf("") }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(hours, { hours = it }, Modifier.weight(1f), label = S.workHoursLabel, singleLine = true)
            OutlinedTextField(minutes, { minutes = it }, Modifier.weight(1f), label = S.workMinutesLabel, singleLine = true)
        }
        // Unparsable hours or minutes are sent as -1 for AddManualWorkAction to judge, and the
        // fields clear only when it reports saved.
        Button(onClick = {
            AddManualWorkAction(viewModel)(hours.toIntOrNull() ?: -1, minutes.toIntOrNull() ?: -1) { saved -> if (saved) { hours = ""; minutes = "" } }
        }, enabled = !state.isBusy) { Text("Arbeitszeit eintragen") }
    }
}

/** New exposure when existing is null, else the editor of that exposure with "Bearbeiten abbrechen". */
@Composable
internal fun ExposureForm(viewModel: MainViewModel, state: AppUiState, existing: LocalExposure?, onDone: () -> Unit) {
    // Edit mode prefills from existing and splits durationSeconds, e.g. 5400 into "1" hours and
    // "30" minutes; a new form starts empty with rating 5.
    var occurredAt by remember { mutableStateOf(existing?.occurredAt ?: "") }
    var type by remember { mutableStateOf(existing?.exposureType ?: "") }
    var target by remember { mutableStateOf(existing?.target ?: "") }
    var hours by remember { mutableStateOf(existing?.let { "${it.durationSeconds / 3600}" } ?: "") }
    var minutes by remember { mutableStateOf(existing?.let { "${it.durationSeconds % 3600 / 60}" } ?: "") }
    var rating by remember { mutableStateOf(existing?.rating ?: 5) }
    OutlinedTextField(occurredAt, { occurredAt = it }, Modifier.fillMaxWidth(), label = S.exposureTimeLabel, placeholder = S.exposureTimePlaceholder, singleLine = true)
    OutlinedTextField(type, { type = it }, Modifier.fillMaxWidth(), label = S.exposureTypeLabel, placeholder = S.exposureTypePlaceholder)
    OutlinedTextField(target, { target = it }, Modifier.fillMaxWidth(), label = S.exposureTargetLabel, placeholder = S.exposureTargetPlaceholder)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(hours, { hours = it }, Modifier.weight(1f), label = S.exposureHoursLabel, singleLine = true)
        OutlinedTextField(minutes, { minutes = it }, Modifier.weight(1f), label = S.exposureMinutesLabel, singleLine = true)
    }
    Text("Bewertung: $rating")
    // A range of 0..10 with 9 steps gives eleven whole-number stops.
    Slider(value = rating.toFloat(), onValueChange = { rating = it.toInt() }, valueRange = 0f..10f, steps = 9)
    Row {
        // existing?.id is null for a new exposure, so one action both creates and updates. After a
        // saved result every text field is cleared, the rating keeps its value, and onDone runs.
        Button(onClick = {
            val input = ExposureInput(type, hours.toIntOrNull() ?: -1, minutes.toIntOrNull() ?: -1, target, rating, occurredAt)
            SaveExposureAction(viewModel)(existing?.id, input) { saved ->
                if (saved) { occurredAt = ""; type = ""; target = ""; hours = ""; minutes = ""; onDone() }
            }
        }, enabled = !state.isBusy) { Text("Exposition speichern") }
        if (existing != null) TextButton(onClick = onDone, content = S.cancelExposureEditText)
    }
}
