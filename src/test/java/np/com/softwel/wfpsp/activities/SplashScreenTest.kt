/*
 * Robolectric tests of the splash screen's permission handling and its timed start of the home
 * screen. Host.prepare sets the host up with permissions granted or refused before the activity is
 * built. The tests then read toasts, dialogs and started activities, and they move the main
 * looper's clock forward to reach the delay.
 */
package np.com.softwel.wfpsp.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import np.com.softwel.wfpsp.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    @Test
    fun allPermissionsGrantedOpensHomeAfterTheDelay() {
        Host.prepare(grant = true)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals("All permissions granted successfully.", ShadowToast.getTextOfLatestToast())

        // Nothing has started at 1900 ms, but home has started by 2100 ms, so the delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes the intent it returns, so a second null shows that home was
        // started only once.
        assertNull("the home screen starts once", shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aRefusedPermissionWithAllFilesAccessHeldGetsTheRefusalMessage() {
        Host.prepare(grant = true)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // Feeds the result callback request code 124 with CAMERA denied, as the system would after
        // the request.
        splash.onRequestPermissionsResult(124, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Some permissions are not granted. App cannot continue.", ShadowToast.getTextOfLatestToast())
        assertNull("no settings screen", shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun refusedPermissionsGiveTheMessagesAndNoHome() {
        Host.prepare(grant = false)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Permission Request!", dialog.title)
        assertTrue(dialog.message.toString().startsWith("You need to grant access to"))
        assertTrue(dialog.message.toString().contains("Camera"))
        // The dialog and this toast must both appear when permissions are refused.
        assertEquals("Please grant Manage External Storage permission in settings.", ShadowToast.getTextOfLatestToast())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Even after five seconds, refused permissions must not lead to home.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
