/*
 * Tests the map screen: where the camera starts, tile overlays that start hidden, drawer items
 * that show a layer and restyle their title, back-press handling, and the flow when the location
 * permission is missing. Overlays are read from the activity's private fields by reflection, and
 * the GoogleMap comes from a getMapAsync callback that runs only when the main looper is settled.
 * frames advances the clock while drawing the window, so the drawer's close animation runs to the
 * end before the drawer state is checked.
 */
package np.com.softwel.wfpsp.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.navigation.NavigationView
import np.com.softwel.wfpsp.Host
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.Reports
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoogleMapActivityTest {
    /**
     * Pairs each drawer item id with the name of the private field that holds its overlay; both
     * tests walk it to click items and read overlays.
     */
    private val layers = mapOf(
        R.id.baseMap to "baseMapTileOverlay",
        R.id.provRoadNetwork to "provRoadNetworkTileOverlay",
        R.id.projectRoad to "projRoadTileOverlay",
        R.id.consMonitoring to "consMonitoringTileOverlay",
    )

    /**
     * Returns null while the field is unset, as in the test without permission before the grant.
     */
    private fun overlay(activity: GoogleMapActivity, field: String): TileOverlay? =
        GoogleMapActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(activity) as TileOverlay?

    private fun map(activity: GoogleMapActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        Reports.settle()
        return map!!
    }

    /** The screen drawing frames for a second, which runs the drawer's slide. */
    private fun frames(activity: GoogleMapActivity) {
        // Five steps of 200 ms add up to one second of fake clock, with a draw after each step.
        val canvas = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            activity.window.decorView.draw(canvas)
        }
    }

    @Test
    fun mapIsReadyWithHiddenLayersThatTheDrawerShows() {
        Host.prepare()
        val activity = Reports.open(GoogleMapActivity::class.java, Intent())
        val map = map(activity)
        val camera = map.cameraPosition
        // A delta of 1e-9 requires the exact start coordinates.
        assertEquals(27.5142, camera.target.latitude, 1e-9)
        assertEquals(90.4336, camera.target.longitude, 1e-9)
        assertEquals(7f, camera.zoom)
        assertTrue(map.isMyLocationEnabled)
        assertTrue(map.uiSettings.isZoomControlsEnabled)
        layers.values.forEach { assertFalse(it, overlay(activity, it)!!.isVisible) }

        // Asks the base layer's provider for the URL of tile x=1, y=0 at zoom 1; the URL is also
        // the assertion message, so a failure shows it.
        val box = (overlay(activity, "baseMapTileOverlay")!!.options.tileProvider as UrlTileProvider).getTileUrl(1, 0, 1)
        assertTrue(box.toString(), box.toString().contains("&bbox=0.000000,0.000000,180.000000,85.051129&width=256&height=256"))

        // The camera is moved away from zoom 7 before the items are clicked, so the check after
        // the loop shows the clicks bring it back to 7.
        map.moveCamera(CameraUpdateFactory.zoomTo(12f))
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        for ((item, field) in layers) {
            // Opens without animation, so the item below is clicked on a drawer that is already
            // open.
            drawer.openDrawer(GravityCompat.START, false)
            // performIdentifierAction sends the item to the navigation listener, as a tap does.
            nav.menu.performIdentifierAction(item, 0)
            // Lets the drawer finish closing before isDrawerOpen is asked.
            frames(activity)
            assertTrue(field, overlay(activity, field)!!.isVisible)
            val title = nav.menu.findItem(item).title as Spanned
            // The title must carry exactly one bold StyleSpan and one navy ForegroundColorSpan;
            // single() throws on none or on more than one.
            assertEquals(Typeface.BOLD, title.getSpans(0, title.length, StyleSpan::class.java).single().style)
            assertEquals(activity.getColor(R.color.navy), title.getSpans(0, title.length, ForegroundColorSpan::class.java).single().foregroundColor)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
        assertEquals(7f, map.cameraPosition.zoom)

        drawer.openDrawer(GravityCompat.START, false)
        // With the drawer open, back only closes the drawer; the second back press then asks
        // whether to exit.
        activity.onBackPressedDispatcher.onBackPressed()
        frames(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        Reports.clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Yes finishes the activity and starts no other screen.
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutLocationPermissionTheMapAsksAndAddsNoLayer() {
        Host.prepare(grant = false)
        val activity = Reports.open(GoogleMapActivity::class.java, Intent())
        assertFalse(map(activity).isMyLocationEnabled)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Without the permission no overlay objects are made, so every field is null.
        layers.values.forEach { assertNull(it, overlay(activity, it)) }
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        // A click before the grant, after which the test checks that the overlays still start
        // hidden.
        nav.menu.performIdentifierAction(R.id.baseMap, 0)

        // The permission is granted in the shadow application before the result callback runs, so
        // any permission check made there sees it; the callback uses request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // After the grant every overlay exists but is hidden until its item is clicked.
        layers.values.forEach { assertFalse(it, overlay(activity, it)!!.isVisible) }
        nav.menu.performIdentifierAction(R.id.baseMap, 0)
        assertTrue(overlay(activity, "baseMapTileOverlay")!!.isVisible)
    }
}
