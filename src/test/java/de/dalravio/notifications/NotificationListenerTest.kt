/*
 * Checks, under Robolectric, that a notification listener turns one posted and one removed
 * notification into two stored events and a single pending daily row. The test grants listener
 * access on the shadow NotificationManager, builds and connects the service, and waits for the
 * collector to report "granted" before feeding it anything. Each later call is checked only after
 * awaitUntil has seen the database reflect the call before it. The DAO is then read once more for
 * the final assertions.
 */
package de.dalravio.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationListenerTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()

    @Test
    fun postedAndRemovedNotificationsBecomeEventsAndDailyAggregates() = runBlocking {
        // Access is granted before the service connects, because the wait that follows expects the
        // collector state to read "granted".
        shadowOf(app.getSystemService(NotificationManager::class.java))
            .setNotificationListenerAccessGranted(ComponentName(app, LoadmetryNotificationListener::class.java), true)
        val listener = Robolectric.buildService(LoadmetryNotificationListener::class.java).create().get()
        listener.onListenerConnected()
        awaitUntil { app.notificationCollector.state().permissionState == "granted" }

        val notification = Notification.Builder(app, "messages").setCategory(Notification.CATEGORY_MESSAGE).build()
        // Posted as package "com.example.chat" with id 7, no tag, this process's uid and user, and
        // the current time, so the events land on today's date.
        val sbn = StatusBarNotification("com.example.chat", "com.example.chat", 7, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        val today = LocalDate.now().toString()
        val dao = app.database.notifications()
        listener.onNotificationPosted(sbn)
        // The listener records on parallel coroutines, so each change is let settle before the next.
        awaitUntil { dao.pendingDaily().singleOrNull()?.postedCount == 1 }
        listener.onNotificationRemoved(sbn)
        awaitUntil { dao.eventsForDate(today).size == 2 && dao.pendingDaily().singleOrNull()?.removedCount == 1 }

        val events = dao.eventsForDate(today)
        assertEquals(listOf("posted", "removed"), events.map { it.eventAction })
        assertEquals(Notification.CATEGORY_MESSAGE, events.first().notificationCategory)
        // The package is kept, while the notification key is stored only as its HMAC.
        assertEquals(64, events.first().notificationFingerprint.length)
        val daily = dao.pendingDaily().single()
        // One row collects both calls: one post, one removal, nothing counted as updated, and one
        // app.
        assertEquals(listOf(1, 1, 0, 1), listOf(daily.postedCount, daily.removedCount, daily.updatedCount, daily.appCount))
    }

    /**
     * Polls the condition every 20 ms and idles the main looper each round so posted main-thread
     * work runs; after 10 s withTimeout throws and the test fails.
     */
    private suspend fun awaitUntil(condition: suspend () -> Boolean) = withTimeout(10_000) {
        while (!condition()) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
    }
}
