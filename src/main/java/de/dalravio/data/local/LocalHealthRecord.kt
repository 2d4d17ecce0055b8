/*
 * Holds one health record as plain fields, keeping its value, metadata and quality flags as JSON
 * text rather than typed objects.
 */
package de.dalravio.data.local

/**
 * A new record defaults to an empty JSON object for metadata, an empty JSON array for quality
 * flags, not deleted, and PENDING_UPLOAD status.
 */
data class LocalHealthRecord(
    val recordType: String,
    val externalRecordId: String,
    val originPackage: String,
    val startAt: String? = null,
    val endAt: String? = null,
    val instantAt: String? = null,
    val localDate: String,
    val valueJson: String,
    val unit: String? = null,
    val metadataJson: String = "{}",
    val recordingMethod: String? = null,
    val qualityFlagsJson: String = "[]",
    val createdAtSource: String? = null,
    val modifiedAtSource: String? = null,
    val deleted: Boolean = false,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD,
)
