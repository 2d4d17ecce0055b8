/*
 * Stores sanitized diagnostic events in a local database and uploads the pending ones to a server.
 * The level helpers launch record on a background IO scope, so callers never wait for the
 * database. record cleans the component, event, message and attributes, inserts the row, prunes
 * old and surplus rows, then mirrors a short line to Logcat. upload reads pending pages, pushes
 * each through the client from the api factory, marks those rows with the server time, and finally
 * records its own completion event.
 */
package de.dalravio.diagnostics

import android.util.Log
import de.dalravio.data.local.AppDatabase
import de.dalravio.data.local.LocalDiagnosticLog
import de.dalravio.network.ApiClient
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Collects a small amount of sanitized technical information.
 * Messages and attribute values are redacted for bearer tokens, JWTs, long
 * secret-like strings and e-mail addresses before they are stored or logged.
 */
class DiagnosticLogger(private val database: AppDatabase, private val api: () -> ApiClient) {
    /**
     * SupervisorJob keeps the scope alive if one launched write fails, so later writes still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Sends the logs not yet uploaded and marks them with the server's received_at. Returns how many
     * were selected, how many the server holds now (accepted plus duplicates) and that time; force
     * sends every pending page instead of only the first 500.
     */
    suspend fun upload(id: String, force: Boolean): Triple<Int, Int, String?> {
        var selected = 0
        var confirmed = 0
        var uploadedAt: String? = null
        // Without force only one page is sent. With force and 1,200 pending rows, the loop sends
        // 500, 500 and then 200, and stops because 200 is less than 500.
        do {
            val batch = database.diagnostics().pending()
            if (batch.isEmpty()) break
            val result = api().pushDiagnosticLogs(batch)
            // Rows are marked only after the push returns. If the push throws, nothing is marked
            // and the exception leaves upload, so the rows stay pending.
            database.diagnostics().markUploaded(batch.map { it.id }, result.receivedAt)
            selected += batch.size
            confirmed += result.accepted + result.duplicates
            uploadedAt = result.receivedAt
        } while (force && batch.size == 500)
        // This event is inserted after the loop, so it stays pending until the next upload.
        record("info", "diagnostics", "upload_completed", attributes = mapOf("upload_id" to id, "selected" to selected, "confirmed" to confirmed))
        return Triple(selected, confirmed, uploadedAt)
    }

    fun debug(component: String, event: String, message: String? = null, attributes: Map<String, Any?> = emptyMap()) = writeAsync("debug", component, event, message, attributes)
    fun info(component: String, event: String, message: String? = null, attributes: Map<String, Any?> = emptyMap()) = writeAsync("info", component, event, message, attributes)
    fun warning(component: String, event: String, message: String? = null, attributes: Map<String, Any?> = emptyMap()) = writeAsync("warning", component, event, message, attributes)
    fun error(component: String, event: String, message: String? = null, attributes: Map<String, Any?> = emptyMap()) = writeAsync("error", component, event, message, attributes)

    suspend fun record(
        level: String,
        component: String,
        event: String,
        message: String? = null,
        attributes: Map<String, Any?> = emptyMap()
    ) {
        // Every failure, database errors included, is swallowed, so logging never throws into the
        // caller.
        runCatching {
            val safeComponent = sanitizeIdentifier(component, "app")
            val safeEvent = sanitizeIdentifier(event, "event")
            // A message that is blank after redaction and the 500-character cut is stored as null.
            val safeMessage = message?.let(::sanitizeText)?.take(500)?.takeIf { it.isNotBlank() }
            val row = LocalDiagnosticLog(
                level = level.takeIf { it in LEVELS } ?: "info",
                component = safeComponent,
                event = safeEvent,
                message = safeMessage,
                attributesJson = sanitizeAttributes(attributes).toString()
            )
            database.diagnostics().insert(row)
            // Rows are pruned after the insert: first those older than 14 days, then all but the
            // newest 2,000.
            database.diagnostics().deleteOlderThan(Instant.now().minus(RETENTION_DAYS, ChronoUnit.DAYS).toString())
            database.diagnostics().keepNewest(MAX_LOCAL_LOGS)
            // Only warning and error lines include the message. Debug and info show only
            // component.event.
            when (row.level) {
                "debug" -> Log.d(TAG, "${row.component}.${row.event}")
                "warning" -> Log.w(TAG, "${row.component}.${row.event}: ${safeMessage.orEmpty()}")
                "error" -> Log.e(TAG, "${row.component}.${row.event}: ${safeMessage.orEmpty()}")
                else -> Log.i(TAG, "${row.component}.${row.event}")
            }
        }
    }

    private fun writeAsync(
        level: String,
        component: String,
        event: String,
        message: String?,
        attributes: Map<String, Any?>
    ) {
        scope.launch { record(level, component, event, message, attributes) }
    }

    private fun sanitizeAttributes(values: Map<String, Any?>): JSONObject {
        val output = JSONObject()
        // The 24-entry cap is applied before blocked keys are dropped, so blocked keys still use
        // up slots.
        values.entries.take(MAX_ATTRIBUTES).forEach { (rawKey, rawValue) ->
            val key = sanitizeIdentifier(rawKey, "attribute")
            // The check is a substring match, so "user_note_id" and "values" are both dropped.
            if (BLOCKED_KEY_PARTS.any { key.contains(it) }) return@forEach
            // Other types, such as Short, become redacted text of at most 200 characters.
            val value: Any = when (rawValue) {
                null -> JSONObject.NULL
                is Boolean, is Int, is Long, is Float, is Double -> rawValue
                else -> sanitizeText(rawValue.toString()).take(MAX_ATTRIBUTE_TEXT)
            }
            // Keys that clean to the same text, such as "User ID" and "user_id", collide, and the
            // later value wins.
            output.put(key, value)
        }
        return output
    }

    private fun sanitizeIdentifier(value: String, fallback: String): String {
        // For example, "  Sync Worker!" becomes "__sync_worker_", then "sync_worker". The
        // 64-character cut happens after trimming, so the result can still end in "_".
        return value.lowercase(Locale.ROOT)
            .replace(IDENTIFIER_INVALID, "_")
            .trim('_', '.', '-')
            .take(64)
            .ifBlank { fallback }
    }

    /**
     * The replacements run in order, so a bearer value keeps its "Bearer" prefix instead of being
     * caught by the later, more general rules.
     */
    private fun sanitizeText(value: String): String =
        value
            .replace(BEARER_PATTERN, "Bearer [redacted]")
            .replace(JWT_PATTERN, "[redacted-token]")
            .replace(LONG_SECRET_PATTERN, "[redacted]")
            .replace(EMAIL_PATTERN, "[redacted-email]")

    companion object {
        private const val TAG = "LoadmetryDiagnostics"
        private const val RETENTION_DAYS = 14L
        private const val MAX_LOCAL_LOGS = 2_000
        private const val MAX_ATTRIBUTES = 24
        private const val MAX_ATTRIBUTE_TEXT = 200
        private val LEVELS = setOf("debug", "info", "warning", "error")
        // These parts are matched against the already lowercased, cleaned key.
        private val BLOCKED_KEY_PARTS = setOf("token", "password", "secret", "authorization", "note", "content", "value")
        private val IDENTIFIER_INVALID = Regex("[^a-z0-9_.-]")
        private val BEARER_PATTERN = Regex("(?i)Bearer\\s+\\S+")
        private val JWT_PATTERN = Regex("[A-Za-z0-9_-]{16,}\\.[A-Za-z0-9_-]{16,}\\.[A-Za-z0-9_-]{16,}")
        private val LONG_SECRET_PATTERN = Regex("[A-Za-z0-9_+/=-]{64,}")
        private val EMAIL_PATTERN = Regex("[\\w.+-]+@[\\w.-]+\\.[A-Za-z]{2,}")
    }
}
