/*
 * Tests that the usage collector turns events in Robolectric's shadow UsageStatsManager into
 * session rows, a daily summary and rest windows, and that it records whether usage access is
 * granted. Each test sets the access mode on the shadow AppOpsManager, adds resume/pause pairs at
 * times built in the system zone, runs collect() and reads the results back through the usage DAO.
 * One test overwrites the saved resume point between runs to check that a later, narrower run
 * keeps what earlier runs stored.
 */
package de.dalravio.usage

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UsageCollectorTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    @Test
    fun collectUsageNowWritesSessionsAndDailyValuesFromUsageEvents() = runBlocking {
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        val day = LocalDate.now().minusDays(1)
        fun at(hour: Int, minute: Int) = day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        usage.addEvent("com.example.mail", at(10, 0), UsageEvents.Event.ACTIVITY_RESUMED)
        // Mail runs 10:00–10:20 (1200 s), then chat 10:25–10:40 (900 s).
        usage.addEvent("com.example.mail", at(10, 20), UsageEvents.Event.ACTIVITY_PAUSED)
        usage.addEvent("com.example.chat", at(10, 25), UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.chat", at(10, 40), UsageEvents.Event.ACTIVITY_PAUSED)

        val result = app.usageCollector.collect()

        assertEquals(2, result.sessions)
        val sessions = app.database.usage().sessionsForDates(listOf(day.toString()))
        assertEquals(listOf(1200, 900), sessions.map { it.durationSeconds })
        val daily = app.database.usage().observeDaily().first().single { it.localDate == day.toString() }
        // 2100 = 1200 + 900 active seconds. There are 2 sessions in 2 apps, 1 switch from mail to
        // chat, and the longest session is 1200 s.
        assertEquals(listOf(2100, 2, 2, 1, 1200), listOf(daily.activeSeconds, daily.sessionCount, daily.appCount, daily.switchCount, daily.maxSessionSeconds))
        // Both sessions fall in hour 10, so there is one hourly bucket holding all 2100 s.
        assertEquals("{\"10\":2100}", daily.hourlyActiveSecondsJson)
        assertEquals("granted", app.database.usage().collectorState()!!.permissionState)
    }

    @Test
    fun laterRunsKeepWhatEarlierRunsCollected() = runBlocking {
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        val dao = app.database.usage()
        val day = LocalDate.now().minusDays(1)
        fun at(date: LocalDate, hour: Int, minute: Int) = date.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant()
        fun use(date: LocalDate, hour: Int) {
            usage.addEvent("com.example.mail", at(date, hour, 0).toEpochMilli(), UsageEvents.Event.ACTIVITY_RESUMED)
            usage.addEvent("com.example.mail", at(date, hour, 30).toEpochMilli(), UsageEvents.Event.ACTIVITY_PAUSED)
        }
        suspend fun collectFrom(resumeAt: Instant) {
            // Rewrites lastCollectedAt so the next collect starts reading at resumeAt. The !!
            // needs a collector state, which only exists after a collect has run.
            dao.saveCollectorState(dao.collectorState()!!.copy(lastCollectedAt = resumeAt.toString()))
            app.usageCollector.collect()
        }
        // The first run sees 20:00–20:30 mail use on the day before yesterday.
        use(day.minusDays(1), 20)
        app.usageCollector.collect()
        // The next run resumes at 22:00 and sees only the morning; the evening's use still ends the rest window.
        use(day, 7)
        collectFrom(at(day.minusDays(1), 22, 0))
        // The expected start is the Instant's ISO text in UTC, as saved.
        assertEquals(at(day.minusDays(1), 20, 30).toString(), dao.pendingRestWindows().single { it.restWindowDate == day.toString() }.startAt)
        // A run resuming at 09:00 leaves the day as observed as the runs before it made it.
        use(day, 10)
        // Resuming at 09:00, this run sees the 10:00 use but not the 07:00 one.
        collectFrom(at(day, 9, 0))
        // The delta of 0.0 requires coverage to be exactly 1.0.
        assertEquals(1.0, dao.observeDaily().first().single { it.localDate == day.toString() }.coverageScore, 0.0)
    }

    @Test
    fun withoutUsageAccessTheStateSaysSo() = runBlocking {
        // MODE_IGNORED withholds usage access, so collect reports it as not granted.
        setUsageAccess(AppOpsManager.MODE_IGNORED)
        val result = app.usageCollector.collect()
        assertFalse(result.permissionGranted)
        assertEquals("denied", app.database.usage().collectorState()!!.permissionState)
    }

    /**
     * Sets the usage-stats app op for this uid and package only.
     */
    private fun setUsageAccess(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
}
