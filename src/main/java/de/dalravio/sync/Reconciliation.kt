/*
 * Small decision rules for reconciling local records against the server, kept free of side effects
 * so each can be tested alone.
 */
package de.dalravio.sync

import de.dalravio.data.local.SyncStatus
import de.dalravio.network.ReconciliationResult
import java.time.Instant
import java.time.ZoneId

/**
 * Null or unparsable timestamps yield null; parsed instants become dates in the device's zone, so
 * a late-evening UTC time may land on the next local day.
 */
internal fun localDateOf(value: String?): String? =
    value?.let { runCatching { Instant.parse(it) }.getOrNull()?.atZone(ZoneId.systemDefault())?.toLocalDate()?.toString() }

/**
 * Requeue only when dates mismatch with nothing pending, no conflicts, and local count at least
 * the server's, e.g. local 12 against server 10.
 */
internal fun shouldRequeueMismatch(result: ReconciliationResult): Boolean =
    result.mismatchedDates.isNotEmpty() && result.pendingUploadCount == 0 && result.conflictCount == 0 &&
        result.localRecordCount >= result.serverRecordCount

internal fun shouldApplyServerRecord(localStatus: SyncStatus?): Boolean =
    localStatus == null || localStatus == SyncStatus.SYNCED

internal fun shouldRemoveForServerAbsence(localStatus: SyncStatus): Boolean =
    localStatus == SyncStatus.SYNCED

internal fun hasReconciliationRowsForNextLaunch(markedRows: Int): Boolean =
    markedRows > 0
