package de.dalravio.usage

import java.time.Instant

/**
 * File-private, so only code in this file can create or read it.
 */
private data class CandidateSession(
    val packageIdentifier: String,
    val start: Instant,
    val end: Instant,
    val confidence: Double,
    val flags: Set<String>,
)
