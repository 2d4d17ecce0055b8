/*
 * Holds one check-in as a local record: five required integer scores, optional extra scores and a
 * note, and time zone details, plus sync bookkeeping. A new instance starts as pending upload,
 * with client revision 1 and no server revision.
 */
package de.dalravio.data.local

import java.time.Instant
import java.util.UUID

/**
 * The defaults for id and updatedAtClient are evaluated once, at construction, so copy() keeps the
 * old values unless they are passed explicitly.
 */
data class LocalCheckIn(
    val id: String = UUID.randomUUID().toString(),
    val occurredAt: String,
    val timezoneId: String?,
    val utcOffsetMinutes: Int,
    val localDate: String,
    val energy: Int,
    val mentalExhaustion: Int,
    val stress: Int,
    val sensoryLoad: Int,
    val socialCapacity: Int,
    val subjectiveSleepScore: Int? = null,
    val physicalExhaustion: Int? = null,
    val mood: Int? = null,
    val anxiety: Int? = null,
    val innerTension: Int? = null,
    val concentration: Int? = null,
    val functioning: Int? = null,
    val note: String? = null,
    val tagsJson: String = "[]",
    val templateCode: String = "minimal",
    val scaleRevision: Int = 1,
    val entryMode: String = "realtime",
    val timeCertainty: String = "exact",
    val schemaVersion: String = "2.0",
    val clientRevision: Int = 1,
    val serverRevision: Int? = null,
    val updatedAtClient: String = Instant.now().toString(),
    val serverUpdatedAt: String? = null,
    val syncStatus: SyncStatus = SyncStatus.PENDING_UPLOAD,
    val syncError: String? = null
)
