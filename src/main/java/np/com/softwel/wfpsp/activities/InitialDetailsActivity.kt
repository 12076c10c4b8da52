/*
 * Collects a project choice and a visit date, saves them as one row in the external database's
 * tbl_initial_details table, and then opens Observation_List for that entry. onCreate reads the
 * login values from the default shared preferences, init opens both databases and empties the
 * transitional tables, and loadProjects fills the project spinner from the internal database. The
 * save button runs checkValidation, then saveDetails, then stores the new uuid in preferences,
 * calls exportDb with the generated name and starts the next screen. Back and the Up button both
 * go through one confirmation dialog that leads to HomeActivity. A GPS status listener and
 * MyLocationListener write the latest fix into the coordinate fields.
 */
package np.com.softwel.wfpsp.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import np.com.softwel.wfpsp.CommonActivity
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.Validation
import np.com.softwel.wfpsp.databases.ExternalDatabase
import np.com.softwel.wfpsp.databases.InternalDatabase

class InitialDetailsActivity : CommonActivity() {
    /**
     * Distance in meters and interval in milliseconds passed to requestLocationUpdates in
     * locationManager(), so GPS updates arrive at most once a second and only after a move of 1 m.
     */
    private val MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1f // in Meters
    private val MINIMUM_TIME_BETWEEN_UPDATES = 1000L // in Milliseconds
    /**
     * Filled in saveDetails from the visit date field and sent on as the "obsdate" extra.
     */
    private var _visit_date: String = ""
    var province_code: String = ""
    var district_code: String = ""
    var muni_code: String = ""
    /**
     * Backing lists for the spinner adapters. Each one starts with the "--select--" placeholder,
     * so data item n is shown at spinner position n + 1.
     */
    private val provinceModel = arrayListOf<String>()
    private val districtsModel = arrayListOf<String>()
    private val municipalityModel = arrayListOf<String>()
    private val projectsModel = arrayListOf<String>()

    // Location Part
    protected lateinit var locationManager: LocationManager
    private var locationListener: MyLocationListener = MyLocationListener()
    /**
     * Written by MyLocationListener.onLocationChanged and left at 0.0 until the first fix arrives.
     */
    var latitude_val: Double = 0.0
    var longitude_val: Double = 0.0
    var _accuracy: Double = 0.0
    lateinit var accuracy: TextView
    private lateinit var projectDetails: Spinner
    private lateinit var save: Button
    private lateinit var visit_date: EditText
    /**
     * The activity itself, used as the Context for toasts, dialogs and both database helpers.
     */
    val context: Context = this
    private lateinit var location: Button
    // Declaring Variables for Internal Database
    lateinit var sqlt_in: InternalDatabase
    // Declaring Variables for External Database
    private lateinit var sqlt: ExternalDatabase
    // Creating Progress Dialog
    lateinit var dialog: ProgressDialog
    // Spinners
    lateinit var province: Spinner
    lateinit var district: Spinner
    lateinit var municipality: Spinner
    /**
     * Set by loadProjects to the first project's code, or "" when there are none, then replaced
     * when the user picks a project. It becomes the prefix of dbname.
     */
    lateinit var project_code: String
    // Shared Preferences
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var pref: SharedPreferences
    /**
     * Read in onCreate with "" as the default. The username is stored in the saved row.
     */
    private lateinit var _username: String
    private lateinit var _password: String
    private var dyear: String = ""
    private var versioncode: Int = 0
    /**
     * Stays empty until saveDetails runs. If UUID generation throws, the previous value is kept
     * and saved.
     */
    private var uuid: String = ""
    /**
     * Assigned only in saveDetails. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dbname: String
    private var observer_name: String = ""

    // GPS Status Listener
    var mGPSStatusListener: GpsStatus.Listener = object : GpsStatus.Listener {
        // On the first fix, and only if fine or coarse location permission is granted, logs the
        // last known GPS location and unregisters itself. If that location is null, the listener
        // stays registered.
        override fun onGpsStatusChanged(event: Int) {
            var lastKnownLocation: Location? = null
            when (event) {
                GpsStatus.GPS_EVENT_STARTED -> {
                    Toast.makeText(
                        applicationContext,
                        "GPS SEARCHING",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i("GPS Info:", "TAG - GPS searching: ")
                }
                GpsStatus.GPS_EVENT_STOPPED -> Log.i("GPS Info:", "TAG - GPS Stopped")
                GpsStatus.GPS_EVENT_FIRST_FIX -> {
                    //GPS_EVENT_FIRST_FIX Event is called when GPS is locked first Time
                    Toast.makeText(
                        applicationContext,
                        "GPS LOCKED",
                        Toast.LENGTH_SHORT
                    ).show()
                    if (ActivityCompat.checkSelfPermission(
                            this@InitialDetailsActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this@InitialDetailsActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    // The last fix cached by the GPS provider. It can be null even after a
                    // FIRST_FIX event.
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (lastKnownLocation != null) {
                        Log.i("GPS Info:", "GPS Info:" + lastKnownLocation.latitude.toString() + ":" + lastKnownLocation.longitude.toString())
                        // Unregistering here stops later status events from logging the location
                        // again.
                        locationManager.removeGpsStatusListener(this)
                        return
                    }
                }
            }
        }
    }

    inner class MyLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            latitude_val = location.latitude
            longitude_val = location.longitude
            // Horizontal accuracy in meters, as reported by the Location object.
            _accuracy = location.accuracy.toDouble()
            val altitude: Double = location.altitude
            val newFormat = DecimalFormat("##.##", DecimalFormatSymbols(Locale.ENGLISH))
            val formatted: String = newFormat.format(altitude)
            formatted.toDouble().toString()
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(
            provider: String,
            status: Int,
            extras: Bundle
        ) {
        }

        override fun onProviderEnabled(provider: String) {}
        /**
         * Called when the GPS provider is switched off. It closes the progress dialog, then shows
         * a non-cancelable alert and a toast with the same instructions.
         */
        override fun onProviderDisabled(provider: String) {
            dialog.dismiss()
            val alertDialog = AlertDialog.Builder(this@InitialDetailsActivity)
            alertDialog.setTitle("Alert!")
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
            alertDialog.setCancelable(false)
            alertDialog.setMessage("Location access and GPS turned off. Please enable them--\n" +
                    "> Go to Settings\n" +
                    "> Location Services\n" +
                    "> Enable (Access to my location) and (Use GPS satellites).")
            alertDialog.setPositiveButton("OK")
            { dialog, _ ->
                dialog.dismiss()
            }
            alertDialog.show()
            Toast.makeText(
                context,
                "Location access and GPS turned off. Please enable them--\n" +
                        "> Go to Settings\n" +
                        "> Location Services\n" +
                        "> Enable (Access to my location) and (Use GPS satellites).",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    @Suppress("NAME_SHADOWING")
    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_details)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayUseLogoEnabled(true)
        // hide keyboard initially
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Missing keys come back as the "" defaults, so the non-null assertions hold for absent
        // preferences.
        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        editor = pref.edit()
        _username = pref.getString("username", "")!!
        _password = pref.getString("password", "")!!
        observer_name = pref.getString("observer_name", "")!!
        dyear = pref.getString("dyear", "")!!
        // init must run first: it creates sqlt_in, which loadProjects queries. projectDetails must
        // be found before loadProjects, which sets its adapter and listener.
        init()
        projectDetails = findViewById(R.id.projectCode)
        loadProjects()
        // The location button only shows a toast. Location updates are not started from here.
        location.setOnClickListener {
            Toast.makeText(this.context, "Not Available!", Toast.LENGTH_SHORT).show()
        }


        save.setOnClickListener {

            // The order matters. The uuid is stored in preferences, and the export and navigation
            // happen, only after the row was inserted. A failed insert shows "Data Not Saved!" and
            // stays on this screen.
            if (checkValidation()) {
                if (saveDetails()) {
                    pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    editor = pref.edit()
                    editor.putString("uuid", uuid)
                    editor.apply()

                    // Gets the name built in saveDetails, the same value passed to
                    // Observation_List below.
                    exportDb(dbname)
                    Toast.makeText(
                        context, "Data Saved Successfully!!!", Toast.LENGTH_LONG
                    ).show()
                    // Observation_List receives the database name, the trimmed project code and
                    // the visit date text as entered.
                    val intent = Intent(this, Observation_List::class.java)
                    intent.putExtra(
                        "dbname",
                        dbname
                    )
                    intent.putExtra("project_code", project_code)
                    intent.putExtra("obsdate", _visit_date)
                    startActivity(intent)
                } else {
                    Toast.makeText(context, "Data Not Saved!", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        // This enabled callback replaces the default back behaviour, so back never closes the
        // screen directly. It always asks for confirmation first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            @SuppressLint("MissingSuperCall")
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })
    } //end of onCreate

    /**
     * Up/Home shares the exit dialog with the back button. Other menu items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            showExitConfirmationDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns false for null, empty or unparsable text. For example, "12.5" gives true and "abc"
     * gives false.
     */
    private fun isValidDouble(str: String?): Boolean {
        return if (str != null && str.isNotEmpty()) {
            try {
                str.toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        } else {
            false
        }
    }

    /**
     * Returns the position of the first item whose text matches case-insensitively, for example
     * "kathmandu" matching "Kathmandu". With no match it returns 0, which is the "--select--"
     * placeholder in the lists built here.
     */
    private fun getSpinnerIndex(spinner: Spinner, searchText: String): Int {
        var index = 0
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString().equals(searchText, ignoreCase = true)) {
                index = i
                break
            }
        }
        return index
    }


    private fun init() {
        // Initializing Databases
        sqlt = ExternalDatabase(context)
        sqlt_in = InternalDatabase(context)
        // When the external database exists at CURRENT_DB_PATH, these three tables are emptied.
        // Rows from an earlier entry therefore do not remain alongside the row saved on this
        // screen.
        if (sqlt.checkDataBase(CommonActivity.CURRENT_DB_PATH)) {
            // Clearing the transitional table
            sqlt.emptyTable("tbl_initial_details")
            sqlt.emptyTable("tbl_construction_observation_details")
            sqlt.emptyTable("tbl_file")
        }
        dialog = ProgressDialog(this)
        visit_date = findViewById(R.id.visit_date)
        // A tab separates the date from the hours and minutes. This pre-filled text is what
        // saveDetails reads unless the user edits it. The pattern uses the default locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd\tHH:mm")
        visit_date.setText(sdf.format(Date()))
        location = findViewById(R.id.get_location)
        save = findViewById(R.id.save)
    }

    /**
     * Rebuilds the list from scratch on each call, with the placeholder first and then province
     * names in the order the internal database returns them.
     */
    private fun loadProvince() {
        provinceModel.clear()
        val provinceList = sqlt_in.getProvince
        provinceModel.add("--select--")
        if (provinceList.size > 0) {
            for (i in provinceList.indices) {
                val province = provinceList[i].provinceName
                provinceModel.add(province)
            }
        }
        val provinceAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            provinceModel
        )
        provinceAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        province.adapter = provinceAdapter
    }

    /**
     * Lists only the districts for the current province_code, so province_code must be set before
     * this is called.
     */
    private fun loadDistrict() {
        districtsModel.clear()
        val districtList = sqlt_in.getDistrictFromProvince(province_code)
        districtsModel.add("--select--")
        if (districtList.size > 0) {
            for (i in districtList.indices) {
                val districts = districtList[i].districtName
                districtsModel.add(districts)
            }
        }
        val districtAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            districtsModel
        )
        districtAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        district.adapter = districtAdapter
    }

    /**
     * Filtered by both district_code and province_code, so both must be set first.
     */
    private fun loadMunicipality() {
        municipalityModel.clear()
        val municipalityList =
            sqlt_in.getMunicipalityFromDistrictCode(district_code, province_code)
        municipalityModel.add("--select--")
        if (municipalityList.size > 0) {
            for (i in municipalityList.indices) {
                val municipality = municipalityList[i].munName
                municipalityModel.add(municipality)
            }
        }
        val municipalityAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            municipalityModel
        )
        municipalityAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        municipality.adapter = municipalityAdapter
    }

    /**
     * Each entry reads "code - name". The selection listener maps positions back to projectList,
     * which stays in the same order as the adapter.
     */
    private fun loadProjects() {
        projectsModel.clear()
        val projectList = sqlt_in.getProjects()
        projectsModel.add("--select--")
        if (projectList.isNotEmpty()) {
            for (projectModel in projectList) {
                val projectName =
                    projectModel.projectName
                val project = projectModel.projectCode + " - " + projectName
                projectsModel.add(project)
            }
        } else {
            Log.d("DEBUG", "No projects found.")
        }


        val projectAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            projectsModel
        )
        projectAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        projectDetails.adapter = projectAdapter
        projectDetails.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder, so position p maps to projectList[p - 1];
                // position 2, for example, picks the second project. Choosing the placeholder
                // leaves project_code unchanged.
                if (position > 0 && position <= projectList.size) { // Ensure position is within bounds
                    val selectedProjectModel = projectList[position - 1] // Adjust index since "--select--" is at position 0
                    val projectCode = selectedProjectModel.projectCode

                    // Trim the project code to remove any leading or trailing whitespace
                    val trimmedProjectCode = projectCode.trim()

                    project_code = trimmedProjectCode
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // project_code gets a value before any selection. Saving is still blocked while the
        // spinner shows the placeholder, because checkValidation rejects it.
        if(projectList.isNotEmpty()){
            project_code = projectList[0].projectCode
        }else{
            project_code = ""
        }
    }

    /**
     * Gets the location service and returns silently when neither fine nor coarse permission is
     * granted. Otherwise it registers locationListener for GPS updates using the interval and
     * distance thresholds above.
     */
    fun locationManager() {
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(
                this.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            MINIMUM_TIME_BETWEEN_UPDATES,
            MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
            locationListener
        )
    }

    @Throws(Exception::class)
    fun generateUUID(): String {
        // A random UUID in upper case: 36 characters including the hyphens.
        return UUID.randomUUID().toString().uppercase(Locale.getDefault())
    }

    /**
     * A missing project gets its own toast. For the visit date, the result comes straight from
     * Validation.hasText on the field.
     */
    private fun checkValidation(): Boolean {
        val validation = Validation()
        if (!validation.checkValidSelectedItem(projectDetails, "--select--")) {
            Toast.makeText(context, "Please Select Project", Toast.LENGTH_SHORT).show()
            return false
        }
        return validation.hasText(visit_date)
    }

    @SuppressLint("SimpleDateFormat")
    private fun saveDetails(): Boolean {
        try {
            uuid = generateUUID()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // dbname is the project code, an underscore, then a timestamp to the second. For example,
        // project "P01" gives "P01_" followed by yyyy-MM-dd_HH-mm-ss. Two saves of the same
        // project within one second produce the same name.
        val sdf = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        val date = Date()
        val date_val = sdf.format(date)

        dbname = "${project_code}_${date_val}"
        _visit_date = getEditTextValue(visit_date, 0)
        val contentValues = ContentValues()
        // The row links the generated uuid and database name to the user, the project and the
        // visit date.
        contentValues.put("uuid", uuid)
        contentValues.put("db_name", dbname)
        contentValues.put("username", _username)
        contentValues.put("project_code", project_code)
        contentValues.put("visit_date", _visit_date)
        // The insert result decides whether the caller exports and moves on, or shows "Data Not
        // Saved!".
        return sqlt.insertDataInTable(contentValues, "tbl_initial_details")
    }
    /**
     * "Yes" starts HomeActivity without finishing this activity. "No" only dismisses the dialog.
     */
    private fun showExitConfirmationDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Warning !!")
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("Are you sure you want to go to Home Page?")

        builder.setPositiveButton("Yes") { _, _ ->
            startActivity(Intent(applicationContext, HomeActivity::class.java))
        }

        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }
}
