/*
 * Acts as the app's client for its pairing server, sending and receiving JSON over HTTP. Pairing
 * saves a session, and each later call reads that session back to get the base URL and bearer
 * token. Most upload methods build one JSON batch per call, tagged with a fresh random batch_id.
 * Most download methods page through list endpoints by limit and offset until a page comes back
 * short. All traffic goes through request or requestArray, which log each exchange and turn
 * non-2xx replies into ApiException; the authorized wrappers retry once after a 401 via
 * refreshAfter, which runs token refreshes one at a time on a shared lock. The top-level
 * extensions at the end convert local records to and from their JSON wire form.
 */
package de.dalravio.network

import android.os.Build
import de.dalravio.data.local.LocalCheckIn
import de.dalravio.data.local.LocalCheckInScaleConfiguration
import de.dalravio.data.local.LocalContextDaily
import de.dalravio.data.local.LocalContextSession
import de.dalravio.data.local.LocalCrashDetails
import de.dalravio.data.local.LocalDiagnosticLog
import de.dalravio.data.local.LocalEvent
import de.dalravio.data.local.LocalEventWithDetails
import de.dalravio.data.local.LocalExposure
import de.dalravio.data.local.LocalHealthDaily
import de.dalravio.data.local.LocalHealthRecord
import de.dalravio.data.local.LocalNotificationDaily
import de.dalravio.data.local.LocalNotificationEvent
import de.dalravio.data.local.LocalRestWindow
import de.dalravio.data.local.LocalUsageDaily
import de.dalravio.data.local.LocalUsageSession
import de.dalravio.data.local.SyncStatus
import de.dalravio.diagnostics.DiagnosticLogger
import de.dalravio.security.SecureSessionStore
import de.dalravio.security.SessionTokens
import de.dalravio.update.UpdateInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.time.Instant
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no tokens in fields: every call re-reads the current session from sessions, so a pairing
 * or refresh saved by any caller takes effect on the next request.
 */
class ApiClient(
    private val sessions: SecureSessionStore,
    private val diagnostics: DiagnosticLogger,
) {
    /**
     * Lock object for refreshAfter. Threads that hit a 401 at the same time queue here, so only
     * one refresh request is in flight at a time; the others wait and then reuse the tokens it
     * saved.
     */
    private val refreshLock = Any()

    fun pair(serverUrl: String, code: String, deviceId: String, deviceIdentityHash: String?): SessionTokens {
        val baseUrl = serverUrl.validatedBaseUrl()
        // The code is trimmed so pasted whitespace does not reach the server; device_name is
        // trimmed too, in case either build field is blank.
        val response = request(
            url = "$baseUrl/api/v1/pairing/exchange",
            method = "POST",
            body = JSONObject()
                .put("pairing_token", code.trim())
                .put("device_id", deviceId)
                .put("device_name", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
                .put("app_version", "0.24.3")
                .put("os_version", "Android ${Build.VERSION.RELEASE}")
                .apply {
                    // When the hash is null the key is left out entirely, rather than sent as JSON
                    // null.
                    if (deviceIdentityHash != null) put("device_identity_hash", deviceIdentityHash)
                },
            authorize = false,
        )
        // device_id is taken from the response, not from the deviceId argument, so the stored
        // identity is the one the server returned. If any of the three fields is missing,
        // getString throws and nothing is saved.
        val tokens = SessionTokens(
            serverUrl = baseUrl,
            accessToken = response.getString("access_token"),
            refreshToken = response.getString("refresh_token"),
            deviceId = response.getString("device_id"),
        )
        // Saving only after every field has parsed means a malformed reply leaves any earlier
        // session untouched.
        sessions.save(tokens)
        return tokens
    }

    /**
     * Needs an existing session. The body repeats the device description sent at pairing, next to
     * the identity hash. The response body is ignored, so success here just means a 2xx status.
     */
    fun registerDeviceIdentity(deviceIdentityHash: String) {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/devices/current/identity",
            method = "PUT",
            body = JSONObject()
                .put("device_identity_hash", deviceIdentityHash)
                .put("device_name", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
                .put("app_version", "0.24.3")
                .put("os_version", "Android ${Build.VERSION.RELEASE}"),
        )
    }

    /**
     * Uploads check-ins as one batch and returns one result per record. An empty list returns at
     * once, without reading the session or touching the network. Status strings and revisions from
     * the server are passed through unchanged; applying them is left to the caller.
     */
    fun push(records: List<LocalCheckIn>): List<SyncResult> {
        if (records.isEmpty()) return emptyList()
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("records", JSONArray().apply {
                // Deletions travel in the same list rather than a separate one. A record whose
                // syncStatus is PENDING_DELETE is sent with deleted=true, still carrying its full
                // payload and its last known server revision.
                records.forEach { record ->
                    put(JSONObject()
                        .put("id", record.id)
                        .put("client_revision", record.clientRevision)
                        .put("updated_at_client", record.updatedAtClient)
                        .put("last_server_revision", record.serverRevision)
                        .put("deleted", record.syncStatus.name == "PENDING_DELETE")
                        .put("payload", record.toPayload()))
                }
            })
        // The result list is the only part of the response that is used.
        val response = authorizedRequest("${session.serverUrl}/api/v1/sync/push", "POST", body)
        // Results are read in the server's order and keep their own id; they are not matched back
        // against records here. A conflict_reason that is JSON null and one that is blank both
        // become null.
        return response.getJSONArray("results").objects().map {
            SyncResult(
                id = it.getString("id"),
                status = it.getString("status"),
                serverRevision = it.getInt("server_revision"),
                serverUpdatedAt = it.getString("server_updated_at"),
                conflictReason = if (it.isNull("conflict_reason")) null else it.optString("conflict_reason").ifBlank { null },
            )
        }
    }

    /**
     * Fetches a single page of incremental changes starting at cursor and does not loop. The
     * caller uses the returned cursor and has_more to ask for the next page. A null cursor leaves
     * out the query parameter entirely, which asks the server for changes from its own starting
     * point.
     */
    fun pull(cursor: String?): PullResult {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        // The cursor is opaque server text, so it is URL-encoded; for example "a+b" is sent as
        // cursor=a%2Bb rather than being read as "a b".
        val encodedCursor = cursor?.let { "?cursor=${URLEncoder.encode(it, "UTF-8")}" }.orEmpty()
        val response = authorizedRequest("${session.serverUrl}/api/v1/sync/pull$encodedCursor", "GET", null)
        // An upsert entry without a nested record object is skipped by mapNotNull instead of
        // failing the whole page.
        val records = response.getJSONArray("upserts").objects().mapNotNull { it.optJSONObject("record")?.toLocalCheckIn() }
        // Tombstones carry only ids; removing the matching local rows is left to the caller.
        val tombstones = response.getJSONArray("tombstones").objects().map { it.getString("id") }
        return PullResult(records, tombstones, response.getString("cursor"), response.getBoolean("has_more"))
    }

    /**
     * Returns the server's scale definitions. The scales array is kept as raw JSON text, so it is
     * not parsed here, and the revision number travels alongside it.
     */
    fun pullCheckInScaleConfiguration(): LocalCheckInScaleConfiguration {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val response = authorizedRequest("${session.serverUrl}/api/v1/check-in-scales", "GET", null)
        return LocalCheckInScaleConfiguration(
            revision = response.getInt("revision"),
            scalesJson = response.getJSONArray("scales").toString(),
        )
    }

    /** The newest release the server offers, or null when it offers none. */
    fun latestRelease(): UpdateInfo? {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val response = authorizedRequest("${session.serverUrl}/api/v1/app/releases/latest", "GET", null)
        // A missing version_name is the only way the server signals that no release is available.
        // Once it is present, the other three fields are required, and getInt or getString throws
        // if any of them is absent.
        if (!response.has("version_name")) return null
        return UpdateInfo(
            versionCode = response.getInt("version_code"),
            versionName = response.getString("version_name"),
            downloadUrl = session.serverUrl + response.getString("download_path"),
            sha256 = response.getString("sha256"),
        )
    }

    /**
     * Downloads the complete check-in list in pages of 500. The loop ends at the first page with
     * fewer than 500 items. For 1234 items, offsets 0, 500 and 1000 return 500, 500 and 234 items.
     * When the total is an exact multiple of 500, one extra request returns an empty page, and
     * that ends the loop.
     */
    fun pullAllCheckIns(): List<LocalCheckIn> {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val result = mutableListOf<LocalCheckIn>()
        var offset = 0
        do {
            val response = authorizedRequest(
                "${session.serverUrl}/api/v1/check-ins?limit=500&offset=$offset",
                "GET",
                null,
            )
            // The list endpoint wraps its rows in an items object. The array endpoints used by
            // pullExposures and the others return a bare array instead.
            val page = response.getJSONArray("items").objects().map(JSONObject::toLocalCheckIn)
            result += page
            // Advancing by the size actually received, rather than by the limit, keeps the offset
            // equal to the number of rows collected so far.
            offset += page.size
        } while (page.size == 500)
        return result
    }
    /**
     * Sends a count summary for each data source and returns the per-source differences the server
     * reports. Empty input returns an empty list without a request. Unlike the upload batches,
     * this body has no batch_id.
     */
    fun reconcile(inventories: List<ReconciliationInventory>): List<ReconciliationResult> {
        if (inventories.isEmpty()) return emptyList()
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        // If any coverage, attempt or error value is null, org.json's put removes the key, so the
        // field is left out instead of being written as JSON null.
        val body = JSONObject().put("inventories", JSONArray().apply {
            inventories.forEach { inventory ->
                put(JSONObject()
                    .put("source_type", inventory.sourceType)
                    .put("local_record_count", inventory.localRecordCount)
                    .put("pending_upload_count", inventory.pendingUploadCount)
                    .put("conflict_count", inventory.conflictCount)
                    .put("coverage_start", inventory.coverageStart)
                    .put("coverage_end", inventory.coverageEnd)
                    .put("last_attempt_at", inventory.lastAttemptAt)
                    .put("last_success_at", inventory.lastSuccessAt)
                    .put("last_error", inventory.lastError)
                    .put("buckets", JSONArray().apply {
                        // Each bucket gives a local date and its record count; the reply's
                        // mismatched_dates names the dates where the two sides differ.
                        inventory.buckets.forEach { bucket ->
                            put(JSONObject()
                                .put("local_date", bucket.localDate)
                                .put("record_count", bucket.recordCount))
                        }
                    }))
            }
        })
        // source_type is lowercased on the way back, so "USAGE" from the server becomes "usage" in
        // the result. mismatched_dates is copied as plain strings in the server's order.
        return authorizedRequest(
            "${session.serverUrl}/api/v1/reconciliation",
            "POST",
            body,
        ).getJSONArray("results").objects().map { result ->
            ReconciliationResult(
                sourceType = result.getString("source_type").lowercase(),
                mismatchedDates = result.getJSONArray("mismatched_dates").let { array ->
                    List(array.length()) { index -> array.getString(index) }
                },
                localRecordCount = result.getInt("local_record_count"),
                serverRecordCount = result.getInt("server_record_count"),
                pendingUploadCount = result.getInt("pending_upload_count"),
                conflictCount = result.getInt("conflict_count"),
            )
        }
    }
    /**
     * Unlike the other uploads, an empty list is treated as a broken precondition: require throws
     * IllegalArgumentException instead of returning quietly. The accepted and duplicates counts
     * and received_at are returned exactly as the server sends them.
     */
    fun pushDiagnosticLogs(records: List<LocalDiagnosticLog>): DiagnosticUploadResult {
        require(records.isNotEmpty()) { "Keine Diagnoseeinträge vorhanden." }
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("app_version", "0.24.3")
            .put("os_version", "Android ${Build.VERSION.RELEASE}")
            .put("logs", JSONArray().apply {
                // attributesJson is parsed back into an object so it nests as JSON rather than as
                // an escaped string. Malformed text throws JSONException before any request is
                // sent.
                records.forEach { record ->
                    put(JSONObject()
                        .put("id", record.id)
                        .put("occurred_at", record.occurredAt)
                        .put("level", record.level)
                        .put("component", record.component)
                        .put("event", record.event)
                        .put("message", record.message)
                        .put("attributes", JSONObject(record.attributesJson)))
                }
            })
        // The app and OS versions go once per batch here, not once per log entry.
        val response = authorizedRequest("${session.serverUrl}/api/v1/diagnostics/logs/batch", "POST", body)
        return DiagnosticUploadResult(
            accepted = response.getInt("accepted"),
            duplicates = response.getInt("duplicates"),
            receivedAt = response.getString("received_at"),
        )
    }

    /**
     * Reports the usage source's permission and status. When the device is not paired this returns
     * silently instead of throwing, unlike the upload methods; network and HTTP errors still
     * propagate. A null lastError removes the key from the body.
     */
    fun recordUsageSourceStatus(permissionState: String, status: String, lastError: String?) {
        val session = sessions.load() ?: return
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/usage/source-status",
            method = "POST",
            body = JSONObject()
                .put("permission_state", permissionState)
                .put("status", status)
                .put("last_error", lastError),
        )
    }
    /**
     * Follows the same contract as recordUsageSourceStatus, for the notification source.
     */
    fun recordNotificationSourceStatus(permissionState: String, status: String, lastError: String?) {
        val session = sessions.load() ?: return
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/notifications/source-status",
            method = "POST",
            body = JSONObject()
                .put("permission_state", permissionState)
                .put("status", status)
                .put("last_error", lastError),
        )
    }

    /**
     * Makes no request only when both lists are empty. Otherwise both arrays go in one batch, and
     * either may be empty. The response is not read, so success means only a 2xx status.
     */
    fun pushNotifications(
        events: List<LocalNotificationEvent>,
        daily: List<LocalNotificationDaily>,
    ) {
        // The unpaired check comes after the empty check, so an empty call on an unpaired device
        // does not throw.
        if (events.isEmpty() && daily.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("events", JSONArray().apply {
                // Each event carries its own timezone, offset and local date, so the server does
                // not have to work out the day from occurred_at.
                events.forEach { event ->
                    put(JSONObject()
                        .put("id", event.id)
                        .put("occurred_at", event.occurredAt)
                        .put("timezone_id", event.timezoneId)
                        .put("utc_offset_minutes", event.utcOffsetMinutes)
                        .put("local_date", event.localDate)
                        .put("package_identifier", event.packageIdentifier)
                        .put("notification_fingerprint", event.notificationFingerprint)
                        .put("importance", event.importance)
                        .put("notification_category", event.notificationCategory)
                        .put("is_grouped", event.isGrouped)
                        .put("is_ongoing", event.isOngoing)
                        .put("event_action", event.eventAction)
                        .put("source_fingerprint", event.sourceFingerprint)
                        .put("collector_version", event.collectorVersion))
                }
            })
            .put("daily_aggregates", JSONArray().apply {
                // hourlyCountsJson is parsed into a nested object; malformed text throws before
                // the batch is sent.
                daily.forEach { item ->
                    put(JSONObject()
                        .put("local_date", item.localDate)
                        .put("posted_count", item.postedCount)
                        .put("removed_count", item.removedCount)
                        .put("updated_count", item.updatedCount)
                        .put("app_count", item.appCount)
                        .put("high_importance_count", item.highImportanceCount)
                        .put("night_count", item.nightCount)
                        .put("burst_count", item.burstCount)
                        .put("hourly_counts", JSONObject(item.hourlyCountsJson))
                        .put("coverage_score", item.coverageScore)
                        .put("algorithm_version", item.algorithmVersion)
                        .put("computed_at", item.computedAt))
                }
            })
        authorizedRequest("${session.serverUrl}/api/v1/notifications/events/batch-upsert", "POST", body)
    }

    /**
     * Uploads usage sessions, daily aggregates and rest windows together. The call is skipped only
     * when all three lists are empty; otherwise every array is sent, even if empty.
     */
    fun pushUsage(
        sessionsToUpload: List<LocalUsageSession>,
        dailyToUpload: List<LocalUsageDaily>,
        restToUpload: List<LocalRestWindow>,
    ) {
        if (sessionsToUpload.isEmpty() && dailyToUpload.isEmpty() && restToUpload.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("sessions", JSONArray().apply {
                // flagsJson must hold JSON array text; it is parsed so the flags nest as a real
                // array.
                sessionsToUpload.forEach { item ->
                    put(JSONObject()
                        .put("id", item.id)
                        .put("package_identifier", item.packageIdentifier)
                        .put("start_at", item.startAt)
                        .put("end_at", item.endAt)
                        .put("timezone_id", item.timezoneId)
                        .put("utc_offset_minutes", item.utcOffsetMinutes)
                        .put("local_date", item.localDate)
                        .put("duration_seconds", item.durationSeconds)
                        .put("confidence_score", item.confidenceScore)
                        .put("flags", JSONArray(item.flagsJson))
                        .put("algorithm_version", item.algorithmVersion)
                        .put("source_fingerprint", item.sourceFingerprint))
                }
            })
            .put("daily_aggregates", JSONArray().apply {
                // One aggregate per local date. hourly_active_seconds is stored as JSON object
                // text and nested after parsing.
                dailyToUpload.forEach { item ->
                    put(JSONObject()
                        .put("local_date", item.localDate)
                        .put("active_seconds", item.activeSeconds)
                        .put("session_count", item.sessionCount)
                        .put("app_count", item.appCount)
                        .put("switch_count", item.switchCount)
                        .put("median_session_seconds", item.medianSessionSeconds)
                        .put("max_session_seconds", item.maxSessionSeconds)
                        .put("night_active_seconds", item.nightActiveSeconds)
                        .put("first_meaningful_use_at", item.firstMeaningfulUseAt)
                        .put("last_meaningful_use_at", item.lastMeaningfulUseAt)
                        .put("hourly_active_seconds", JSONObject(item.hourlyActiveSecondsJson))
                        .put("coverage_score", item.coverageScore)
                        .put("algorithm_version", item.algorithmVersion)
                        .put("computed_at", item.computedAt))
                }
            })
            .put("rest_windows", JSONArray().apply {
                // Rest windows have no id field in the body; each is described by rest_window_date
                // and its times.
                restToUpload.forEach { item ->
                    put(JSONObject()
                        .put("rest_window_date", item.restWindowDate)
                        .put("start_at", item.startAt)
                        .put("end_at", item.endAt)
                        .put("duration_minutes", item.durationMinutes)
                        .put("last_meaningful_use_at", item.lastMeaningfulUseAt)
                        .put("first_meaningful_use_at", item.firstMeaningfulUseAt)
                        .put("interruptions_count", item.interruptionsCount)
                        .put("night_use_minutes", item.nightUseMinutes)
                        .put("confidence_score", item.confidenceScore)
                        .put("confidence_level", item.confidenceLevel)
                        .put("flags", JSONArray(item.flagsJson))
                        .put("algorithm_version", item.algorithmVersion)
                        .put("source_coverage_start", item.sourceCoverageStart)
                        .put("source_coverage_end", item.sourceCoverageEnd)
                        .put("computed_at", item.computedAt))
                }
            })
        // As with the other batch uploads, the reply is discarded once the status is 2xx.
        authorizedRequest("${session.serverUrl}/api/v1/usage/sessions/batch-upsert", "POST", body)
    }

    /**
     * Same contract as recordUsageSourceStatus, for the health source.
     */
    fun recordHealthSourceStatus(permissionState: String, status: String, lastError: String?) {
        val session = sessions.load() ?: return
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/health/source-status",
            method = "POST",
            body = JSONObject()
                .put("permission_state", permissionState)
                .put("status", status)
                .put("last_error", lastError),
        )
    }
    /**
     * streamType is inserted into the path as given; for example "work" yields
     * .../context/source-status/work. A missing session returns silently, as in the other status
     * reports.
     */
    fun recordContextSourceStatus(streamType: String, permissionState: String, status: String, lastError: String?) {
        val session = sessions.load() ?: return
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/context/source-status/$streamType",
            method = "POST",
            body = JSONObject()
                .put("permission_state", permissionState)
                .put("status", status)
                .put("last_error", lastError),
        )
    }

    /**
     * Deletions go in the same batch as deleted_session_ids. A call that carries only deletions
     * still sends empty sessions and daily_aggregates arrays.
     */
    fun pushContext(
        sessionsToUpload: List<LocalContextSession>,
        dailyToUpload: List<LocalContextDaily>,
        deletedSessionIds: List<String> = emptyList(),
    ) {
        // All three lists must be empty for the request to be skipped.
        if (sessionsToUpload.isEmpty() && dailyToUpload.isEmpty() && deletedSessionIds.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("sessions", JSONArray().apply {
                // Sessions for every stream type share this array and are told apart by
                // stream_type.
                sessionsToUpload.forEach { item ->
                    put(JSONObject()
                        .put("id", item.id)
                        .put("stream_type", item.streamType)
                        .put("activity_type", item.activityType)
                        .put("start_at", item.startAt)
                        .put("end_at", item.endAt)
                        .put("timezone_id", item.timezoneId)
                        .put("utc_offset_minutes", item.utcOffsetMinutes)
                        .put("local_date", item.localDate)
                        .put("duration_seconds", item.durationSeconds)
                        .put("capture_method", item.captureMethod)
                        .put("confidence_score", item.confidenceScore)
                        .put("flags", JSONArray(item.flagsJson))
                        .put("source_fingerprint", item.sourceFingerprint))
                }
            })
            .put("daily_aggregates", JSONArray().apply {
                dailyToUpload.forEach { item ->
                    put(JSONObject()
                        .put("local_date", item.localDate)
                        .put("work_seconds", item.workSeconds)
                        .put("work_session_count", item.workSessionCount)
                        .put("in_vehicle_seconds", item.inVehicleSeconds)
                        .put("walking_seconds", item.walkingSeconds)
                        .put("running_seconds", item.runningSeconds)
                        .put("bicycle_seconds", item.bicycleSeconds)
                        .put("still_seconds", item.stillSeconds)
                        .put("mobility_session_count", item.mobilitySessionCount)
                        .put("coverage_score", item.coverageScore)
                        .put("algorithm_version", item.algorithmVersion)
                        .put("computed_at", item.computedAt))
                }
            })
            .put("deleted_session_ids", JSONArray(deletedSessionIds))
        authorizedRequest("${session.serverUrl}/api/v1/context/sessions/batch-upsert", "POST", body)
    }

    /**
     * Upserts and deletions travel together. The request is skipped only when both lists are
     * empty, and deletedIds is sent as a plain array of id strings.
     */
    fun pushExposures(records: List<LocalExposure>, deletedIds: List<String> = emptyList()) {
        if (records.isEmpty() && deletedIds.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        authorizedRequest(
            "${session.serverUrl}/api/v1/exposures/batch-upsert",
            "POST",
            JSONObject()
                .put("batch_id", UUID.randomUUID().toString())
                .put("records", JSONArray().apply {
                    records.forEach { record ->
                        put(JSONObject()
                            .put("id", record.id)
                            .put("occurred_at", record.occurredAt)
                            .put("timezone_id", record.timezoneId)
                            .put("utc_offset_minutes", record.utcOffsetMinutes)
                            .put("local_date", record.localDate)
                            .put("exposure_type", record.exposureType)
                            .put("duration_seconds", record.durationSeconds)
                            .put("target", record.target)
                            .put("rating", record.rating))
                    }
                })
                .put("deleted_ids", JSONArray(deletedIds)),
        )
    }
    /**
     * Downloads only sessions with stream_type=work, in pages of 2000, until a shorter page
     * arrives. The endpoint answers with a bare JSON array, which is why authorizedArrayRequest is
     * used here.
     */
    fun pullWorkSessions(): List<LocalContextSession> {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val result = mutableListOf<LocalContextSession>()
        var offset = 0
        do {
            // The offset grows by the number of rows received, the same stopping rule as
            // pullAllCheckIns but with a limit of 2000.
            val items = authorizedArrayRequest(
                "${session.serverUrl}/api/v1/context/sessions?stream_type=work&limit=2000&offset=$offset",
            ).objects().map(JSONObject::toLocalContextSession)
            result += items
            offset += items.size
        } while (items.size == 2000)
        return result
    }
    /**
     * Downloads every exposure in pages of 1000. For example, 2000 rows take three requests, the
     * last returning an empty page.
     */
    fun pullExposures(): List<LocalExposure> {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val result = mutableListOf<LocalExposure>()
        var offset = 0
        do {
            val batch = authorizedArrayRequest(
                "${session.serverUrl}/api/v1/exposures?limit=1000&offset=$offset",
            ).objects().map(JSONObject::toLocalExposure)
            result += batch
            offset += batch.size
        } while (batch.size == 1000)
        return result
    }

    /**
     * Uploads events together with their crash details, which are looked up by event id. Details
     * on their own never trigger a request: with no records and no deletedIds the call returns
     * before reading the map.
     */
    fun pushEvents(
        records: List<LocalEvent>,
        details: Map<String, LocalCrashDetails>,
        deletedIds: List<String> = emptyList(),
    ) {
        if (records.isEmpty() && deletedIds.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        authorizedRequest(
            "${session.serverUrl}/api/v1/events/batch-upsert",
            "POST",
            JSONObject()
                .put("batch_id", UUID.randomUUID().toString())
                .put("records", JSONArray().apply {
                    // An event with no entry in details gets LocalCrashDetails(record.id), built
                    // from that class's defaults, so every record still carries all eight arrays.
                    records.forEach { record ->
                        val crash = details[record.id] ?: LocalCrashDetails(record.id)
                        put(JSONObject()
                            .put("id", record.id)
                            .put("event_type", record.eventType)
                            .put("start_at", record.startAt)
                            .put("end_at", record.endAt)
                            .put("timezone_id", record.timezoneId)
                            .put("utc_offset_minutes", record.utcOffsetMinutes)
                            .put("local_date", record.localDate)
                            .put("status", record.status)
                            .put("severity", record.severity)
                            .put("functional_impairments", JSONArray(crash.functionalImpairmentsJson))
                            .put("symptoms", JSONArray(crash.symptomsJson))
                            .put("warning_signs", JSONArray(crash.warningSignsJson))
                            .put("suspected_triggers", JSONArray(crash.suspectedTriggersJson))
                            .put("helpful_actions", JSONArray(crash.helpfulActionsJson))
                            .put("aggravating_factors", JSONArray(crash.aggravatingFactorsJson))
                            .put("missed_activities", JSONArray(crash.missedActivitiesJson))
                            .put("residual_effects", JSONArray(crash.residualEffectsJson))
                            .put("note", record.note)
                            .put("entry_mode", record.entryMode)
                            .put("time_certainty", record.timeCertainty)
                            .put("schema_version", record.schemaVersion))
                    }
                })
                .put("deleted_ids", JSONArray(deletedIds)),
        )
    }

    /**
     * Downloads every event in pages of 1000. Each entry is split into the event and its crash
     * details, the reverse of the shape pushEvents sends.
     */
    fun pullEvents(): List<LocalEventWithDetails> {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val result = mutableListOf<LocalEventWithDetails>()
        var offset = 0
        do {
            val batch = authorizedArrayRequest(
                "${session.serverUrl}/api/v1/events?limit=1000&offset=$offset",
            ).objects().map(JSONObject::toLocalEventWithDetails)
            result += batch
            offset += batch.size
        } while (batch.size == 1000)
        return result
    }

    /**
     * Sends deletions of health records. Each one is identified by record_type plus
     * external_record_id rather than by a local id. An empty list returns without a request.
     */
    fun pushHealthDeletes(records: List<LocalHealthRecord>) {
        if (records.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        authorizedRequest(
            url = "${session.serverUrl}/api/v1/health/records/batch-delete",
            method = "POST",
            body = JSONObject()
                .put("batch_id", UUID.randomUUID().toString())
                .put("records", JSONArray().apply {
                    records.forEach { record ->
                        put(JSONObject()
                            .put("record_type", record.recordType)
                            .put("external_record_id", record.externalRecordId))
                    }
                }),
        )
    }

    /**
     * Uploads raw health records and daily aggregates in one batch, skipped only when both lists
     * are empty. valueJson and metadataJson must be JSON object text and qualityFlagsJson array
     * text; parsing failures throw before sending.
     */
    fun pushHealth(records: List<LocalHealthRecord>, daily: List<LocalHealthDaily>) {
        if (records.isEmpty() && daily.isEmpty()) return
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        val body = JSONObject()
            .put("batch_id", UUID.randomUUID().toString())
            .put("records", JSONArray().apply {
                records.forEach { item ->
                    put(JSONObject()
                        .put("record_type", item.recordType)
                        .put("external_record_id", item.externalRecordId)
                        .put("origin_package", item.originPackage)
                        .put("start_at", item.startAt)
                        .put("end_at", item.endAt)
                        .put("instant_at", item.instantAt)
                        .put("local_date", item.localDate)
                        .put("value", JSONObject(item.valueJson))
                        .put("unit", item.unit)
                        .put("metadata", JSONObject(item.metadataJson))
                        .put("recording_method", item.recordingMethod)
                        .put("quality_flags", JSONArray(item.qualityFlagsJson))
                        .put("created_at_source", item.createdAtSource)
                        .put("modified_at_source", item.modifiedAtSource))
                }
            })
            .put("daily_aggregates", JSONArray().apply {
                // If a daily metric is null, put drops it from that day's object rather than
                // writing JSON null.
                daily.forEach { item ->
                    put(JSONObject()
                        .put("local_date", item.localDate)
                        .put("steps", item.steps)
                        .put("heart_rate_avg", item.heartRateAvg)
                        .put("heart_rate_min", item.heartRateMin)
                        .put("heart_rate_max", item.heartRateMax)
                        .put("heart_rate_sample_count", item.heartRateSampleCount)
                        .put("resting_heart_rate", item.restingHeartRate)
                        .put("weight_kg", item.weightKg)
                        .put("exercise_seconds", item.exerciseSeconds)
                        .put("exercise_session_count", item.exerciseSessionCount)
                        .put("sleep_seconds", item.sleepSeconds)
                        .put("sleep_session_count", item.sleepSessionCount)
                        .put("available_types", JSONArray(item.availableTypesJson))
                        .put("origins", JSONArray(item.originsJson))
                        .put("coverage_score", item.coverageScore)
                        .put("algorithm_version", item.algorithmVersion)
                        .put("computed_at", item.computedAt))
                }
            })
        // The reply is not read.
        authorizedRequest("${session.serverUrl}/api/v1/health/records/batch-upsert", "POST", body)
    }

    /**
     * Retries exactly once. A 401 triggers refreshAfter with the session that failed, and the same
     * request is then repeated with the new token. A second 401 on the retry goes to the caller
     * without another refresh. Other ApiExceptions and IOExceptions pass straight through. The
     * body is sent again from the same JSONObject, because request serializes it on each call.
     */
    private fun authorizedRequest(
        url: String,
        method: String,
        body: JSONObject?,
    ): JSONObject {
        // The session is loaded again here, even though callers already loaded it, so the token
        // used is the one most recently saved.
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        return try {
            request(url, method, body, session.accessToken)
        } catch (exception: ApiException) {
            if (exception.status != 401) throw exception
            // Handing over the session that failed lets refreshAfter tell whether another thread
            // has already replaced its token.
            val refreshed = refreshAfter(session)
            request(url, method, body, refreshed.accessToken)
        }
    }

    /**
     * The same one-retry-on-401 rule as authorizedRequest, for GET endpoints that return a
     * top-level JSON array.
     */
    private fun authorizedArrayRequest(url: String): JSONArray {
        val session = sessions.load() ?: throw IOException("Gerät ist nicht gekoppelt.")
        return try {
            requestArray(url, session.accessToken)
        } catch (exception: ApiException) {
            if (exception.status != 401) throw exception
            requestArray(url, refreshAfter(session).accessToken)
        }
    }

    /**
     * Serialized on refreshLock. Suppose threads A and B both get a 401 with token T1. A refreshes
     * and saves T2; B then finds T2 differs from T1 and returns it without making a second refresh
     * call. Either way, the caller gets the session to retry with.
     */
    private fun refreshAfter(failedSession: SessionTokens): SessionTokens = synchronized(refreshLock) {
        // A session that was cleared in the meantime is reported as SessionExpiredException, not
        // as the IOException the other unpaired checks throw.
        val current = sessions.load() ?: throw SessionExpiredException("Gerät ist nicht gekoppelt.")
        // A parallel request has already refreshed the tokens.
        if (current.accessToken != failedSession.accessToken) {
            diagnostics.info("auth", "refresh_reused_from_parallel_request")
            return@synchronized current
        }
        diagnostics.info("auth", "refresh_started")
        val refreshed = try {
            // The refresh call goes out without an Authorization header; only the stored refresh
            // token in the body is presented.
            request(
                "${current.serverUrl}/api/v1/auth/refresh",
                "POST",
                JSONObject().put("refresh_token", current.refreshToken),
                authorize = false,
            )
        } catch (exception: ApiException) {
            // Only a 401 from the refresh endpoint is turned into SessionExpiredException. Other
            // statuses and network errors are rethrown as they are, and the stored tokens stay in
            // place.
            if (exception.status == 401) {
                diagnostics.error("auth", "session_expired")
                throw SessionExpiredException("Die Gerätekopplung ist abgelaufen. Bitte erneut koppeln.")
            }
            throw exception
        }
        // copy keeps serverUrl and deviceId. Both tokens are replaced, so a reply without
        // refresh_token makes getString throw, and nothing is saved.
        val next = current.copy(
            accessToken = refreshed.getString("access_token"),
            refreshToken = refreshed.getString("refresh_token"),
        )
        // Saving while still holding the lock means the next waiting thread compares against the
        // new access token.
        sessions.save(next)
        diagnostics.info("auth", "refresh_completed")
        next
    }

    /**
     * A GET-only twin of request for endpoints whose body is a top-level JSON array. The timeouts,
     * status handling, logging and error wrapping are the same.
     */
    private fun requestArray(
        url: String,
        accessToken: String?,
    ): JSONArray {
        // The start time feeds duration_ms in both the success log and the failure log.
        val started = System.nanoTime()
        // A fresh id for each request is sent as X-Request-ID and logged, so one exchange can be
        // matched across client and server logs.
        val requestId = UUID.randomUUID().toString()
        val connection = (URL(url).openConnection() as HttpURLConnection)
        return try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Request-ID", requestId)
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            // Reading responseCode is what actually opens the connection and sends the request,
            // after all the headers are in place.
            val status = connection.responseCode
            // For non-2xx replies the body comes from errorStream, which can be null when there is
            // none; the safe call and orEmpty turn that into an empty string.
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val response = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            logHttp("GET", url, status, started, requestId)
            if (status !in 200..299) {
                // Prefers the server's detail field. A non-JSON body or a missing or blank detail
                // falls back to the generic text with the status, e.g. "Serveranfrage
                // fehlgeschlagen (503).".
                val message = runCatching { JSONObject(response).optString("detail") }
                    .getOrNull()
                    ?.takeIf(String::isNotBlank)
                    ?: "Serveranfrage fehlgeschlagen ($status)."
                throw ApiException(status, message)
            }
            // A 2xx reply with an empty body counts as an empty array.
            if (response.isBlank()) JSONArray() else JSONArray(response)
        } catch (exception: Exception) {
            // Every failure is logged once more as request_failed, with only its path and
            // exception type, then rethrown unchanged. That includes the ApiException thrown just
            // above and any JSON parse error. A rejected status therefore shows up both as
            // request_rejected and as request_failed.
            diagnostics.error(
                component = "network",
                event = "request_failed",
                attributes = mapOf(
                    "method" to "GET",
                    "path" to safePath(url),
                    "duration_ms" to elapsedMillis(started),
                    "request_id" to requestId,
                    "error_type" to (exception::class.simpleName ?: "Exception"),
                ),
            )
            throw exception
        } finally {
            // Runs on every path, after the body has been read in full inside use.
            connection.disconnect()
        }
    }

    /**
     * Used by every call that expects an object. accessToken defaults to null and authorize to
     * true; the header is set only when both allow it, so pair and the refresh call pass
     * authorize=false. Timeouts are 15 s to connect and 30 s per read.
     */
    private fun request(
        url: String,
        method: String,
        body: JSONObject?,
        accessToken: String? = null,
        authorize: Boolean = true,
    ): JSONObject {
        val started = System.nanoTime()
        val requestId = UUID.randomUUID().toString()
        val connection = (URL(url).openConnection() as HttpURLConnection)
        return try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Request-ID", requestId)
            if (authorize && accessToken != null) connection.setRequestProperty("Authorization", "Bearer $accessToken")
            if (body != null) {
                // doOutput has to be set before the output stream is requested. Opening that
                // stream commits the headers, which is why Content-Type is set first.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // The body is written as UTF-8 and use closes the stream. The request is complete
                // before responseCode is read.
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val response = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            logHttp(method, url, status, started, requestId)
            if (status !in 200..299) {
                val message = runCatching { JSONObject(response).optString("detail") }
                    .getOrNull()
                    ?.takeIf(String::isNotBlank)
                    ?: "Serveranfrage fehlgeschlagen ($status)."
                throw ApiException(status, message)
            }
            // A 2xx reply with no body becomes an empty object. latestRelease then finds no
            // version_name and returns null.
            if (response.isBlank()) JSONObject() else JSONObject(response)
        } catch (exception: Exception) {
            diagnostics.error(
                component = "network",
                event = "request_failed",
                attributes = mapOf(
                    "method" to method,
                    "path" to safePath(url),
                    "duration_ms" to elapsedMillis(started),
                    "request_id" to requestId,
                    "error_type" to (exception::class.simpleName ?: "Exception"),
                ),
            )
            throw exception
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Logs every response that arrived, as info request_completed for 2xx and as a warning
     * request_rejected for anything else. Only the path is logged, so query values such as cursors
     * and offsets stay out of the log.
     */
    private fun logHttp(method: String, url: String, status: Int, started: Long, requestId: String) {
        val attributes = mapOf(
            "method" to method,
            "path" to safePath(url),
            "status" to status,
            "duration_ms" to elapsedMillis(started),
            "request_id" to requestId,
        )
        if (status in 200..299) diagnostics.info("network", "request_completed", attributes = attributes)
        else diagnostics.warning("network", "request_rejected", attributes = attributes)
    }

    private fun safePath(url: String): String = runCatching { URI(url).path }
        .getOrDefault("unknown")
        .take(200)

    /**
     * Clamped at zero so the logged duration is never negative. Integer division truncates, so
     * 1999999 ns is reported as 1 ms.
     */
    private fun elapsedMillis(started: Long): Long = (System.nanoTime() - started).coerceAtLeast(0L) / 1_000_000L

    private fun String.validatedBaseUrl(): String {
        val uri = runCatching { URI(trim()) }.getOrElse { throw IllegalArgumentException("Server-Adresse ist ungültig.") }
        require(uri.scheme == "https" || uri.scheme == "http") { "Server-Adresse muss mit https:// oder http:// beginnen." }
        // A string such as "https:relative" parses with scheme https but no host, hence this
        // separate check.
        require(!uri.host.isNullOrBlank()) { "Server-Adresse enthält keinen Host." }
        return uri.toString().trimEnd('/')
    }
}

/**
 * Serializes a check-in's content for the push payload; id, revisions and deletion state go in the
 * enclosing record instead. If an optional score such as mood is null, put drops it. tagsJson is
 * parsed so the tags nest as an array.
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
 * Turns a server record into a local check-in marked SYNCED, taking server_revision and updated_at
 * from the record. The five core scores are read with getInt and throw if missing, while the other
 * scores may be absent. A missing template_code defaults to "minimal" and scale_revision to 1,
 * missing tags become "[]", and updatedAtClient is set to the current time.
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
        serverUpdatedAt = getString("updated_at"),
        syncStatus = SyncStatus.SYNCED,
        updatedAtClient = Instant.now().toString(),
    )

/**
 * Yields null both for a missing key and for JSON null. A value that is present but not numeric
 * still makes getInt throw.
 */
private fun JSONObject.nullableInt(key: String): Int? =
    if (has(key) && !isNull(key)) getInt(key) else null

/**
 * Every field except timezone_id is required and throws if absent. confidence_score is read as a
 * double, and flags are kept as array text. The result is marked SYNCED because it came from the
 * server.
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
 * The same pattern as toLocalContextSession: every field except timezone_id is required, and the
 * result is marked SYNCED.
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

/**
 * Reverses the shape sent by pushEvents. end_at and note may be JSON null, but all eight detail
 * arrays are required and are stored back as JSON text.
 */
internal fun JSONObject.toLocalEventWithDetails(): LocalEventWithDetails {
    // The event and its crash details share the same id.
    val id = getString("id")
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
        details =
            LocalCrashDetails(
                eventId = id,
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
 * Turns the array into a list of objects; an empty array gives an empty list. Any element that is
 * not an object makes getJSONObject throw, which fails the whole page.
 */
internal fun JSONArray.objects(): List<JSONObject> =
    (0 until length()).map { getJSONObject(it) }
