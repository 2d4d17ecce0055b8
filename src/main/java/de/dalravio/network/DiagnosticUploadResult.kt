/*
 * Holds the outcome of an upload: how many items were accepted, how many were duplicates, and the
 * receipt time as a string.
 */
package de.dalravio.network

data class DiagnosticUploadResult(
    val accepted: Int,
    val duplicates: Int,
    val receivedAt: String,
)
