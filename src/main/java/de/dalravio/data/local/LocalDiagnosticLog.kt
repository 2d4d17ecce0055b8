/*
 * Describes one diagnostic log entry, filling in a random UUID id and the current time when these
 * are omitted.
 */
package de.dalravio.data.local

import java.time.Instant
import java.util.UUID

/**
 * occurredAt is an ISO-8601 UTC string from Instant.toString; attributesJson defaults to an empty
 * JSON object.
 */
data class LocalDiagnosticLog(
    val id: String = UUID.randomUUID().toString(),
    val occurredAt: String = Instant.now().toString(),
    val level: String,
    val component: String,
    val event: String,
    val message: String? = null,
    val attributesJson: String = "{}",
    val uploadedAt: String? = null,
)
