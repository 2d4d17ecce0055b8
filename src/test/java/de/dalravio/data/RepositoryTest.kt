/*
 * Calls the application's check-in, event and exposure repositories directly and checks the rules
 * they apply before writing. Check-in tags are trimmed and deduplicated regardless of case, and a
 * second sleep score on the same day is refused. Event symptoms are trimmed and deduplicated, and
 * empty ones are dropped. Exposure durations are built from hours and minutes and capped at 24
 * hours. The last test shows that marking rows synced after they were deleted leaves them among
 * the pending deletes.
 */
package de.dalravio.data

import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories' rules that the screens' tests don't reach. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    @Test
    fun checkInTagsAreKeptOnceAndOneSleepScoreADay() = runBlocking {
        val saved = app.checkIns.save(CheckInInput(3, 4, 5, 6, 7, subjectiveSleepScore = 8, tags = listOf("Arbeit", " arbeit ")))
        assertEquals("[\"Arbeit\"]", app.checkIns.checkIns.first().single().tagsJson)
        assertThrows(IllegalArgumentException::class.java) {
            // This save is refused because the first check-in has already set a sleep score for
            // the day.
            runBlocking { app.checkIns.save(CheckInInput(1, 1, 1, 1, 1, subjectiveSleepScore = 2)) }
        }
        // The check-in's own sleep score stays editable, and each edit is a new client revision.
        assertEquals(2, app.checkIns.update(saved.id, CheckInInput(0, 0, 0, 0, 0, subjectiveSleepScore = 8)).clientRevision)
    }

    @Test
    fun eventAndExposureRules() = runBlocking {
        val event = app.events.oneTap("panic")
        app.events.save(event.id, EventInput("panic", "2026-12-01T10:00:00+01:00", "2026-12-01T11:00:00+01:00", "resolved", 4, symptoms = listOf(" Zittern ", "Zittern", "")))
        val stored = app.events.events.first().single()
        assertEquals("2026-12-01", stored.event.localDate)
        assertEquals("[\"Zittern\"]", stored.details.symptomsJson)
        assertThrows(IllegalArgumentException::class.java) { runBlocking { app.events.oneTap("unknown") } }

        // 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds.
        assertEquals(5400, app.exposures.save(ExposureInput("Supermarkt", 1, 30, "Einkaufen", 6)).durationSeconds)
        // 24 hours and 30 minutes is more than the 24-hour cap.
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { app.exposures.save(ExposureInput("a", 24, 30, "b", 1)) } }
        assertEquals("Die maximale Dauer beträgt 24 Stunden.", error.message)
    }

    @Test
    fun aDeleteMadeWhileTheUploadRunsStaysQueued() = runBlocking {
        val event = app.events.oneTap("panic")
        val exposure = app.exposures.save(ExposureInput("Supermarkt", 1, 0, "Einkaufen", 6))
        // The upload has read both rows; the user deletes them before it marks them synced.
        app.events.delete(event.id)
        app.exposures.delete(exposure.id)
        app.database.events().markSynced(listOf(event.id))
        app.database.exposures().markSynced(listOf(exposure.id))
        // markSynced must leave the pending delete in place; otherwise the delete would never be
        // sent.
        assertEquals(listOf(event.id), app.database.events().pendingDeletes().map { it.id })
        assertEquals(listOf(exposure.id), app.database.exposures().pendingDeletes().map { it.id })
    }
}
