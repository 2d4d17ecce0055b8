/*
 * Tests the in-app updater against a StubServer that the constructor pairs with (no identity
 * hash), so every test starts paired. Tests set server.release and then check three things.
 * check() offers only a release newer than the installed build. The unknown-sources settings page
 * opens for this package. A download reaches the installer only when its bytes match the offered
 * hash.
 */
package de.dalravio.update

import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import de.dalravio.MentalLoadApplication
import de.dalravio.stubserver.Release
import de.dalravio.stubserver.StubServer
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    private val app = ApplicationProvider.getApplicationContext<MentalLoadApplication>()
    private val server = StubServer().start()

    init {
        app.api.pair(server.address, server.setupCode, "device", null)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun newerReleaseIsOfferedAndAnOlderOneIsNot() {
        // With no release, nothing is offered. Code 2 named "0.24.2" is not offered, but code 3
        // named "0.24.10" is. As text, "0.24.10" sorts before "0.24.2", so the offer cannot rest
        // on plain string order of names.
        assertNull(app.updater.check())
        server.release = Release(2, "0.24.2", byteArrayOf(1))
        assertNull(app.updater.check())
        server.release = Release(3, "0.24.10", byteArrayOf(1))
        assertEquals("0.24.10", app.updater.check()!!.versionName)
    }

    @Test
    fun installPermissionSettingIsOpenedForThisApp() {
        // Under Robolectric the app starts without permission to install packages.
        assertFalse(app.updater.canInstallPackages())
        app.updater.openInstallPermission()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
        assertEquals("package:de.dalravio", intent.dataString)
    }

    @Test
    fun checkedDownloadReachesTheInstallerAndACorruptedOneIsRefused() {
        // 4096 bytes counting 0 to 255 and wrapping, since toByte keeps the low 8 bits.
        val file = ByteArray(4096) { it.toByte() }
        server.release = Release(5, "1.0.0", file)
        val update = app.updater.check()!!
        app.updater.downloadAndInstall(update)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The file is saved as updates/update-5.apk in the cache dir, named by version code 5, and
        // handed over as a content URI rather than a file path.
        assertEquals("content://de.dalravio.updates/updates/update-5.apk", intent.dataString)
        assertArrayEquals(file, File(app.cacheDir, "updates/update-5.apk").readBytes())

        // Same release and the earlier offer's sha256, but the first byte is changed. The hash
        // check must fail, the shown German error is thrown, and no installer is started.
        server.release = Release(5, "1.0.0", file.copyOf().also { it[0] = 9 }, sha256 = update.sha256)
        val error = assertThrows(IOException::class.java) { app.updater.downloadAndInstall(update) }
        assertEquals("Das Update ist beschädigt und wurde verworfen.", error.message)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
