/*
 * Shows the stored initial visit details read-only and passes them on to the observation list.
 * onCreate needs the "dbname" extra. It fills the project spinner from the internal database's
 * projects, then copies the external database's initial detail rows into fields and views.
 * Continue saves the uuid to shared preferences and starts Observation_List. Back press and the Up
 * button both open the same confirmation dialog.
 */
package np.com.softwel.wfpsp.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.databases.ExternalDatabase
import np.com.softwel.wfpsp.databases.InternalDatabase
import np.com.softwel.wfpsp.models.Initial_Details_Model

class InitialDetailsEdit : AppCompatActivity() {
    private var direction: String? = null
    private lateinit var date: EditText
    var projectDetails: Spinner? = null
     var project_code: String? = null
    var save: Button? = null
    private var _id: Int = 0
    private  val projectsModel = ArrayList<String>()
    lateinit var sqlt: ExternalDatabase
    private var uuid:String= ""

    private lateinit var _form_id: String
    private var _date: String = ""
    private lateinit var db_name: String
    lateinit var sqlt_in: InternalDatabase
    private lateinit var pref: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    lateinit var idm: Initial_Details_Model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_details_edit)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayUseLogoEnabled(true)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // The !! throws if the launching intent has no "dbname" extra, so every caller must supply
        // it.
        db_name = intent.getStringExtra("dbname")!!
        Log.d("InitialDetailsEdit", "Database name received: $db_name")

        sqlt = ExternalDatabase(applicationContext)
        sqlt_in = InternalDatabase(applicationContext)

        date=findViewById(R.id.visit_date)
        projectDetails = findViewById<Spinner>(R.id.projectCodeEdit)
        // Disabled so the project code can be shown but not changed.
        projectDetails!!.isEnabled=false
        // ASSIGNING VALUES TO XML

        val data = sqlt.getInitialDetail()
        // Each row overwrites the same fields, so with several rows the last one wins. With no
        // rows the spinner never gets an adapter and the fields keep their initial values.
        for(i in data.indices){
            _id = data[i].id
            uuid = data[i].uuid
            _date = data[i].visitDate
            project_code = data[i].projectCode
            // The adapter must be filled before setSpinnerValue searches its items. It is rebuilt
            // on every pass of the loop.
            loadProjects()
            setSpinnerValue(project_code,projectDetails!!)
            setEditTextValue(_date,date)
        }

        save = findViewById<Button>(R.id.saveE)
        save!!.text = "CONTINUE"
        save!!.setOnClickListener {


            // The uuid travels through default shared preferences rather than the intent. apply()
            // updates the in-memory preferences at once and writes to disk in the background.
            pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            editor = pref.edit()
            editor.putString("uuid",uuid)
            editor.apply()

            // The project code and visit date sent here come from the last row read in onCreate.
            val intent = Intent(this, Observation_List::class.java)
            intent.putExtra("dbname",db_name) // add database name to intent
            intent.putExtra("project_code",project_code)
            intent.putExtra("obsdate",_date)
            startActivity(intent)
        }
        // BACK BUTTON
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back press never closes the activity directly; it only shows the confirmation
            // dialog.
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })

    }

    //If any button is clicked from options
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId ==  android.R.id.home)
        {
            showExitConfirmationDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Selects the first item equal to value under ==. For example, items [P1, P2] with "P2" select
     * position 1. With no match the selection stays unchanged, and "0" always ends at position 0.
     */
    private fun setSpinnerValue(value: String?, spinner: Spinner) {
        // Set the selected item based on the value
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i) == value) {
                spinner.setSelection(i)
                break
            }
        }
        if(value == "0"){
            spinner.setSelection(0)
        }
    }
    private fun setEditTextValue(value: String?, editText: EditText) {
        // Show the value in the edit text
        editText.setText(value)

    }
    /**
     * Clears projectsModel first so repeated calls do not duplicate codes, then binds a new
     * adapter over that list. projectDetails must already be assigned.
     */
    private fun loadProjects(){
        // Prepare the list
        projectsModel.clear()
        val projects = sqlt_in.getProjects()
        val projectCodes = projects.map { it.projectCode }
        if(projectCodes.isNotEmpty()){
            projectsModel.addAll(projectCodes)
        }
        // Create adapter and set it to the spinner
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, projectsModel)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        projectDetails!!.adapter = adapter
    }


    // BACK PRESSED BUTTON
    private fun showExitConfirmationDialog() {
        // Ask before going back to the home page
        val builder = AlertDialog.Builder(this)
        // Title of the Dialog Box
        builder.setTitle("Warning !!")
        // Set Icon of the dialog box
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("Are you sure you want to go to Home Page?")

        // Yes starts HomeActivity without finishing this activity; No only dismisses the dialog.
        builder.setPositiveButton("Yes") { _, _ ->
            // When pressing the "YES" button
            startActivity(Intent(applicationContext, HomeActivity::class.java))
        }
        // When pressing the "NO" button
        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }
        // Display the dialog.
        builder.show()
    }
}
