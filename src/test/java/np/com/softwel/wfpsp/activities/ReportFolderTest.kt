/*
 * Robolectric tests of the report dialog opened from the home screen: choosing a report to edit,
 * deleting it by long press, and uploading it. completeReport builds a report of P01 holding one
 * saved observation and records its name for the file checks. Every lookup goes through the latest
 * alert dialog's TabHost. There, tab_report_listview lists local reports and u_tab_report_listview
 * lists uploaded ones. Rows are built from the list's adapter and picked by calling
 * performItemClick, so a test can choose a report without laying out the dialog.
 */
package np.com.softwel.wfpsp.activities

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TextView
import np.com.softwel.wfpsp.Host
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.Reports
import np.com.softwel.wfpsp.Reports.click
import np.com.softwel.wfpsp.Reports.clickDialog
import np.com.softwel.wfpsp.databases.ExternalDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportFolderTest {
    /**
     * Set only by completeReport, so tests that skip it must not read it.
     */
    private lateinit var name: String

    @Before
    fun setUp() {
        Reports.synced()
    }

    /** A report of P01 with one saved observation; the live database is cleared afterwards. */
    private fun completeReport() {
        val report = Reports.newReport()
        name = report.getStringExtra("dbname")!!
        Reports.saveObservation(Reports.addObservation(Reports.open(Observation_List::class.java, report)))
        // This last step opens InitialDetailsActivity with an empty intent. The first test then
        // finds the live observation table empty, as the doc comment above promises.
        Reports.open(InitialDetailsActivity::class.java, Intent())
    }

    private fun home() = Reports.open(HomeActivity::class.java, Intent())

    /**
     * Always the latest alert dialog, so this reads whichever report dialog was opened last.
     */
    private fun tabs(): View = ShadowAlertDialog.getLatestAlertDialog().findViewById<TabHost>(R.id.report_tabhost)

    private fun rows(listId: Int): List<View> {
        val list = tabs().findViewById<ListView>(listId)
        // One view per adapter position, built with no convert view, so the rows reflect the
        // adapter's data directly.
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
    }

    private fun shown(listId: Int) = rows(listId).map { it.findViewById<TextView>(R.id.report_name).text.toString() }

    private fun pick(listId: Int, position: Int = 0) {
        val list = tabs().findViewById<ListView>(listId)
        // Acts like a tap on the row at this position, passing the position as the item id as
        // well.
        list.performItemClick(rows(listId)[position], position, position.toLong())
    }

    @Test
    fun editLoadsTheReportIntoTheLiveDatabaseAndContinuesToItsList() {
        completeReport()
        val live = ExternalDatabase(org.robolectric.RuntimeEnvironment.getApplication())
        // The live table is empty here, so any row seen later must come from loading the chosen
        // report.
        assertTrue(live.getObservationList("tbl_construction_observation_details").isEmpty())

        val home = home()
        click(home, R.id.cv_edit_monitoring)
        assertEquals(listOf("P01"), shown(R.id.tab_report_listview))
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Confirming with nothing picked is refused with this alert.
        assertEquals("No report selected. Please select a report.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        click(home, R.id.cv_edit_monitoring)
        pick(R.id.tab_report_listview)
        // Switching to tab 1 after picking makes the dialog treat the choice as an uploaded
        // report, and editing one is refused.
        tabs().let { (it as TabHost).currentTab = 1 }
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Editing uploaded reports is not allowed.", ShadowToast.getTextOfLatestToast())

        click(home, R.id.cv_edit_monitoring)
        pick(R.id.tab_report_listview)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        val edit = Reports.open(InitialDetailsEdit::class.java, shadowOf(home).nextStartedActivity)
        assertEquals("P01", edit.findViewById<Spinner>(R.id.projectCodeEdit).selectedItem)
        assertEquals(ExternalDatabase(edit).getInitialDetail().single().visitDate,
            edit.findViewById<EditText>(R.id.visit_date).text.toString())
        // The edit screen must be filled from the loaded report, with its button labelled
        // CONTINUE.
        assertEquals("CONTINUE", edit.findViewById<TextView>(R.id.saveE).text.toString())

        click(edit, R.id.saveE)
        val list = Reports.open(Observation_List::class.java, shadowOf(edit).nextStartedActivity)
        // CONTINUE opens the list with the report's observation, which proves the report was
        // loaded into the live database.
        assertEquals(listOf("Obs1 (Excavation)"), Reports.observationRows(list).map { it.text.toString() })
    }

    @Test
    fun longPressDeletesTheReportFolder() {
        completeReport()
        val home = home()
        val folder = home.getFileFolder(name)
        assertTrue(File(folder, "$name.db").exists())

        click(home, R.id.cv_edit_monitoring)
        val list = tabs().findViewById<ListView>(R.id.tab_report_listview)
        // Calls the long-press listener directly for the first row. The negative button deletes,
        // and the whole report folder must disappear.
        list.onItemLongClickListener.onItemLongClick(list, rows(R.id.tab_report_listview)[0], 0, 0)
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Deleted P01 report successfully.", ShadowToast.getTextOfLatestToast())
        assertFalse(folder.exists())
    }

    @Test
    fun completeReportIsUploadedKeptAsUploadedAndListedSo() {
        completeReport()
        val home = home()
        click(home, R.id.cv_utility)
        click(home, R.id.cv_upload)
        pick(R.id.tab_report_listview)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Are you sure you want to upload the project to the server?\nIt may take some time to upload.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // The upload finishes asynchronously, so the test waits for the success toast before
        // checking files.
        Host.waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "File uploaded successfully." }

        // The stub server's upload folder comes from a system property. The received file must
        // match the local report byte for byte.
        val sent = File(System.getProperty("stub.server.uploads"), "engineer@example.org/$name.db")
        assertArrayEquals(File(home.getFileFolder(name), "$name.db").readBytes(), sent.readBytes())
        // An uploaded report is kept again under the prefix U_, on both the folder and the file.
        assertTrue(File(home.getFileFolder("U_$name"), "U_$name.db").exists())

        click(home, R.id.cv_upload)
        assertTrue(shown(R.id.tab_report_listview).isEmpty())
        // Reopened, the dialog lists the report only on the uploaded tab.
        assertEquals(listOf("P01"), shown(R.id.u_tab_report_listview))
    }

    @Test
    fun uploadIsRefusedForAReportWithNoOrAnUnfinishedObservation() {
        val report = Reports.newReport()
        val home = home()
        click(home, R.id.cv_upload)
        pick(R.id.tab_report_listview)
        // The report has no observation yet, so confirming its upload is refused.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("No observation is taken.\nPlease fill at least one observation to upload.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        val list = Reports.open(Observation_List::class.java, report)
        click(list, R.id.add_obs)
        // add_obs leaves an unfilled row, and going home through the menu keeps it. The upload is
        // then refused because that row is incomplete.
        shadowOf(list).clickMenuItem(R.id.action_home)
        click(home, R.id.cv_upload)
        pick(R.id.tab_report_listview)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Some observations of this file have not been completed.\nPlease complete if necessary or delete the observation.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
