/*
 * Checks that a check-in sent from a watch as a data item is stored once, even when the same event
 * buffer is delivered twice. The service is created through Robolectric and fed a DataMap with the
 * five scores 1 to 5 and preset "minimal", under a path ending in "w1". The test waits until the
 * "w1" flag appears in the "wear_quick_check_ins" preferences before redelivering. The second
 * delivery therefore meets an id already marked as handled.
 */
package de.dalravio.wear

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMap
import de.dalravio.MentalLoadApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WearQuickCheckInServiceTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    @Test
    fun watchCheckInIsSavedOnce() = runBlocking {
        val service = Robolectric.setupService(WearQuickCheckInService::class.java)
        val data = DataMap().apply {
            // The keys get 1 to 5 in list order, matching the order of the final assertion.
            listOf("energy", "mental_exhaustion", "stress", "sensory_load", "social_capacity").forEachIndexed { i, key -> putInt(key, i + 1) }
            putString("preset", "minimal")
        }
        val events = DataEventBuffer(listOf(DataEvent(DataEvent.TYPE_CHANGED, DataItem(Uri.parse("wear://node/loadmetry/check-in/w1"), data))))
        service.onDataChanged(events)
        val preferences = app.getSharedPreferences("wear_quick_check_ins", Context.MODE_PRIVATE)
        // Polls every 20 ms, up to 5 s, until the id "w1" is flagged as handled.
        withTimeout(5_000) { while (!preferences.getBoolean("w1", false)) delay(20) }
        service.onDataChanged(events)
        // single() fails if the repeated delivery added a second check-in.
        val stored = app.checkIns.checkIns.first().single()
        assertEquals(listOf(1, 2, 3, 4, 5), listOf(stored.energy, stored.mentalExhaustion, stored.stress, stored.sensoryLoad, stored.socialCapacity))
    }
}
