package de.dalravio.data

import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import de.dalravio.data.local.SyncStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    @Test
    fun checkInIsSavedQueuedAndReadBack() = runBlocking {
        val saved = app.checkIns.save(CheckInInput(3, 4, 5, 6, 7, subjectiveSleepScore = 8, note = "  müde  ", tags = listOf("Arbeit", " arbeit ")))
        val stored = app.checkIns.checkIns.first().single()
        assertEquals(saved.id, stored.id)
        assertEquals(listOf(3, 4, 5, 6, 7, 8), listOf(stored.energy, stored.mentalExhaustion, stored.stress, stored.sensoryLoad, stored.socialCapacity, stored.subjectiveSleepScore))
        assertEquals("müde", stored.note)
        assertEquals("[\"Arbeit\"]", stored.tagsJson)
        assertEquals(SyncStatus.PENDING_UPLOAD, stored.syncStatus)
        // A second sleep score on the same day is refused.
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { app.checkIns.save(CheckInInput(1, 1, 1, 1, 1, subjectiveSleepScore = 2)) }
        }
        val updated = app.checkIns.update(saved.id, CheckInInput(0, 0, 0, 0, 0, subjectiveSleepScore = 8))
        assertEquals(2, updated.clientRevision)
        app.checkIns.delete(saved.id)
        assertEquals(SyncStatus.PENDING_DELETE, app.database.checkIns().get(saved.id)!!.syncStatus)
    }

    @Test
    fun eventDetailsAndExposureAreSavedAndReadBack() = runBlocking {
        val event = app.events.oneTap("panic")
        app.events.save(event.id, EventInput("panic", "2026-12-01T10:00:00+01:00", "2026-12-01T11:00:00+01:00", "resolved", 4, symptoms = listOf(" Zittern ", "Zittern", "")))
        val stored = app.events.events.first().single()
        assertEquals("resolved", stored.event.status)
        assertEquals("2026-12-01", stored.event.localDate)
        assertEquals("[\"Zittern\"]", stored.details.symptomsJson)
        assertThrows(IllegalArgumentException::class.java) { runBlocking { app.events.oneTap("unknown") } }

        val exposure = app.exposures.save(ExposureInput(" Supermarkt ", 1, 30, "Einkaufen", 6, "2026-12-02T09:00:00+01:00"))
        val read = app.exposures.exposures.first().single()
        assertEquals(exposure.id, read.id)
        assertEquals(5400, read.durationSeconds)
        assertEquals("Supermarkt", read.exposureType)
        assertEquals("2026-12-02", read.localDate)
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { app.exposures.save(ExposureInput("a", 24, 30, "b", 1)) } }
        assertEquals("Die maximale Dauer beträgt 24 Stunden.", error.message)
    }
}
