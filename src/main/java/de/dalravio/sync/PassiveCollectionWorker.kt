/*
 * Runs one background collection pass and then may queue an upload. Usage data is always collected
 * first. Health data is collected only when the stored collector state grants background reads. An
 * upload sync is queued only when a session can be loaded. Any exception in these steps is logged
 * with the attempt count and error type, and the run ends as a failure instead of a retry.
 */
package de.dalravio.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.dalravio.MentalLoadApplication

class PassiveCollectionWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {
    override suspend fun doWork(): Result {
        val app = applicationContext as MentalLoadApplication
        app.diagnostics.info("passive_collection", "started", attributes = mapOf("attempt" to runAttemptCount))
        return runCatching {
            app.usageCollector.collect()
            val state = app.database.health().collectorState()
            // A missing collector state counts as not granted, so health collection is skipped.
            if (state?.backgroundReadGranted == true) app.healthCollector.collect()
            if (app.sessions.load() != null) {
                val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                // KEEP under a fixed name means that while an upload with this name is still
                // pending or running, this new request is dropped, so repeated passes never stack
                // uploads.
                WorkManager.getInstance(applicationContext).enqueueUniqueWork("loadmetry-upload-sync", ExistingWorkPolicy.KEEP, request)
            }
            app.diagnostics.info("passive_collection", "completed")
            Result.success()
        }.getOrElse {
            app.diagnostics.error(
                "passive_collection",
                "failed",
                it.message,
                mapOf("attempt" to runAttemptCount, "error_type" to (it::class.simpleName ?: "Exception")),
            )
            Result.failure()
        }
    }
}
