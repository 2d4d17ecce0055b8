/*
 * Runs a health collection from WorkManager. Unless started manually, it proceeds only when the
 * stored collector state says background read is granted, and long runs become foreground work
 * with a notification. After a successful manual run it queues the general upload as unique,
 * network-bound work unless upload is deferred. On failure it marks the shared sync state partial
 * and ends without retry.
 */
package de.dalravio.health

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.dalravio.MentalLoadApplication
import de.dalravio.sync.HEALTH_NOTIFICATION_ID
import de.dalravio.sync.SyncWorker
import de.dalravio.sync.longSyncForegroundInfo
import de.dalravio.data.local.SyncState
import java.time.Instant
import java.util.concurrent.CancellationException

class HealthConnectSyncWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {
    /**
     * Keys for boolean input data; each reads as false when absent.
     */
    companion object {
        const val MANUAL_COLLECTION = "manual_collection"
        const val DEFER_UPLOAD = "defer_upload"
        const val LONG_RUNNING = "long_running"
    }

    override suspend fun doWork(): Result {
        // The application object serves as the locator for the database, diagnostics and
        // collector.
        val locator = applicationContext as MentalLoadApplication
        val collectorState = locator.database.health().collectorState()
        val manualCollection = inputData.getBoolean(MANUAL_COLLECTION, false)
        val longRunning = inputData.getBoolean(LONG_RUNNING, false)
        // A missing collector state counts as not granted, so a background run before any
        // collection is skipped with success.
        if (!manualCollection && collectorState?.backgroundReadGranted != true) {
            locator.diagnostics.info("health_worker", "skipped_without_background_permission")
            return Result.success()
        }
        // Foreground is set before collecting, so the notification is shown for the whole run.
        if (longRunning) {
            setForeground(
                longSyncForegroundInfo(
                    context = applicationContext,
                    stage = "Gesundheitsdaten werden aktualisiert",
                    notificationId = HEALTH_NOTIFICATION_ID,
                ),
            )
        }
        locator.diagnostics.info("health_worker", "started", attributes = mapOf("attempt" to runAttemptCount, "manual" to manualCollection, "defer_upload" to inputData.getBoolean(DEFER_UPLOAD, false)))
        return try {
            // collect() records per-type failures itself, so only errors outside those steps reach
            // the catch below.
            locator.healthCollector.collect()

            // Gesundheits-Sync und allgemeiner Upload sind getrennte Verantwortlichkeiten,
            // ein manueller Nutzeranstoß darf aber beide Schritte erfolgreich zu Ende führen.
            if (manualCollection && !inputData.getBoolean(DEFER_UPLOAD, false)) {
                val uploadInput = Data.Builder()
                    .put("foreground_sync", longRunning)
                    .put("sync_request_version", 2)
                    .build()
                val uploadRequest = OneTimeWorkRequestBuilder<SyncWorker>()
                    .setInputData(uploadInput)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    )
                    .build()
                // KEEP leaves an upload already queued or running under this name in place and
                // drops the new request.
                WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                    "loadmetry-upload-sync",
                    ExistingWorkPolicy.KEEP,
                    uploadRequest,
                )
            }
            // Success is reported even when some record types failed inside collect().
            Result.success()
        } catch (cancellation: CancellationException) {
            locator.diagnostics.info("health_worker", "cancelled")
            // Rethrown so WorkManager sees the cancellation rather than a result.
            throw cancellation
        } catch (error: Exception) {
            locator.diagnostics.error(
                "health_worker",
                "failed",
                error.message,
                mapOf("attempt" to runAttemptCount, "error_type" to (error::class.simpleName ?: "Exception")),
            )
            val attemptedAt = Instant.now().toString()
            // Falls back to a default SyncState when none is stored. healthLastSuccessfulSyncAt is cleared
            // along with marking health as partial.
            val current = locator.database.sync().state() ?: SyncState()
            locator.database.sync().saveState(
                current.copy(
                    finishedAt = attemptedAt,
                    status = "partial",
                    healthLastSuccessfulSyncAt = null,
                    lastError = "Gesundheitsdaten konnten nicht aktualisiert werden.",
                ),
            )
            // failure() ends this work without a retry.
            Result.failure()
        }
    }
}
