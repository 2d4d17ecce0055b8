/*
 * Runs the Run test through JUnitCore from a plain main method, so the Robolectric screen capture
 * behaves as a program with an exit code. Run builds and starts MainActivity and then drains
 * pending work with settle. If the loadmetry.server property is set, it calls MainViewModel.pair
 * with the two properties and settles again. It then draws the decor view into a bitmap, writes it
 * as a PNG and prints every text it finds by walking the view tree down to the Compose semantics.
 * settle must follow each step that starts asynchronous work, or the picture and the texts would
 * show an earlier state.
 */
package de.dalravio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this host (README): launches MainActivity under Robolectric through the
 * manifest's MentalLoadApplication, lets it settle, writes a PNG of the screen and prints its texts.
 * With -Dloadmetry.server and -Dloadmetry.code it first pairs with that server.
 */
object AppStart {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(Run::class.java)
        // JUnitCore.runClasses adds no console listener, so each failure's trace is printed here
        // or it would not be seen.
        result.failures.forEach { println(it.trace) }
        // The process exits with 0 only when every test passed, so a calling script can tell
        // success from failure.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    class Run {
        @Test
        fun start() {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            // orEmpty turns an unset property into an empty string, and a blank value skips
            // pairing entirely.
            val server = System.getProperty("loadmetry.server").orEmpty()
            if (server.isNotBlank()) {
                ViewModelProvider(activity)[MainViewModel::class.java].pair(server, System.getProperty("loadmetry.code").orEmpty())
                settle()
            }
            val view = activity.window.decorView
            // setup and settle have laid out the decor view by now; a zero width or height would
            // make createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(System.getProperty("loadmetry.screenshot", "target/screen.png"))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
            texts(view).forEach(::println)
        }

        /**
         * Each of the twenty rounds advances the paused main looper by 100 ms and also sleeps 100
         * ms of real time. This gives posted UI work and work on other threads about two seconds
         * each to finish.
         */
        private fun settle() = repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }

        /**
         * Compose hosts implement ViewRootForTest, and their unmerged semantics nodes supply both
         * static texts and the contents of non-empty editable fields. Plain ViewGroups are walked
         * child by child, and any other view contributes nothing.
         */
        private fun texts(view: View): List<String> = when (view) {
            is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf(String::isNotEmpty))
            }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
