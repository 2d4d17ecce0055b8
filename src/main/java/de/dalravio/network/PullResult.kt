/*
 * Holds one page of pulled check-in records, the tombstone IDs, a cursor string, and whether more
 * pages remain.
 */
package de.dalravio.network

import de.dalravio.data.local.LocalCheckIn

data class PullResult(
    val records: List<LocalCheckIn>,
    val tombstoneIds: List<String>,
    val cursor: String,
    val hasMore: Boolean,
)
