/*
 * Tests the mobility collector under Robolectric by feeding it activity-recognition results.
 * walking builds a walking transition stamped on the elapsed-realtime clock. deliver passes a
 * result to every registered PendingIntent, polls the collector's state until a condition holds,
 * and returns how many registrations were reached. The tests check four things: an enter followed
 * by an exit adds the walked span to the daily context rows, disabling stops deliveries, a missing
 * permission reads as denied, and a boot broadcast registers again when the stored state says
 * enabled.
 */
package de.dalravio.context

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import de.dalravio.MentalLoadApplication
import de.dalravio.data.local.MobilityCollectorState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MobilityCollectorTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    /**
     * Event times are in elapsed-realtime nanoseconds, so secondsAgo = 600 stamps an event ten
     * minutes before the current clock.
     */
    private fun walking(transition: Int, secondsAgo: Long = 0) = ActivityTransitionEvent(
        DetectedActivity.WALKING, transition, TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()) - TimeUnit.SECONDS.toNanos(secondsAgo),
    )

    // Hands the events to the registered PendingIntents and waits until the receiver has stored them.
    private suspend fun deliver(vararg events: ActivityTransitionEvent, until: suspend (MobilityCollectorState) -> Boolean): Int {
        // The return value counts the registrations that received the result; zero means none is
        // registered.
        val sent = ActivityRecognition.getClient(app).deliver(ActivityTransitionResult(events.toList()))
        shadowOf(Looper.getMainLooper()).idle()
        // When nothing was delivered the loop is skipped, so the test never waits for a condition
        // that cannot come true.
        withTimeout(5_000) { while (sent > 0 && !until(app.mobilityCollector.state())) delay(20) }
        return sent
    }

    @Test
    fun walkingBetweenEnterAndExitIsRecordedUntilDisabled() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertTrue(app.mobilityCollector.enable().enabled)
        // The clock is moved ten minutes ahead, so an event stamped 600 seconds back still lies
        // after the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        deliver(walking(ActivityTransition.ACTIVITY_TRANSITION_ENTER, secondsAgo = 600)) { it.activeTransitionsJson.contains("walking") }
        deliver(walking(ActivityTransition.ACTIVITY_TRANSITION_EXIT)) { it.activeTransitionsJson == "{}" }
        val days = app.database.context().observeDaily().first()
        // A walk of 600 seconds is allowed one second either way for the time between stamping and
        // storing.
        assertTrue(days.sumOf { it.walkingSeconds } in 599..601)
        // The session count summed over all day rows must equal the number of rows that the walk
        // touched.
        assertEquals(days.size, days.sumOf { it.mobilitySessionCount })

        val disabled = app.mobilityCollector.disable()
        assertFalse(disabled.enabled)
        // After disable no registration remains, so the result reaches nobody and deliver returns
        // 0 at once.
        assertEquals(0, deliver(walking(ActivityTransition.ACTIVITY_TRANSITION_ENTER)) { true })
    }

    @Test
    fun withoutPermissionTheStateSaysDenied() = runBlocking {
        // This test grants no permission, so enabling reports denied and the stored state agrees.
        assertEquals("denied", app.mobilityCollector.enable().permissionState)
        assertEquals("denied", app.mobilityCollector.state().permissionState)
    }

    @Test
    fun restartReceiverRegistersAgainAfterBoot() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // Only the stored enabled flag is set here; no registration exists until the boot receiver
        // acts on it.
        app.database.context().saveMobilityState(MobilityCollectorState(enabled = true))
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver works asynchronously, so the test polls until the state shows the
        // permission as granted.
        withTimeout(5_000) { while (app.mobilityCollector.state().permissionState != "granted") delay(20) }
        // Exactly one registration receives the event, which shows that the receiver registered
        // again and did so only once.
        assertEquals(1, deliver(walking(ActivityTransition.ACTIVITY_TRANSITION_ENTER)) { it.activeTransitionsJson.contains("walking") })
    }
}
