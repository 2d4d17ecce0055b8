package de.dalravio.network

import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalContextSession
import de.dalravio.data.local.LocalCrashDetails
import de.dalravio.data.local.LocalEvent
import de.dalravio.data.local.LocalEventWithDetails
import de.dalravio.data.local.LocalExposure
import de.dalravio.data.local.SyncStatus
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant

/**
 * Builds the upload body from the user-entered fields only; id, local_date, server_revision and
 * sync state are left out. org.json drops a key whose value is null, so unset optional scores are
 * omitted rather than sent as JSON null. tagsJson must parse as a JSON array or this throws.
 */
internal fun LocalCheckIn.toPayload(): JSONObject =
    JSONObject()
        .put("occurred_at", occurredAt)
        .put("timezone_id", timezoneId)
        .put("utc_offset_minutes", utcOffsetMinutes)
        .put("energy", energy)
        .put("mental_exhaustion", mentalExhaustion)
        .put("stress", stress)
        .put("sensory_load", sensoryLoad)
        .put("social_capacity", socialCapacity)
        .put("subjective_sleep_score", subjectiveSleepScore)
        .put("physical_exhaustion", physicalExhaustion)
        .put("mood", mood)
        .put("anxiety", anxiety)
        .put("inner_tension", innerTension)
        .put("concentration", concentration)
        .put("functioning", functioning)
        .put("note", note)
        .put("tags", JSONArray(tagsJson))
        .put("template_code", templateCode)
        .put("scale_revision", scaleRevision)
        .put("entry_mode", entryMode)
        .put("time_certainty", timeCertainty)
        .put("schema_version", schemaVersion)

/**
 * Fields read with get* are required, and a missing or mistyped one throws JSONException. A blank
 * timezone or note becomes null. Absent tags, template_code and scale_revision fall back to "[]",
 * "minimal" and 1. The row is stamped SYNCED at the current instant.
 */
internal fun JSONObject.toLocalCheckIn(): LocalCheckIn =
    LocalCheckIn(
        id = getString("id"),
        occurredAt = getString("occurred_at"),
        timezoneId = optString("timezone_id").ifBlank { null },
        utcOffsetMinutes = getInt("utc_offset_minutes"),
        localDate = getString("local_date"),
        energy = getInt("energy"),
        mentalExhaustion = getInt("mental_exhaustion"),
        stress = getInt("stress"),
        sensoryLoad = getInt("sensory_load"),
        socialCapacity = getInt("social_capacity"),
        subjectiveSleepScore = if (isNull("subjective_sleep_score"))
            null
        else
            optInt("subjective_sleep_score"),
        physicalExhaustion = nullableInt("physical_exhaustion"),
        mood = nullableInt("mood"),
        anxiety = nullableInt("anxiety"),
        innerTension = nullableInt("inner_tension"),
        concentration = nullableInt("concentration"),
        functioning = nullableInt("functioning"),
        note = optString("note").ifBlank { null },
        tagsJson = optJSONArray("tags")?.toString() ?: "[]",
        templateCode = optString("template_code", "minimal"),
        scaleRevision = optInt("scale_revision", 1),
        entryMode = getString("entry_mode"),
        timeCertainty = getString("time_certainty"),
        schemaVersion = getString("schema_version"),
        serverRevision = getInt("server_revision"),
        updatedAt = getString("updated_at"),
        syncStatus = SyncStatus.SYNCED,
        lastSyncedAt = Instant.now().toString(),
    )

/**
 * Returns null for a missing key or JSON null. A present non-numeric value still throws.
 */
private fun JSONObject.nullableInt(key: String): Int? =
    if (has(key) && !isNull(key)) getInt(key) else null

/**
 * Every field except timezone_id is required, including the flags array; a missing one throws
 * instead of defaulting.
 */
internal fun JSONObject.toLocalContextSession(): LocalContextSession =
    LocalContextSession(
        id = getString("id"),
        streamType = getString("stream_type"),
        activityType = getString("activity_type"),
        startAt = getString("start_at"),
        endAt = getString("end_at"),
        timezoneId = optString("timezone_id").ifBlank { null },
        utcOffsetMinutes = getInt("utc_offset_minutes"),
        localDate = getString("local_date"),
        durationSeconds = getInt("duration_seconds"),
        captureMethod = getString("capture_method"),
        confidenceScore = getDouble("confidence_score"),
        flagsJson = getJSONArray("flags").toString(),
        sourceFingerprint = getString("source_fingerprint"),
        syncStatus = SyncStatus.SYNCED,
    )

/**
 * Every field except timezone_id is required and throws JSONException when absent.
 */
internal fun JSONObject.toLocalExposure(): LocalExposure =
    LocalExposure(
        id = getString("id"),
        occurredAt = getString("occurred_at"),
        timezoneId = optString("timezone_id").ifBlank { null },
        utcOffsetMinutes = getInt("utc_offset_minutes"),
        localDate = getString("local_date"),
        exposureType = getString("exposure_type"),
        durationSeconds = getInt("duration_seconds"),
        target = getString("target"),
        rating = getInt("rating"),
        syncStatus = SyncStatus.SYNCED,
    )

internal fun JSONObject.toLocalEventWithDetails(): LocalEventWithDetails {
    // The event and its crash details share the same id.
    val id = getString("id")
    // isNull is also true for a missing key, so an absent end_at or note maps to null.
    return LocalEventWithDetails(
        event =
            LocalEvent(
                id = id,
                eventType = getString("event_type"),
                startAt = getString("start_at"),
                endAt = if (isNull("end_at")) null else getString("end_at"),
                timezoneId = optString("timezone_id").ifBlank { null },
                utcOffsetMinutes = getInt("utc_offset_minutes"),
                localDate = getString("local_date"),
                status = getString("status"),
                severity = getInt("severity"),
                note = if (isNull("note")) null else optString("note").ifBlank { null },
                entryMode = getString("entry_mode"),
                timeCertainty = getString("time_certainty"),
                schemaVersion = getString("schema_version"),
                syncStatus = SyncStatus.SYNCED,
            ),
        crashDetails =
            LocalCrashDetails(
                checkInId = id,
                functionalImpairmentsJson = getJSONArray("functional_impairments").toString(),
                symptomsJson = getJSONArray("symptoms").toString(),
                warningSignsJson = getJSONArray("warning_signs").toString(),
                suspectedTriggersJson = getJSONArray("suspected_triggers").toString(),
                helpfulActionsJson = getJSONArray("helpful_actions").toString(),
                aggravatingFactorsJson = getJSONArray("aggravating_factors").toString(),
                missedActivitiesJson = getJSONArray("missed_activities").toString(),
                residualEffectsJson = getJSONArray("residual_effects").toString(),
            ),
    )
}

/**
 * Throws if any element is not an object; an empty array gives an empty list.
 */
internal fun JSONArray.objects(): List<JSONObject> =
    (0 until length()).map { getJSONObject(it) }
