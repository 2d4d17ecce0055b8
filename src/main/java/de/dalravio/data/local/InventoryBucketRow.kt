/*
 * Result row of inventoryBuckets, holding the active record count for one date.
 */
package de.dalravio.data.local

data class InventoryBucketRow(
    val localDate: String,
    val recordCount: Int,
)
