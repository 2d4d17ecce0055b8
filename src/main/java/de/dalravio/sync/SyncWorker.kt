package de.dalravio.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.dalravio.MentalLoadApplication
import de.dalravio.data.local.SyncState
import de.dalravio.data.local.SyncStatus
import de.dalravio.network.ReconciliationInventory
import de.dalravio.network.SessionExpiredException
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Drives every upload and download with the paired server: check-ins through the push/pull cursor,
 * the check-in scales, work sessions, exposures and events both ways, usage, notifications, context
 * and health data one way, the source statuses and a reconciliation of per-day counts. SyncState
 * shows the run; an expired session ends in status "auth_required".
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private val app = context.applicationContext as MentalLoadApplication
    private val database = app.database
    private val api = app.api
    private lateinit var state: SyncState

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Nothing can be synced before pairing; the state is left as it is.
        if (app.sessions.load() == null) return@withContext Result.success()
        state = (database.sync().state() ?: SyncState()).copy(
            status = "running", currentStage = null, startedAt = now(), finishedAt = null, lastError = null,
        )
        database.sync().saveState(state)
        try {
            stage("Check-ins") { syncCheckIns(); state = state.copy(checkInsLastSuccessfulSyncAt = now()) }
            stage("Arbeitszeiten und Kontext") { syncContext(); state = state.copy(contextLastSuccessfulSyncAt = now()) }
            stage("Belastungen") { syncExposures(); state = state.copy(exposuresLastSuccessfulSyncAt = now()) }
            stage("Ereignisse") { syncEvents(); state = state.copy(eventsLastSuccessfulSyncAt = now()) }
            stage("Smartphone-Nutzung") { pushUsage(); state = state.copy(usageLastSuccessfulSyncAt = now()) }
            stage("Benachrichtigungen") { pushNotifications(); state = state.copy(notificationsLastSuccessfulSyncAt = now()) }
            stage("Gesundheitsdaten") { pushHealth(); state = state.copy(healthLastSuccessfulSyncAt = now()) }
            stage("Quellenstatus") { reportSourceStatuses() }
            stage("Abgleich") { reconcile() }
            finish(state.copy(status = "idle", lastSuccessfulSyncAt = now()))
            Result.success()
        } catch (exception: SessionExpiredException) {
            finish(state.copy(status = "auth_required", lastError = exception.message))
            Result.failure()
        } catch (exception: Exception) {
            app.diagnostics.error("sync", "failed", exception.message, mapOf("stage" to state.currentStage, "error_type" to (exception::class.simpleName ?: "Exception")))
            finish(state.copy(status = "failed", lastError = exception.message ?: "Synchronisation fehlgeschlagen."))
            // Network and server errors are tried again later; anything else is not.
            if (exception is IOException) Result.retry() else Result.failure()
        }
    }

    private suspend fun stage(label: String, block: suspend () -> Unit) {
        state = state.copy(currentStage = label)
        database.sync().saveState(state)
        if (inputData.getBoolean("foreground_sync", false)) setForeground(longSyncForegroundInfo(applicationContext, label, SYNC_NOTIFICATION_ID))
        block()
        database.sync().saveState(state)
    }

    private suspend fun finish(value: SyncState) {
        state = value.copy(currentStage = null, finishedAt = now())
        database.sync().saveState(state)
    }

    private suspend fun syncCheckIns() {
        val dao = database.checkIns()
        // The pending rows are what the sync_operations queue refers to; each is sent in its
        // latest state.
        val pages = PendingPages(500, dao::pending) { it.id }
        do {
            val pending = pages.next()
            val deleting = pending.filter { it.syncStatus == SyncStatus.PENDING_DELETE }.map { it.id }.toSet()
            api.push(pending).forEach { result ->
                when {
                    result.status == "conflict" -> dao.updateSyncResult(result.id, SyncStatus.CONFLICT, result.serverRevision, result.serverUpdatedAt, result.conflictReason)
                    result.id in deleting -> dao.deleteByIds(listOf(result.id))
                    else -> dao.updateSyncResult(result.id, SyncStatus.SYNCED, result.serverRevision, result.serverUpdatedAt)
                }
            }
        } while (pages.more)
        do {
            val page = api.pull(state.pullCursor)
            page.records.forEach { if (shouldApplyServerRecord(dao.get(it.id)?.syncStatus)) dao.upsert(it) }
            page.tombstoneIds.forEach { id ->
                val local = dao.get(id)
                if (local != null && shouldRemoveForServerAbsence(local.syncStatus)) dao.deleteByIds(listOf(id))
            }
            // The cursor is kept after each page, so an interrupted pull resumes there.
            state = state.copy(pullCursor = page.cursor)
            database.sync().saveState(state)
        } while (page.hasMore)
        dao.saveScaleConfiguration(api.pullCheckInScaleConfiguration())
    }

    private suspend fun syncContext() {
        val dao = database.context()
        val sessionPages = PendingPages(2000, dao::pendingSessions) { it.id }
        val dailyPages = PendingPages(62, dao::pendingDaily) { it.localDate to it.algorithmVersion }
        val deletedPages = PendingPages(2000, dao::pendingDeletedSessions) { it.id }
        do {
            val sessions = sessionPages.next()
            val daily = dailyPages.next()
            val deleted = deletedPages.next().map { it.id }
            api.pushContext(sessions, daily, deleted)
            if (sessions.isNotEmpty()) dao.markSessionsSynced(sessions.map { it.id })
            if (daily.isNotEmpty()) dao.markDailySynced(daily.map { it.localDate })
            if (deleted.isNotEmpty()) dao.deleteSessions(deleted)
        } while (sessionPages.more || dailyPages.more || deletedPages.more)
        applyServerList(api.pullWorkSessions(), { it.id }, dao.allWorkSessions().map { it.id to it.syncStatus }, dao::upsertSession, dao::deleteSessions)
    }

    private suspend fun syncExposures() {
        val dao = database.exposures()
        val recordPages = PendingPages(500, dao::pending) { it.id }
        val deletedPages = PendingPages(500, dao::pendingDeletes) { it.id }
        do {
            val records = recordPages.next()
            val deleted = deletedPages.next().map { it.id }
            api.pushExposures(records, deleted)
            if (records.isNotEmpty()) dao.markSynced(records.map { it.id })
            if (deleted.isNotEmpty()) dao.deleteByIds(deleted)
        } while (recordPages.more || deletedPages.more)
        applyServerList(api.pullExposures(), { it.id }, dao.all().map { it.id to it.syncStatus }, dao::upsert, dao::deleteByIds)
    }

    private suspend fun syncEvents() {
        val dao = database.events()
        val recordPages = PendingPages(500, dao::pending) { it.id }
        val deletedPages = PendingPages(500, dao::pendingDeletes) { it.id }
        do {
            val records = recordPages.next()
            val details = records.mapNotNull { record -> dao.details(record.id)?.let { record.id to it } }.toMap()
            val deleted = deletedPages.next().map { it.id }
            api.pushEvents(records, details, deleted)
            if (records.isNotEmpty()) dao.markSynced(records.map { it.id })
            if (deleted.isNotEmpty()) dao.deleteByIds(deleted)
        } while (recordPages.more || deletedPages.more)
        applyServerList(api.pullEvents(), { it.event.id }, dao.all().map { it.id to it.syncStatus }, dao::upsert, dao::deleteByIds)
    }

    private suspend fun pushUsage() {
        val dao = database.usage()
        val sessionPages = PendingPages(1000, dao::pendingSessions) { it.id }
        val dailyPages = PendingPages(62, dao::pendingDaily) { it.localDate to it.algorithmVersion }
        val restPages = PendingPages(62, dao::pendingRestWindows) { it.restWindowDate to it.algorithmVersion }
        do {
            val sessions = sessionPages.next()
            val daily = dailyPages.next()
            val rest = restPages.next()
            api.pushUsage(sessions, daily, rest)
            if (sessions.isNotEmpty()) dao.markSessionsSynced(sessions.map { it.id })
            daily.groupBy { it.algorithmVersion }.forEach { (version, items) -> dao.markDailySynced(items.map { it.localDate }, version) }
            rest.groupBy { it.algorithmVersion }.forEach { (version, items) -> dao.markRestSynced(items.map { it.restWindowDate }, version) }
        } while (sessionPages.more || dailyPages.more || restPages.more)
    }

    private suspend fun pushNotifications() {
        val dao = database.notifications()
        val eventPages = PendingPages(500, dao::pendingEvents) { it.id }
        val dailyPages = PendingPages(31, dao::pendingDaily) { it.localDate to it.algorithmVersion }
        do {
            val events = eventPages.next()
            val daily = dailyPages.next()
            api.pushNotifications(events, daily)
            if (events.isNotEmpty()) dao.markEventsSynced(events.map { it.id })
            if (daily.isNotEmpty()) dao.markDailySynced(daily.map { it.localDate })
        } while (eventPages.more || dailyPages.more)
    }

    private suspend fun pushHealth() {
        val dao = database.health()
        val recordPages = PendingPages(1000, dao::pendingUpserts) { it.recordType to it.externalRecordId }
        val dailyPages = PendingPages(62, dao::pendingDaily) { it.localDate to it.algorithmVersion }
        do {
            val records = recordPages.next()
            val daily = dailyPages.next()
            api.pushHealth(records, daily)
            records.groupBy { it.recordType }.forEach { (type, items) -> dao.markRecordsSynced(type, items.map { it.externalRecordId }) }
            daily.forEach { dao.markDailySynced(it.localDate, it.algorithmVersion) }
        } while (recordPages.more || dailyPages.more)
        val deletePages = PendingPages(1000, dao::pendingDeletes) { it.recordType to it.externalRecordId }
        do {
            val deletes = deletePages.next()
            api.pushHealthDeletes(deletes)
            deletes.forEach { dao.removeSyncedDeletion(it.recordType, it.externalRecordId) }
        } while (deletePages.more)
    }

    private suspend fun reportSourceStatuses() {
        database.usage().collectorState()?.let { api.recordUsageSourceStatus(it.permissionState, statusOf(it.lastError), it.lastError) }
        database.notifications().state()?.let { api.recordNotificationSourceStatus(it.permissionState, statusOf(it.lastError), it.lastError) }
        database.health().collectorState()?.let {
            api.recordHealthSourceStatus(if (it.grantedTypesJson == "[]") "denied" else "granted", statusOf(it.lastError), it.lastError)
        }
        database.context().mobilityState()?.let {
            api.recordContextSourceStatus("mobility", it.permissionState, if (it.enabled) statusOf(it.lastError) else "disabled", it.lastError)
        }
    }

    private fun statusOf(lastError: String?): String = if (lastError == null) "active" else "error"

    /**
     * Sends each source's per-day counts. Dates the server counts differently are marked for
     * upload again when the local side is complete; when the server holds more check-ins, the full
     * list is pulled and applied instead.
     */
    private suspend fun reconcile() {
        val checkIns = database.checkIns()
        val context = database.context()
        val usage = database.usage()
        val notifications = database.notifications()
        val health = database.health()
        val inventories = listOf(
            ReconciliationInventory("check_ins", checkIns.inventoryBuckets(), checkIns.pendingUploadCount(), checkIns.conflictCount()),
            ReconciliationInventory("work_sessions", context.workInventoryBuckets(), context.workPendingUploadCount()),
            ReconciliationInventory("mobility", context.inventoryBuckets("mobility"), context.pendingUploadCount("mobility")),
            ReconciliationInventory("exposures", database.exposures().inventoryBuckets(), database.exposures().pendingUploadCount()),
            ReconciliationInventory("events", database.events().inventoryBuckets(), database.events().pendingUploadCount()),
            ReconciliationInventory("usage", usage.inventoryBuckets(), usage.pendingUploadCount()),
            ReconciliationInventory("notifications", notifications.inventoryBuckets(), notifications.pendingUploadCount()),
            ReconciliationInventory("health", health.inventoryBuckets(), health.pendingInventoryUploadCount()),
        ).map { it.copy(lastAttemptAt = state.startedAt, lastSuccessAt = state.lastSuccessfulSyncAt) }
        var marked = 0
        api.reconcile(inventories).forEach { result ->
            val dates = result.mismatchedDates
            if (shouldRequeueMismatch(result)) {
                marked += when (result.sourceType) {
                    "check_ins" -> checkIns.markDatesForReupload(dates)
                    "work_sessions" -> context.markDatesForReupload("work", dates) + context.markDailyDatesForReupload(dates)
                    "mobility" -> context.markDatesForReupload("mobility", dates)
                    "exposures" -> database.exposures().markDatesForReupload(dates)
                    "events" -> database.events().markDatesForReupload(dates)
                    "usage" -> usage.markSessionDatesForReupload(dates) + usage.markDailyDatesForReupload(dates) + usage.markRestDatesForReupload(dates)
                    "notifications" -> notifications.markDatesForReupload(dates) + notifications.markDailyDatesForReupload(dates)
                    "health" -> health.markDatesForReupload(dates) + health.markDailyDatesForReupload(dates)
                    else -> 0
                }
            } else if (result.sourceType == "check_ins" && dates.isNotEmpty()) {
                applyServerList(api.pullAllCheckIns(), { it.id }, checkIns.all().map { it.id to it.syncStatus }, checkIns::upsert, checkIns::deleteByIds)
            }
        }
        // Rows marked here are sent by the next sync run.
        if (hasReconciliationRowsForNextLaunch(marked)) app.diagnostics.info("sync", "reconciliation_requeued", attributes = mapOf("rows" to marked))
    }

    /**
     * Applies a server's full list: rows not synced locally stay as they are, and synced rows the
     * server no longer has are removed.
     */
    private suspend fun <T> applyServerList(
        remote: List<T>,
        id: (T) -> String,
        local: List<Pair<String, SyncStatus>>,
        upsert: suspend (T) -> Unit,
        delete: suspend (List<String>) -> Unit,
    ) {
        val localStatus = local.toMap()
        remote.forEach { if (shouldApplyServerRecord(localStatus[id(it)])) upsert(it) }
        val remoteIds = remote.map(id).toSet()
        val absent = local.filter { (localId, status) -> localId !in remoteIds && shouldRemoveForServerAbsence(status) }.map { it.first }
        if (absent.isNotEmpty()) delete(absent)
    }

    private fun now(): String = Instant.now().toString()
}

/**
 * One kind of pending rows, read a page at a time. Rows already read in this run are left out, and
 * a page that comes back short or holds only such rows ends the kind, so rows that stay pending
 * (check-in conflicts, say) are sent once and don't keep the paging going.
 */
private class PendingPages<T>(private val pageSize: Int, private val load: suspend (Int) -> List<T>, private val key: (T) -> Any) {
    private val read = HashSet<Any>()
    var more = true
        private set

    suspend fun next(): List<T> {
        if (!more) return emptyList()
        val page = load(pageSize)
        return page.filter { read.add(key(it)) }.also { more = page.size == pageSize && it.isNotEmpty() }
    }
}
