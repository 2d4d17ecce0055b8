/*
 * Checks that just starting the app leaves exactly one unique work named "passive-collection",
 * tagged only with the PassiveCollectionWorker class name; single() fails if there are none or
 * several.
 */
package de.dalravio.sync

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import de.dalravio.MentalLoadApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassiveCollectionTest {
    @Test
    fun runningAppSchedulesThePassiveCollection() {
        val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("passive-collection").get().single()
        assertEquals(setOf(PassiveCollectionWorker::class.java.name), work.tags)
    }
}
