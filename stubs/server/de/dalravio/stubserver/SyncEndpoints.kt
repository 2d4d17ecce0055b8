// Stand-in for the app's own sync server: the data endpoints that de.dalravio.network.ApiClient
// calls, answered from what the app has sent (SyncStore, in memory only).
package de.dalravio.stubserver

import java.time.Instant
import java.time.OffsetDateTime
import org.json.JSONArray
import org.json.JSONObject

/** What the stand-in holds; collections are keyed by each record's own key. */
class SyncStore {
    val devices = mutableMapOf<String, JSONObject>()
    val identities = mutableMapOf<String, JSONObject>()
    val sourceStatuses = mutableMapOf<String, JSONObject>()
    val collections = mutableMapOf<String, LinkedHashMap<String, JSONObject>>()
    val diagnosticLogs = linkedMapOf<String, JSONObject>()

    /** Check-ins by id, with deleted ones kept as tombstones; each change gets the next sequence. */
    val checkIns = linkedMapOf<String, JSONObject>()
    private var sequence = 0L

    /** The check-in scales the server hands out; the app keeps its defaults while this is empty. */
    var scalesRevision = 1
    var scales = JSONArray()

    fun collection(name: String): LinkedHashMap<String, JSONObject> = collections.getOrPut(name) { linkedMapOf() }

    fun putCheckIn(record: JSONObject) {
        checkIns.remove(record.getString("id"))
        checkIns[record.getString("id")] = record.put("sequence", ++sequence)
    }
}

internal fun installSyncEndpoints(server: StubServer) {
    val store = server.store
    server.route("PUT", "/api/v1/devices/current/identity") { request ->
        store.identities[request.deviceId!!] = request.body
        JSONObject().put("device_id", request.deviceId)
    }
    for (source in listOf("usage", "notifications", "health")) {
        server.route("POST", "/api/v1/$source/source-status") { request ->
            store.sourceStatuses[source] = request.body
            null
        }
    }
    server.route("POST", "/api/v1/context/source-status/{streamType}") { request ->
        store.sourceStatuses["context/${request.pathParameters.getValue("streamType")}"] = request.body
        null
    }

    server.route("POST", "/api/v1/sync/push") { request -> pushCheckIns(store, request.body) }
    server.route("GET", "/api/v1/sync/pull") { request ->
        val cursor = request.query["cursor"]?.toLongOrNull() ?: 0L
        val changed = store.checkIns.values.filter { it.getLong("sequence") > cursor }.sortedBy { it.getLong("sequence") }
        val page = changed.take(request.intQuery("limit", 500))
        JSONObject()
            .put("upserts", JSONArray(page.filterNot { it.optBoolean("deleted") }.map { JSONObject().put("record", it) }))
            .put("tombstones", JSONArray(page.filter { it.optBoolean("deleted") }.map { JSONObject().put("id", it.getString("id")) }))
            .put("cursor", (page.lastOrNull()?.getLong("sequence") ?: cursor).toString())
            .put("has_more", changed.size > page.size)
    }
    server.route("GET", "/api/v1/check-in-scales") {
        JSONObject().put("revision", store.scalesRevision).put("scales", store.scales)
    }
    server.route("GET", "/api/v1/check-ins") { request ->
        JSONObject().put("items", JSONArray(page(store.checkIns.values.filterNot { it.optBoolean("deleted") }, request)))
    }

    batchUpsert(server, "/api/v1/notifications/events/batch-upsert", "events" to "notification_events", "daily_aggregates" to "notification_daily")
    batchUpsert(server, "/api/v1/usage/sessions/batch-upsert", "sessions" to "usage_sessions", "daily_aggregates" to "usage_daily", "rest_windows" to "rest_windows")
    batchUpsert(server, "/api/v1/context/sessions/batch-upsert", "sessions" to "context_sessions", "daily_aggregates" to "context_daily", deletedKey = "deleted_session_ids")
    batchUpsert(server, "/api/v1/exposures/batch-upsert", "records" to "exposures", deletedKey = "deleted_ids")
    batchUpsert(server, "/api/v1/events/batch-upsert", "records" to "events", deletedKey = "deleted_ids")
    batchUpsert(server, "/api/v1/health/records/batch-upsert", "records" to "health_records", "daily_aggregates" to "health_daily")
    server.route("POST", "/api/v1/health/records/batch-delete") { request ->
        val records = request.body.getJSONArray("records").objects()
        records.forEach { store.collection("health_records").remove(keyOf(it)) }
        JSONObject().put("deleted", records.size)
    }
    server.route("GET", "/api/v1/context/sessions") { request ->
        val streamType = request.query["stream_type"]
        JSONArray(page(store.collection("context_sessions").values.filter { streamType == null || it.optString("stream_type") == streamType }, request))
    }
    server.route("GET", "/api/v1/exposures") { request -> JSONArray(page(store.collection("exposures").values.toList(), request)) }
    server.route("GET", "/api/v1/events") { request -> JSONArray(page(store.collection("events").values.toList(), request)) }

    server.route("POST", "/api/v1/reconciliation") { request ->
        JSONObject().put("results", JSONArray(request.body.getJSONArray("inventories").objects().map { reconcile(store, it) }))
    }
    server.route("POST", "/api/v1/diagnostics/logs/batch") { request ->
        val logs = request.body.getJSONArray("logs").objects()
        val duplicates = logs.count { it.getString("id") in store.diagnosticLogs }
        logs.forEach { store.diagnosticLogs.putIfAbsent(it.getString("id"), it) }
        JSONObject().put("accepted", logs.size - duplicates).put("duplicates", duplicates).put("received_at", Instant.now().toString())
    }
}

/**
 * A record is applied when its last_server_revision is the one held (or the id is new); otherwise
 * it is a conflict and the held record stays.
 */
private fun pushCheckIns(store: SyncStore, body: JSONObject): JSONObject {
    val results = body.getJSONArray("records").objects().map { record ->
        val id = record.getString("id")
        val held = store.checkIns[id]
        val heldRevision = held?.getInt("server_revision")
        val sentRevision = if (record.isNull("last_server_revision")) null else record.getInt("last_server_revision")
        val result = JSONObject().put("id", id)
        if (held != null && sentRevision != heldRevision) {
            result.put("status", "conflict").put("server_revision", heldRevision).put("server_updated_at", held.getString("updated_at"))
                .put("conflict_reason", "Der Server hat eine neuere Fassung.")
        } else {
            val payload = record.getJSONObject("payload")
            val stored = JSONObject(payload.toString())
                .put("id", id)
                .put("local_date", OffsetDateTime.parse(payload.getString("occurred_at")).toLocalDate().toString())
                .put("client_revision", record.optInt("client_revision"))
                .put("server_revision", (heldRevision ?: 0) + 1)
                .put("updated_at", Instant.now().toString())
                .put("deleted", record.optBoolean("deleted"))
            store.putCheckIn(stored)
            result.put("status", "applied").put("server_revision", stored.getInt("server_revision")).put("server_updated_at", stored.getString("updated_at"))
        }
    }
    return JSONObject().put("results", JSONArray(results))
}

/** The server-side per-day count that matches each source's local inventory. */
private fun serverDays(store: SyncStore, sourceType: String): Map<String, Int> {
    fun days(name: String, dateKey: String = "local_date", filter: (JSONObject) -> Boolean = { true }) =
        store.collection(name).values.filter(filter).map { it.getString(dateKey) }
    val dates = when (sourceType) {
        "check_ins" -> store.checkIns.values.filterNot { it.optBoolean("deleted") }.map { it.getString("local_date") }
        "work_sessions" -> days("context_sessions") { it.optString("stream_type") == "work" } + days("context_daily")
        "mobility" -> days("context_sessions") { it.optString("stream_type") == "mobility" }
        "exposures" -> days("exposures")
        "events" -> days("events")
        "usage" -> days("usage_sessions") + days("usage_daily") + days("rest_windows", "rest_window_date")
        "notifications" -> days("notification_events") + days("notification_daily")
        "health" -> days("health_records") + days("health_daily")
        else -> emptyList()
    }
    return dates.groupingBy { it }.eachCount()
}

private fun reconcile(store: SyncStore, inventory: JSONObject): JSONObject {
    val sourceType = inventory.getString("source_type")
    val local = inventory.getJSONArray("buckets").objects().associate { it.getString("local_date") to it.getInt("record_count") }
    val server = serverDays(store, sourceType)
    val mismatched = (local.keys + server.keys).filter { (local[it] ?: 0) != (server[it] ?: 0) }.sorted()
    return JSONObject()
        .put("source_type", sourceType)
        .put("mismatched_dates", JSONArray(mismatched))
        .put("local_record_count", inventory.getInt("local_record_count"))
        .put("server_record_count", server.values.sum())
        .put("pending_upload_count", inventory.getInt("pending_upload_count"))
        .put("conflict_count", inventory.getInt("conflict_count"))
}

/** Each array of the body is stored in its collection; ids under [deletedKey] are removed. */
private fun batchUpsert(server: StubServer, path: String, vararg arrays: Pair<String, String>, deletedKey: String? = null) {
    server.route("POST", path) { request ->
        val body = request.body
        var count = 0
        arrays.forEach { (key, name) ->
            body.optJSONArray(key)?.objects()?.forEach { server.store.collection(name)[keyOf(it)] = it; count++ }
        }
        deletedKey?.let { key ->
            body.optJSONArray(key)?.let { ids -> (0 until ids.length()).forEach { server.store.collection(arrays.first().second).remove(ids.getString(it)) } }
        }
        JSONObject().put("batch_id", body.optString("batch_id")).put("accepted", count)
    }
}

private fun keyOf(record: JSONObject): String = when {
    record.has("id") -> record.getString("id")
    record.has("external_record_id") -> record.getString("record_type") + "/" + record.getString("external_record_id")
    record.has("rest_window_date") -> record.getString("rest_window_date")
    else -> record.getString("local_date")
}

private fun page(items: List<JSONObject>, request: Request): List<JSONObject> =
    items.drop(request.intQuery("offset", 0)).take(request.intQuery("limit", 500))

internal fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
