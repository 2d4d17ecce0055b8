/*
 * Summarizes locally stored buckets, pending uploads and conflicts for one source type.
 */
package de.dalravio.network

import de.dalravio.data.local.InventoryBucketRow

data class ReconciliationInventory(
    val sourceType: String,
    val buckets: List<InventoryBucketRow>,
    val pendingUploadCount: Int,
    val conflictCount: Int = 0,
    val coverageStart: String? = buckets.firstOrNull()?.localDate,
    val coverageEnd: String? = buckets.lastOrNull()?.localDate,
    val lastAttemptAt: String? = null,
    val lastSuccessAt: String? = null,
    val lastError: String? = null,
) {
    val localRecordCount: Int
        get() = buckets.sumOf { it.recordCount }
}
