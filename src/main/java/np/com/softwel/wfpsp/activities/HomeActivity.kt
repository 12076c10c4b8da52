/*
 * Drives the home screen of a field-reporting app: cards lead to creating a report, editing a
 * stored one, uploading one, downloading reference data, opening a map, and toggling a utility
 * panel. Each report lives in its own folder. The edit and upload dialogs list those folders in
 * two tabs, copy the chosen report's database over the working database, and then either open an
 * editor or upload it. Network work from the buttons and menu starts with CheckConnectivity, and
 * the connection field set just before decides what its onPostExecute does next. The shared
 * pDialog and the flags user_flag and synced_from_server_flag, mirrored in default preferences,
 * tie the steps together and gate most buttons.
 */
package np.com.softwel.wfpsp.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.app.LocalActivityManager
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import np.com.softwel.wfpsp.CommonActivity
import np.com.softwel.wfpsp.FileUploader
import np.com.softwel.wfpsp.JSONParser
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.databases.ExternalDatabase
import np.com.softwel.wfpsp.databases.InternalDatabase
import np.com.softwel.wfpsp.models.ReportListViewModel

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : CommonActivity() {
    /**
     * Folder name of the report picked in the edit or sync dialog, taken from the row's hidden
     * backup_report_name text. importDBFromSdCard, the delete handler and the upload branch all
     * build file paths from it, so a row click or long press must set it before any of them runs.
     */
    lateinit var _report: String
    /**
     * Visible label of the row picked in the edit dialog, with leading and trailing characters up
     * to the space character trimmed; only the edit dialog sets it.
     */
    private var report_project_code: String? = null
    private lateinit var new_form: CardView
    private lateinit var edit_form: CardView
    private lateinit var sync_to: CardView
    private lateinit var sync_from: CardView
    private lateinit var map: CardView
    private lateinit var pref: SharedPreferences
    private lateinit var __username: String
    private lateinit var __password: String
    /**
     * Becomes 1 only after the server accepts the credentials in GetUserDetail. While it is 0, the
     * new, edit and upload cards show "Account Not Set" instead of acting.
     */
    private var user_flag: Int = 0
    private var menu_2: Menu? = null
    private var pDialog_Ftp: ProgressDialog? = null
    /**
     * Set to 1 in memory as soon as any reference download stores rows, and written to the
     * synced_from_server preference when GetConstructionType finishes. While it is 0, the new,
     * edit and map cards only warn.
     */
    private var synced_from_server_flag: Int = 0
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Reset to 0 each time a report dialog opens and set to 1 by a row click, so the dialog
     * buttons can refuse to act when nothing is selected.
     */
    private var item_selected_flag: Int = 0
    private var flag_image: Int = 0
    private lateinit var sqlt_in: InternalDatabase
    private lateinit var sqlt: ExternalDatabase
    private lateinit var imie: String
    private lateinit var dialogue_check: ProgressDialog
    private var dialog_call_api: ProgressDialog? = null
    private lateinit var tabs: TabHost
    private lateinit var tab_report_listview: ListView
    private lateinit var u_tab_report_listview: ListView
    /**
     * Replaced by the two list loaders each time a dialog opens: tabListData holds not-uploaded
     * report folders and UtabListData those whose name starts with U. The adapters keep references
     * to these same list instances.
     */
    private lateinit var tabListData: ArrayList<ReportListViewModel>
    private lateinit var UtabListData: ArrayList<ReportListViewModel>
    private var list_folder: List<String> = ArrayList()
    /**
     * Selects what CheckConnectivity.onPostExecute does once the network check passes: 1 uploads
     * the selected report, 2 verifies credentials, 3 downloads projects and construction types,
     * and 4 only closes the progress dialog. It must be assigned just before each execute call.
     */
    private var connection: Int = 0
    private lateinit var username: EditText
    private lateinit var password: EditText
    /**
     * Refers to this activity and is used for dialogs, toasts and list inflation.
     */
    private val context: Context = this
    /**
     * Version of the installed app, set in init and compared as a string with app_version to
     * decide whether the update alert appears.
     */
    private var Version: String = "0"
    /**
     * Version to compare against. With Version "3" and this initial "0", "3".compareTo("0") is
     * positive, so no update alert shows; a value such as "4" would make the result negative and
     * show the alert.
     */
    private var app_version: String = "0"
    private var message: String = ""
    private lateinit var tv_utility: TextView
    private lateinit var utility: CardView
    private lateinit var ll_forms: LinearLayout
    private lateinit var ll_utility: LinearLayout
    /**
     * True while the utility panel is shown in place of the form cards. The utility card and the
     * back button both read it to decide whether to slide the panel away.
     */
    private var isUtilityClicked: Boolean = false

    /**
     * Progress dialog shared by every task. CheckConnectivity.onPreExecute creates it, and the
     * other tasks only change its message and show or dismiss it. Any of them running before a
     * connectivity check has happened would hit an unassigned lateinit.
     */
    lateinit var pDialog: ProgressDialog
    private lateinit var pDialog_update: ProgressDialog

    /**
     * One parser instance shared by every task for its HTTP call; makeHttpRequest hands back the
     * reply as a JSONObject.
     */
    private val jsonParser: JSONParser = JSONParser()

    /**
     * Endpoints used, in order, by GetUserDetail, the province, district and municipality tasks,
     * GetProjectDetail, GetConstructionType and the upload branch.
     */
    private val url_check_user: String = "https://service.example/api/Service/CheckUser"
    private val url_get_province: String = "https://geo.example/api/Service/Province"
    private val url_get_districts: String = "https://geo.example/api/Service/Districts"
    private val url_get_municipalities: String = "https://geo.example/api/Service/Municipalities"
    private val url_get_project_details: String = "https://service.example/api/Service/GetProjects"
    private val url_get_construction_type: String = "https://service.example/api/Service/GetCategory"
    private val url_call_api: String = "https://service.example/api/Service/SyncApi"
    private val url_getAppVersion: String = ""


    /**
     * Builds the screen, then reads the credentials and the two flags from default preferences
     * once. The click handlers below use these in-memory copies, which the tasks later update
     * directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Permits every operation on the main thread without StrictMode penalties, so disk or
        // network work done there is not flagged.
        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayUseLogoEnabled(true)
            supportActionBar?.setSubtitle("Water Flagship Program Sector Project")
        }

        // init must run before the listeners below are attached, because it assigns the lateinit
        // card views they are set on.
        init()

        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The !! holds because getString with a non-null default returns that default when the key
        // is absent.
        __username = pref.getString("username", "")!!
        __password = pref.getString("password", "")!!
        user_flag = pref.getInt("user_flag", 0)
        imie = pref.getString("imie", "")!!
        synced_from_server_flag = pref.getInt("synced_from_server", 0)


        // Opens InitialDetailsActivity with direction "cons" only when the account is verified and
        // reference data has been downloaded; otherwise it stops at the matching message.
        new_form.setOnClickListener {
            if (user_flag == 0) {
                alertMessage(context, "Account Not Set")
                return@setOnClickListener
            } else {
                if (synced_from_server_flag == 0) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(
                        this@HomeActivity
                    )
                    builder.setTitle("Warning!!!")
                    builder.setMessage("You have not synced from server. Please sync(download from server) before adding new site.")
                    builder.setPositiveButton(
                        "OK"
                    ) { dialog, which -> dialog.dismiss() }
                    builder.show()
                    return@setOnClickListener
                }
                val intent: Intent = Intent(
                    this@HomeActivity,
                    InitialDetailsActivity::class.java
                )
                intent.putExtra("direction", "cons")
                startActivity(intent)
            }
        }

        // Same two gates as the new-report card, then opens the edit dialog.
        edit_form.setOnClickListener {
            if (user_flag == 0) {
                alertMessage(context, "Account Not Set")
                return@setOnClickListener
            } else {
                if (synced_from_server_flag == 0) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(
                        this@HomeActivity
                    )
                    builder.setTitle("Warning!!!")
                    builder.setMessage("You have not synced from server. Please download from server.")
                    builder.setPositiveButton(
                        "OK"
                    ) { dialog, which -> dialog.dismiss() }
                    builder.show()
                    return@setOnClickListener
                }
                tabForEdit()
            }
        }

        // Toggles between the form cards and the utility panel. The first tap slides ll_forms up
        // and then slides ll_utility in from the left. The second tap slides the panel down and
        // brings the forms back from below, and the arrow icon is swapped each time.
        utility.setOnClickListener {
            if (!isUtilityClicked) {
                isUtilityClicked = true
                tv_utility.setCompoundDrawablesWithIntrinsicBounds(
                    android.R.drawable.arrow_down_float, 0, 0, 0
                )
                // ll_utility is passed in views and only slides in because isUtilityClicked is
                // already true at this call.
                slidedUp(
                    ll_forms,
                    1,
                    utility,
                    arrayOf<View>(ll_utility),
                    isUtilityClicked
                )
            } else {
                tv_utility.setCompoundDrawablesWithIntrinsicBounds(
                    android.R.drawable.arrow_up_float, 0, 0, 0
                )
                slideDown(ll_utility, 1, utility)
                animateViewFromBottomToTop(ll_forms)
                isUtilityClicked = false
            }
        }


        // Uploading needs only a verified account, not a prior download.
        sync_to.setOnClickListener {
            if (user_flag == 0) {
                alertMessage(context, "Account Not Set")
            } else {
                tabForSync()
            }
        }

        // After confirmation, connection 3 makes CheckConnectivity start the project and
        // construction type downloads.
        sync_from.setOnClickListener {
            if (user_flag == 0) {
                alertMessage(context, "Account Not Set")
            } else {
                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    this@HomeActivity
                )
                builder.setTitle("Alert!!!")
                builder.setMessage(
                    "Are you sure you want to  Sync data from server?" + "\n" +
                            "It may take some time to sync."
                )
                builder.setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which ->
                        connection = 3
                        CheckConnectivity().execute()
                    })
                builder.setNegativeButton("Cancel",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                builder.show()
            }
        }


        // Only the download flag gates the map; the account flag is not checked here, and flag
        // values other than 0 or 1 do nothing.
        map.setOnClickListener {
            if (synced_from_server_flag == 1) {
                startActivity(Intent(this@HomeActivity, GoogleMapActivity::class.java))
            } else if (synced_from_server_flag == 0) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    this@HomeActivity
                )
                builder.setTitle("Warning!!!")
                builder.setMessage("You have not synced from server. Please sync from server.")
                builder.setPositiveButton(
                    "OK"
                ) { dialog, which -> dialog.dismiss() }
                builder.show()
            }
        }

        // Back presses go to showExitConfirmationDialog, which first closes an open utility panel
        // and asks to exit only when the panel is already closed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })
    }

    /**
     * Sets Version and binds the views and the two database helpers. sqlt is queried after a
     * report is imported, and sqlt_in receives the downloaded reference tables.
     */
    private fun init() {
        Version = "3"
        new_form = findViewById(R.id.cv_new_monitoring)
        edit_form = findViewById(R.id.cv_edit_monitoring)
        utility = findViewById(R.id.cv_utility)
        tv_utility = findViewById(R.id.tv_utility)
        ll_forms = findViewById(R.id.ll_forms)
        ll_utility = findViewById(R.id.ll_utility)
        sync_to = findViewById(R.id.cv_upload)
        sync_from = findViewById(R.id.cv_sync)
        map = findViewById(R.id.cv_view_map)
        sqlt = ExternalDatabase(applicationContext)
        sqlt_in = InternalDatabase(applicationContext)
    }

    /**
     * Waits for the next global layout pass so that view.height is measured, then starts the view
     * one full height lower and transparent and animates it into place over 500 ms. The listener
     * removes itself first so it runs only once.
     */
    private fun animateViewFromBottomToTop(view: View) {
        val layoutObserver: ViewTreeObserver = view.viewTreeObserver
        layoutObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.visibility = View.VISIBLE
                view.translationY = view.height.toFloat()
                view.alpha = 0f
                // Clearing the listener matters because slidedUp left one on this view's animator
                // that hides the view at the end; if it stayed, the view would vanish again after
                // this animation.
                view.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(null)
            }
        })
    }

    /**
     * Moves the view down by its own height while fading it out. At the end it hides the view with
     * GONE and restores translation and alpha so the next show starts from normal; with t equal to
     * 1, c_view is made visible too.
     */
    private fun slideDown(view: View, t: Int, c_view: View) {
        view.animate().translationY(view.height.toFloat())
            .alpha(0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    view.translationY = 0f
                    view.alpha = 1f
                    if (t == 1) {
                        c_view.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Moves the view up by its height while fading it, then hides it and resets only the
     * translation, leaving alpha at 0, which animateViewFromBottomToTop sets again before showing
     * it. When isUtilityClicked is true, each view in views then slides in from the left, so the
     * panel enters only after the forms have left.
     */
    private fun slidedUp(
        view: View, i: Int,
        c_view: View, views: Array<View>, isUtilityClicked: Boolean
    ) {
        view.animate().translationY(-view.height.toFloat())
            .alpha(0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    view.translationY = 0f
                    if (i == 1) {
                        c_view.visibility = View.VISIBLE
                    }
                    if (isUtilityClicked) {
                        for (v in views) {
                            slideRight(v)
                        }
                    }
                }
            })
    }


    /**
     * Makes the view visible but transparent first so that it takes part in layout. A height of 0
     * means it has not been measured yet, and posting waits until after layout so that the width
     * is known when the start position is set.
     */
    fun slideRight(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0f

        if (view.height > 0) {
            // View already measured
            slideRightNow(view)
        } else {
            // Waiting for layout
            view.post { slideRightNow(view) }
        }
    }

    private fun slideRightNow(view: View) {
        // Ensure starting position is off-screen to the left
        view.translationX = -view.width.toFloat()

        // A fresh listener replaces any listener set earlier on this view's animator
        view.animate()
            .translationX(0f)
            .setDuration(500)
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {})
    }

    /**
     * Builds a non-cancelable dialog whose TabHost lists report folders in two tabs, Not Uploaded
     * and Uploaded. A row click records the choice, Edit imports the chosen report's database and
     * opens InitialDetailsEdit, and a long press on a not-uploaded row offers deletion.
     */
    private fun tabForEdit() {
        val mInflater: LayoutInflater = LayoutInflater.from(context)

        // The TabHost below is set up with this manager; the tab contents are list view ids, not
        // activities.
        val mLocalActivityManager: LocalActivityManager = LocalActivityManager(
            this, true
        )
        val view: View = mInflater.inflate(R.layout.tab_layout_for_sync, null)
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialogBuilder.setView(view)

        // Both list fields are rebound to this dialog's views, replacing any from an earlier
        // dialog.
        tab_report_listview = view.findViewById(R.id.tab_report_listview)
        u_tab_report_listview = view.findViewById(R.id.u_tab_report_listview)
        item_selected_flag = 0

        // Must run before the adapters are built, because it replaces tabListData and UtabListData
        // with new lists.
        tabLoadListViewData()

        var tab_adapter: BaseAdapter = ListviewAdapter1(this, tabListData)
        tab_report_listview.setAdapter(tab_adapter)
        tab_adapter = ListviewAdapter2(this, UtabListData)
        u_tab_report_listview.setAdapter(tab_adapter)

        tabs = view.findViewById(R.id.report_tabhost)
        tabs.setup(mLocalActivityManager)

        // The full folder name sits in the hidden backup_report_name view, while report_name holds
        // only the shortened label, so _report is taken from the former.
        tab_report_listview.setOnItemClickListener { parent, view1, position, id ->
            val backup_report_name: TextView =
                view1.findViewById(R.id.backup_report_name)
            val report_name: TextView = view1.findViewById(R.id.report_name)
            _report = backup_report_name.getText().toString()
            report_project_code = report_name.getText().toString().trim { it <= ' ' }
            item_selected_flag = 1
        }

        u_tab_report_listview.setOnItemClickListener { parent, view12, position, id ->
            val backup_report_name: TextView =
                view12.findViewById(R.id.backup_report_name)
            val report_name: TextView = view12.findViewById(R.id.report_name)
            _report = backup_report_name.getText().toString()
            report_project_code = report_name.getText().toString().trim { it <= ' ' }
            item_selected_flag = 1
        }

        // Tabs are added in this order, so getCurrentTab returns 0 for Not Uploaded and 1 for
        // Uploaded, as the Edit button expects.
        var spec: TabHost.TabSpec = tabs.newTabSpec("Not Uploaded")
        spec.setContent(R.id.tab_report_listview)
        spec.setIndicator("Not Uploaded")

        tabs.addTab(spec)

        spec = tabs.newTabSpec("Uploaded")
        spec.setContent(R.id.u_tab_report_listview)
        spec.setIndicator("Uploaded")
        tabs.addTab(spec)

        alertDialogBuilder.setCancelable(false)
            .setPositiveButton("Edit", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, id: Int) {
                    // Stays 0 until a row is clicked, which catches pressing Edit straight after
                    // the dialog opens. A builder button also closes the dialog, so the user has
                    // to reopen it to choose.
                    if (item_selected_flag == 0) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(
                            this@HomeActivity
                        )
                        builder.setTitle("Warning!!!!")
                        builder.setIcon(android.R.drawable.ic_dialog_alert)
                        builder.setMessage("No report selected. Please select a report.")
                        builder.setPositiveButton(
                            "OK"
                        ) { dialog, which -> dialog.dismiss() }
                        builder.show()
                        return
                    }
                    if (item_selected_flag == 1) {
                        // Which tab is current when Edit is pressed decides this, and only the Not
                        // Uploaded tab proceeds to the import.
                        val current_tab: Int = tabs.getCurrentTab()
                        if (current_tab == 1) {
                            Toast.makeText(
                                context,
                                "Editing uploaded reports is not allowed.",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The report's database is copied over the working one first;
                            // InitialDetailsEdit receives only the folder name, as dbname.
                            if (importDBFromSdCard()) {
                                val intent: Intent = Intent(
                                    this@HomeActivity,
                                    InitialDetailsEdit::class.java
                                )
                                intent.putExtra("dbname", _report)
                                startActivity(intent)
                            } else {
                                Toast.makeText(
                                    context,
                                    "File not imported please try again.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        // create alert dialog
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        // Asks before deleting the pressed report's folder. The long press also overwrites
        // _report, which the Edit button reads later.
        tab_report_listview.setOnItemLongClickListener { parent, view1, position, id ->
            val backup_report_name: TextView =
                view1.findViewById(R.id.backup_report_name)
            val report_name: TextView = view1.findViewById(R.id.report_name)
            val s: String = report_name.getText().toString()
            val update_status_cal: TextView =
                view1.findViewById(R.id.update_status)
            val update_time_cal: TextView =
                view1.findViewById(R.id.update_time)
            _report = backup_report_name.getText().toString()
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                this@HomeActivity
            )
            builder.setTitle("Alert!!!!")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage(
                "Are you sure you want to delete the report " + report_name.getText() + " created on " +
                        update_status_cal.getText() + "  " + update_time_cal.getText() + "?" + " \n                    NOTE: Deleting the report erases all files related to it."
            )
            // Delete sits on the negative button and Cancel on the positive one. Files are removed
            // up to two levels below the report folder, then each subfolder and finally the folder
            // itself; File.delete on a folder succeeds only when the folder is empty.
            builder.setNegativeButton("Delete") { dialog, which ->
                val fileFolder: File = getFileFolder(_report)
                // list() returns null when the folder cannot be read, so the null checks skip the
                // loops instead of throwing.
                if (fileFolder.isDirectory()) {
                    val children: Array<out String>? =
                        fileFolder.list()
                    if (children != null) {
                        for (i in children.indices) {
                            val childDirectory: File = File(fileFolder,
                                children.get(i)
                            )
                            if (childDirectory.isDirectory()) {
                                val children1: Array<out String?>? =
                                    childDirectory.list()
                                if (children1 != null) {
                                    for (j in 0..<children1.size) {
                                        val file_j: File =
                                            File(childDirectory, children1.get(j)!!)
                                        file_j.delete()
                                    }
                                }
                                childDirectory.delete()
                            } else {
                                File(fileFolder, children.get(i)).delete()
                            }
                        }
                    }
                }

                fileFolder.delete()
                // Closes the report dialog so that its lists no longer show the deleted entry;
                // reopening the dialog rebuilds them from the folders.
                alertDialog.dismiss()
                Toast.makeText(
                    this@HomeActivity,
                    "Deleted " + s + " report successfully.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            builder.setPositiveButton("Cancel") { dialog, which -> dialog.dismiss() }
            builder.show()

            // Returning false leaves the long press unconsumed.
            false
        }
        alertDialog.show()
    }

    /**
     * Same two-tab dialog as tabForEdit, but it lists every folder and its Sync button leads to an
     * upload. Before uploading, it imports the chosen report and counts its observations; the
     * upload is offered only when there is at least one observation and no incomplete one.
     */
    private fun tabForSync() {
        val mInflater: LayoutInflater = LayoutInflater.from(context)

        val mLocalActivityManager: LocalActivityManager =
            LocalActivityManager(this, true)
        val view: View = mInflater.inflate(R.layout.tab_layout_for_sync, null)

        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialogBuilder.setView(view)
        tab_report_listview = view.findViewById(R.id.tab_report_listview)
        u_tab_report_listview = view.findViewById(R.id.u_tab_report_listview)

        item_selected_flag = 0
        // Uses the upload loader, which, unlike tabLoadListViewData, keeps folders whose names end
        // in E.
        tabLoadListViewDataForUpload()

        var tab_adapter: BaseAdapter = ListviewAdapter1(this, tabListData)
        tab_report_listview.setAdapter(tab_adapter)
        tab_adapter = ListviewAdapter2(this, UtabListData)
        u_tab_report_listview.setAdapter(tab_adapter)

        tabs = view.findViewById(R.id.report_tabhost)
        tabs.setup(mLocalActivityManager)

        tab_report_listview.setOnItemClickListener { parent, view1, position, id ->
            val backup_report_name: TextView =
                view1.findViewById(R.id.backup_report_name)
            _report = backup_report_name.getText().toString()
            item_selected_flag = 1
        }

        u_tab_report_listview.setOnItemClickListener { parent, view1, position, id ->
            val backup_report_name: TextView =
                view1.findViewById(R.id.backup_report_name)
            _report = backup_report_name.getText().toString()
            item_selected_flag = 1
        }

        var spec: TabHost.TabSpec = tabs.newTabSpec("Not Uploaded")
        spec.setContent(R.id.tab_report_listview)
        spec.setIndicator("Not Uploaded")

        tabs.addTab(spec)

        spec = tabs.newTabSpec("Uploaded")
        spec.setContent(R.id.u_tab_report_listview)
        spec.setIndicator("Uploaded")
        tabs.addTab(spec)

        alertDialogBuilder.setCancelable(false)
            .setPositiveButton("Sync", object : DialogInterface.OnClickListener {

                override fun onClick(dialog: DialogInterface?, id: Int) {
                    // The Uploaded-tab check with a selection comes first, then the no-selection
                    // check, so pressing Sync with nothing chosen on either tab gives the same
                    // warning.
                    val current_tab: Int = tabs.getCurrentTab()
                    if (current_tab == 1 && item_selected_flag == 1) {
                        showAlertDialog(
                            "Warning!!!",
                            "You cannot sync an already uploaded file."
                        )
                    } else if (item_selected_flag == 0) {
                        showAlertDialog(
                            "Warning!!!!",
                            "No report selected. Please select a report."
                        )
                    } else {
                        val rows: Int
                        val obs_row_count: Int
                        // The counts are read only after the import has replaced the working
                        // database, so they describe the chosen report. A failed import leaves
                        // both counts at 0, which leads to the no-observation message.
                        if (importDBFromSdCard()) {
                            rows = sqlt.getEmptyObservationCount()
                            obs_row_count = sqlt.getRowCount("tbl_construction_observation_details")
                        } else {
                            rows = 0
                            obs_row_count = 0
                        }

                        // For example, rows 0 and obs_row_count 3 offers the upload, rows 1 and
                        // count 3 reports incomplete observations, and count 0 reports that none
                        // was taken.
                        if (rows == 0 && obs_row_count > 0) {
                            showConfirmationDialog()
                        } else {
                            showIncompleteObservationsDialog(obs_row_count)
                        }
                    }
                }
            })
            .setNegativeButton(
                "Cancel",
                DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        // create alert dialog
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        // show it
        alertDialog.show()
    }

    /**
     * Shows a warning with a single OK button and the system alert icon; the Sync button checks
     * use it.
     */
    private fun showAlertDialog(title: String, message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            this@HomeActivity
        )
        builder.setTitle(title)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage(message)
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Confirming sets connection to 1, so the connectivity check is followed by the upload branch,
     * which reads _report and the stored username.
     */
    private fun showConfirmationDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            this@HomeActivity
        )
        builder.setTitle("Alert!!!")
        builder.setMessage(
            "Are you sure you want to upload the project to the server?" + "\n" +
                    "It may take some time to upload."
        )
        builder.setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which ->
            connection = 1
            CheckConnectivity().execute()
        })
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Both buttons only close the dialog; the message depends on whether the imported report has
     * any observation rows.
     */
    private fun showIncompleteObservationsDialog(obs_row_count: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Alert!!!")
        if (obs_row_count == 0) {
            builder.setMessage(
                "No observation is taken." + "\n" +
                        "Please fill at least one observation to upload."
            )
        } else {
            builder.setMessage(
                "Some observations of this file have not been completed." + "\n" +
                        "Please complete if necessary or delete the observation."
            )
        }
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> dialog.dismiss() }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Builds the edit dialog's lists from listOfFolders. Folders ending in E are dropped, names
     * whose first character is U go to the uploaded list and the rest to the not-uploaded list.
     * For example, folders A_x_y, U_A_x_y and B_x_y give uploaded [U_A_x_y] and not-uploaded
     * [B_x_y], because A_x_y matches U_A_x_y once its first two characters are removed.
     */
    private fun tabLoadListViewData() {
        tabListData = ArrayList()
        UtabListData = ArrayList()

        tabListData.clear()
        UtabListData.clear()


        list_folder = listOfFolders()

        val n: Int = list_folder.size

        var dbname: String
        for (i in 0..<n) {
            dbname = list_folder.get(i)
            // Takes the last character, so every folder name must be at least one character long.
            val db: String = dbname.substring(dbname.length - 1)
            // folders ending in "E" are left out of the list
            if (db != "E") {
                val model: ReportListViewModel = ReportListViewModel()
                model.reportName = dbname
                // Only the first character is tested, so any name starting with U counts as
                // uploaded.
                val d: String = dbname.substring(0, 1)
                if (d == "U") {
                    UtabListData.add(model)
                } else {
                    tabListData.add(model)
                }
            }
        }

        // a report that also has an uploaded ("U_" prefixed) copy is only listed as uploaded
        var delete_list: MutableList<ReportListViewModel> = mutableListOf()

        // Matches are collected first and removed afterwards, because removing from tabListData
        // while iterating over it would throw ConcurrentModificationException. substring(2) needs
        // every uploaded name to have at least two characters.
        for (d in UtabListData) {
            val reportNameSubstring: String = d.reportName.substring(2)
            for (o in tabListData) {
                if (o.reportName == reportNameSubstring) {
                    delete_list.add(o)
                }
            }
        }
        for (o in delete_list) {
            tabListData.remove(o)
        }
    }

    /**
     * Same split and de-duplication as tabLoadListViewData, but every folder is kept, including
     * those ending in E.
     */
    fun tabLoadListViewDataForUpload() {
        tabListData = ArrayList()
        UtabListData = ArrayList()

        tabListData.clear()
        UtabListData.clear()

        list_folder = listOfFolders()

        val n: Int = list_folder.size

        var dbname: String
        for (i in 0..<n) {
            dbname = list_folder.get(i)
            val model: ReportListViewModel = ReportListViewModel()
            model.reportName = dbname
            val d: String = dbname.substring(0, 1)
            if (d == "U") {
                UtabListData.add(model)
            } else {
                tabListData.add(model)
            }
        }

        // a report that also has an uploaded ("U_" prefixed) copy is only listed as uploaded
        var delete_list: MutableList<ReportListViewModel> = mutableListOf()

        for (d in UtabListData) {
            val reportNameSubstring: String = d.reportName.substring(2)
            for (o in tabListData) {
                if (o.reportName == reportNameSubstring) {
                    delete_list.add(o)
                }
            }
        }
        for (o in delete_list) {
            tabListData.remove(o)
        }
    }


    /**
     * Opens the system installer for the APK in the public Downloads folder. The file is shared
     * through FileProvider under the package name plus ".provider" with read permission granted,
     * and the installer starts in a fresh task.
     */
    private fun installFile() {
        var install: Intent? = null
        val file: File = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "wfpsp_csm.apk"
        )
        install = Intent(Intent.ACTION_VIEW)
        val uri: Uri = FileProvider.getUriForFile(
            applicationContext,
            getPackageName() + ".provider", file
        )

        requireNotNull(
            install.putExtra(
                Intent.EXTRA_NOT_UNKNOWN_SOURCE,
                true
            )
        )
        install.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context.startActivity(install)
    }

    /**
     * Returns an output stream for the APK in Downloads, or null when the file cannot be opened;
     * the caller must write to it and close it. From Android Q on, it inserts a Downloads entry
     * through MediaStore; before that, it deletes any existing file and opens it directly.
     */
    fun saveFile(): FileOutputStream? {
        var fos: FileOutputStream? = null
        var file: File?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver = getContentResolver()
            val values: ContentValues = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "wfpsp_csm.apk")
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.android.package-archive")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            val uri: Uri? =
                contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // insert can return null when the entry cannot be created, and requireNotNull then
            // throws IllegalArgumentException instead of continuing.
            requireNotNull(uri)
            val path: String? = uri.getPath()
            if (path != null) {
                file = File(path)
            } else {
                file = null
            }
            // A path taken from the content URI is checked against the file system; if a file
            // exists there, the entry is deleted through the resolver, with the last path segment
            // passed as the _ID argument.
            if (file != null && file.exists()) {
                contentResolver.delete(
                    uri, MediaStore.Downloads._ID + "= ?",
                    arrayOf<String?>(
                        uri.getPath()?.let {
                            File(it).getName()
                        }
                    )
                )
            }
            try {
                fos = contentResolver.openOutputStream(Objects.requireNonNull<Uri>(uri)) as FileOutputStream
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            val filePath: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
            file = File(filePath, "wfpsp_csm.apk")
            // An existing copy is deleted before a new stream is opened on the same name.
            if (file.exists()) {
                file.delete()
            }

            try {
                fos = FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }

        return fos
    }

    /**
     * Parses timeStamp as milliseconds since the epoch and formats it as day/month/year in the
     * device's default time zone; text that is not a number throws NumberFormatException.
     */
    fun getDateFromTimestamp(timeStamp: String): String {
        val sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        return sdf.format(Date(timeStamp.toLong()))
    }

    /**
     * Same parsing as getDateFromTimestamp, formatted as a 24-hour time.
     */
    fun getTimeFromTimestamp(timeStamp: String): String {
        val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
        return sdf.format(Date(timeStamp.toLong()))
    }

    /**
     * Keeps the menu in menu_2 and inflates menu_home, whose items onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu_2 = menu
        getMenuInflater().inflate(R.menu.menu_home, menu)
        return true
    }


    /**
     * Copies the chosen report's .db file over the working database at CURRENT_DB_PATH under the
     * data directory and returns true when the copy ran. It returns false when the folder from
     * getFileFolder is not writable or when anything throws, including a missing file or an unset
     * or too short _report.
     */
    private fun importDBFromSdCard(): Boolean {
        try {
            val file_path: File = getFileFolder("")
            val data: File = Environment.getDataDirectory()
            if (file_path.canWrite()) {
                val file_new: File
                // Reports listed as uploaded carry a U_ prefix. For U_A_x_y, getFile is asked for
                // U_A_x_y.db in folder U_A_x_y and falls back to A_x_y.db there; for A_x_y, the
                // else branch uses A_x_y.db in folder A_x_y.
                val db: String = _report.substring(0, 2)
                if (db == "U_") {
                    if (getFile(_report, _report + ".db").exists()) {
                        file_new = getFile(_report, _report + ".db")
                    } else {
                        file_new = getFile(
                            _report,
                            _report.substring(2) + ".db"
                        )
                    }
                    val currentDB: File =
                        File(data, CURRENT_DB_PATH)
                    val backupDB: File = file_new
                    // Asks for the whole source size to be copied in one transfer. use closes both
                    // channels even when the copy throws, and opening the output stream truncates
                    // the old working database first.
                    FileInputStream(backupDB).getChannel().use { src: FileChannel ->
                        FileOutputStream(currentDB).getChannel().use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                } else {
                    val currentDB: File =
                        File(data, CURRENT_DB_PATH)
                    val backupDB: File =
                        getFile(_report, "$_report.db")
                    FileInputStream(backupDB).getChannel().use { src: FileChannel ->
                        FileOutputStream(currentDB).getChannel().use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                }
                return true
            } else {
                return false
            }
        } catch (e: java.lang.Exception) {
            return false
        }
    }


    /**
     * Handles three menu items: setting credentials, checking the connection for an update, and
     * choosing a budget year. Any other item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        if (id == R.id.action_set) {
            val mInflater: LayoutInflater = LayoutInflater.from(context)
            val view: View = mInflater.inflate(R.layout.user_detail, null)

            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            alertDialogBuilder.setView(view)
            username = view.findViewById(R.id.username)
            password = view.findViewById(R.id.password)

            // Prefills the form with the stored credentials so that the user can submit them
            // again.
            pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val usr_name: String? = pref.getString("username", "")
            val pass: String? = pref.getString("password", "")
            username.setText(usr_name)
            password.setText(pass)


            alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Set", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, id: Int) {
                        pref = PreferenceManager
                            .getDefaultSharedPreferences(applicationContext)
                        editor = pref.edit()
                        // The stored credentials and flag are removed before the server answers. A
                        // rejected or unreachable check therefore leaves the account unset until a
                        // later successful check stores them again.
                        editor.remove("username")
                        editor.remove("password")
                        editor.remove("user_flag")
                        editor.commit()
                        user_flag = 0
                        var _username: String = username.getText().toString()
                        var _password: String = password.getText().toString()

                        // Both fields must be non-empty; only then are they kept in memory and
                        // checked through connection 2.
                        if (_username != "" && _password != "") {
                            __username = _username
                            __password = _password
                            connection = 2
                            CheckConnectivity().execute()
                        } else {
                            user_flag = 0
                            Toast.makeText(
                                this@HomeActivity,
                                "Username or Password is Empty",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
            // create alert dialog
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // show it
            alertDialog.show()
            return true
        } else if (id == R.id.action_update) {
            // Connection 4 runs only the connectivity check and then closes its progress dialog.
            connection = 4
            CheckConnectivity().execute()
            return true
        } else if (id == R.id.action_set_dyear) {
            // Offers four budget years, each written as start year and two-digit end year, chosen
            // by the current month. Up to July, the list runs from Y-3/Y-2 to Y/Y+1 for the
            // current year Y; from August on, it shifts one year later, from Y-2/Y-1 to Y+1/Y+2.
            val mInflater: LayoutInflater = LayoutInflater.from(context)
            val times: String =
                SimpleDateFormat("yyyy-MM-dd").format(Date())
            // Splitting the yyyy-MM-dd text on "-" gives year, month and day as strings at indexes
            // 0, 1 and 2.
            val date_na: Array<String> =
                times.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val year: String = date_na.get(0)

            // Each end year keeps only its last two digits through substring(2), so 2031 becomes
            // 31.
            val year_a: Int = year.toInt()
            // budget years, e.g. "2023/24"
            val arraySpinner: Array<String?> = arrayOfNulls<String>(4)
            if (date_na.get(1).toInt() <= 7) {
                arraySpinner[0] = (year_a - 3).toString() + "/" + (year_a - 2)
                    .toString().substring(2)
                arraySpinner[1] = (year_a - 2).toString() + "/" + (year_a - 1)
                    .toString().substring(2)
                arraySpinner[2] = (year_a - 1).toString() + "/" + date_na.get(0)
                    .substring(2)
                arraySpinner[3] = year_a.toString() + "/" + (year_a + 1)
                    .toString().substring(2)
            } else if (date_na.get(1).toInt() > 7) {
                arraySpinner[0] = (year_a - 2).toString() + "/" + (year_a - 1)
                    .toString().substring(2)
                arraySpinner[1] = (year_a - 1).toString() + "/" + date_na.get(0)
                    .substring(2)
                arraySpinner[2] = year_a.toString() + "/" + (year_a + 1)
                    .toString().substring(2)
                arraySpinner[3] = (year_a + 1).toString() + "/" + (year_a + 2)
                    .toString().substring(2)
            }

            val adapter: ArrayAdapter<String?> =
                ArrayAdapter(context, R.layout.spinner_bg, arraySpinner)
            adapter.setDropDownViewResource(R.layout.dropdown_spinner_bg)

            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            // Picking an entry stores it under the dyear preference, using the pref instance
            // assigned in onCreate.
            alertDialogBuilder.setAdapter(adapter) { _, which ->
                pref.edit().putString("dyear", arraySpinner[which]).apply()
            }

            // create alert dialog
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // show it
            alertDialog.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * With the utility panel open, back closes it the same way the utility card does. Otherwise it
     * asks, and Yes finishes this activity and all activities below it in the task.
     */
    private fun showExitConfirmationDialog() {
        if (isUtilityClicked) {
            tv_utility.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.arrow_up_float, 0, 0, 0
            )
            slideDown(ll_utility, 1, utility)
            animateViewFromBottomToTop(ll_forms)
            isUtilityClicked = false
        } else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                this@HomeActivity
            )
            builder.setTitle("Alert")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage("Are you sure you want to exit?")
            builder.setPositiveButton("Yes") { dialog, which ->
                finishAffinity()
            }
            builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }

            builder.show()
        }
    }

    //The connectivity check for the application to work.
    inner class CheckConnectivity : AsyncTask<String, Void, Boolean>() {
        /**
         * Creates a new progress dialog on every check and stores it in pDialog, replacing any
         * earlier one; the follow-up tasks keep using this instance.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog = ProgressDialog(
                this@HomeActivity
            )
            pDialog.setMessage("Checking Internet Connection.....")
            pDialog.setIndeterminate(false)
            pDialog.setCancelable(false)
            pDialog.show()
        }

        /**
         * Treats the network as usable only when an active network reports connected and a request
         * to a fixed HTTPS address answers 200 within the 10-second connect timeout. Any other
         * response code counts as offline, and an IOException returns false.
         */
        protected override fun doInBackground(vararg args: String): Boolean {
            val cm: ConnectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? =
                cm.getActiveNetworkInfo()
            val isConnected: Boolean =
                activeNetwork != null && activeNetwork.isConnected()

            if (isConnected) {
                try {
                    val url: URL = URL("https://www.google.com")
                    val urlConnection: HttpURLConnection =
                        url.openConnection() as HttpURLConnection
                    urlConnection.setConnectTimeout(10000)
                    urlConnection.connect()
                    val responseCode: Int = urlConnection.getResponseCode()
                    urlConnection.disconnect()
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return true
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // The message changes for every branch, and the dialog stays open until the upload
            // callback or the next task dismisses it.
            pDialog.setMessage("Uploading File")
            if (result) {
                when (connection) {
                    1 -> {
                        pref = PreferenceManager.getDefaultSharedPreferences(
                            applicationContext
                        )
                        // Username and password are read back from preferences, which
                        // GetUserDetail fills only after the server accepts them, rather than from
                        // the fields the settings dialog sets before checking.
                        __username = pref.getString("username", "").toString()
                        __password = pref.getString("password", "").toString()

                        val u_fileUploader: FileUploader = FileUploader()
                        // u_file is the report's own database, and b_file is its U_ copy, which
                        // makes the report appear in the Uploaded tab. For example, _report A_x_y
                        // uploads A_x_y.db from folder A_x_y and then writes U_A_x_y.db into
                        // folder U_A_x_y.
                        val u_file: File =
                            getFile(
                                "$_report/",
                                "$_report.db"
                            )
                        val b_file: File =
                            getFile(
                                "U_$_report/",
                                "U_$_report.db"
                            )

                        // OkHttp calls these methods on a background thread, so UI work is posted
                        // with runOnUiThread; the response is closed before that, once
                        // isSuccessful has been read.
                        val u_callback: Callback = object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                runOnUiThread {
                                    pDialog.dismiss()
                                    alertMessage(context, "Upload failed: " + e.message)
                                }
                            }

                            override fun onResponse(call: Call, response: Response) {
                                val isSuccessful: Boolean = response.isSuccessful
                                response.close()
                                runOnUiThread {
                                    pDialog.dismiss()
                                    if (isSuccessful) {
                                        // keep a copy of the uploaded report under its "U_" prefixed name
                                        u_file.copyTo(b_file, true)
                                        Toast.makeText(
                                            this@HomeActivity,
                                            "File uploaded successfully.",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        alertMessage(context, "Upload failed.")
                                    }
                                }
                            }
                        }

                        // Hands the endpoint, username, file and callback to FileUploader; the
                        // outcome comes back through u_callback.
                        u_fileUploader.uploadFile(
                            url_call_api,
                            __username,
                            u_file,
                            u_callback
                        )
                    }

                    // Connection 2 checks the credentials held in __username and __password.
                    2 -> GetUserDetail().execute()
                    // The progress bar stays visible until GetConstructionType.onPostExecute hides
                    // it. Both tasks are queued with execute, which runs AsyncTasks one after
                    // another on the default serial executor, so project details are stored before
                    // construction types.
                    3 -> {
                        val progress_bar: ProgressBar =
                            findViewById(R.id.progress_bar)
                        progress_bar.setVisibility(View.VISIBLE)
                        GetProjectDetail().execute()
                        GetConstructionType().execute()
                    }
                    // Nothing follows the check for connection 4 apart from closing the dialog.
                    4 -> pDialog.dismiss()
                }
            } else {
                // With no network, the dialog closes and nothing else runs, whatever the
                // connection value.
                pDialog.dismiss()
                alertMessage(context, "No Internet Connection!!")
            }
        }
    }

    ////////////////////// Check for user Details/////////////////////////////////
    inner class GetUserDetail :
        AsyncTask<String, Void, JSONObject?>() {
        /**
         * Reuses the dialog that CheckConnectivity created and left open.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog.setMessage("Checking User...")
            pDialog.setCancelable(false)
            pDialog.show()
        }

        /**
         * Posts the entered email and password. Any exception leaves json null, which
         * onPostExecute reports as no response from the server.
         */
        protected override fun doInBackground(vararg args: String): JSONObject? {
            var json: JSONObject? = null
            try {
                val userInfo: MutableList<NameValuePair?> = mutableListOf()
                userInfo.add(
                    BasicNameValuePair(
                        "email",
                        __username
                    )
                )
                userInfo.add(
                    BasicNameValuePair(
                        "password",
                        __password
                    )
                )

                json = jsonParser.makeHttpRequest(
                    url_check_user,
                    "POST",
                    userInfo
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return json
        }

        protected override fun onPostExecute(json: JSONObject?) {
            super.onPostExecute(json)
            pDialog.dismiss()


            if (json != null) {
                try {
                    // A success of 1 stores the credentials and sets user_flag; 2 shows the
                    // username/password dialog, 3 a wrong-password toast, and any other value the
                    // unregistered-device dialog. Every failure removes the stored credentials,
                    // and a missing success key throws JSONException, which is only logged.
                    val success: Int = json.getInt("success")

                    val pref: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(
                            applicationContext
                        )
                    val editor: SharedPreferences.Editor = pref.edit()

                    when (success) {
                        1 -> {
                            user_flag = 1
                            editor.putString("username", __username)
                            editor.putString("password", __password)
                            editor.putInt("user_flag", user_flag)
                            editor.apply()
                            Toast.makeText(
                                applicationContext,
                                "User Details set successfully",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        2 -> {
                            user_flag = 0
                            editor.remove("username")
                            editor.remove("password")
                            editor.remove("user_flag")
                            editor.apply()
                            incorrect()
                        }

                        3 -> {
                            user_flag = 0
                            editor.remove("username")
                            editor.remove("password")
                            editor.remove("user_flag")
                            editor.apply()
                            Toast.makeText(
                                applicationContext,
                                "Incorrect Password",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        else -> {
                            user_flag = 0
                            editor.remove("username")
                            editor.remove("password")
                            editor.remove("user_flag")
                            editor.apply()
                            unregistered()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                Log.e("JSON Parser", "No response from the server")
                Toast.makeText(applicationContext, "No response from the server", Toast.LENGTH_LONG)
                    .show()
            }
            // Runs after every credential check, whatever the outcome. String compareTo compares
            // character by character, so the alert shows only when Version sorts before
            // app_version; for example, "3" against "4" gives -1 and shows it.
            if (Version.compareTo(app_version) < 0) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    this@HomeActivity
                )
                builder.setTitle("Alert!!!")
                builder.setMessage("Your app version is less than the latest version of the app. Please update the app.")
                builder.setPositiveButton(
                    "OK"
                ) { dialog, e -> dialog.dismiss() }
                builder.show()
            }
        }
    }

    /**
     * Shown for success code 2; OK only closes it.
     */
    private fun incorrect() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            this@HomeActivity
        )
        builder.setTitle("Error!!!")
        builder.setMessage("Incorrect Username/Password")
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> }
        builder.show()
    }

    /**
     * Shown for any success code other than 1, 2 or 3; OK only closes it.
     */
    private fun unregistered() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            this@HomeActivity
        )
        builder.setTitle("Error!!!")
        builder.setMessage("Unregistered Device")
        builder.setPositiveButton(
            "OK"
        ) { dialog, which -> }
        builder.show()
    }


    /**
     * *************************Background Async Task****************************
     */
    inner class GetDistrictDetails :
        AsyncTask<String, String, String?>() {
        /**
         * Holds the server message or the exception text for the toast posted from the background
         * thread.
         */
        private var message: String? = null

        /**
         * Before starting background thread Show Progress Dialog
         */
        override fun onPreExecute() {
            // Depends on pDialog already having been created by a connectivity check.
            super.onPreExecute()
            pDialog.setMessage("Checking District Details...")
            pDialog.show()
        }

        /**
         * Fetching district details in background thread
         */
        protected override fun doInBackground(vararg f_url: String): String? {
            // Downloads districts and replaces tbl_district with them. The server signals success
            // with Success equal to 1 and sends rows under Result, each of which needs
            // DistrictCode, DistrictName and ProvinceCode. A missing field throws inside the loop,
            // so the whole batch is dropped before the table is touched.
            try {
                val json: JSONObject = jsonParser.makeHttpRequest(
                    url_get_districts,
                    "GET",
                    null
                )

                Log.d("District Details", json.toString())

                // success district details found
                val success: Int = json.getInt("Success")
                if (success != 1) {
                    message = json.getString("Message")
                    // doInBackground runs off the main thread, so toasts go through runOnUiThread.
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    try {
                        // Getting Array of Details
                        val district_arr: JSONArray =
                            json.getJSONArray("Result")
                        val values: Array<ContentValues?> =
                            arrayOfNulls<ContentValues>(district_arr.length())
                        var i: Int = 0
                        val len: Int = district_arr.length()
                        while (i < len) {
                            val map: JSONObject = district_arr.getJSONObject(i)
                            val district_code: String = map.getString("DistrictCode")
                            val district_name: String = map.getString("DistrictName")
                            val province_code: String = map.getString("ProvinceCode")


                            val add_values: ContentValues = ContentValues()
                            add_values.put("district_code", district_code)
                            add_values.put("district_name", district_name)
                            add_values.put("province_code", province_code)

                            values[i] = add_values
                            i++
                        }

                        // The table is emptied first, so a sync replaces the old rows instead of
                        // adding to them, and an empty Result leaves the table empty.
                        sqlt_in.emptyTable("tbl_district")

                        sqlt_in.insertData(
                            values,
                            "tbl_district", arrayOf<String>(
                                "district_code",
                                "district_name", "province_code"
                            )
                        )

                        // Any one successful reference download is enough to mark the app as
                        // synced in memory.
                        synced_from_server_flag = 1
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "District Details fetched",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    } catch (e: JSONException) {
                        message = e.message
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "Error parsing data: " + message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: JSONException) {
                // Outer failures, such as a missing Success key, close the dialog here, and
                // onPostExecute closes it again.
                pDialog.dismiss()
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(
                        applicationContext,
                        "Error: " + e.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            return null
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        override fun onPostExecute(file_url: String?) {
            // Always closes the shared dialog, whatever doInBackground did.
            pDialog.dismiss()
        }


    }

    /**
     * Same flow as GetDistrictDetails, applied to the province list.
     */
    inner class GetProvinceDetails :
        AsyncTask<String, String, String?>() {
        private var message: String? = null

        /**
         * Before starting background thread Show Progress Dialog
         */
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog.setMessage("Checking Province Details...")
            pDialog.show()
        }

        /**
         * Fetching province details in background thread
         */
        protected override fun doInBackground(vararg f_url: String): String? {
            // Replaces tbl_province with the rows under Result, each of which needs ProvinceCode
            // and ProvinceName; any other Success value only shows the server's Message.
            try {
                val json: JSONObject = jsonParser.makeHttpRequest(
                    url_get_province,
                    "GET",
                    null
                )

                Log.d("Province Details", json.toString())

                // success province details found
                val success: Int = json.getInt("Success")
                if (success != 1) {
                    message = json.getString("Message")
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    try {
                        // Getting Array of Details
                        val province_arr: JSONArray =
                            json.getJSONArray("Result")
                        val values: Array<ContentValues?> =
                            arrayOfNulls<ContentValues>(province_arr.length())
                        var i: Int = 0
                        val len: Int = province_arr.length()
                        while (i < len) {
                            val map: JSONObject = province_arr.getJSONObject(i)

                            val province_code: String = map.getString("ProvinceCode")
                            val province_name: String = map.getString("ProvinceName")

                            val add_values: ContentValues = ContentValues()
                            add_values.put("province_code", province_code)
                            add_values.put("province_name", province_name)


                            values[i] = add_values
                            i++
                        }

                        // Emptied before the insert, as in the district task, so a repeated sync
                        // does not duplicate provinces.
                        sqlt_in.emptyTable("tbl_province")

                        sqlt_in.insertData(
                            values,
                            "tbl_province", arrayOf<String>(
                                "province_code", "province_name"
                            )
                        )

                        synced_from_server_flag = 1
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "Province Details fetched",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    } catch (e: JSONException) {
                        message = e.message
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "Error parsing data: " + message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: JSONException) {
                // Dismisses here as well as in onPostExecute, as the district task does.
                pDialog.dismiss()
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(
                        applicationContext,
                        "Error: " + e.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            return null
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        override fun onPostExecute(file_url: String?) {
            pDialog.dismiss()
        }


    }

    /**
     * Same flow as GetDistrictDetails, applied to municipalities.
     */
    inner class GetMunicipalityDetails :
        AsyncTask<String, String, String?>() {
        private var message: String? = null

        /**
         * Before starting background thread Show Progress Dialog
         */
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog.setMessage("Checking Municipality Details...")
            pDialog.show()
        }

        /**
         * Fetching municipality details in background thread
         */
        protected override fun doInBackground(vararg f_url: String): String? {
            // Replaces tbl_municipality with the rows under Result. Each row carries its district
            // and province codes and names next to MunCode and MunName, and all six fields must be
            // present or the batch is dropped.
            try {
                val json: JSONObject = jsonParser.makeHttpRequest(
                    url_get_municipalities,
                    "GET",
                    null
                )

                Log.d("Municipality Details", json.toString())

                // success municipality details found
                val success: Int = json.getInt("Success")
                if (success != 1) {
                    message = json.getString("Message")
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    try {
                        // Getting Array of Details
                        val municipality_arr: JSONArray =
                            json.getJSONArray("Result")
                        val values: Array<ContentValues?> =
                            arrayOfNulls<ContentValues>(municipality_arr.length())
                        var i: Int = 0
                        val len: Int = municipality_arr.length()
                        while (i < len) {
                            val map: JSONObject = municipality_arr.getJSONObject(i)
                            val district_code: String = map.getString("DistrictCode")
                            val district_name: String = map.getString("DistrictName")
                            val province_code: String = map.getString("ProvinceCode")
                            val province_name: String = map.getString("ProvinceName")
                            val mun_code: String = map.getString("MunCode")
                            val mun_name: String = map.getString("MunName")


                            val add_values: ContentValues = ContentValues()
                            add_values.put("district_code", district_code)
                            add_values.put("district_name", district_name)
                            add_values.put("province_code", province_code)
                            add_values.put("province_name", province_name)
                            add_values.put("mun_code", mun_code)
                            add_values.put("mun_name", mun_name)


                            values[i] = add_values
                            i++
                        }

                        // Emptied only after every row has parsed, so a malformed reply leaves the
                        // previous municipalities in place.
                        sqlt_in.emptyTable("tbl_municipality")

                        sqlt_in.insertData(
                            values,
                            "tbl_municipality", arrayOf<String>(
                                "district_code",
                                "district_name", "province_code", "province_name", "mun_code", "mun_name"
                            )
                        )

                        synced_from_server_flag = 1
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "Municipality Details fetched",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    } catch (e: JSONException) {
                        message = e.message
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext,
                                "Error parsing data: " + message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: JSONException) {
                pDialog.dismiss()
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(
                        applicationContext,
                        "Error: " + e.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            return null
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        override fun onPostExecute(file_url: String?) {
            pDialog.dismiss()
        }


    }

    /**
     * First of the two downloads started by connection 3.
     */
    inner class GetProjectDetail : AsyncTask<Void, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog.setMessage("Checking Project Details...")
            pDialog.setCancelable(false)
            pDialog.show()
        }

        /**
         * Replaces project_details with the rows under data, mapping Id, PCode and PName to uuid,
         * projectCode and projectName; missing fields become empty strings. The returned text is
         * shown as the toast: "success", "No data found" or the error.
         */
        override fun doInBackground(vararg args: Void): String {
            try {
                val json: JSONObject = jsonParser.makeHttpRequest(
                    url_get_project_details,
                    "GET",
                    null
                )

                val project_arr: JSONArray? = json.optJSONArray("data")
                // A missing or non-array data key returns early and leaves the stored projects
                // untouched.
                if (project_arr == null) {
                    // Handle the case when project_arr is null
                    return "No data found"
                }
                val values: Array<ContentValues?> =
                    arrayOfNulls<ContentValues>(project_arr.length())

                var i: Int = 0
                val len: Int = project_arr.length()
                while (i < len) {
                    val map: JSONObject = project_arr.getJSONObject(i)
                    val uuid: String? = map.optString("Id", "")
                    val projectCode: String? = map.optString("PCode", "")
                    val projectName: String? = map.optString("PName", "")
                    val addValues: ContentValues = ContentValues()
                    addValues.put("uuid", uuid)
                    addValues.put("projectCode", projectCode)
                    addValues.put("projectName", projectName)
                    values[i] = addValues
                    i++
                }

                sqlt_in.emptyTable("project_details")
                sqlt_in.insertData(
                    values,
                    "project_details",
                    arrayOf<String>("uuid", "projectCode", "projectName")
                )
                synced_from_server_flag = 1

                return "success"
            } catch (e: JSONException) {
                Log.e("JSON Error", "Error parsing JSON", e)
                return "Error parsing data: " + e.message
            } catch (e: Exception) {
                Log.e("IO Error", "Error making HTTP request", e)
                return "IO Error: " + e.message
            }
        }

        override fun onPostExecute(result: String) {
            pDialog.dismiss()
            // Any text other than "success" is shown as it is.
            if ("success" == result) {
                Toast.makeText(applicationContext, "Project Details fetched", Toast.LENGTH_LONG)
                    .show()
            } else {
                Toast.makeText(applicationContext, result, Toast.LENGTH_LONG).show()
            }
            // Repeats the version comparison after the project download.
            if (Version.compareTo(app_version) < 0) {
                showVersionAlert()
            }
        }

        /**
         * Same update alert as the one GetUserDetail shows.
         */
        private fun showVersionAlert() {
            val builder = AlertDialog.Builder(this@HomeActivity)
            builder.setTitle("Alert!!!")
            builder.setMessage("Your app version is less than the latest version of the app. Please update the app.")
            builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
    }


    /**
     * Second and last download started by connection 3; its onPostExecute closes out the whole
     * sync.
     */
    inner class GetConstructionType :
        AsyncTask<Void, Void, String>() {
        private var message: String? = null

        /**
         * Before starting background thread Show Progress Dialog
         */
        override fun onPreExecute() {
            super.onPreExecute()
            pDialog.setMessage("Getting Data From Server...")
            pDialog.setCancelable(false)
            pDialog.show()
        }

        /**
         * Fetching construction types in background thread
         */
        protected override fun doInBackground(vararg f_url: Void): String {
            // Replaces tbl_construction_type with the rows under data, storing Id as cons_id, Type
            // as type and Category as observation_category; missing fields become empty strings.
            try {
                val json: JSONObject = jsonParser.makeHttpRequest(
                    url_get_construction_type,
                    "GET",
                    null
                )

                val type_arr: JSONArray? = json.optJSONArray("data")
                if (type_arr == null) {
                    // Handle the case when type_arr is null
                    return "No data found"
                }
                val values: Array<ContentValues?> =
                    arrayOfNulls<ContentValues>(type_arr.length())

                var i: Int = 0
                val len: Int = type_arr.length()
                while (i < len) {
                    val map: JSONObject = type_arr.getJSONObject(i)
                    val consId: String? = map.optString("Id", "")
                    val type: String? = map.optString("Type", "")
                    val category: String? = map.optString("Category", "")
                    val addValues: ContentValues = ContentValues()
                    addValues.put("cons_id", consId)
                    addValues.put("type", type)
                    addValues.put("observation_category", category)
                    values[i] = addValues
                    i++
                }

                sqlt_in.emptyTable("tbl_construction_type")
                sqlt_in.insertData(
                    values,
                    "tbl_construction_type",
                    arrayOf<String>("cons_id", "type", "observation_category")
                )
                synced_from_server_flag = 1

                return "success"
            } catch (e: JSONException) {
                Log.e("JSON Error", "Error parsing JSON", e)
                return "Error parsing data: " + e.message
            } catch (e: Exception) {
                Log.e("IO Error", "Error making HTTP request", e)
                return "IO Error: " + e.message
            }
        }

        /**
         * After completing background task Dismiss the progress dialog
         */

        override fun onPostExecute(result: String?) {
            // Closes the shared dialog, hides the progress bar shown for connection 3 and persists
            // synced_from_server_flag under synced_from_server, which onCreate reads on the next
            // launch.
            pDialog.dismiss()
            findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
            if ("success" == result) {
                Toast.makeText(
                    applicationContext,
                    "ConstructionType Details fetched",
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                Toast.makeText(applicationContext, result, Toast.LENGTH_LONG).show()
            }

            pref = PreferenceManager.getDefaultSharedPreferences(
                applicationContext
            )
            editor = pref.edit()
            // Written whatever the two outcomes were: if the project download already set the flag
            // to 1, 1 is saved even when this download failed, and if both failed from 0, it stays
            // 0.
            editor.putInt("synced_from_server", synced_from_server_flag)
            editor.apply()
        }
    }


    //---------------APP UPDATE -------------------------///

    inner class CheckAppUpdate :
        AsyncTask<String, String, Boolean>() {
        private var appVersion: String? = null
        private lateinit var pref: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        private var syncedFromServerFlag: Int = 0

        private var pDialogUpdate: ProgressDialog? = null
        private var message: String = ""

        /**
         * Before starting background thread Show Progress Dialog
         */
        override fun onPreExecute() {
            // Uses the shared pDialog from an earlier connectivity check.
            super.onPreExecute()
            pDialog.setMessage("Checking for updates.....")
            pDialog.setIndeterminate(false)
            pDialog.setCancelable(false)
            pDialog.show()
        }

        /**
         * flag is true whenever any JSON came back, even without an app_version key. It is false
         * when the reply is null or fails to parse, and message then holds the reason.
         */
        protected override fun doInBackground(vararg args: String): Boolean {
            var flag: Boolean = false
            try {
                // Building Parameters
                val params: MutableList<NameValuePair?> = mutableListOf()

                val json: JSONObject? = jsonParser.makeHttpRequest(
                    url_getAppVersion,
                    "GET",
                    params
                )

                if (json != null) {
                    Log.d("Single Record Details", json.toString())

                    if (json.has("app_version")) {
                        appVersion = json.getString("app_version")
                    }

                    flag = true
                } else {
                    message = "No Response from server."
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                message = if (e.message != null) e.message!! else "Error parsing JSON"
            }

            return flag
        }

        /**
         * With a reply, the activity's app_version is stored in preferences and compared with
         * Version; a difference in either direction offers the update.
         */
        override fun onPostExecute(flag: Boolean) {
            super.onPostExecute(flag)
            if (flag) {
                pref = PreferenceManager.getDefaultSharedPreferences(
                    applicationContext
                )
                editor = pref.edit()
                editor.putString("app_version", app_version)
                editor.apply()

                if (app_version != Version) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(
                        this@HomeActivity
                    )
                    builder.setTitle("Update for the app is available")
                    builder.setMessage("Do you want to update your COSMOS app?? It may take some time.")
                    builder.setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, which ->
                            pref = PreferenceManager.getDefaultSharedPreferences(
                                context
                            )
                            editor = pref.edit()

                            synced_from_server_flag = 0
                            editor.putInt(
                                "synced_from_server_flag",
                                synced_from_server_flag
                            )
                            editor.apply()

                            pDialog_update.setMessage("Downloading update....")
                        })
                    builder.setNegativeButton("No",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            pDialog_update.dismiss()
                        })
                    builder.show()
                } else {
                    pDialog_update.dismiss()
                    Toast.makeText(
                        this@HomeActivity,
                        "No Update Available",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                pDialog_update.dismiss()
                this@HomeActivity.alertMessage(
                    this@HomeActivity,
                    "No Internet connection"
                )
            }
        }


    }

    /**
     * isInitialized avoids touching the lateinit dialog when it was never assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::dialogue_check.isInitialized) {
            dialogue_check.dismiss()
        }
    }

    /**
     * Draws not-uploaded rows from the list it was given, which is the same instance the dialog
     * fills. Each row shows the text before the first underscore as the name and the next two
     * parts as status and time, with the full folder name in the hidden backup_report_name view.
     */
    inner class ListviewAdapter1(context: Context, listData: ArrayList<ReportListViewModel>) :
        BaseAdapter() {
        private var layoutInflater: LayoutInflater? = null

        private var tabListData: ArrayList<ReportListViewModel> =
            ArrayList<ReportListViewModel>()
        private var reportName: String? = null

        override fun getCount(): Int {
            return tabListData.size
        }

        /**
         * Returns the position rather than the model; the click handlers read rows through their
         * views instead.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses a recycled row when one is given, taking its holder from the tag, and otherwise
         * inflates and tags a new row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            var holder: ViewHolder
            if (convertView == null) {
                convertView = layoutInflater!!.inflate(
                    R.layout.layout_report_listview_row, parent,
                    false
                )
                holder = ViewHolder(
                    convertView.findViewById(R.id.ll_list_row),
                    convertView.findViewById(R.id.report_name),
                    convertView.findViewById(R.id.update_status),
                    convertView.findViewById(R.id.update_time),
                    convertView.findViewById(R.id.backup_report_name)
                )

                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val obj: ReportListViewModel = tabListData.get(position)
            reportName = obj.reportName
            // For example, A_x_y gives parts [A, x, y] and j = 1, so the row shows name A, status
            // x and time y. A name with fewer than three parts throws IndexOutOfBoundsException,
            // and one without an underscore makes j -1, so substring throws.
            val parts: List<String> = reportName!!.split("_")

            val j: Int = reportName!!.indexOf("_")

            holder.backup_report_name.setText(reportName)
            holder.report_name.setText(parts.get(0))
            // Overwrites the previous line's text with the same prefix before the first
            // underscore.
            holder.report_name.setText(reportName!!.substring(0, j))
            holder.update_status.setText(parts.get(1))
            holder.update_time.setText(parts.get(2))

            // Every drawn row writes uploaded = 0, while ListviewAdapter2 writes 1, so the
            // preference holds the value from whichever list drew a row last.
            val pref: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(parent.getContext())
            val editor: SharedPreferences.Editor = pref.edit()
            editor.remove("uploaded")
            editor.apply()
            editor.putInt("uploaded", 0)
            editor.apply()

            return convertView
        }

        init {
            layoutInflater = LayoutInflater.from(context)
            tabListData = listData
        }

        /**
         * Caches the row's views so that recycled rows skip findViewById.
         */
        inner class ViewHolder(
            val ll_list_row: LinearLayout,
            val report_name: TextView,
            val update_status: TextView,
            val update_time: TextView,
            val backup_report_name: TextView
        )
    }

    /**
     * Draws uploaded rows. The first two characters, the U_ prefix, are cut off before splitting,
     * and a row whose remaining name has exactly four underscore-separated parts is tinted sea
     * green, while any other row is transparent. Being a nested rather than inner class, it keeps
     * its own context.
     */
    class ListviewAdapter2(context: Context, listdata: ArrayList<ReportListViewModel>) :
        BaseAdapter() {
        class ViewHolder {
            var ll_list_row: LinearLayout? = null
            var report_name: TextView? = null
            var update_status: TextView? = null
            var update_time: TextView? = null
            var backup_report_name: TextView? = null
        }

        private var layoutInflater: LayoutInflater? = null
        private var UtabListdata = ArrayList<ReportListViewModel>()
        private val context: Context
        private var pref: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null

        init {
            layoutInflater = LayoutInflater.from(context)
            UtabListdata = listdata
            this.context = context
        }


        override fun getCount(): Int {
            return UtabListdata.size
        }

        /**
         * Returns the row model, unlike ListviewAdapter1, which returns the position.
         */
        override fun getItem(position: Int): Any {
            return UtabListdata.get(position)
        }


        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView: View? = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = layoutInflater!!.inflate(
                    R.layout.layout_report_listview_row, parent,
                    false
                )
                holder = ViewHolder()
                holder.ll_list_row = convertView.findViewById(R.id.ll_list_row)
                holder.report_name = convertView.findViewById(R.id.report_name)
                holder.update_status = convertView.findViewById(R.id.update_status)
                holder.update_time = convertView.findViewById(R.id.update_time)
                holder.backup_report_name =
                    convertView.findViewById(R.id.backup_report_name)
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as ViewHolder
            }
            val obj: ReportListViewModel = UtabListdata.get(position)
            val reportName: String = obj.reportName
            // For example, U_A_x_y becomes A_x_y with parts [A, x, y] and a transparent row, while
            // U_A_x_y_z gives four parts and a sea green row; fewer than three parts throws.
            val data: String = reportName.substring(2)


            val parts: List<String> = data.split("_")
            holder.backup_report_name?.setText(reportName)
            holder.report_name?.setText(parts.get(0))
            holder.update_status?.setText(parts.get(1))
            holder.update_time?.setText(parts.get(2))
            // The background is set in both branches because rows are recycled and would otherwise
            // keep an earlier row's tint.
            if (parts.size == 4) {
                holder.ll_list_row?.setBackgroundColor(context.getColor(R.color.sea_green))
            } else {
                holder.ll_list_row?.setBackgroundColor(context.getColor(android.R.color.transparent))
            }

            // Sets uploaded to 1 on every drawn row; ListviewAdapter1 writes the 0 side.
            pref = PreferenceManager.getDefaultSharedPreferences(context)
            editor = pref?.edit()
            editor?.remove("uploaded")?.apply()
            editor?.putInt("uploaded", 1)?.apply()

            return convertView
        }
    }
}
