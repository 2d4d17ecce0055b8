/*
 * Adds, edits and deletes manual work entries through the application's workTracker and reads the
 * work seconds from the single daily context row. For example, 1800 plus 600 seconds gives 2400;
 * editing the second entry to 900 gives 2700; deleting the first leaves 900.
 */
package de.dalravio.context

import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

/** WorkTracker's rules that the screen's test of work time doesn't reach. */
@RunWith(RobolectricTestRunner::class)
class WorkTrackerTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    private suspend fun workSeconds() = app.database.context().observeDaily().first().single().workSeconds

    @Test
    fun editsAndDeletionsChangeTheDayTotal() = runBlocking {
        val end = Instant.parse("2026-03-10T12:30:00Z")
        // Both entries end on the same day, so observeDaily holds a single row and single()
        // succeeds.
        val first = app.workTracker.addManual(1800, end).single()
        val second = app.workTracker.addManual(600, end.plusSeconds(1800)).single()
        assertEquals(2400, workSeconds())
        app.workTracker.update(second.id, 900)
        assertEquals(2700, workSeconds())
        app.workTracker.delete(first.id)
        assertEquals(900, workSeconds())
        // The form lets 0:00 through; less than a minute is refused here.
        val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { app.workTracker.addManual(0) } }
        assertEquals("Die Arbeitszeit muss zwischen einer Minute und 24 Stunden liegen.", error.message)
    }
}
