/*
 * Runs as a JUnit test on demand. It opens the launcher with every permission granted and advances
 * the main looper's clock by 2.1 seconds, so the splash's delayed start fires. It then builds
 * whichever activity the splash started, from that same intent. Under native graphics mode it lays
 * the window out at 1080×1920, draws it into a bitmap, writes the PNG and prints the visible texts
 * in the order they appear in the tree.
 */
package np.com.softwel.wfpsp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import np.com.softwel.wfpsp.activities.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start, not part of the test run: opens the launcher as a user who allows every permission,
 * waits out the splash delay, brings up the screen it starts, saves it as target/home.png and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Host.prepare(grant = true)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // idleFor advances the fake clock by 2100 ms and runs the tasks due in that time; a longer
        // delay would leave nothing started, and the next line would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val next = shadowOf(splash).nextStartedActivity ?: error("SplashScreen started nothing")
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(next.component!!.className) as Class<android.app.Activity>
        val home = Robolectric.buildActivity(screen, next).setup().visible().get()
        // Runs the work that onCreate and onResume posted, before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        val root = home.window.decorView
        // Measure and layout with EXACTLY specs, so the view tree fills the same 1080×1920 area as
        // the bitmap.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/home.png")
        // The path is relative, so it resolves against the working directory; PNG is lossless, so
        // the quality argument has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Screen: " + home.javaClass.simpleName + " (" + home.title + ")")
        printTexts(root)
        println("Picture: " + png.absolutePath)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden and
        // empty texts are left out.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        // Walks depth first, with children in index order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
