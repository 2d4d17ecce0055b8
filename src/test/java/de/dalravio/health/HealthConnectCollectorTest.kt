/*
 * Runs HealthConnectSyncWorker through WorkManager with a FakeHealthConnectClient injected through
 * the collector's host, and checks what it writes locally and to StubServer. Setup marks the
 * network as validated and delegates WorkManager to an instance built for this test's application.
 * runHealthWorker then enqueues a manual collection with the upload not deferred, and waits for
 * both the worker and the upload it queues. Where records are inserted, the test runs the worker
 * once beforehand, because a first run against a fake only subscribes to changes, and again
 * afterwards to collect them. The tests cover daily aggregation and coverage, marking of
 * deletions, upload to the server, no granted types, and an unavailable SDK.
 */
package de.dalravio.health

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.AggregationResult
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.health.connect.client.testing.FakePermissionController
import androidx.health.connect.client.testing.stubs.stub
import androidx.health.connect.client.units.Mass
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import de.dalravio.MentalLoadApplication
import de.dalravio.data.local.SyncStatus
import de.dalravio.security.deviceIdentityHash
import de.dalravio.stubserver.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class HealthConnectCollectorTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    /**
     * WorkManager's instance is static and would keep an earlier test's application; the upload's
     * network constraint needs a validated network, which Robolectric's default one is not.
     */
    @Before
    fun workManagerForThisApp() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // With the delegate set, WorkManager.getInstance returns this instance, which is built
        // with the app's own configuration.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
    }

    /**
     * Enqueues the worker as the screen's "collect now" does and waits until it and the upload it
     * enqueues have finished.
     */
    private fun runHealthWorker(): WorkInfo {
        // These inputs make the worker collect right away and queue the upload at once, which
        // runHealthWorker then waits for.
        val request = OneTimeWorkRequestBuilder<HealthConnectSyncWorker>()
            .setInputData(workDataOf(HealthConnectSyncWorker.MANUAL_COLLECTION to true, HealthConnectSyncWorker.DEFER_UPLOAD to false))
            .build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // getWorkInfoById returns null only for unknown ids, and this request has just been
        // enqueued.
        val info = awaitFinished { listOf(workManager.getWorkInfoById(request.id).get()!!) }.single()
        // If no upload was queued, the list is empty and all() is true at once, so this wait does
        // not block.
        awaitFinished { workManager.getWorkInfosForUniqueWork("loadmetry-upload-sync").get() }
        return info
    }

    private fun awaitFinished(infos: () -> List<WorkInfo>): List<WorkInfo> {
        // 1500 rounds of about 20 ms each limit the wait to roughly 30 seconds plus the time spent
        // idling the looper.
        repeat(1500) {
            // The method returns as soon as every WorkInfo is succeeded, failed or cancelled.
            infos().takeIf { all -> all.all { it.state.isFinished } }?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error("work did not finish")
    }

    @Suppress("UNCHECKED_CAST")
    /** Inserts one record of each type the collector reads except resting heart rate, on [day]. */
    private suspend fun insertRecords(fake: FakeHealthConnectClient, day: LocalDate): List<String> {
        // All records start at 10:00 local time on the given day and use that zone's offset.
        val at = day.atTime(10, 0).atZone(ZoneId.systemDefault())
        val start = at.toInstant()
        val offset = at.offset
        return fake.insertRecords(
            listOf(
                StepsRecord(start, offset, start.plusSeconds(1800), offset, 1200, Metadata.manualEntry()),
                HeartRateRecord(start, offset, start.plusSeconds(60), offset, listOf(HeartRateRecord.Sample(start, 60), HeartRateRecord.Sample(start.plusSeconds(30), 80)), Metadata.manualEntry()),
                WeightRecord(start, offset, Mass.kilograms(70.5), Metadata.manualEntry()),
                ExerciseSessionRecord(start, offset, start.plus(Duration.ofMinutes(45)), offset, Metadata.manualEntry(), ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, title = null, notes = null, exerciseRoute = null),
                SleepSessionRecord(start.minus(Duration.ofHours(9)), offset, start.minus(Duration.ofHours(3)), offset, Metadata.manualEntry()),
            ),
        ).recordIdsList.also {
            // The fake does not aggregate; it answers the steps total the inserted record holds.
            fake.overrides.aggregate = stub(AggregationResult(metrics = mapOf(StepsRecord.COUNT_TOTAL as AggregateMetric<Any> to 1200L)))
        }
    }

    private fun useFake(fake: FakeHealthConnectClient) {
        // The host reports the SDK as available and hands out the fake as its client.
        app.healthCollector.host = HealthConnectHost({ HealthConnectClient.SDK_AVAILABLE }, { fake })
    }

    @Test
    fun recordsBecomeLocalRecordsAndDailyRowsAndDeletionsAreMarked() = runBlocking {
        // The fake dates a follow-up changes token by page size, not by the changes read; with
        // pages of one the deletion below stays visible to the next run.
        val fake = FakeHealthConnectClient().apply { pageSizeGetChanges = 1 }
        useFake(fake)
        runHealthWorker() // the first run only subscribes to changes

        // Yesterday is used so that every record, including the sleep that starts at 01:00, lies
        // wholly in the past.
        val day = LocalDate.now().minusDays(1)
        val ids = insertRecords(fake, day)
        assertEquals(WorkInfo.State.SUCCEEDED, runHealthWorker().state)

        val health = app.database.health()
        // There is one local record per inserted type, all dated on that day.
        assertEquals(setOf("steps", "heart_rate", "weight", "exercise_session", "sleep_session"), health.activeRecordsForDate(day.toString()).map { it.recordType }.toSet())
        val daily = health.observeDaily().first().single()
        assertEquals(day.toString(), daily.localDate)
        // The heart-rate average of the samples 60 and 80 is 70. The 45 minutes of exercise give
        // 2700 seconds. The sleep from nine to three hours before 10:00 gives 6 hours, which is
        // 21600 seconds.
        assertEquals(listOf<Any?>(1200, 70.0, 60.0, 80.0, 70.5, 2700, 1, 21600, 1), listOf(daily.steps, daily.heartRateAvg, daily.heartRateMin, daily.heartRateMax, daily.weightKg, daily.exerciseSeconds, daily.exerciseSessionCount, daily.sleepSeconds, daily.sleepSessionCount))
        // Five of the six types the collector reads have data, the missing one being resting heart
        // rate.
        assertEquals(5.0 / 6, daily.coverageScore, 1e-9)
        // The fake's default permission controller grants every spec type, so all of them appear
        // as a sorted JSON array of quoted names.
        assertEquals(HealthConnectCollector.specs.keys.sorted().joinToString(",", "[", "]") { "\"$it\"" }, health.collectorState()!!.grantedTypesJson)

        // Deleting through the fake adds a deletion to its change feed, which the next run reads.
        fake.deleteRecords(StepsRecord::class, listOf(ids[0]), emptyList())
        runHealthWorker()
        // The row stays, flagged as deleted and PENDING_DELETE, so the deletion can still be
        // uploaded.
        val deleted = health.record("steps", ids[0])!!
        assertTrue(deleted.deleted)
        assertEquals(SyncStatus.PENDING_DELETE, deleted.syncStatus)
    }

    @Test
    fun theDataReachesTheServerStandInThroughSyncWorker() = runBlocking {
        val server = StubServer().start()
        try {
            // Pairing goes straight through the API, so the upload has credentials without using
            // the screen.
            app.api.pair(server.address, server.setupCode, "local-device", deviceIdentityHash(app))
            val fake = FakeHealthConnectClient()
            useFake(fake)
            runHealthWorker()
            val day = LocalDate.now().minusDays(1)
            val ids = insertRecords(fake, day)
            runHealthWorker()
            val types = listOf("steps", "heart_rate", "weight", "exercise_session", "sleep_session")
            // The server keys records as type/recordId, and zip pairs the types with the ids in
            // insertRecords' insertion order.
            assertEquals(types.zip(ids) { type, id -> "$type/$id" }.toSet(), server.store.collection("health_records").keys)
            // Daily rows on the server are keyed by their local date.
            assertEquals(1200, server.store.collection("health_daily").getValue(day.toString()).getInt("steps"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun withoutGrantedTypesTheStateSaysSo() = runBlocking {
        // This permission controller grants nothing, so the collector still runs but sees no
        // types.
        useFake(FakeHealthConnectClient(permissionController = FakePermissionController(grantAll = false)))
        runHealthWorker()
        val state = app.database.health().collectorState()!!
        assertEquals(listOf("available", "[]", null), listOf(state.availability, state.grantedTypesJson, state.lastError))
    }

    @Test
    fun withTheLibraryDefaultHealthConnectIsUnavailable() = runBlocking {
        // No fake is installed here, so the collector uses its default host, which reports Health
        // Connect as unavailable with an error message.
        runHealthWorker()
        val state = app.database.health().collectorState()!!
        assertEquals("unavailable", state.availability)
        assertEquals("Health Connect ist auf diesem Gerät nicht verfügbar.", state.lastError)
    }
}
