/*
 * Drives MainActivity through the Compose test rule against a StubServer that each test instance
 * starts for itself. Each test first pairs through the form and then exercises one section. The
 * helpers find nodes by their visible text: node takes the first match, waitFor polls for a
 * substring for up to 15 seconds, click scrolls a list to its target before clicking, and type
 * replaces a field's content. The assertions check the messages on screen and also the state left
 * in the app's database, repositories and WorkManager. freshWorkManager must run before each test
 * so that WorkManager belongs to that test's application, and stop shuts the server down
 * afterwards.
 */
package de.dalravio

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import de.dalravio.data.DefaultCheckInScaleAnchors
import de.dalravio.data.local.SyncState
import de.dalravio.data.local.SyncStatus
import de.dalravio.stubserver.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Each job as a user starts it on the screen, against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The rule launches MainActivity before each test, so rule.activity is always the running
     * screen.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit creates a new instance for every test method, so each test gets its own running server
     * with its own store and setup code.
     */
    private val server = StubServer().start()
    /**
     * This is a getter rather than a stored value because the activity exists only after the rule
     * has launched it.
     */
    private val app get() = rule.activity.application as MentalLoadApplication

    /** WorkManager keeps its instance in a static field, which would still hold an earlier test's app. */
    @Before
    fun freshWorkManager() {
        // Both the cached default instance and the delegate are cleared, so the next lookup has
        // nothing from an earlier test to return.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }

    @After
    fun stop() = server.stop()

    /**
     * When several nodes show the same text, the first one is used; the delete steps use onLast
     * instead to reach the confirming button.
     */
    private fun node(text: String) = rule.onAllNodesWithText(text).onFirst()

    /**
     * Substring matching also finds a message that sits inside a longer text, such as a status
     * line.
     */
    private fun waitFor(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the section's list to [text], once the list holds it, and clicks it. */
    private fun click(text: String) {
        // performScrollToNode throws as long as no scrollable list holds the text yet. runCatching
        // turns each throw into another attempt, which repeats until one succeeds or 15 seconds
        // pass.
        rule.waitUntil(15_000) { runCatching { rule.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess }
        node(text).performClick()
    }

    /**
     * The text is replaced rather than appended, so a second call overwrites an earlier value that
     * was rejected.
     */
    private fun type(label: String, value: String) = node(label).performTextReplacement(value)

    /**
     * Every test except the first builds on this: it pairs with this test's server and waits for
     * the confirmation.
     */
    private fun pair() {
        type("Loadmetry-Adresse", server.address)
        type("Einrichtungscode", server.setupCode)
        node("Koppeln").performClick()
        waitFor("Gerät wurde gekoppelt.")
    }

    @Test
    fun pairing() {
        // With both fields empty, pairing is refused with the missing-fields message.
        node("Koppeln").performClick()
        waitFor("Adresse und Code fehlen.")
        type("Loadmetry-Adresse", server.address)
        // A code the server does not know must produce the invalid-code message rather than a
        // crash.
        type("Einrichtungscode", "FALSCH")
        node("Koppeln").performClick()
        waitFor("Der Einrichtungscode ist ungültig.")
        pair()
        // After pairing, every entry of AppSection must be clickable by its label.
        AppSection.entries.forEach { node(it.label).performClick() }
    }

    @Test
    fun expiredSessionReturnsToPairing() {
        pair()
        // As SyncWorker leaves it after a refused refresh, once the full sync started by pairing has begun.
        rule.waitUntil(15_000) { runBlocking { app.database.sync().state() }?.status == "running" }
        runBlocking { app.database.sync().saveState(SyncState(status = "auth_required")) }
        waitFor("Die Gerätekopplung ist abgelaufen. Bitte erneut koppeln.")
        // The pairing button is back, which shows the screen has returned to the pairing form.
        node("Koppeln").assertExists()
    }

    @Test
    fun checkInFormShowsTheServersScales() {
        // The server's scales are replaced with the defaults, and only energy is renamed. A label
        // that only the server can supply therefore proves the form shows the synced scales.
        server.store.scales = JSONArray(DefaultCheckInScaleAnchors.values.map {
            JSONObject().put("code", it.code).put("label", if (it.code == "energy") "Antrieb" else it.label)
                .put("low_anchor", it.low).put("middle_anchor", it.middle).put("high_anchor", it.high)
        })
        // The sync that pairing queues waits for a validated network, which the host doesn't report by itself.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val validated = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        // The capabilities are attached to the active network, so connectivity checks now see that
        // network as validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        pair()
        waitFor("Antrieb: 5")
    }

    @Test
    fun checkInIsSavedEditedAndDeleted() {
        pair()
        node("Morgen").performClick()
        // The empty item between the two commas must be refused, not silently dropped.
        type("Stichwörter (optional), durch Komma getrennt", "Arbeit,,Sport")
        click("Check-in speichern")
        waitFor("Tags dürfen nicht leer sein.")
        type("Stichwörter (optional), durch Komma getrennt", "Arbeit, Sport")
        click("Check-in speichern")
        waitFor("Check-in gespeichert.")
        node("Verlauf").performClick()
        node("Bearbeiten").performClick()
        type("Notiz", "müde")
        node("Speichern").performClick()
        waitFor("Änderung gespeichert.")
        // single() also proves that the edit changed the existing check-in rather than adding a
        // second one.
        val id = runBlocking { app.checkIns.checkIns.first().single() }.also { assertEquals("müde", it.note) }.id
        node("Löschen").performClick()
        // The last node labelled "Löschen" is taken as the confirming button; the first click only
        // asks for confirmation.
        rule.onAllNodesWithText("Löschen").onLast().performClick()
        waitFor("Check-in gelöscht.")
        // Deleting marks the row PENDING_DELETE instead of removing it, so the delete can still be
        // synced.
        assertEquals(SyncStatus.PENDING_DELETE, runBlocking { app.database.checkIns().get(id) }!!.syncStatus)
    }

    @Test
    fun workTimerAndManualTime() {
        pair()
        click("Arbeitszeit starten")
        waitFor("Arbeitszeiterfassung läuft.")
        click("Arbeitszeit beenden")
        waitFor("Arbeitszeit gespeichert.")
        // Hours given as a word instead of digits must trigger the validation message.
        type("Stunden", "zwei")
        click("Arbeitszeit eintragen")
        waitFor("Bitte gültige Stunden und Minuten eingeben.")
        type("Stunden", "1")
        type("Minuten", "30")
        click("Arbeitszeit eintragen")
        waitFor("Arbeitszeit wurde manuell gespeichert.")
    }

    @Test
    fun exposureIsSavedAndDeleted() {
        pair()
        // With nothing entered, it is the duration check that refuses the save.
        click("Exposition speichern")
        waitFor("Bitte gültige Stunden und Minuten eingeben.")
        type("Art der Exposition", "Supermarkt")
        type("Ziel", "Einkauf schaffen")
        type("Stunden", "0")
        type("Minuten", "45")
        click("Exposition speichern")
        waitFor("Exposition wurde gespeichert.")
        node("Verlauf").performClick()
        click("Löschen")
        rule.onAllNodesWithText("Löschen").onLast().performClick()
        waitFor("Exposition wurde gelöscht.")
    }

    @Test
    fun eventIsMarkedAndItsDetailsSaved() {
        pair()
        click("Panik")
        waitFor("Ereignis wurde gespeichert.")
        node("Verlauf").performClick()
        click("Details bearbeiten")
        // Free text that is not a date and time is refused with a message that names the start
        // field.
        type("Beginn", "gestern")
        click("Details speichern")
        waitFor("Bitte prüfe Datum und Uhrzeit für Beginn.")
        // An ISO date-time with an offset is accepted for the start.
        type("Beginn", "2026-07-28T10:15+02:00")
        node("Jetzt als beendet markieren").performScrollTo().performClick()
        node("abgeschlossen").performClick()
        // The symptoms are separated by semicolons, and the stored JSON below holds the two
        // trimmed entries.
        type("Symptome", "Zittern; Schwitzen")
        click("Details speichern")
        waitFor("Ereignisdetails wurden gespeichert.")
        val details = runBlocking { app.events.events.first().single().details }
        assertEquals("[\"Zittern\",\"Schwitzen\"]", details.symptomsJson)
    }

    @Test
    fun syncNowStartsTheFullSync() {
        pair()
        node("Aktualisieren").performClick()
        waitFor("Aktualisierung gestartet.")
        // Work under the unique full-sync name shows that the button queued the sync through
        // WorkManager.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("loadmetry-full-sync").get().isNotEmpty())
        node("Einstellungen").performClick()
        waitFor("Status: running")
    }

    @Test
    fun diagnosticsUpload() {
        pair()
        node("Einstellungen").performClick()
        node("Hinweise senden").performScrollTo().performClick()
        waitFor("Hinweise an den Support gesendet.")
        assertTrue(synchronized(server) { server.store.diagnosticLogs.isNotEmpty() })
    }

    @Test
    fun updateCheck() {
        pair()
        node("Einstellungen").performClick()
        node("Nach Update suchen").performScrollTo().performClick()
        waitFor("Loadmetry ist aktuell.")
    }

    @Test
    fun permissionButtons() {
        pair()
        node("Daten").performClick()
        node("Jetzt aktualisieren").performScrollTo().performClick()
        waitFor("Smartphone-Nutzung wird aktualisiert.")
        val allow = rule.onAllNodesWithText("In Android erlauben")
        // The first allow button must open the notification-listener settings, which is checked
        // through the next started activity's action.
        allow[0].performScrollTo().performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        allow[1].performScrollTo().performClick()
        // The second button starts an activity for a result, so the test only checks that such a
        // start happened.
        assertNotNull(shadowOf(rule.activity).nextStartedActivityForResult)
        // Once the permission is granted, the last allow button can switch motion recognition on.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        allow.onLast().performScrollTo().performClick()
        waitFor("Bewegungserkennung ist aktiv.")
    }
}
