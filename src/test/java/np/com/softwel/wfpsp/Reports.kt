/*
 * Drives the app's screens the way a user does, for the report, media and upload tests. Every
 * select, click and dialog press ends with settle, so work that the step posts runs before the
 * next step. Moves between screens follow the intents: a step reads the next started intent from
 * the shadow activity, and open builds the next screen from that intent, extras included. A test
 * usually runs synced, then newReport, then open on Observation_List, then addObservation, and
 * then either saveObservation or the media steps on the form.
 */
package np.com.softwel.wfpsp

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.wfpsp.activities.InitialDetailsActivity
import np.com.softwel.wfpsp.activities.NewConstructionObservation
import np.com.softwel.wfpsp.activities.Observation_List
import np.com.softwel.wfpsp.databases.InternalDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Test steps shared by the report, media and upload tests, each as a user takes it. */
@Suppress("DEPRECATION")
object Reports {

    /** An account set and projects and construction types synced, as the sync job leaves them. */
    fun synced() {
        // prepare comes first, so permissions and the data folder exist before the database below
        // is opened.
        val app = Host.prepare()
        // commit writes synchronously, so the account and sync flags are stored before any
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("username", "engineer@example.org").putString("password", "engpass2")
            .putInt("user_flag", 1).putInt("synced_from_server", 1).commit()
        val db = InternalDatabase(app)
        // One project, P01; newReport picks it from the spinner by the text "P01 - Town water
        // supply".
        db.insertData(arrayOf(row("uuid" to "1", "projectCode" to "P01", "projectName" to "Town water supply")),
            "project_details", arrayOf("uuid", "projectCode", "projectName"))
        val types = listOf("Excavation" to "Pipeline", "Other" to "Pipeline", "Site meeting" to "Events")
        // cons_id is the 1-based list index: Excavation gets 1, Other gets 2 and Site meeting gets
        // 3.
        db.insertData(types.mapIndexed { i, (type, category) ->
            row("cons_id" to "${i + 1}", "type" to type, "observation_category" to category)
        }.toTypedArray(), "tbl_construction_type", arrayOf("cons_id", "type", "observation_category"))
    }

    /**
     * Builds ContentValues from string pairs; a repeated key keeps the last value, because put
     * replaces.
     */
    private fun row(vararg pairs: Pair<String, String>) = ContentValues().apply { pairs.forEach { put(it.first, it.second) } }

    /** Lets posted work and layout passes run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setClass changes and returns the given intent, so its extras reach the activity. setup runs
     * the lifecycle up to resume, and visible attaches the window so views can be laid out and
     * clicked.
     */
    fun <T : android.app.Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().visible().get()
            .also { settle() }

    fun select(activity: android.app.Activity, spinnerId: Int, item: String) {
        val spinner = activity.findViewById<Spinner>(spinnerId)
        // Matches the item's toString exactly; first throws NoSuchElementException when no item
        // matches, which fails the test at this step.
        val position = (0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == item }
        spinner.setSelection(position)
        settle()
    }

    /**
     * Sets the text without settling; the value is read later, when a click acts on the form.
     */
    fun type(activity: android.app.Activity, id: Int, text: String) =
        activity.findViewById<EditText>(id).setText(text)

    fun click(activity: android.app.Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    fun clickDialog(which: Int) {
        // The most recently shown alert; which is one of the DialogInterface.BUTTON_* constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        settle()
    }

    /** A new report for P01: Save on InitialDetailsActivity; returns the intent it starts. */
    fun newReport(): Intent {
        val details = open(InitialDetailsActivity::class.java, Intent().putExtra("direction", "cons"))
        select(details, R.id.projectCode, "P01 - Town water supply")
        click(details, R.id.save)
        // nextStartedActivity removes the intent from the shadow's queue and is null if Save
        // started nothing.
        return shadowOf(details).nextStartedActivity
    }

    /** The rows that the observation list shows, as the user sees them. */
    fun observationRows(list: Observation_List): List<TextView> {
        val view = list.findViewById<ListView>(R.id.listview)
        // Passing a null convertView makes the adapter build a fresh row for each position, so the
        // rows show the adapter's current data.
        return (0 until view.adapter.count).map {
            view.adapter.getView(it, null, view).findViewById<TextView>(R.id.txtdisplaypname)
        }
    }

    /** Add on the observation list; returns the form it opens. */
    fun addObservation(list: Observation_List): NewConstructionObservation {
        click(list, R.id.add_obs)
        return open(NewConstructionObservation::class.java, shadowOf(list).nextStartedActivity)
    }

    /** The GPS button, a fix from the device's location manager, then Set. */
    fun fixLocation(form: NewConstructionObservation, latitude: Double = 27.712346, longitude: Double = 85.31234) {
        click(form, R.id.latlong)
        // The fix is sent between the GPS button and Set, so the dialog has a location when Set is
        // pressed.
        gpsFix(form, latitude, longitude)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
    }

    fun gpsFix(activity: android.app.Activity, latitude: Double, longitude: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; altitude = 1345.5; accuracy = 4f
            // A fresh time stamp, so the fix carries the current time.
            time = System.currentTimeMillis()
        }
        // simulateLocation hands the fix to the listeners registered on the location manager.
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
        settle()
    }

    /** Fills and saves the open form; returns the list screen that Save starts. */
    fun saveObservation(form: NewConstructionObservation, category: String = "Pipeline", type: String = "Excavation"): Observation_List {
        // Follows a user's order; select on the type spinner searches only the items it holds
        // after the category choice has settled.
        select(form, R.id.obs_category, category)
        select(form, R.id.construction_type, type)
        type(form, R.id.location, "Chainage 1+200")
        type(form, R.id.observation_notes, "Trench depth as designed")
        select(form, R.id.quality_rating, "Good")
        fixLocation(form)
        click(form, R.id.save)
        // The list opens from the intent that Save started and reads the saved observation.
        return open(Observation_List::class.java, shadowOf(form).nextStartedActivity)
    }
}
