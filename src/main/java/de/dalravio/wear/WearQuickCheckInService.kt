/*
 * Stores check-ins sent from a paired watch as data items, each event once, and then queues an
 * upload sync. onDataChanged keeps changed items under the check-in path and uses the last path
 * segment as the event id. It skips ids already marked in shared preferences or held in the saving
 * set. Each save runs in a coroutine on the IO dispatcher. On success the id is marked, a
 * diagnostic is logged and a sync is enqueued; on failure only an error is logged.
 */
package de.dalravio.wear

import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import de.dalravio.MentalLoadApplication
import de.dalravio.data.CheckInInput
import de.dalravio.sync.SyncWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WearQuickCheckInService : WearableListenerService() {
    /**
     * SupervisorJob keeps one failing save from cancelling other saves launched in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Event ids whose save is still running, so a repeated delivery meanwhile is skipped too. */
    private val saving = ConcurrentHashMap.newKeySet<String>()

    override fun onDataChanged(events: DataEventBuffer) {
        val container = application as MentalLoadApplication
        events.filter { event ->
            event.type == DataEvent.TYPE_CHANGED &&
                    event.dataItem.uri.path?.startsWith(PATH_PREFIX) == true
        }.forEach { event ->
            val eventId = event.dataItem.uri.lastPathSegment ?: return@forEach
            // The preference file maps each stored event id to true, and nothing here ever clears
            // it.
            val preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE)
            // Check-ins already stored or being stored under this event id are skipped.
            if (preferences.getBoolean(eventId, false) || !saving.add(eventId)) return@forEach
            // The data map is read before launching, because the event buffer is only valid during
            // this callback.
            val data = DataMapItem.fromDataItem(event.dataItem).dataMap
            scope.launch {
                runCatching {
                    container.checkIns.save(
                        CheckInInput(
                            energy = data.getInt("energy"),
                            mentalExhaustion = data.getInt("mental_exhaustion"),
                            stress = data.getInt("stress"),
                            sensoryLoad = data.getInt("sensory_load"),
                            socialCapacity = data.getInt("social_capacity"),
                            subjectiveSleepScore = null,
                            templateCode = "minimal"
                        )
                    )
                    // The id is marked only after save returns, so if save throws, a later
                    // delivery of the same id is saved again.
                    preferences.edit().putBoolean(eventId, true).apply()
                    container.diagnostics.info(
                        "wear_os",
                        "quick_check_in_stored",
                        attributes = mapOf("preset" to data.getString("preset"))
                    )
                    val request = OneTimeWorkRequestBuilder<SyncWorker>()
                        .setInputData(workDataOf("sync_request_version" to 2))
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .build()
                    // With KEEP, a request is dropped while unique work of this name is still
                    // pending, so a burst of check-ins shares one sync.
                    WorkManager.getInstance(applicationContext)
                        .enqueueUniqueWork(
                            "loadmetry-upload-sync",
                            ExistingWorkPolicy.KEEP,
                            request
                        )
                }.onFailure { failure ->
                    container.diagnostics.error(
                        "wear_os",
                        "quick_check_in_failed",
                        failure.message
                    )
                }
                // Removal runs after both success and failure, since runCatching catches the
                // exception.
                saving.remove(eventId)
            }
        }
    }

    companion object {
        /**
         * For "/loadmetry/check-in/abc" the event id becomes "abc".
         */
        private const val PATH_PREFIX = "/loadmetry/check-in/"
        private const val PREFERENCES = "wear_quick_check_ins"
    }
}
