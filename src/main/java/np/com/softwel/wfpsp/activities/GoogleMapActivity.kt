/*
 * Shows a Google map held to a fixed latitude and longitude box, with four WMS tile layers the
 * user can switch on from a navigation drawer. Once the map is ready and location permission is
 * held, onMapReady turns on the my-location button and creates every layer as a hidden
 * TileOverlay. Each overlay's provider turns a tile's x, y and zoom into a longitude/latitude
 * bounding box and asks the server for a 256-pixel PNG of that area. The drawer listener reads the
 * overlay fields, so it must not run before onMapReady fills them, and its initialization check
 * guards this. Back presses go through a confirmation dialog unless the drawer is open.
 */
package np.com.softwel.wfpsp.activities

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.navigation.NavigationView
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sinh
import np.com.softwel.wfpsp.R

/**
 * Acts as its own map-ready, my-location and my-location-button listener, so getMapAsync and the
 * two setters in onMapReady all pass this.
 */
class GoogleMapActivity : AppCompatActivity(), GoogleMap.OnMyLocationClickListener,
    GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    /**
     * Set only in onMapReady; the drawer listener's zoom call and onRequestPermissionsResult both
     * depend on onMapReady having run first.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var toggle : ActionBarDrawerToggle
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Each of the four overlays is assigned by its add method and starts hidden; if addTileOverlay
     * fails, its field stays unset.
     */
    private lateinit var baseMapTileOverlay : TileOverlay
    private lateinit var provRoadNetworkTileOverlay : TileOverlay
    private lateinit var consMonitoringTileOverlay : TileOverlay
    private lateinit var projRoadTileOverlay : TileOverlay
    /**
     * Menu item ids picked from the drawer. Because this is a set, picking an item again adds
     * nothing, and ids are never removed, so a highlighted title stays highlighted.
     */
    private val selectedItemIds = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_map)

        drawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)

        // The open and close strings describe the drawer's state for accessibility; syncState
        // makes the toggle icon match whether the drawer is open now.
        toggle = ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // The non-null assertion throws if the activity's theme provides no action bar. Home-as-up
        // gives the toggle its icon, and clicks on it reach the toggle through
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        navView.setNavigationItemSelectedListener {
            // The layers exist only once onMapReady has added them, with location granted.
            if (!::baseMapTileOverlay.isInitialized) return@setNavigationItemSelectedListener false
            selectedItemIds.add(it.itemId)

            // Bold, navy-coloured title for every item selected so far
            for (itemId in selectedItemIds) {
                // The ids in the set come only from clicks on this same menu, so findItem finds
                // each one.
                val menuItem = navView.menu.findItem(itemId)
                val titleSpannable = SpannableString(menuItem.title)
                // Both spans cover the whole title, from 0 to its length, with flags 0.
                titleSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, titleSpannable.length, 0)
                titleSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.navy)), 0, titleSpannable.length, 0)
                menuItem.title = titleSpannable
            }

            // Picking an item only shows its layer. Nothing here hides the others, so the chosen
            // layers stack on the map.
            when(it.itemId){
                R.id.baseMap->{
                    showBaseMapLayer()
                    Toast.makeText(this,"Showing Base Map Layer", Toast.LENGTH_SHORT).show()
                }
                R.id.provRoadNetwork -> {
                    showProvincialRoadNetwork()
                    // zoomTo changes only the zoom, animating to level 7 around the current camera
                    // target.
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(7.0f))
                    Toast.makeText(this,"Showing Provincial Road Network", Toast.LENGTH_SHORT).show()
                }
                R.id.projectRoad -> {
                    showProjectRoad()
                    Toast.makeText(this,"Showing Project Road", Toast.LENGTH_SHORT).show()
                }
                R.id.consMonitoring -> {
                    showConstructionMonitoring()
                    Toast.makeText(this,"Showing Construction Monitoring", Toast.LENGTH_SHORT).show()
                }

            }
            // The drawer closes after any item, including ids the when does not handle.
            drawerLayout.closeDrawer(GravityCompat.START)
            // Returning true tells NavigationView to show the item as selected.
            true
        }



        // The cast gives null when no fragment has R.id.map, and checkNotNull then throws
        // IllegalStateException. getMapAsync calls onMapReady later on the main thread.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        checkNotNull(mapFragment).getMapAsync(this)

        // Registered with this activity as lifecycle owner and enabled from the start, so every
        // back press goes to showExitConfirmationDialog and never finishes the activity directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })
    }


    /**
     * Runs once from getMapAsync and again from onRequestPermissionsResult after a grant. So every
     * step here must tolerate a second call, and the second call moves the camera back to the
     * start point.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        // LatLngBounds takes the southwest corner first. Here each southwest coordinate is below
        // the matching northeast one, as the constructor requires.
        val nepalBounds = LatLngBounds(
            // Southwest corner
            LatLng(26.707, 88.759),
            // Northeast corner
            LatLng(28.246, 92.125)
        )

        val location = LatLng(27.5142,90.4336)

        // The start point, latitude 27.5142 and longitude 90.4336, lies inside the bounds below,
        // and zoom 7 lies inside the 6 to 20 range.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 7f))
        mMap.uiSettings.isZoomControlsEnabled = true

        // Set up the camera bounds to limit panning
        mMap.setLatLngBoundsForCameraTarget(nepalBounds)

        // These limits clamp both gestures and camera updates, including the zoomTo(7.0f) in the
        // drawer listener.
        mMap.setMinZoomPreference(6.0f)
        mMap.setMaxZoomPreference(20.0f)


        // Map layers and the my-location button are set up only when fine or coarse location is
        // granted. Otherwise this call asks for fine location, and a grant runs it again.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the code onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        } else {
            // Enabling my-location needs a location permission, which the check above has
            // confirmed.
            mMap.isMyLocationEnabled = true
            mMap.setOnMyLocationButtonClickListener(this)
            mMap.setOnMyLocationClickListener(this)
            // Each layer is added and then hidden, so none shows until its drawer item is picked.
            addBaseMapLayer()
            hideBaseMapLayer()
            addProvincialRoadNetwork()
            hideProvincialRoadNetwork()
            addProjectRoad()
            hideProjectRoad()
            addConstructionMonitoring()
            hideConstructionMonitoring()
        }

    }

    /**
     * The request prefix ends with bbox=, so each tile URL only appends its own bounding box and
     * the 256 by 256 pixel size. Asking for transparent PNG output lets the base map show through
     * the empty parts of a tile.
     */
    private fun addBaseMapLayer() {
        val wmsUrl = "https://geoserver.example/geoserver/ssrn/wms?service=WMS&version=1.1.0" +
                "&request=GetMap&layers=ssrn%3Assrn_province_boundary_color,ssrn%3Assrn_province_line," +
                "ssrn%3Assrn_province_label,ssrn%3Assrn_district_boundary_color&styles=&format=image%2Fpng" +
                "&transparent=true&srs=EPSG%3A4326&bbox="

        // The 256 by 256 size passed here matches the width and height asked of the server. The
        // map calls getTileUrl for each visible tile, and a null URL means no tile is drawn there.
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val bbox = getBoundingBox(x, y, zoom)
                // Locale.US keeps a dot as the decimal separator. In a locale that uses decimal
                // commas, the four numbers would run together with the commas that separate them.
                // %f writes six decimals, for example -180.000000.
                val bboxString = String.format(Locale.US, "%f,%f,%f,%f", bbox[0], bbox[1], bbox[2], bbox[3])
                val urlString = wmsUrl + bboxString + "&width=256&height=256"

                return try {
                    URL(urlString)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    null
                }
            }

            // Returns minLon, minLat, maxLon, maxLat, the axis order WMS 1.1.0 uses for EPSG:4326.
            // Tile rows grow southward, so row y+1 gives the south edge and row y the north edge.
            // At zoom 0, tile (0,0) gives -180, about -85.0511, 180, about 85.0511.
            private fun getBoundingBox(x: Int, y: Int, zoom: Int): DoubleArray {
                return doubleArrayOf(
                    tile2lon(x, zoom),
                    tile2lat(y + 1, zoom),
                    tile2lon(x + 1, zoom),
                    tile2lat(y, zoom)
                )
            }
            // Inverse Web Mercator for a tile row: with n = 2^zoom, latitude = atan(sinh(pi*(1 -
            // 2y/n))) in degrees. y = 0 gives about 85.0511, y = n/2 gives 0, and y = n gives
            // about -85.0511.
            private fun tile2lat(y: Int, zoom: Int): Double {
                return Math.toDegrees(atan(sinh(Math.PI - 2 * Math.PI * y / 2.0.pow(zoom.toDouble()))))
            }

            // West edge of a tile column: x/2^zoom of the full 360 degrees, shifted to start at
            // -180. At zoom 2, x = 1 gives 1/4*360-180 = -90.
            private fun tile2lon(x: Int, zoom: Int): Double {
                return x / 2.0.pow(zoom.toDouble()) * 360.0 - 180
            }

        }
        val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
        // If addTileOverlay returns null, the !! throws inside this try, the error is only
        // printed, and baseMapTileOverlay stays uninitialized.
        try {
            baseMapTileOverlay = mMap.addTileOverlay(tileOverlayOptions)!!
            baseMapTileOverlay.isVisible = false
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses the same tile scheme as addBaseMapLayer; only the layer named in the request prefix and
     * the field that receives the overlay differ.
     */
    private fun addProvincialRoadNetwork(){
        val pRoadNetwork = "https://geoserver.example/geoserver/wms?service=WMS&version=1.1.0" +
                "&request=GetMap&layers=prtmp_01%3Aroad_network" +
                "&styles=&format=image%2Fpng" +
                "&transparent=true&srs=EPSG%3A4326&bbox="
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val bbox = getBoundingBox(x, y, zoom)
                val bboxString = String.format(Locale.US, "%f,%f,%f,%f", bbox[0], bbox[1], bbox[2], bbox[3])
                val urlString = pRoadNetwork + bboxString + "&width=256&height=256"

                return try {
                    URL(urlString)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    null
                }
            }

            private fun getBoundingBox(x: Int, y: Int, zoom: Int): DoubleArray {
                return doubleArrayOf(
                    tile2lon(x, zoom),
                    tile2lat(y + 1, zoom),
                    tile2lon(x + 1, zoom),
                    tile2lat(y, zoom)
                )
            }
            private fun tile2lat(y: Int, zoom: Int): Double {
                return Math.toDegrees(atan(sinh(Math.PI - 2 * Math.PI * y / 2.0.pow(zoom.toDouble()))))
            }

            private fun tile2lon(x: Int, zoom: Int): Double {
                return x / 2.0.pow(zoom.toDouble()) * 360.0 - 180
            }

        }
        val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
        try {
            // Failure is handled as in addBaseMapLayer: the error is printed and
            // provRoadNetworkTileOverlay stays unset.
            provRoadNetworkTileOverlay = mMap.addTileOverlay(tileOverlayOptions)!!
            provRoadNetworkTileOverlay.isVisible = false
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses the same tile scheme as addBaseMapLayer, with its own layer in the request, and stores
     * the result in consMonitoringTileOverlay.
     */
    private fun addConstructionMonitoring(){
        val consMon = "https://geoserver.example/geoserver/wms?service=WMS&version=1.1.0" +
                "&request=GetMap&layers=png01%3Aconstruction_observation_detail" +
                "&styles=&format=image%2Fpng" +
                "&transparent=true&srs=EPSG%3A4326&bbox="
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val bbox = getBoundingBox(x, y, zoom)
                val bboxString = String.format(Locale.US, "%f,%f,%f,%f", bbox[0], bbox[1], bbox[2], bbox[3])
                val urlString = consMon + bboxString + "&width=256&height=256"

                return try {
                    URL(urlString)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    null
                }
            }

            private fun getBoundingBox(x: Int, y: Int, zoom: Int): DoubleArray {
                return doubleArrayOf(
                    tile2lon(x, zoom),
                    tile2lat(y + 1, zoom),
                    tile2lon(x + 1, zoom),
                    tile2lat(y, zoom)
                )
            }
            private fun tile2lat(y: Int, zoom: Int): Double {
                return Math.toDegrees(atan(sinh(Math.PI - 2 * Math.PI * y / 2.0.pow(zoom.toDouble()))))
            }

            private fun tile2lon(x: Int, zoom: Int): Double {
                return x / 2.0.pow(zoom.toDouble()) * 360.0 - 180
            }

        }
        val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
        try {
            consMonitoringTileOverlay = mMap.addTileOverlay(tileOverlayOptions)!!
            consMonitoringTileOverlay.isVisible = false
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses the same tile scheme as addBaseMapLayer, with its own layer in the request, and stores
     * the result in projRoadTileOverlay.
     */
    private fun addProjectRoad(){
        val projRoad = "https://geoserver.example/geoserver/wms?service=WMS&version=1.1.0" +
                "&request=GetMap&layers=png01%3Apng_rutims_01_roads" +
                "&styles=&format=image%2Fpng" +
                "&transparent=true&srs=EPSG%3A4326&bbox="
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val bbox = getBoundingBox(x, y, zoom)
                val bboxString = String.format(Locale.US, "%f,%f,%f,%f", bbox[0], bbox[1], bbox[2], bbox[3])
                val urlString = projRoad + bboxString + "&width=256&height=256"

                return try {
                    URL(urlString)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    null
                }
            }

            private fun getBoundingBox(x: Int, y: Int, zoom: Int): DoubleArray {
                return doubleArrayOf(
                    tile2lon(x, zoom),
                    tile2lat(y + 1, zoom),
                    tile2lon(x + 1, zoom),
                    tile2lat(y, zoom)
                )
            }
            private fun tile2lat(y: Int, zoom: Int): Double {
                return Math.toDegrees(atan(sinh(Math.PI - 2 * Math.PI * y / 2.0.pow(zoom.toDouble()))))
            }

            private fun tile2lon(x: Int, zoom: Int): Double {
                return x / 2.0.pow(zoom.toDouble()) * 360.0 - 180
            }

        }
        val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
        try {
            projRoadTileOverlay = mMap.addTileOverlay(tileOverlayOptions)!!
            projRoadTileOverlay.isVisible = false
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each show and hide method only flips isVisible on an overlay made in onMapReady. Called
     * before that, it throws UninitializedPropertyAccessException.
     */
    private fun showBaseMapLayer() {
        baseMapTileOverlay.isVisible = true
    }


    private fun hideBaseMapLayer(){
        baseMapTileOverlay.isVisible = false
    }


    private fun showProvincialRoadNetwork(){
        provRoadNetworkTileOverlay.isVisible = true
    }

    private fun hideProvincialRoadNetwork(){
        provRoadNetworkTileOverlay.isVisible = false
    }

    private fun showProjectRoad(){
        projRoadTileOverlay.isVisible = true
    }

    private fun hideProjectRoad(){
        projRoadTileOverlay.isVisible = false
    }

    private fun showConstructionMonitoring(){
        consMonitoringTileOverlay.isVisible = true
    }

    private fun hideConstructionMonitoring(){
        consMonitoringTileOverlay.isVisible = false
    }


    /**
     * Only a grant for request 1 reruns onMapReady with the stored map. A denial, or an empty
     * result when the request was interrupted, leaves the map without layers or my-location. Only
     * the first result is read because a single permission was requested.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMapReady(mMap)
        }
    }

    /**
     * The toggle handles the home icon by opening or closing the drawer; any other item goes to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toggle.onOptionsItemSelected(item)){
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The Location is shown through its toString in a short toast.
     */
    override fun onMyLocationClick(location: Location) {
        Toast.makeText(this, "Current Location:\n$location", Toast.LENGTH_SHORT).show()
    }

    override fun onMyLocationButtonClick(): Boolean {
        Toast.makeText(this, "My Location Button Clicked.", Toast.LENGTH_SHORT).show()
        // Return false so that we don't consume the event and the default behavior still occurs
        return false
    }

    /**
     * An open drawer takes the back press and closes; only when the drawer is already closed does
     * the exit dialog appear.
     */
    private fun showExitConfirmationDialog() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START)
        } else{
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Alert")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage("Are you sure you want to exit?")
            // finish ends only this activity.
            builder.setPositiveButton(
                "Yes"
            ) { _, _ ->
                finish()
            }
            // Dismissing closes the dialog and leaves the activity and map as they were.
            builder.setNegativeButton(
                "No"
            ) { dialog, _ -> // Handle the cancel click
                dialog.dismiss()}
            builder.show()
        }
    }
}
