/*
 * Tests the home screen: setting the account and its check, the path with no connection,
 * JSONParser's answer to a failed request, the location lookup tables, the sync from the server
 * and the screens it unlocks, exiting, the budget-year pick and the update check. @Before runs
 * Host.prepare for each test, and prefs reads the current test's shared preferences each time it
 * is used. Work that finishes after a click returns is awaited with Host.waitFor, on the toast,
 * dialog, progress dialog or preference that it leaves behind.
 */
package np.com.softwel.wfpsp.activities

import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import np.com.softwel.wfpsp.Host
import np.com.softwel.wfpsp.JSONParser
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.databases.InternalDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * A getter, so each access reads the default preferences of the application that prepare
     * returned for this test.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        Host.prepare()
    }

    /**
     * Builds a new activity on each call; the sync test builds three of them.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun setAccount(activity: HomeActivity, username: String, password: String) {
        // clickMenuItem triggers the options item as the toolbar does, and the account dialog is
        // then the latest alert.
        shadowOf(activity).clickMenuItem(R.id.action_set)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.username).setText(username)
        dialog.findViewById<EditText>(R.id.password).setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the positive button posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the message view of the latest dialog of any kind; android.R.id.message is the view
     * that holds an AlertDialog's message.
     */
    private fun latestMessage(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun setAccountWithAGoodPairStoresIt() {
        val activity = home()
        setAccount(activity, "engineer@example.org", "engpass2")
        Host.waitFor("the account check") { ShadowToast.getTextOfLatestToast() == "User Details set successfully" }
        assertEquals("engineer@example.org", prefs.getString("username", ""))
        assertEquals("engpass2", prefs.getString("password", ""))
        assertEquals(1, prefs.getInt("user_flag", 0))
    }

    @Test
    fun setAccountRefusesAWrongPasswordAnUnknownUserAndAnEmptyField() {
        val activity = home()
        setAccount(activity, "engineer@example.org", "wrong")
        Host.waitFor("the wrong password") { ShadowToast.getTextOfLatestToast() == "Incorrect Password" }
        // A wrong password leaves no user_flag key at all.
        assertFalse(prefs.contains("user_flag"))

        setAccount(activity, "nobody@example.org", "engpass2")
        Host.waitFor("the unknown user") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message } == "Incorrect Username/Password"
        }
        assertFalse(prefs.contains("username"))

        // An empty password is refused at once, so the toast is checked without waiting.
        setAccount(activity, "engineer@example.org", "")
        assertEquals("Username or Password is Empty", ShadowToast.getTextOfLatestToast())
        // 0 is the default, so the flag must be absent or 0.
        assertEquals(0, prefs.getInt("user_flag", 0))
    }

    @Test
    fun setAccountWithoutAConnectionLeavesNoAccountSet() {
        // An account is stored first, so the test shows that a failed connection check removes it.
        prefs.edit().putString("username", "engineer@example.org").putString("password", "engpass2")
            .putInt("user_flag", 1).commit()
        val activity = home()
        // A null active network makes the device report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        setAccount(activity, "engineer@example.org", "engpass2")
        // The check is done once the activity's progress dialog is hidden.
        Host.waitFor("the connectivity check") { !activity.pDialog.isShowing }
        assertEquals("No Internet Connection!!", latestMessage())
        assertFalse(prefs.contains("user_flag"))
        // With the account removed, Upload refuses.
        activity.findViewById<View>(R.id.cv_upload).performClick()
        assertEquals("Account Not Set", latestMessage())
    }

    @Test
    fun aFailedRequestAnswersNullAndNotThePreviousReply() {
        val parser = JSONParser()
        val pair = listOf<NameValuePair>(BasicNameValuePair("email", "engineer@example.org"), BasicNameValuePair("password", "engpass2"))
        // The first request reaches the service and answers success 1.
        assertEquals(1, parser.makeHttpRequest("https://service.example/api/Service/CheckUser", "POST", pair).getInt("success"))
        // The same parser is used again, so a reply kept from the first call would show up here
        // instead of null.
        assertNull(parser.makeHttpRequest("https://unknown.invalid/api/Service/CheckUser", "POST", pair))
    }

    @Test
    fun provinceDistrictAndMunicipalityTablesExistOnAFreshInstall() {
        // A fresh database straight after prepare, with no sync run.
        val db = InternalDatabase(RuntimeEnvironment.getApplication())
        fun row(vararg pairs: Pair<String, String>) = ContentValues().apply { pairs.forEach { put(it.first, it.second) } }
        db.addProvinces(arrayOf(row("province_code" to "3", "province_name" to "Bagmati")))
        db.addDistricts(arrayOf(row("district_code" to "27", "district_name" to "Kathmandu", "province_code" to "3")))
        db.insertData(arrayOf(row("district_code" to "27", "province_code" to "3", "mun_code" to "2701", "mun_name" to "Kirtipur")),
            "tbl_municipality", arrayOf("district_code", "province_code", "mun_code", "mun_name"))
        assertEquals("3", db.getCodeFromProvinceName("Bagmati"))
        // Districts are looked up by the province code that the previous lookup returned.
        assertEquals(listOf("Kathmandu"), db.getDistrictFromProvince("3").map { it.districtName })
        assertEquals(listOf("Kirtipur"), db.getMunicipalityFromDistrictCode("27", "3").map { it.munName })
    }

    @Test
    fun syncFromServerFillsTheInternalDatabase() {
        // No sync flag yet, so the map screen is refused.
        home().findViewById<View>(R.id.cv_view_map).performClick()
        assertEquals("You have not synced from server. Please sync from server.", latestMessage())
        // Another fresh screen; with no account, Sync is refused before any sync flag is checked.
        home().findViewById<View>(R.id.cv_sync).performClick()
        assertEquals("Account Not Set", latestMessage())

        prefs.edit().putString("username", "engineer@example.org").putString("password", "engpass2")
            .putInt("user_flag", 1).commit()
        val activity = home()
        activity.findViewById<View>(R.id.cv_utility).performClick()
        activity.findViewById<View>(R.id.cv_sync).performClick()
        // Confirms the sync in its dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The sync runs in the background; the flag being 1 means it has finished.
        Host.waitFor("the sync") { prefs.getInt("synced_from_server", 0) == 1 }

        val db = InternalDatabase(activity)
        assertEquals(listOf("P01", "P02", "P03"), db.getProjects().map { it.projectCode })
        assertEquals(listOf("Events", "Pipeline", "Reservoir"), db.getCategory.map { it.observationCategory })
        // Other comes last, after the types sorted alphabetically, in the order the database
        // returns them.
        assertEquals(listOf("Backfilling", "Excavation", "Pipe laying", "Other"), db.getType("Pipeline").map { it.type })

        activity.findViewById<View>(R.id.cv_new_monitoring).performClick()
        // nextStartedActivity removes the intent it returns, so the next check sees only the map
        // screen's start.
        assertEquals(InitialDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.cv_view_map).performClick()
        assertEquals(GoogleMapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backThenYesExits() {
        val activity = home()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Are you sure you want to exit?", latestMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Yes starts no screen other than the one finishing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun budgetYearListsFourYearsAndStoresThePick() {
        val activity = home()
        shadowOf(activity).clickMenuItem(R.id.action_set_dyear)
        // The list of the dialog that offers the years.
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        assertEquals(4, list.adapter.count)
        val years = (0 until 4).map { list.adapter.getItem(it) as String }
        // Each entry is four digits, a slash and two digits.
        years.forEach { assertTrue(it, Regex("""\d{4}/\d{2}""").matches(it)) }
        // Picks the third entry; the pick is stored under dyear.
        shadowOf(list).performItemClick(2)
        assertEquals(years[2], prefs.getString("dyear", ""))
    }

    @Test
    fun updateChecksTheConnectionThenCloses() {
        val activity = home()
        shadowOf(activity).clickMenuItem(R.id.action_update)
        // The progress dialog shows at once, before the check finishes.
        assertTrue(activity.pDialog.isShowing)
        Host.waitFor("the connectivity check") { !activity.pDialog.isShowing }
        // Once the check is done, no dialog is left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
