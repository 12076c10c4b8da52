/*
 * Lists the construction observations stored in the external database and lets the user add, edit
 * or delete them. onCreate reads the uuid from the default preferences and the database name,
 * project code and date from the launching intent, then loads rows into _list_model, which the
 * inner ListAdapter draws with numbers counting down from the newest. The Runnable run clears and
 * reloads that list and redraws the ListView; it runs on every onResume and after a delete. Adding
 * inserts a detail row with a new form id before opening NewConstructionObservation, and back or
 * up navigation asks for confirmation before going to HomeActivity.
 */
package np.com.softwel.wfpsp.activities

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback

import np.com.softwel.wfpsp.CommonActivity
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.databases.ExternalDatabase
import np.com.softwel.wfpsp.models.Observation_Model

class Observation_List : CommonActivity() {

    private lateinit var listView: ListView
    private lateinit var adapter: ListAdapter
    private var _id = ""
    private var db_name = ""
    private var form_no = ""


    private var project_code = ""
    private var date = ""
    private var _form_id = ""

    private lateinit var sqlt: ExternalDatabase
    /**
     * obs_list holds the rows as returned by the database, while _list_model holds copies of their
     * id, formId and type for the adapter, so after a load both lists have the same length.
     */
    private var obs_list = ArrayList<Observation_Model>()
    private lateinit var add: Button
    /**
     * Set on the first tap of the add button and cleared only in onResume, so repeat taps do
     * nothing until the screen is resumed.
     */
    private var isClicked = false
    private val context: Context = this
    private var uuid = ""
    private lateinit var run: Runnable
    var _list_model = ArrayList<Observation_Model>()
    private lateinit var pref: SharedPreferences
    private val ACTION_HOME = R.id.action_home


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_observation_list)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)

        }
        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The default is the current uuid value, so a missing key yields that value rather than
        // null for the !! to reject.
        uuid = pref.getString("uuid", uuid)!!
        // All three extras are required, and !! throws if the launching intent leaves any of them
        // out.
        db_name = intent.getStringExtra("dbname")!!
        project_code = intent.getStringExtra("project_code")!!
        date = intent.getStringExtra("obsdate")!!

        // init must run before getAllObservations because it creates sqlt and the adapter that the
        // load uses.
        init()
        listView = findViewById(R.id.listview)
        getAllObservations()
        // Clearing _list_model first matters because getAllObservations only appends to it;
        // without the clear, each refresh would show every row twice.
        run = Runnable {
            _list_model.clear()
            getAllObservations()
            adapter.notifyDataSetChanged()
            listView.invalidateViews()
            listView.refreshDrawableState()
        }
        add = findViewById(R.id.add_obs)


        add.setOnClickListener {
            // Ignore further taps until the activity is resumed again
            if (isClicked) {
                return@setOnClickListener
            }
            isClicked = true
            val count: Int = obs_list.size
            if (count != 0) {
                // Only the first returned row is checked: when its observationCategory is empty,
                // the earlier new observation was never filled in, so no further one is created.
                if (obs_list[0].observationCategory == "") {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle("Alert!!")
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                    alertDialog.setMessage("Please fill the added observation first.")
                    alertDialog.setPositiveButton(
                        "OK"
                    ) { dialog, which -> dialog.dismiss() }
                    alertDialog.show()
                } else {
                    // The detail row is inserted before the form opens, so the new form_id already
                    // exists in the table, and the editor starts only if the insert reports
                    // success.
                    val form_id = createFormId()
                    val values = ContentValues()
                    values.put("uuid", uuid)
                    values.put("form_id", form_id)
                    values.put("project_code", project_code)
                    values.put("obsdate", date)
                    if (sqlt.insertDataInTable(values, "tbl_construction_observation_details")) {

                        Log.d(
                            "Debug",
                            "Starting NewConstructionObservation with project_code: $project_code"
                        )

                        val intent = Intent(this, NewConstructionObservation::class.java)
                        intent.putExtra("dbname", db_name)
                        intent.putExtra("form_id", form_id)
                        intent.putExtra("project_code", project_code)
                        intent.putExtra("obsdate", date)
                        startActivity(intent)
                    }
                }
            } else {
                // With no rows there is nothing to check, so a detail row is created at once, just
                // as in the branch above.
                val form_id = createFormId()
                val values = ContentValues()
                values.put("uuid", uuid)
                values.put("form_id", form_id)
                values.put("project_code", project_code)
                values.put("obsdate", date)
                if (sqlt.insertDataInTable(values, "tbl_construction_observation_details")) {
                    Log.d(
                        "Debug",
                        "Starting NewConstructionObservation with project_code: $project_code"
                    )

                    val intent = Intent(this, NewConstructionObservation::class.java)
                    intent.putExtra("dbname", db_name)
                    intent.putExtra("form_id", form_id)
                    intent.putExtra("project_code", project_code)
                    intent.putExtra("obsdate", date)
                    startActivity(intent)
                }
            }
        }

        listView.setOnTouchListener(View.OnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        })

// Override the handleOnBackPressed method to customize the action when the back button is pressed
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })


    }

    private fun init() {
        sqlt = ExternalDatabase(context)
        adapter = ListAdapter(this)

    }

    private fun getAllObservations() {
        // Replaces obs_list with a fresh query result and appends copies to _list_model, so the
        // caller must clear _list_model first, as run does. Setting the adapter again makes the
        // ListView rebind to the new data.
        obs_list = sqlt.getObservationList("tbl_construction_observation_details")
        for (item in obs_list) {
            val model = Observation_Model()
            model.id = item.id
            model.formId = item.formId
            model.type = item.type
            _list_model.add(model)
        }
        listView.adapter = adapter
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.obs_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var retValue = true
        val id = item.itemId
        if (id == ACTION_HOME) {
            val home_page = Intent(applicationContext, HomeActivity::class.java)
            startActivity(home_page)
            // HomeActivity is started first, and then the database named by db_name is exported.
            exportDb(db_name)
        } else if (id == android.R.id.home) {
            // The up arrow exports before asking, so the export happens even when the user then
            // answers No.
            exportDb(db_name)
            showExitConfirmationDialog()
        } else {
            // Unhandled item: let the superclass handle it
            retValue = super.onOptionsItemSelected(item)
        }
        return retValue
    }

    private fun showExitConfirmationDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Alert")
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
        alertDialog.setMessage("Are you sure you want to go to Home Page?")
        alertDialog.setPositiveButton(
            "Yes"
        ) { dialog, which ->
            val home_page = Intent(applicationContext, HomeActivity::class.java)
            startActivity(home_page)
        }
        alertDialog.setNegativeButton(
            "No"
        ) { dialog, which -> dialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Draws one row per _list_model entry; getItem returns the position rather than a model, so
     * callers index _list_model directly.
     */
    private inner class ListAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater
        private var viewHolder: ViewHolder? = null
        override fun getCount(): Int {
            return _list_model.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        private inner class ViewHolder {
            lateinit var name: TextView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            if (v == null) {
                v = inflater.inflate(R.layout.listview_row_obslist, parent, false)
            }
            // Rows are recycled: the holder is stored in the view's tag, so findViewById runs once
            // per inflated row.
            var holder = v!!.tag as? ViewHolder
            if (holder == null) {
                holder = ViewHolder()
                holder.name = v.findViewById(R.id.txtdisplaypname)
                v.tag = holder
            }
            viewHolder = holder

            val model = _list_model[position]
            val k = _list_model.size

            // Rows are numbered from the end: with k = 3 rows, position 0 shows 3 and position 2
            // shows 1. An empty type gives the label Observation plus that number; otherwise the
            // trimmed type is appended, so position 1 with type "Wall " shows Obs2 (Wall).
            if (model.type.length == 0) {
                viewHolder!!.name.text = if (position == 0) {
                    "Observation $k"
                } else {
                    "Observation " + (k - position)
                }
            } else {
                viewHolder!!.name.text = "Obs" + (k - position) + " (" + model.type.trim() + ")"
            }
            // The click listener is set again on every bind and replaces the one left on a
            // recycled row, so model and position refer to the row being shown.
            holder.name.setOnClickListener {
                val builder = AlertDialog.Builder(this@Observation_List)
                builder.setCancelable(true)
                builder.setMessage("Update / Delete Record")
                builder.setPositiveButton("Edit",
                    { dialog, which ->

                        val type = model.type
                        // The row's form id and id are kept in fields and passed on so the editor
                        // opens that existing record, with the type sent as const_type.
                        _form_id = model.formId
                        _id = model.id.toString()
                        val intent = Intent(context, NewConstructionObservation::class.java)
                        intent.putExtra("dbname", db_name)
                        intent.putExtra("const_type", type)
                        intent.putExtra("form_id", _form_id)
                        intent.putExtra("id", _id)
                        intent.putExtra("project_code", project_code)
                        intent.putExtra("date", date)
                        Toast.makeText(context,"Please retake the coordinate of observation again to edit",Toast.LENGTH_SHORT).show()
                        startActivity(intent)
                    })
                builder.setNegativeButton("Delete", { dialog, which ->
                    _id = _list_model[position].id.toString()
                    _form_id = _list_model[position].formId
                    sqlt.removeObservation(_form_id)
                    val imagelist = sqlt.getImagesOfObservation(_form_id)
                    for (image in imagelist) {
                        val f_id = image.formId
                        val name = image.fileName
                        sqlt.removeImagesOfObservation(f_id)
                        if (f_id == _form_id) {
                            val file = getFile("$db_name/", name)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                    // After the delete, the database is exported and run reloads the list so the
                    // removed row disappears.
                    exportDb(db_name)
                    runOnUiThread(run)
                    Toast.makeText(applicationContext, "Record Deleted...", Toast.LENGTH_SHORT).show()
                })
                builder.show()
            }
            return v
        }

        init {
            inflater = LayoutInflater.from(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // This re-enables the add button and reloads the rows once the user returns to this
        // screen.
        isClicked = false
        // run also executes on the resume that follows onCreate, so rows added or edited in
        // NewConstructionObservation appear on return.
        runOnUiThread(run)
    }
}
