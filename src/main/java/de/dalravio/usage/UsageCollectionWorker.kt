/*
 * Runs one usage collection as a WorkManager job, optionally promoted to a foreground task when
 * the long-running flag is set. It logs the start, runs the app's usage collector on the IO
 * dispatcher, then checks for pending sessions. If the input flags allow, it enqueues a single
 * unique sync job that needs a network connection. Cancellation is rethrown. Any other error is
 * logged, written to the shared sync state as partial, and ends the run as a failure.
 */
package de.dalravio.usage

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
import de.dalravio.data.local.SyncState
import de.dalravio.sync.SyncWorker
import de.dalravio.sync.USAGE_NOTIFICATION_ID
import de.dalravio.sync.longSyncForegroundInfo
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UsageCollectionWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {
    override suspend fun doWork(): Result {
        val app = applicationContext as MentalLoadApplication
        if (inputData.getBoolean(LONG_RUNNING, false)) {
            // Promotes the job to foreground with the usage notification before any collection
            // work starts.
            setForeground(
                longSyncForegroundInfo(
                    applicationContext,
                    "Smartphone-Nutzung wird aktualisiert",
                    USAGE_NOTIFICATION_ID,
                ),
            )
        }
        app.diagnostics.info(
            "usage_worker",
            "started",
            attributes = mapOf(
                "attempt" to runAttemptCount,
                "defer_upload" to inputData.getBoolean(DEFER_UPLOAD, false),
            ),
        )
        return try {
            withContext(Dispatchers.IO) {
                app.usageCollector.collect()
            }
            // A non-null load result counts as pending sessions, and only then is an upload worth
            // scheduling.
            val hasPending = app.sessions.load() != null
            // Upload needs pending sessions, defer_upload false and sync_after_collection true;
            // for example, defer_upload true blocks it even when sync_after_collection is true.
            if (
                hasPending &&
                !inputData.getBoolean(DEFER_UPLOAD, false) &&
                inputData.getBoolean(SYNC_AFTER_COLLECTION, false)
            ) {
                val request = OneTimeWorkRequestBuilder<SyncWorker>()
                    .setInputData(Data.Builder().put("sync_request_version", 2).build())
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                // KEEP leaves any queued or running sync under this name in place, so repeated
                // collections add no duplicate uploads.
                WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                    "loadmetry-upload-sync",
                    ExistingWorkPolicy.KEEP,
                    request,
                )
            }
            Result.success()
        } catch (cancellation: CancellationException) {
            // A stop or cancel by WorkManager is no failure: the next run collects the same period.
            throw cancellation
        } catch (throwable: Throwable) {
            app.diagnostics.error(
                "usage_worker",
                "failed",
                throwable.message,
                mapOf(
                    "attempt" to runAttemptCount,
                    "error_type" to (throwable::class.simpleName ?: "Exception"),
                ),
            )
            // Any error still updates the shared sync state. It keeps the existing fields and marks
            // the state "partial" with the time and message.
            val now = Instant.now().toString()
            // Falls back to a default SyncState when none is stored yet.
            app.database.sync().saveState(
                (app.database.sync().state() ?: SyncState()).copy(
                    status = "partial",
                    finishedAt = now,
                    lastError = "Smartphone-Nutzung konnte nicht aktualisiert werden.",
                ),
            )
            Result.failure()
        }
    }

    /**
     * Input-data keys; each reads as false when absent.
     */
    companion object {
        const val DEFER_UPLOAD = "defer_upload"
        const val SYNC_AFTER_COLLECTION = "sync_after_collection"
        const val LONG_RUNNING = "long_running"
    }
}
