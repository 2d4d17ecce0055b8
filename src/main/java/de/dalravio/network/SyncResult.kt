/*
 * Holds one item's sync status, server revision and update time, and a nullable conflict reason.
 */
package de.dalravio.network

data class SyncResult(
    val id: String,
    val status: String,
    val serverRevision: Int,
    val serverUpdatedAt: String,
    val conflictReason: String?,
)
