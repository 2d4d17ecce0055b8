/*
 * Reports local and server record counts, mismatched dates, and pending and conflict counts for
 * one source type.
 */
package de.dalravio.network

data class ReconciliationResult(
    val sourceType: String,
    val mismatchedDates: List<String>,
    val localRecordCount: Int,
    val serverRecordCount: Int,
    val pendingUploadCount: Int,
    val conflictCount: Int,
)
