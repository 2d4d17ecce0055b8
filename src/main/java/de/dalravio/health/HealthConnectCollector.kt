/*
 * Reads health records from Health Connect into the local database and rolls them up into per-day
 * summaries. collect() runs one collection at a time behind a mutex. It checks provider
 * availability and granted read permissions, then for each granted record type reads the change
 * feed from a stored changes token. Upserted records are stored, deleted ones are flagged, and the
 * local dates they touch are gathered. Those dates, plus dates that have records but no daily row,
 * are rebuilt into daily rows, and days still missing a resting heart rate are filled from
 * explicit readings or a percentile of heart-rate samples, before the outcome and any per-type
 * errors are saved as the collector state.
 */
package de.dalravio.health

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.changes.DeletionChange
import androidx.health.connect.client.changes.UpsertionChange
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.time.TimeRangeFilter
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.HealthCollectorState
import de.dalravio.data.local.HealthDao
import de.dalravio.data.local.HealthSyncState
import de.dalravio.data.local.LocalHealthDaily
import de.dalravio.data.local.LocalHealthRecord
import de.dalravio.data.local.SyncStatus
import de.dalravio.diagnostics.DiagnosticLogger
import org.json.JSONArray
import org.json.JSONObject
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.ceil

/**
 * Tag added to a day's available types when its resting heart rate was estimated from samples
 * rather than read from a resting-heart-rate record; recomputeMissingRestingHeartRate writes the
 * same text as a literal.
 */
const val DERIVED_RESTING_HEART_RATE_TYPE = "resting_heart_rate_derived"

/**
 * Minimum count of in-range heart-rate samples a day needs before a resting rate is estimated;
 * with fewer, restingHeartRateValue returns a null bpm. It is also passed to the DAO query that
 * picks daily rows to refill.
 */
const val MIN_HEART_RATE_SAMPLES_FOR_RESTING_ESTIMATE = 120

/**
 * Fraction of the sorted samples that lie below the estimate, so the estimate is the 10th
 * percentile.
 */
private const val RESTING_HEART_RATE_PERCENTILE = 0.10

/**
 * The one way the collector reaches Health Connect: its SDK status and its client. Tests put
 * connect-testing's FakeHealthConnectClient here.
 */
class HealthConnectHost(val sdkStatus: () -> Int, val client: () -> HealthConnectClient)

/**
 * True while any of the three backfill fields is still set; syncType uses it to find such a state
 * and clear it before reading changes.
 */
internal fun HealthSyncState.hasHistoricalBackfill(): Boolean =
    backfillStartAt != null || backfillEndAt != null || backfillCursorAt != null

/**
 * Builds a state holding only the type and its fresh token, with every other field at its default,
 * so no backfill fields or last-read time carry over.
 */
internal fun incrementalHealthSyncState(
    recordType: String,
    changesToken: String,
): HealthSyncState = HealthSyncState(recordType = recordType, changesToken = changesToken)

/**
 * Copy with the three backfill fields set to null, so hasHistoricalBackfill is false afterwards.
 */
internal fun HealthSyncState.withoutHistoricalBackfill(): HealthSyncState =
    copy(
        backfillStartAt = null,
        backfillEndAt = null,
        backfillCursorAt = null,
    )

/**
 * Reads every element as a double; a non-numeric element makes getDouble throw JSONException.
 */
internal fun JSONArray.doubleValues(): List<Double> =
    (0 until length()).map { index -> getDouble(index) }

/**
 * Share of granted types that have data, within 0..1. Available types that are not granted, such
 * as the derived resting tag, drop out in the intersection. Example: granted {steps, heart_rate,
 * weight} and available {steps, heart_rate, resting_heart_rate_derived} give 2 / 3 ≈ 0.67.
 */
internal fun healthCoverage(availableTypes: Set<String>, grantedTypes: Set<String>): Double {
    // With no granted types the result is 0, which also avoids dividing by zero.
    if (grantedTypes.isEmpty()) return 0.0
    val available = availableTypes.intersect(grantedTypes).size.toDouble()
    return (available / grantedTypes.size).coerceIn(0.0, 1.0)
}

/**
 * Picks a day's resting heart rate: the mean of explicit readings if any lie in 35–220 bpm,
 * otherwise an interpolated 10th-percentile estimate from heart-rate samples, otherwise null.
 * derived is true only for the estimate.
 */
internal fun restingHeartRateValue(
    explicitValues: List<Double>,
    heartRateSamples: List<Double>,
): RestingHeartRateValue {
    // Readings outside 35–220 bpm are dropped before averaging; for example, explicit [58, 62,
    // 300] yields 60.0 with derived false.
    val explicit = explicitValues.filter { it in 35.0..220.0 }
    if (explicit.isNotEmpty()) return RestingHeartRateValue(explicit.average(), derived = false)

    val samples = heartRateSamples
        .filter { it in 35.0..220.0 }
        .sorted()
    // Fewer than 120 usable samples gives a null bpm, so no resting value is stored for that day.
    if (samples.size < MIN_HEART_RATE_SAMPLES_FOR_RESTING_ESTIMATE) {
        return RestingHeartRateValue(null, derived = false)
    }

    // Linear interpolation between the neighbouring samples at the percentile position
    val position = (samples.lastIndex) * RESTING_HEART_RATE_PERCENTILE
    // Example: 130 samples give lastIndex 129 and position 12.9, so the estimate is samples[12]
    // plus 0.9 of the gap to samples[13]. With 121 samples the position is 12.0, and both indices
    // point at samples[12].
    val lowerIndex = position.toInt()
    // upperIndex stays within the list because position is at most a tenth of lastIndex.
    val upperIndex = ceil(position).toInt()
    val estimate = samples[lowerIndex] +
        ((samples[upperIndex] - samples[lowerIndex]) * (position - lowerIndex))
    return RestingHeartRateValue(estimate, derived = true)
}

/**
 * Keeps its progress in the database through the health DAO: per-type sync states with changes
 * tokens, raw records, daily rows and one collector state row. host is a var, and every call reads
 * it again, so it can be replaced after construction.
 */
class HealthConnectCollector(
    private val context: Context,
    private val database: AppDatabase,
    private val diagnostics: DiagnosticLogger,
    var host: HealthConnectHost = HealthConnectHost({ HealthConnectClient.getSdkStatus(context) }, { HealthConnectClient.getOrCreate(context) }),
) {
    // A getter, so each access asks the database for the DAO instead of keeping one.
    private val healthDao: HealthDao get() = database.health()
    // Serializes collect() calls on this instance, so two runs do not read the same changes token
    // or write the same daily rows at once.
    private val collectionMutex = Mutex()

    // Maps the SDK status to the strings that the rest of the class compares against. Any status
    // other than the two named ones counts as "unavailable".
    fun availability(): String {
        return when (host.sdkStatus()) {
            HealthConnectClient.SDK_AVAILABLE -> "available"
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> "update_required"
            else -> "unavailable"
        }
    }

    // Permission strings to request for a UI group. BACKGROUND holds only the background-read
    // permission, and ACTIVITY, BODY and SLEEP together cover exactly the values of specs.
    fun permissionsFor(group: HealthPermissionGroup): Set<String> {
        return when (group) {
            HealthPermissionGroup.ACTIVITY -> activityPermissions
            HealthPermissionGroup.BODY -> bodyPermissions
            HealthPermissionGroup.SLEEP -> sleepPermissions
            HealthPermissionGroup.BACKGROUND -> setOf(backgroundReadPermission)
        }
    }

    // Reports whether this device's Health Connect supports background reading at all; it does not
    // check whether that permission was granted.
    fun backgroundReadAvailable(): Boolean {
        if (availability() != "available") return false
        val client = host.client()
        return client.features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND) ==
            HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
    }

    // Returns an empty set without touching the client when the provider is not available.
    suspend fun grantedPermissions(): Set<String> {
        if (availability() != "available") return emptySet()
        val client = host.client()
        return client.permissionController.getGrantedPermissions()
    }

    // Keys of specs whose read permission is granted; for example, granting only the steps and
    // weight read permissions gives {steps, weight}. The background permission never maps to a
    // type.
    suspend fun grantedTypes(): Set<String> {
        val granted = grantedPermissions()
        return specs.filterValues(granted::contains).keys
    }

    // This only logs that another run holds the lock; the caller still waits and then performs a
    // full collection of its own.
    suspend fun collect(): HealthCollectorState {
        if (collectionMutex.isLocked) {
            diagnostics.info("health", "collection_waiting_for_active_run")
        }
        return collectionMutex.withLock { collectLocked() }
    }

    private suspend fun collectLocked(): HealthCollectorState {
        val status = availability()
        // Existing state, or a default one when none is stored, is the base that every branch
        // copies, so fields not set below keep their stored values.
        val existing = healthDao.collectorState() ?: HealthCollectorState()
        diagnostics.info("health", "collection_started", attributes = mapOf("availability" to status))

        if (status != "available") {
            diagnostics.warning("health", "provider_unavailable", attributes = mapOf("availability" to status))
            // Only availability, groups, background flag and error are overwritten.
            // lastCollectedAt keeps its previous value.
            val state = existing.copy(
                availability = status,
                grantedTypesJson = "[]",
                backgroundReadGranted = false,
                lastError = when (status) {
                    "update_required" -> "Health Connect muss installiert oder aktualisiert werden."
                    else -> "Health Connect ist auf diesem Gerät nicht verfügbar."
                },
            )
            healthDao.saveCollectorState(state)
            return state
        }

        val client = host.client()
        val granted = client.permissionController.getGrantedPermissions()
        val grantedTypes = specs.filterValues(granted::contains).keys
        // When no record type is granted, nothing is read; the run still stamps lastCollectedAt,
        // clears lastError and records whether background read is granted.
        if (grantedTypes.isEmpty()) {
            diagnostics.warning("health", "permission_missing")
            val state = existing.copy(
                availability = status,
                grantedTypesJson = "[]",
                backgroundReadGranted = backgroundReadPermission in granted,
                lastCollectedAt = Instant.now().toString(),
                lastError = null,
            )
            healthDao.saveCollectorState(state)
            return state
        }

        // Local dates touched by any upsert or deletion in this run; they decide which daily rows
        // recomputeDaily rebuilds.
        val affectedDates = mutableSetOf<LocalDate>()
        val errors = mutableListOf<String>()

        // Runs one record type; failures are collected instead of aborting the whole run.
        suspend fun safe(recordType: String, block: suspend () -> Unit) {
            try {
                block()
                diagnostics.info("health", "type_completed", attributes = mapOf("record_type" to recordType))
            } catch (cancelled: CancellationException) {
                diagnostics.info("health", "collection_cancelled", attributes = mapOf("record_type" to recordType))
                // Cancellation is rethrown, so a cancelled coroutine ends the run instead of being
                // recorded as a type error.
                throw cancelled
            } catch (exception: Exception) {
                // Each failure adds "type: message", falling back to the exception class name; the
                // list later becomes lastError, joined with "; ".
                errors += "$recordType: ${exception.message ?: exception::class.simpleName}"
                diagnostics.error(
                    "health",
                    "type_failed",
                    exception.message,
                    mapOf("record_type" to recordType, "error_type" to (exception::class.simpleName ?: "Exception")),
                )
            }
        }

        // Types run one after another in this fixed order, and a failure in one, caught by safe,
        // does not stop the next.
        if ("steps" in grantedTypes) safe("steps") { syncType(client, "steps", StepsRecord::class, affectedDates) }
        if ("resting_heart_rate" in grantedTypes) safe("resting_heart_rate") { syncType(client, "resting_heart_rate", RestingHeartRateRecord::class, affectedDates) }
        if ("weight" in grantedTypes) safe("weight") { syncType(client, "weight", WeightRecord::class, affectedDates) }
        if ("exercise_session" in grantedTypes) safe("exercise_session") { syncType(client, "exercise_session", ExerciseSessionRecord::class, affectedDates) }
        if ("sleep_session" in grantedTypes) safe("sleep_session") { syncType(client, "sleep_session", SleepSessionRecord::class, affectedDates) }
        if ("heart_rate" in grantedTypes) safe("heart_rate") { syncType(client, "heart_rate", HeartRateRecord::class, affectedDates) }

        // Adds dates that already have stored records but no daily row, parsed from their ISO date
        // text.
        affectedDates += healthDao.activeRecordDatesWithoutDaily().map(LocalDate::parse)
        // With heart rate granted, today is rebuilt on every run as long as it has any active
        // record, even when the change feed brought nothing for today.
        if ("heart_rate" in grantedTypes && healthDao.activeRecordsForDate(LocalDate.now().toString()).isNotEmpty()) {
            affectedDates += LocalDate.now()
        }
        // Steps come from an aggregate call inside recomputeDaily, which is why the client is
        // passed along.
        if (affectedDates.isNotEmpty()) recomputeDaily(client, grantedTypes, affectedDates)
        // Runs after recomputeDaily, so it sees the rows just written; it returns the number of
        // days it filled.
        val recomputedResting = if ("heart_rate" in grantedTypes) recomputeMissingRestingHeartRate() else 0

        // lastError stays null when every type succeeded.
        val state = existing.copy(
            availability = status,
            grantedTypesJson = JSONArray(grantedTypes.sorted()).toString(),
            backgroundReadGranted = backgroundReadPermission in granted,
            lastCollectedAt = Instant.now().toString(),
            lastError = errors.takeIf { it.isNotEmpty() }?.joinToString("; "),
        )
        healthDao.saveCollectorState(state)
        diagnostics.info(
            "health",
            "collection_completed",
            attributes = mapOf(
                "granted_types" to grantedTypes.size,
                "affected_days" to affectedDates.size,
                "resting_heart_rate_recomputed_days" to recomputedResting,
                "errors" to errors.size,
            ),
        )
        return state
    }

    // Fills the resting heart rate on daily rows that the DAO selects using the sample threshold,
    // reusing restingHeartRateValue on that day's stored records. Days whose value is still null
    // are left out, and each changed row is marked for upload; the count of changed rows is
    // returned.
    private suspend fun recomputeMissingRestingHeartRate(): Int {
        val updates = healthDao.dailyNeedingRestingHeartRate(MIN_HEART_RATE_SAMPLES_FOR_RESTING_ESTIMATE).mapNotNull { daily ->
            val records = healthDao.activeRecordsForDate(daily.localDate)
            val heartSamples = records
                .filter { it.recordType == "heart_rate" }
                .flatMap { record ->
                    JSONObject(record.valueJson).optJSONArray("samples_bpm")?.doubleValues().orEmpty()
                }
            val restingValues = records
                .filter { it.recordType == "resting_heart_rate" }
                .map { JSONObject(it.valueJson).getDouble("beats_per_minute") }
            val resolved = restingHeartRateValue(restingValues, heartSamples)
            // A null bpm drops this day through mapNotNull.
            val bpm = resolved.bpm ?: return@mapNotNull null
            val availableTypes = JSONArray(daily.availableTypesJson)
            // The set is sorted and free of duplicates, so adding a tag that is already present
            // leaves the list unchanged.
            val types = (0 until availableTypes.length()).map { availableTypes.getString(it) }.toSortedSet()
                .apply { add(if (resolved.derived) "resting_heart_rate_derived" else "resting_heart_rate") }
            daily.copy(
                restingHeartRate = bpm,
                availableTypesJson = JSONArray(types.toList()).toString(),
                syncStatus = SyncStatus.PENDING_UPLOAD,
                computedAt = Instant.now().toString(),
            )
        }
        // Skips the write when nothing changed.
        if (updates.isNotEmpty()) healthDao.upsertDaily(updates)
        return updates.size
    }

    // Reads one record type's change feed from its stored token. Without a stored state or token
    // it only subscribes and returns, so the first run for a type reads no records, and later runs
    // receive the changes made after that subscription.
    private suspend fun <T : Record> syncType(
        client: HealthConnectClient,
        recordType: String,
        type: KClass<T>,
        affectedDates: MutableSet<LocalDate>,
    ) {
        val current = healthDao.syncState(recordType)
        val token = current?.changesToken
        if (current == null || token == null) {
            initializeIncrementalSync(client, recordType, type)
            diagnostics.info("health", "incremental_subscription_initialized", attributes = mapOf("record_type" to recordType))
            return
        }
        var activeState: HealthSyncState = current
        // A state that still has backfill fields set has them cleared and saved before reading, so
        // they are not found again.
        if (activeState.hasHistoricalBackfill()) {
            diagnostics.info("health", "legacy_backfill_cancelled", attributes = mapOf("record_type" to recordType))
            activeState = activeState.withoutHistoricalBackfill()
            healthDao.saveSyncState(activeState)
        }

        // This cannot fail: the token was checked for null above, and clearing the backfill fields
        // keeps it.
        var nextToken = requireNotNull(activeState.changesToken)
        var tokenExpired = false
        // Pages through the feed until hasMore is false. The advanced token lives only in
        // activeState and is saved after the loop, so an exception part-way leaves the stored
        // token unchanged and the next run reads those pages again.
        do {
            val response = client.getChanges(nextToken)
            // An expired token stops the paging; changes already applied in this run stay stored.
            if (response.changesTokenExpired) {
                tokenExpired = true
                break
            }
            response.changes.forEach { change ->
                when (change) {
                    is UpsertionChange -> {
                        // The converted record's localDate decides which daily row gets rebuilt.
                        val local = change.record.toLocalHealthRecord()
                        affectedDates += LocalDate.parse(local.localDate)
                        healthDao.upsertRecord(local)
                    }
                    is DeletionChange -> {
                        // A deletion for a known record keeps the row but flags it as deleted and
                        // PENDING_DELETE, and adds its date so that day's summary is rebuilt.
                        val existing = healthDao.record(recordType, change.recordId)
                        if (existing != null) {
                            affectedDates += LocalDate.parse(existing.localDate)
                            healthDao.upsertRecord(
                                existing.copy(
                                    deleted = true,
                                    syncStatus = SyncStatus.PENDING_DELETE,
                                )
                            )
                        } else {
                            // For an unknown id, a tombstone is stored with today's date, origin
                            // "unknown" and an empty value; its date is not added to
                            // affectedDates.
                            healthDao.upsertRecord(
                                LocalHealthRecord(
                                    recordType = recordType,
                                    externalRecordId = change.recordId,
                                    originPackage = "unknown",
                                    localDate = LocalDate.now().toString(),
                                    valueJson = "{}",
                                    deleted = true,
                                    syncStatus = SyncStatus.PENDING_DELETE,
                                )
                            )
                        }
                    }
                }
            }
            nextToken = response.nextChangesToken
            activeState = activeState.copy(changesToken = nextToken)
        } while (response.hasMore)

        // The fresh state, with a new token from now on, replaces activeState and is what gets
        // saved below.
        if (tokenExpired) {
            diagnostics.warning("health", "changes_token_expired_resubscribed", attributes = mapOf("record_type" to recordType))
            activeState = initializeIncrementalSync(client, recordType, type)
        }
        // Stamp the sync time; the three trailing fields are cleared.
        healthDao.saveSyncState(
            activeState.copy(lastSuccessfulReadAt = Instant.now().toString(), backfillStartAt = null, backfillEndAt = null, backfillCursorAt = null)
        )
    }

    // Asks Health Connect for a changes token limited to this one record class and saves it as the
    // type's sync state, which it also returns.
    private suspend fun <T : Record> initializeIncrementalSync(
        client: HealthConnectClient,
        recordType: String,
        type: KClass<T>,
    ): HealthSyncState {
        val token = client.getChangesToken(ChangesTokenRequest(setOf(type)))
        return incrementalHealthSyncState(recordType, token).also { healthDao.saveSyncState(it) }
    }

    // Rebuilds one daily row per affected date, in date order, from that date's stored records and
    // a steps aggregate. All rows are written with one upsert after every date is computed.
    private suspend fun recomputeDaily(
        client: HealthConnectClient,
        grantedTypes: Set<String>,
        affectedDates: Set<LocalDate>,
    ) {
        // Day bounds use the device's current zone, the same zone toLocalHealthRecord uses to
        // assign localDate.
        val zone = ZoneId.systemDefault()
        val rows = affectedDates.sorted().map { date ->
            val activeRecords = healthDao.activeRecordsForDate(date.toString())
            val types = activeRecords.mapTo(sortedSetOf()) { it.recordType }
            // Origins come from a sorted set, so the JSON list is sorted and has no duplicates;
            // the "unknown" origin of tombstones is left out.
            val origins = activeRecords.mapTo(sortedSetOf()) { it.originPackage }.filterNot { it == "unknown" }
            val heartSamples = activeRecords
                .filter { it.recordType == "heart_rate" }
                .flatMap { JSONObject(it.valueJson).optJSONArray("samples_bpm")?.doubleValues().orEmpty() }
            val restingHeartRate = restingHeartRateValue(
                activeRecords.filter { it.recordType == "resting_heart_rate" }.map { JSONObject(it.valueJson).getDouble("beats_per_minute") },
                heartSamples,
            )
            // The derived tag joins the types before coverage is computed, but healthCoverage
            // ignores it because it is never a granted type.
            if (restingHeartRate.derived) types += "resting_heart_rate_derived"
            // Weights are ordered by instantAt, and the last one becomes weightKg.
            val weight = activeRecords
                .filter { it.recordType == "weight" }
                .sortedBy { it.instantAt }
                .map { JSONObject(it.valueJson).getDouble("kilograms") }

            // Steps come from Health Connect's aggregate over the local day rather than from
            // summing stored step records; without the steps grant the value is null, not 0.
            val steps = if ("steps" in grantedTypes) {
                val start = date.atStartOfDay(zone).toInstant()
                // Using the next day's start keeps days of 23 or 25 hours around clock changes
                // correct.
                val end = date.plusDays(1).atStartOfDay(zone).toInstant()
                val response = client.aggregate(
                    AggregateRequest(
                        metrics = setOf(StepsRecord.COUNT_TOTAL),
                        timeRangeFilter = TimeRangeFilter.between(start, end),
                    )
                )
                // The total is clamped to Int.MAX_VALUE before narrowing; a missing metric stays
                // null.
                response[StepsRecord.COUNT_TOTAL]?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt()
            } else null

            val exerciseRecords = activeRecords.filter { it.recordType == "exercise_session" }
            val sleepRecords = activeRecords.filter { it.recordType == "sleep_session" }
            // On a day without samples, the heart-rate average, minimum and maximum are null while
            // the sample count is 0.
            LocalHealthDaily(
                localDate = date.toString(),
                steps = steps,
                heartRateAvg = heartSamples.takeIf { it.isNotEmpty() }?.average(),
                heartRateMin = heartSamples.minOrNull(),
                heartRateMax = heartSamples.maxOrNull(),
                heartRateSampleCount = heartSamples.size,
                restingHeartRate = restingHeartRate.bpm,
                weightKg = weight.lastOrNull(),
                exerciseSeconds = exerciseRecords.sumOf { JSONObject(it.valueJson).getInt("duration_seconds") },
                exerciseSessionCount = exerciseRecords.size,
                sleepSeconds = sleepRecords.sumOf { JSONObject(it.valueJson).getInt("duration_seconds") },
                sleepSessionCount = sleepRecords.size,
                availableTypesJson = JSONArray(types.toList()).toString(),
                originsJson = JSONArray(origins.toList()).toString(),
                coverageScore = healthCoverage(types, grantedTypes),
                computedAt = Instant.now().toString(),
            )
        }
        healthDao.upsertDaily(rows)
    }

    // Turns a Health Connect record into the local row: a per-type payload picks the times, a JSON
    // value and a unit, and localDate comes from the effective time in the system zone.
    private fun Record.toLocalHealthRecord(): LocalHealthRecord {
        // Any other record type throws IllegalStateException, which safe records as a failure of
        // the type being synced.
        val payload = when (val record = this) {
            is StepsRecord -> RecordValues("steps", record.startTime, record.endTime, null, JSONObject().put("count", record.count), "count", false)
            is HeartRateRecord -> RecordValues(
                "heart_rate",
                record.startTime,
                record.endTime,
                null,
                JSONObject().put("samples_bpm", JSONArray(record.samples.map { it.beatsPerMinute })),
                "beats_per_minute",
                false,
            )
            is RestingHeartRateRecord -> RecordValues("resting_heart_rate", null, null, record.time, JSONObject().put("beats_per_minute", record.beatsPerMinute), "beats_per_minute", false)
            is WeightRecord -> RecordValues("weight", null, null, record.time, JSONObject().put("kilograms", record.weight.inKilograms), "kilograms", false)
            is ExerciseSessionRecord -> RecordValues(
                "exercise_session",
                record.startTime,
                record.endTime,
                null,
                JSONObject()
                    .put("duration_seconds", Duration.between(record.startTime, record.endTime).seconds)
                    .put("exercise_type", record.exerciseType),
                "seconds",
                false,
            )
            is SleepSessionRecord -> RecordValues(
                "sleep_session",
                record.startTime,
                record.endTime,
                null,
                JSONObject()
                    .put("duration_seconds", Duration.between(record.startTime, record.endTime).seconds)
                    .put(
                        "stages",
                        JSONArray().apply {
                            // Each sleep stage keeps its ISO start and end plus the stage code.
                            record.stages.forEach { stage ->
                                put(
                                    JSONObject()
                                        .put("start_at", stage.startTime.toString())
                                        .put("end_at", stage.endTime.toString())
                                        .put("stage", stage.stage)
                                )
                            }
                        },
                    ),
                "seconds",
                true,
            )
            else -> error("Nicht unterstützter Health-Connect-Datentyp.")
        }
        // Sleep sessions are dated by their end, instant records by their instant and other
        // intervals by their start; for example, sleep from 23:30 to 06:45 lands on the wake-up
        // date.
        val effectiveTime = when {
            payload.useEndDate && payload.end != null -> payload.end
            payload.instant != null -> payload.instant
            else -> payload.start
        } ?: Instant.now()
        // externalRecordId holds the Health Connect id, which later deletion changes look up
        // through record(recordType, id).
        return LocalHealthRecord(
            recordType = payload.type,
            externalRecordId = metadata.id,
            originPackage = metadata.dataOrigin.packageName,
            startAt = payload.start?.toString(),
            endAt = payload.end?.toString(),
            instantAt = payload.instant?.toString(),
            localDate = effectiveTime.atZone(ZoneId.systemDefault()).toLocalDate().toString(),
            valueJson = payload.value.toString(),
            unit = payload.unit,
            metadataJson = JSONObject()
                .put("client_record_id", metadata.clientRecordId)
                .put("client_record_version", metadata.clientRecordVersion)
                .toString(),
            recordingMethod = metadata.recordingMethod.toString(),
            deleted = false,
            syncStatus = SyncStatus.PENDING_UPLOAD,
            modifiedAtSource = metadata.lastModifiedTime.toString(),
        )
    }

    // Per-type values passed from the when into the row builder; useEndDate makes the end time
    // decide the local date.
    private data class RecordValues(
        val type: String,
        val start: Instant? = null,
        val end: Instant? = null,
        val instant: Instant? = null,
        val value: JSONObject,
        val unit: String,
        val useEndDate: Boolean = false,
    )

    companion object {
        private val activityPermissions = setOf(
            HealthPermission.getReadPermission(StepsRecord::class),
            HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        )

        private val bodyPermissions = setOf(
            HealthPermission.getReadPermission(HeartRateRecord::class),
            HealthPermission.getReadPermission(RestingHeartRateRecord::class),
            HealthPermission.getReadPermission(WeightRecord::class),
        )

        private val sleepPermissions = setOf(HealthPermission.getReadPermission(SleepSessionRecord::class))

        /**
         * Only checked against the granted set to fill backgroundReadGranted; it maps to no record
         * type.
         */
        val backgroundReadPermission = "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"

        /**
         * Record-type keys used in sync states, records and daily types, each mapped to its read
         * permission; a type is synced only when its permission is granted.
         */
        val specs = mapOf(
            "steps" to HealthPermission.getReadPermission(StepsRecord::class),
            "heart_rate" to HealthPermission.getReadPermission(HeartRateRecord::class),
            "resting_heart_rate" to HealthPermission.getReadPermission(RestingHeartRateRecord::class),
            "weight" to HealthPermission.getReadPermission(WeightRecord::class),
            "exercise_session" to HealthPermission.getReadPermission(ExerciseSessionRecord::class),
            "sleep_session" to HealthPermission.getReadPermission(SleepSessionRecord::class),
        )
    }
}
