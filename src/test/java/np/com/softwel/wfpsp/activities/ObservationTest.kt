/*
 * Robolectric tests that walk a report from its initial details through the observation list to
 * the construction observation form, and then edit or delete a listed row. Most tests get an
 * intent from Reports.newReport and open it as Observation_List. They add a form from that list,
 * act on it, and then check toasts, alert dialogs, the next started activity and the rows read
 * back through ExternalDatabase. After each save the tests expect a non-empty $name.db under the
 * folder $name/, where name is the report's dbname extra. setUp runs Reports.synced before every
 * test.
 */
package np.com.softwel.wfpsp.activities

import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.Reports
import np.com.softwel.wfpsp.Reports.click
import np.com.softwel.wfpsp.Reports.clickDialog
import np.com.softwel.wfpsp.Reports.select
import np.com.softwel.wfpsp.Reports.type
import np.com.softwel.wfpsp.databases.ExternalDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ObservationTest {

    @Before
    fun setUp() = Reports.synced()

    /**
     * Turns each observation row into its text, in list order. An empty list means the screen
     * shows no observation.
     */
    private fun rows(list: Observation_List) = Reports.observationRows(list).map { it.text.toString() }

    @Test
    fun newReportIsSavedCopiedToItsFolderAndOpensTheList() {
        val details = Reports.open(InitialDetailsActivity::class.java, android.content.Intent())
        // Saving with no project chosen must be refused with a toast and must start no activity.
        click(details, R.id.save)
        assertEquals("Please Select Project", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(details).nextStartedActivity)

        val next = Reports.newReport()
        // The intent returned here must lead to Observation_List and carry the report name as
        // dbname.
        assertEquals(Observation_List::class.java.name, next.component!!.className)
        val name = next.getStringExtra("dbname")!!
        // The name must be P01, an underscore, then date and time as digits in the form
        // yyyy-MM-dd_HH-mm-ss. Passing the name as the message shows it if the match fails.
        assertTrue(name, Regex("""P01_\d{4}-\d{2}-\d{2}_\d{2}-\d{2}-\d{2}""").matches(name))
        // The copy of the report database must sit in a folder named after the report and must not
        // be empty.
        val copy = details.getFile("$name/", "$name.db")
        assertTrue(copy.length() > 0)
        // single() fails on zero rows or on more than one, so the save must write exactly one
        // initial detail.
        val saved = ExternalDatabase(details).getInitialDetail().single()
        assertEquals("P01", saved.projectCode)
        assertEquals(name, saved.dbName)
        // A fresh report must open on an empty list.
        assertTrue(rows(Reports.open(Observation_List::class.java, next)).isEmpty())
    }

    @Test
    fun observationIsSavedAndListedWithItsType() {
        val report = Reports.newReport()
        val form = Reports.addObservation(Reports.open(Observation_List::class.java, report))
        select(form, R.id.obs_category, "Pipeline")
        select(form, R.id.construction_type, "Other")
        // Choosing Other must reveal the extra field, and its text becomes the item shown in the
        // row title.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.other).visibility)
        type(form, R.id.other, "Valve chamber")
        type(form, R.id.location, "Chainage 1+200")
        type(form, R.id.observation_notes, "Cover slab cracked")
        select(form, R.id.quality_rating, "Poor")
        // A fix of 27.7123456 must show as 27.712346. The latitude is rounded to six decimals, and
        // the seventh digit, 6, rounds the sixth up from 5 to 6.
        Reports.fixLocation(form, 27.7123456, 85.3123)
        assertEquals("27.712346", form.findViewById<EditText>(R.id.latitude).text.toString())
        click(form, R.id.save)

        assertEquals("saved successfully", ShadowToast.getTextOfLatestToast())
        val list = Reports.open(Observation_List::class.java, shadowOf(form).nextStartedActivity)
        // The title is Obs plus the row's number, with the typed item in brackets. With Other
        // chosen, the item is Valve chamber, the text of the other field.
        assertEquals(listOf("Obs1 (Valve chamber)"), rows(list))
        val db = ExternalDatabase(form)
        // Reads the single saved row of tbl_construction_observation_details and then loads its
        // details by formId. Both single() calls prove that exactly one observation was stored.
        val saved = db.getConstructionObs(db.getObservationList("tbl_construction_observation_details").single().formId).single()
        assertEquals("Pipeline", saved.observationCategory)
        // The raw fix differs by 4e-7, far beyond the 1e-9 tolerance, so the stored value must
        // already be the rounded one.
        assertEquals(27.712346, saved.latitude!!, 1e-9)
        val name = report.getStringExtra("dbname")!!
        assertTrue(form.getFile("$name/", "$name.db").length() > 0)
    }

    @Test
    fun observationIsRefusedUntilEachRequiredFieldIsGiven() {
        val form = Reports.addObservation(Reports.open(Observation_List::class.java, Reports.newReport()))
        // The category is checked first and on its own: with none chosen, the toast names only
        // that field.
        click(form, R.id.save)
        assertEquals("Please select Observation Category", ShadowToast.getTextOfLatestToast())

        select(form, R.id.obs_category, "Pipeline")
        select(form, R.id.construction_type, "Other")
        click(form, R.id.save)
        // The remaining missing fields come back in one joined toast, so each is checked with
        // contains rather than equality.
        val message = ShadowToast.getTextOfLatestToast()
        assertTrue(message, message.contains("Please fill observation notes."))
        assertTrue(message, message.contains("Please type observation item."))
        assertTrue(message, message.contains("Coordinates cannot be empty."))
        // A refused save must keep the user on the form.
        assertEquals(null, shadowOf(form).nextStartedActivity)

        // Cancel asks first. The positive button returns to the list, and the unsaved observation
        // must not appear there.
        click(form, R.id.btn_cancel)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        val list = Reports.open(Observation_List::class.java, shadowOf(form).nextStartedActivity)
        assertTrue(rows(list).isEmpty())
    }

    @Test
    fun theListReloadsWhenTheUserComesBackFromTheForm() {
        // Built through a controller so the test can drive the lifecycle. setClass aims the report
        // intent at Observation_List explicitly.
        val controller = Robolectric.buildActivity(Observation_List::class.java,
            Reports.newReport().setClass(RuntimeEnvironment.getApplication(), Observation_List::class.java)).setup()
        val list = controller.get()
        click(list, R.id.add_obs)
        // Leaving and returning runs restart and resume. The list must then reload and show the
        // unfilled row added above as Observation 1.
        controller.pause().stop().restart().start().resume()
        assertEquals(listOf("Observation 1"), rows(list))
        click(list, R.id.add_obs)
        // A second add is refused with an alert while that row is still unfilled.
        assertEquals("Please fill the added observation first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun backOnTheFormAsksBeforeLeaving() {
        val form = Reports.addObservation(Reports.open(Observation_List::class.java, Reports.newReport()))
        // onBackPressed is deprecated in the platform, hence the suppression. The test calls it
        // directly to reach the form's back handling.
        @Suppress("DEPRECATION") form.onBackPressed()
        // Back must not finish at once; it must ask the leave question first.
        assertFalse(form.isFinishing)
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.startsWith("Are you sure you want to leave this page?"))
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Confirming must start the list and finish the form.
        assertEquals(Observation_List::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertTrue(form.isFinishing)
    }

    @Test
    fun gpsFixInACommaDecimalLocaleAndOneListenerThatGoesWithTheForm() {
        val locale = Locale.getDefault()
        // GERMANY writes decimals with a comma, which checks that the latitude is still formatted
        // with a point. The saved default is restored in finally so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            // The form is rebuilt through a controller from the intent that addObservation used,
            // so the test can destroy it afterwards.
            val controller = Robolectric.buildActivity(NewConstructionObservation::class.java,
                Reports.addObservation(Reports.open(Observation_List::class.java, Reports.newReport())).intent).setup()
            val form = controller.get()
            Reports.fixLocation(form, 27.7123456, 85.3123)
            assertEquals("27.712346", form.findViewById<EditText>(R.id.latitude).text.toString())
            click(form, R.id.latlong)
            val gps = shadowOf(form.getSystemService(LocationManager::class.java))
            // Pressing latlong must register exactly one GPS request. Destroying the form must
            // remove it, so no listener outlives the activity.
            assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size)
            controller.pause().stop().destroy()
            assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aFixAfterTheMissingCoordinatesAlertIsTakenQuietly() {
        // The form is opened straight from an intent with these extras, without going through the
        // list.
        val intent = Intent().putExtra("dbname", "P01_none").putExtra("form_id", "no-row").putExtra("project_code", "P01")
        val form = Reports.open(NewConstructionObservation::class.java, intent)
        click(form, R.id.save)
        // Saving with no coordinates gives this alert rather than the toast seen in the
        // required-fields test.
        assertEquals("Co-ordinates are required --coordinates cannot be zero.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        Reports.gpsFix(form, 27.7123456, 85.3123)
        // A fix that arrives after the alert is confirmed must leave the latitude at 0, so the
        // form no longer takes fixes at that point.
        assertEquals("0", form.findViewById<EditText>(R.id.latitude).text.toString())
    }

    @Test
    fun listedObservationCanBeEditedOrDeleted() {
        // The observation saved here must come back as Pipeline, Excavation, Good, the notes below
        // and latitude 27.712346 when it is edited.
        val list = Reports.saveObservation(Reports.addObservation(Reports.open(Observation_List::class.java, Reports.newReport())))
        val db = ExternalDatabase(list)
        val formId = db.getObservationList("tbl_construction_observation_details").single().formId
        val name = list.intent.getStringExtra("dbname")!!
        // A three-byte photo and a tbl_file row that points at it by form_id let the delete step
        // prove that both the file and the row are removed.
        val photo = list.getFile("$name/", "${name}_photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        db.insertDataInTable(android.content.ContentValues().apply {
            put("form_id", formId); put("file_name", photo.name); put("file_note", ""); put("file_type", "Image")
        }, "tbl_file")

        // Taps the first row and lets pending work run before the dialog is read.
        fun tapRow() {
            Reports.observationRows(list)[0].performClick()
            Reports.settle()
        }
        tapRow()
        assertEquals("Update / Delete Record", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The positive button means update, so the form must open filled with the saved values.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        val edit = Reports.open(NewConstructionObservation::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("Pipeline", edit.findViewById<Spinner>(R.id.obs_category).selectedItem)
        assertEquals("Excavation", edit.findViewById<Spinner>(R.id.construction_type).selectedItem)
        assertEquals("Good", edit.findViewById<Spinner>(R.id.quality_rating).selectedItem)
        assertEquals("Trench depth as designed", edit.findViewById<EditText>(R.id.observation_notes).text.toString())
        assertEquals("27.712346", edit.findViewById<EditText>(R.id.latitude).text.toString())

        tapRow()
        // The negative button means delete. The observation, its image rows, the photo file and
        // the list row must all be gone.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Record Deleted...", ShadowToast.getTextOfLatestToast())
        assertTrue(db.getObservationList("tbl_construction_observation_details").isEmpty())
        assertTrue(db.getImagesOfObservation(formId).isEmpty())
        assertFalse(photo.exists())
        assertTrue(rows(list).isEmpty())
    }
}
