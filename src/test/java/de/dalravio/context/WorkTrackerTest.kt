package de.dalravio.context

import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class WorkTrackerTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    private suspend fun workSeconds() = app.database.context().observeDaily().first().single().workSeconds

    @Test
    fun timerAndManualEntriesChangeTheDayTotal() = runBlocking {
        val start = Instant.parse("2026-03-10T12:00:00Z")
        app.workTracker.start(start)
        val timed = app.workTracker.stop(start.plusSeconds(1800)).single()
        assertNull(app.workTracker.state().activeStartAt)
        assertEquals(1800, workSeconds())
        val manual = app.workTracker.addManual(600, start.plusSeconds(3600)).single()
        assertEquals(2400, workSeconds())
        app.workTracker.update(manual.id, 900)
        assertEquals(2700, workSeconds())
        app.workTracker.delete(timed.id)
        assertEquals(900, workSeconds())
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { app.workTracker.addManual(0) } }
        assertEquals("Die Arbeitszeit muss zwischen einer Minute und 24 Stunden liegen.", error.message)
    }
}
