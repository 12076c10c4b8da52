/*
 * Edits one construction observation, keyed by the form_id extra, in a database named by dbname.
 * onCreate fills the category and item spinners from InternalDatabase, restores any stored
 * observation from ExternalDatabase, and loads the form's audio, image and video rows from
 * tbl_file. Coordinates come from one GPS listener that writes into a location dialog; forGPS
 * copies that dialog into the form, and forPhoto requires a fix in it before opening the camera.
 * Audio, photos and videos are first written to files in the dbname folder, then stored as blobs
 * in tbl_file, and the files are deleted once stored, so the lists and playback read the database.
 * Save validates the form, inserts or updates the observation row, and exports the database.
 */
package np.com.softwel.wfpsp.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.iceteck.silicompressorr.SiliCompressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.math.ceil

import np.com.softwel.wfpsp.CommonActivity
import np.com.softwel.wfpsp.R
import np.com.softwel.wfpsp.Validation
import np.com.softwel.wfpsp.databases.ExternalDatabase
import np.com.softwel.wfpsp.databases.InternalDatabase
import np.com.softwel.wfpsp.models.FileModel

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "LocalVariableName")
class NewConstructionObservation : CommonActivity(), MediaRecorder.OnInfoListener {

    /**
     * The minimum distance of 1 meter and the minimum interval of 1000 ms are passed to
     * requestLocationUpdates in locationManager(). They set the spacing of the GPS fixes that
     * MyLocationListener receives.
     */
    @SuppressLint("MissingPermission", "SimpleDateFormat")
    private val MINIMUM_DISTANCE_CHANGE_FOR_UPDATES: Float = 1f // in Meters
    private val MINIMUM_TIME_BETWEEN_UPDATES: Long = 1000 // in Milliseconds
    /**
     * Set to 1 by onCreate's restore loop when the stored observation item matches an entry of
     * const_type. Left at 0, it makes the restore fall back to the Other entry and put the stored
     * text into the other box.
     */
    private var flag_check_selection: Int = 0

    /**
     * Request code for photo capture. onActivityResult tells it apart from VIDEO_CAPTURE, which is
     * 101.
     */
    private val CAMERA_RESULT = 1
    val context: Context = this
    private lateinit var imagesFolder: File
    var _id: Int = 0
    /**
     * Filled from the stored observation row in onCreate, and left empty when
     * getConstructionObs(form_id) returns no row. updateDetails looks up, inserts and updates by
     * this value, and photo rows are stored under it.
     */
    private var _form_id = ""
    private var project_code: String = ""
    private var form_id: String = ""
    private var dbname: String = ""
    /**
     * Timestamp made by open(). onActivityResult rebuilds the captured photo's file name from it,
     * so it must still hold open()'s value when the camera returns.
     */
    private var timeStamp = ""
    /**
     * Coordinates read from the location dialog when Take Photo is pressed; onActivityResult
     * stamps them on the photo. They stay "0" until then.
     */
    private var lat = "0"
    private var lon = "0"
    private var ele = "0"

    private lateinit var pref: SharedPreferences
    private lateinit var locationManager: LocationManager
    private val locationListener = MyLocationListener()


    /**
     * FileProvider URI given to the camera app as EXTRA_OUTPUT in open(). onActivityResult reads
     * the full-size photo back through it.
     */
    private var uriSavedImage: Uri? = null
    private lateinit var iv_image: ImageView
    private lateinit var iv_video: ImageView
    lateinit var img_run: Runnable
    internal lateinit var longitude: EditText
    internal lateinit var latitude: EditText
    internal lateinit var elevation: EditText
    private lateinit var et_img_caption: EditText
    private lateinit var latlong: Button
    internal lateinit var obs_notes: EditText
    private lateinit var gv_image: GridView
    private lateinit var tv_image: TextView
    private lateinit var gv_video: GridView
    private lateinit var other: EditText
    /**
     * Trimmed text of tv_audio_name at the moment it is tapped. The Edit action records again
     * under this name.
     */
    private var prev_au: String = ""
    /**
     * Name of the photo chosen for editing. onActivityResult may rename the new capture to this
     * name.
     */
    var prev_img: String = ""
    /**
     * Rows the image grid needs, ceil(items / columns), computed in getImageData; for example, 3
     * photos in 2 columns give 2.0. The grid's touch listener compares it with 1.
     */
    private var num_of_rows: Double = 0.0


    private var audio_list: MutableList<FileModel> = ArrayList()

    private lateinit var obs_category: Spinner
    private lateinit var const_type: Spinner
    private lateinit var const_quality: Spinner
    private lateinit var save: Button
    private lateinit var btn_cancel: Button
    private lateinit var location: EditText
    private var _observation_category: String = ""
    private var cameraDone = 0
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var videoAdapter: VideoAdapter
    private var fileUri: Uri? = null
    /**
     * Selects the action offered when a recording name or a photo is tapped: 0 offers Delete, 1
     * offers Edit, and any other value offers only Cancel.
     */
    var uploaded = 0
    /**
     * Set to 1 by the photo dialog's Edit action. It is reset to 0 by the rename path in
     * onActivityResult, or by any result that is not an OK photo.
     */
    var img_edit = 0
    var img_file_id = 0
    private var au_file_id = 0


    private val VIDEO_CAPTURE = 101

    lateinit var vid_run: Runnable
    var videoName = ""
    var v_name = ""
    private var cons_id = 0
    /**
     * Set to 1 when onCreate has selected the stored category and already loaded const_type for
     * it. While it stays 1 and the selection still equals the stored category, the obs_category
     * listener skips loadSpinnerData, so the restored const_type selection is not replaced by a
     * fresh adapter.
     */
    private var category_flag = 0
    /**
     * Set to 1 whenever a recording starts and not reset in this class. checkValidation reads it
     * together with audio_stopped.
     */
    private var flag = 0
    /**
     * Holds 1 from a successful recorder start until the stop handler runs. While it is 1, video
     * capture is refused and checkValidation fails.
     */
    private var audio_stopped = 0
    private lateinit var myAudioRecorder: MediaRecorder
    /**
     * Name of the recording being made or last tapped. The stop handler stores the row under this
     * name.
     */
    private var audio_name: String = "no_audio.mp3"
    /**
     * Name of the last photo file from open(). The default equals the name that ImageAdapter skips
     * when decoding thumbnails.
     */
    private var fileName1: String = "no_image.jpg"
    /**
     * Full path of the audio file. The stop handler reads it to build the blob, and getAudioData
     * points it at the stored recording's path.
     */
    private var outputFile: String? = null
    private var status: String = ""
    private var direction: String = ""

    /**
     * Player for the stored recording, null when none plays; stopAudio relies on that null to do
     * nothing.
     */
    private var m: MediaPlayer? = null

    private lateinit var tv_recording_text: TextView
    private lateinit var tv_audio_name: TextView
    private lateinit var tl_audio_list: TableLayout
    private lateinit var btn_play: Button
    private lateinit var btn_stop: Button

    /**
     * Bytes of the recording shown in the audio row, set by getAudioData from the last row that
     * matches form_id. The play button writes them to a temporary file.
     */
    private var audio_blob: ByteArray? = null
    private var uuid: String = ""
    var date: String = ""
    /**
     * Toggled between 1 and 0 by loadQualityRating and passed back into it on each loadSpinnerData
     * call; see loadQualityRating for the sequence.
     */
    private var cat_event_flag: Int = 1

    /**
     * Backing lists for the obs_category and const_type adapters. Both are cleared and refilled,
     * and a new adapter is installed each time.
     */
    private val list_cat: MutableList<String> = ArrayList()
    private val list_a: MutableList<String> = ArrayList()

    /**
     * sqlt holds the observation rows and the tbl_file rows; sqlt_in supplies the category and
     * item lists for the spinners.
     */
    private lateinit var sqlt: ExternalDatabase
    private lateinit var sqlt_in: InternalDatabase

    private lateinit var record: Button
    private lateinit var stop: Button

    /**
     * Images and videos of this form, as read from tbl_file. The adapters index them by position,
     * and img_run and vid_run clear them before refilling because the loaders only append.
     */
    val list_model: ArrayList<FileModel> = ArrayList()
    val list_model2: ArrayList<FileModel> = ArrayList()
    /**
     * Bearing of the last fix, stamped on photos next to the coordinates.
     */
    var bearing: Float = 0f

    private lateinit var et_gps_date: EditText
    /**
     * Views of the location dialog, rebound each time forGPS or forPhoto inflates it.
     * MyLocationListener fills them in order with latitude, longitude, accuracy, elevation and
     * date.
     */
    lateinit var editText: TextView
    lateinit var editText1: TextView
    lateinit var editText2: TextView
    lateinit var editText3: TextView
    lateinit var editText4: TextView


    /**
     * Order matters here. init binds the views and databases that everything after it uses,
     * loadCategory fills obs_category before the stored category can be selected, and the spinner
     * listeners are attached only after the stored values have been restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       setContentView(R.layout.activity_new_construction_observation)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayUseLogoEnabled(true)
        }
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        )

        // The three extras must be present; a missing one throws NullPointerException at the !!.
        dbname = intent.getStringExtra("dbname")!!
        form_id = intent.getStringExtra("form_id")!!
        project_code = intent.getStringExtra("project_code")!!


        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // Empty when no uuid is stored. updateDetails writes this value into new observation rows.
        uuid = pref.getString("uuid", "")!!

        Log.d("Debug ", "uuid : $uuid")
        init()

        loadCategory()

        //obs quality
        val adapter = ArrayAdapter(
            this, R.layout.spinner_bg,
            this.resources.getStringArray(R.array.array_obs_rating)
        )
        // Initial quality list. loadQualityRating later installs new adapters over the same array,
        // and each new adapter resets the selection to the first entry.
        const_quality.adapter = adapter

        // The loaders append to list_model and list_model2, which are still empty at this point.
        getAudioData()
        getImageData()
        getVideoData()

        // Each returned row is written into the same widgets, so with several rows the last row's
        // values remain. With no row, the form keeps init()'s defaults and _form_id stays empty.
        val constructionObs = sqlt.getConstructionObs(form_id)
        val cot_size = constructionObs.size
        for (i in 0 until cot_size) {

            cons_id = (constructionObs[i].consId)
            // Null columns become the text "null", which is then shown in, or matched against, the
            // widgets like any other value.
            _form_id =
                constructionObs[i].formId ?: "null"
            _observation_category =
                constructionObs[i].observationCategory ?: "null"
            val const_type_item =
                constructionObs[i].constType ?: "null"
            val location_value =
                constructionObs[i].location
            val observation_notes =
                constructionObs[i].observationNotes ?: "null"
            val quality_rating =
                constructionObs[i].qualityRating ?: "null"
            val latitude_value =
                constructionObs[i].latitude.toString()
            val longitude_value =
                constructionObs[i].longitude.toString()
            val elevation_value =
                constructionObs[i].elevation.toString()
            val dateTime =
                constructionObs[i].obsDate


            // Selects the stored category. loadSpinnerData is called here directly so that
            // const_type holds that category's items before the item search below. Each pass
            // resets category_flag, so it ends at 1 on a match and at 0 otherwise.
            var length = obs_category.count
            for (i1 in 0 until length) {
                category_flag = 0
                if (obs_category.getItemAtPosition(i1) == _observation_category) {
                    obs_category.setSelection(i1)
                    loadSpinnerData(_observation_category)
                    category_flag = 1
                    break
                }
            }

            // Selects the stored item; flag_check_selection ends at 1 only on an exact match.
            length = const_type.count
            for (i1 in 0 until length) {
                flag_check_selection = 0
                if (const_type.getItemAtPosition(i1) == const_type_item) {
                    const_type.setSelection(i1)
                    flag_check_selection = 1
                    break
                }
            }
            //The saved value was not in all the prepared items spinner_text_item.
            //Probably it was new observation or value was other
            if (flag_check_selection == 0) {
                // Fallback: a stored item that was typed under Other is not among the items, so
                // the entry "Other" is selected and the stored text goes into the other box. If
                // there is no Other entry, nothing is selected here and the stored text is not
                // shown.
                length = const_type.count
                for (i1 in 0 until length) {
                    if (const_type.getItemAtPosition(i1) == "Other") {
                        const_type.setSelection(i1)
                        other.setText(const_type_item)

                        break
                    }
                }
            }

            //Restore the saved text values
            location.setText(location_value)
            obs_notes.setText(observation_notes)

            //Restore the saved quality rating
            length = const_quality.count
            // There is no break: every match calls setSelection, so the last matching entry wins.
            for (i1 in 0 until length) {
                if (const_quality.getItemAtPosition(i1) == quality_rating) {
                    const_quality.setSelection(i1)
                }
            }
            //Restore the saved coordinates and date
              latitude.setText(latitude_value)
            longitude.setText(longitude_value)
            elevation.setText(elevation_value)
            et_gps_date.setText(dateTime)
        }


        //Check if observation category has been changed or not
        obs_category.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Choosing a category other than the stored one clears category_flag. That
                // selection and every later one then reload const_type, including a return to the
                // stored category.
                val selected_category = obs_category.selectedItem.toString()
                if (selected_category != _observation_category) {
                    category_flag = 0
                }
                if (category_flag == 0) {

                    loadSpinnerData(selected_category)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        //Show the other item field only when Other is selected
        const_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Selecting Other shows and enables the free-text box. Any other item hides the
                // box and clears its text, so updateDetails then saves the spinner's item.
                if (const_type.selectedItem.toString() == "Other") {
                    other.isEnabled = true
                    other.visibility = View.VISIBLE
                } else {
                    other.isEnabled = false
                    other.setText("")
                    other.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        // Starts location updates and opens the coordinate dialog.
        latlong.setOnClickListener { forGPS() }

        //Audio Recording
        record.setOnClickListener(View.OnClickListener {
            // The name pattern is dbname, an underscore, a yyyyMMdd_HHmmss timestamp and .mp3,
            // placed in the dbname folder. Locale.ENGLISH keeps the timestamp digits ASCII.
            val audio_timeStamp: String = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.ENGLISH
            ).format(Date())
            audio_name = "${dbname}_$audio_timeStamp.mp3"
            outputFile = getFile("$dbname/", audio_name).toString()
            // stop stays disabled unless start succeeds. On an exception the handler returns with
            // record still enabled.
            stop.isEnabled = false
            // MediaRecorder needs the source, output format, encoder and output file set in this
            // order before prepare, and prepare before start. A new recorder is made for each
            // recording because stop releases the previous one.
            myAudioRecorder = MediaRecorder()
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            myAudioRecorder.setOutputFile(outputFile)
            try {
                flag = 1
                // Reaching this limit makes onInfo press stop, which stores the recording.
                myAudioRecorder.setMaxDuration(300000)//5 mins
                myAudioRecorder.prepare()
                myAudioRecorder.start()
                myAudioRecorder.setOnInfoListener(this)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                return@OnClickListener
            } catch (e: IOException) {
                e.printStackTrace()
                return@OnClickListener
            }
            record.isEnabled = false
            stop.isEnabled = true
            audio_stopped = 1
            Toast.makeText(
                applicationContext,
                "Recording started",
                Toast.LENGTH_LONG
            ).show()
            if (tv_recording_text.visibility == View.GONE) {
                tv_recording_text.visibility = View.VISIBLE
            }
        })

        stop.setOnClickListener(View.OnClickListener {
            // stop is enabled only after a successful start, so the recorder here has been
            // started. After release, this object cannot be reused.
            myAudioRecorder.stop()
            myAudioRecorder.release()
            audio_stopped = 0
            stop.isEnabled = false

            // The recording is stored as a blob row in tbl_file under form_id. If reading the file
            // fails, the row is inserted without file_b.
            val values = ContentValues()
            values.put("file_name", audio_name)
            values.put("file_type", "Audio")
            values.put("form_id", form_id)
            values.put("file_note", "")
            try {
                values.put("file_b", convert(outputFile!!))
            } catch (e: IOException) {
                e.printStackTrace()
            }


            // The local file is deleted only after a successful insert, so a failed insert leaves
            // the file on disk.
            if (sqlt.insertDataInTable(values, "tbl_file")) {
                var file: File? = null
                outputFile?.let {
                    file = File(it)
                }
                if (file?.exists() == true) {
                    file?.delete()
                }
            }

            // Reloads the audio row so that the new recording shows and its bytes become playable.
            // record stays disabled, because getAudioData re-enables it only when no row exists.
            getAudioData()

            Toast.makeText(
                applicationContext,
                "Audio recorded successfully",
                Toast.LENGTH_LONG
            ).show()

            if (tv_recording_text.visibility == View.VISIBLE) {
                tv_recording_text.visibility = View.GONE
            }
        })

        // Stops playback first, then builds a dialog whose action depends on uploaded: Edit
        // records again, and Delete removes the recording.
        tv_audio_name.setOnClickListener {
            stopAudio()
            prev_au = tv_audio_name.text.toString().trim { it <= ' ' }
            val builder = AlertDialog.Builder(context)
            if (uploaded == 1) {

                builder.setTitle("Edit Recording!")
                builder.setMessage(
                    "Are you sure you want to edit the audio recording?\n" +
                            "                        Note: When you press Edit button the recording starts instantly, press stop button as usual to stop after recording is done."
                )
                builder.setCancelable(false)
                // Edit: the old file is deleted and a new recording is written under the same
                // name, so the stop handler stores it under the name that was tapped.
                builder.setPositiveButton("Edit") { dialog, whichButton ->
                    val new_au_timeStamp: String =
                        SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                    val rev_file = getFile("$dbname/", prev_au)
                    if (rev_file.exists()) {
                        rev_file.delete()
                    }

                    audio_name = prev_au
                    outputFile = getFile("$dbname/", audio_name).toString()
                    myAudioRecorder = MediaRecorder()
                    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    myAudioRecorder.setOutputFile(outputFile)
                    try {
                        flag = 1
                        myAudioRecorder.setMaxDuration(300000)//5 mins
                        myAudioRecorder.prepare()
                        myAudioRecorder.start()
                        myAudioRecorder.setOnInfoListener(this)

                    } catch (ise: IllegalStateException) {
                        ise.printStackTrace()
                        return@setPositiveButton
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()
                        return@setPositiveButton
                    }
                    record.isEnabled = false
                    stop.isEnabled = true
                    audio_stopped = 1
                    // Hides the audio row while recording again; the getAudioData call in the stop
                    // handler shows it again.
                    tl_audio_list.visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        "Recording started",
                        Toast.LENGTH_LONG
                    ).show()
                }


            } else if (uploaded == 0) {
                // Delete: rows with this file_name are removed through deleteFromWhereVal, then
                // the file of that name in the dbname folder is removed. getAudioData then hides
                // the row and re-enables record once none remain.
                audio_name = tv_audio_name.text.toString().trim { it <= ' ' }

                builder.setTitle("Delete Recording!")
                builder.setMessage("Are you sure you want to delete the audio recording?")
                builder.setCancelable(false)
                builder.setPositiveButton("Delete") { dialog, whichButton ->
                    if (sqlt.deleteFromWhereVal("tbl_file", "file_name", audio_name)) {
                        val fname = getFile("$dbname/", audio_name)
                        if (fname.exists()) {
                            fname.delete()
                        }
                        runOnUiThread { getAudioData() }
                        Toast.makeText(
                            this@NewConstructionObservation,
                            "Successfully Deleted",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@NewConstructionObservation,
                            "Could not delete the file.",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
            builder.setNegativeButton("Cancel") { dialog, whichButton -> dialog.dismiss() }
            val alertDialog = builder.create()
            alertDialog.show()
        }

        //Playing the media files
        btn_play.setOnClickListener(View.OnClickListener {
            // The blob is written to a temporary file in cacheDir and given to MediaPlayer by file
            // descriptor. The descriptor may be closed once setDataSource returns, which the use
            // block does.
            val byte: ByteArray = audio_blob!!


            stopAudio()
            m = MediaPlayer()
            try {
                // deleteOnExit defers removal of the temporary file until the VM ends.
                val tempMp3 = File.createTempFile("kurchina", "mp3", cacheDir)
                tempMp3.deleteOnExit()
                val fos = FileOutputStream(tempMp3)
                fos.write(byte)
                fos.close()

                // A new player is created on each press, after stopAudio has released the last one.
                m?.reset()
                FileInputStream(tempMp3).use { fis -> m?.setDataSource(fis.fd) }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            try {
                // prepare runs synchronously, so on success the player is ready when start is
                // called.
                m?.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            m?.start()
            Toast.makeText(applicationContext, "Playing audio", Toast.LENGTH_SHORT).show()
        })

        btn_stop.setOnClickListener {
            stopAudio()
            Toast.makeText(applicationContext, "Audio stopped", Toast.LENGTH_SHORT).show()

        }

        // With more than one row (for example, 3 photos in 2 columns give 2.0 rows), the parent
        // may not intercept touches, so the grid scrolls inside the outer scroll view. Returning
        // false leaves the event to the grid.
        gv_image.setOnTouchListener { v, event ->
            if (num_of_rows > 1) {
                /*Without arranging like this we cannot get overlapping scrollview working with gridview*/
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        //Visibility or hiding the gridview of cameraimages
        tv_image.setOnClickListener(View.OnClickListener {
            if (gv_image.visibility == View.VISIBLE) {
                gv_image.visibility = View.GONE
                tv_image.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    android.R.drawable.arrow_up_float, 0
                )
            } else {
                gv_image.visibility = View.VISIBLE
                tv_image.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    android.R.drawable.arrow_down_float, 0
                )
            }
        })

        //Listeners
        iv_image.setOnClickListener {
            // Blocks a new photo once four are listed.
            if (list_model.size == 4) {
                Toast.makeText(this, "The maximum limit has reached.", Toast.LENGTH_SHORT).show()
            } else {
                forPhoto()
            }
        }

        iv_video.setOnClickListener(View.OnClickListener {
            // One video is allowed per observation. Capture is also refused while audio_stopped
            // shows that a recording is running.
            if (list_model2.size == 1) {
                Toast.makeText(this, "The maximum limit has reached.", Toast.LENGTH_SHORT).show()
            } else {
                if (audio_stopped == 1) {
                    Toast.makeText(
                        this,
                        "Audio recording has not been stopped.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else
                    startRecording(it)
            }
        })

        save.setOnClickListener {
            // The zero check comes first and catches only the exact text "0" in both boxes, as
            // init() leaves them; its OK button restarts location updates. Other bad coordinates
            // fall through to checkValidation.
            if (latitude.text.toString().trim { it <= ' ' } == "0" &&
                longitude.text.toString().trim { it <= ' ' } == "0"
            ) {
                val builder = AlertDialog.Builder(this@NewConstructionObservation)
                builder.setTitle("Alert!")
                builder.setMessage("Co-ordinates are required --coordinates cannot be zero.")
                builder.setPositiveButton("OK") { dialog, which ->
                    locationManager()
                    dialog.dismiss()
                }
                builder.show()
                return@setOnClickListener
            }
            // After a successful save, Observation_List is started with the fix date as obsdate.
            // This activity is not finished here, unlike on the cancel and back paths.
            if (checkValidation()) {
                if (!updateDetails()) {
                    Toast.makeText(this, "Not Saved", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "saved successfully", Toast.LENGTH_LONG).show()
                    val intent = Intent(this, Observation_List::class.java)
                    intent.putExtra("dbname", dbname)
                    intent.putExtra("obsdate", date)
                    intent.putExtra("project_code", project_code)
                    intent.putExtra("direction", direction)
                    startActivity(intent)
                }
            }
        }

        // Reloads the photos. The list is cleared first because getImageData appends, then the
        // grid is redrawn. This also runs after a photo is inserted or deleted.
        img_run = Runnable {
            list_model.clear()
            getImageData()
            imageAdapter.notifyDataSetChanged()
            gv_image.invalidateViews()
            gv_image.refreshDrawableState()
        }

        // Does the same for videos. It runs from onResume and after a video save, caption edit or
        // delete.
        vid_run = Runnable {
            list_model2.clear()
            getVideoData()

            videoAdapter.notifyDataSetChanged()
            gv_video.invalidateViews()
            gv_video.refreshDrawableState()


        }


        // Cancel: when getObservationCategory(form_id) returns an empty string, the form's files
        // and observation rows are removed and the database is exported before returning to
        // Observation_List. Otherwise the stored data is left as it is.
        btn_cancel.setOnClickListener {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Alert!!")
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setMessage(
                "Are you sure you want to leave this page?\n" +
                        "Note: Any changes done will be discarded. Press Cancel and Save to continue and save changes."
            )
            builder.setPositiveButton("OK") { dialog, which ->
                if (sqlt.getObservationCategory(form_id) == "") {
                    sqlt.removeFileWithFormId(form_id)
                    sqlt.removeObservation(form_id)
                    exportDb(dbname)
                }
                val int = Intent(this, Observation_List::class.java)
                int.putExtra("dbname", dbname)
                int.putExtra("obsdate", date)
                int.putExtra("project_code", project_code)
                int.putExtra("direction", direction)
                startActivity(int)
                finish()
            }
            builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
            builder.show()

        }
        textChangeListeners()
    }


    /**
     * Reads and logs the hardware level of the camera at position cameraId in cameraIdList.
     * Returns true only for FULL or LIMITED; LEGACY, other levels and any exception, such as an
     * index past the list or a missing level, give false.
     */
    private fun allowCamera2Support(cameraId: Int): Boolean {
        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var level:Int=0
        try {
            val characteristics = manager.getCameraCharacteristics(manager.cameraIdList[cameraId])
            level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)!!
            when (level) {
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> Log.d("TAG", "Camera $cameraId has LEGACY Camera2 support")
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> Log.d("TAG", "Camera $cameraId has FULL Camera2 support")
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> Log.d("TAG", "Camera $cameraId has LIMITED Camera2 support")
                else -> Log.d("TAG", "Camera $cameraId has unknown Camera2 support?!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return (level ==  CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                || level ==  CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
    }


    /**
     * Checks camera 0 only. Returns false when there are no cameras or when that camera lacks FULL
     * or LIMITED support.
     */
    private fun checkCamera2Support(): Boolean {
        if (numberOfCameras == 0) {
            Log.d("TAG", "0 cameras")
        } else if (numberOfCameras > 0) {

            // check support for camera 0
            val supported: Boolean = allowCamera2Support(0)
            if (!supported) {
                Log.d("TAG", "camera 0 doesn't have limited or full support for Camera2 API")
                return false
            } else {
                return true
            }
        }

        return false
    }


    /**
     * Size of cameraIdList, or 0 when the query throws.
     */
    private val numberOfCameras: Int
        get() {
            val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                return manager.cameraIdList.size
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: java.lang.AssertionError) {
                e.printStackTrace()
            }
            return 0
        }

    /**
     * Binds the views and creates both databases and both adapters. The coordinate boxes start at
     * "0", the value the save button treats as no fix.
     */
    private fun init() {
        latlong = findViewById(R.id.latlong)
        latitude = findViewById(R.id.latitude)
        latitude.setText("0")
        longitude = findViewById(R.id.longitude)
        longitude.setText("0")
        elevation = findViewById(R.id.elevation)
        elevation.setText("0")
        et_gps_date = findViewById(R.id.et_gps_date)
        location = findViewById(R.id.location)
        obs_notes = findViewById(R.id.observation_notes)
        record = findViewById(R.id.record)
        stop = findViewById(R.id.stop)
        iv_image = findViewById(R.id.iv_image)
        iv_video = findViewById(R.id.iv_video)
        et_img_caption = findViewById(R.id.et_img_caption)
        gv_image = findViewById(R.id.gv_image)
        gv_video = findViewById(R.id.gv_video)
        btn_play = findViewById(R.id.btn_play)
        btn_stop = findViewById(R.id.btn_stop)
        tl_audio_list = findViewById(R.id.tl_audio_list)
        tv_audio_name = findViewById(R.id.tv_audio_name)
        tv_image = findViewById(R.id.tv_image)
        other = findViewById(R.id.other)
        obs_category = findViewById(R.id.obs_category)
        const_type = findViewById(R.id.construction_type)
        const_quality = findViewById(R.id.quality_rating)
        save = findViewById(R.id.save)
        btn_cancel = findViewById(R.id.btn_cancel)
        tv_recording_text = findViewById(R.id.tv_recording_text)
        sqlt = ExternalDatabase(context)
        sqlt_in = InternalDatabase(context)
        imageAdapter = ImageAdapter(context)
        videoAdapter = VideoAdapter(context)
    }

    /**
     * Both branches install the same rating array through a fresh adapter, which resets the
     * selection to the first entry. Starting from cat_event_flag 1: loading Events resets the list
     * and sets 0; the next load of any category resets it and sets 1; loading a non-Events
     * category while the flag is 1 changes nothing.
     */
    private fun loadQualityRating(obs_category: String, flag: Int) {
        val area = obs_category == "Events"
        if (area && flag == 1) {
            //Selected category is Events and the previous one was not: reload the quality ratings.
            val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,
                this.resources.getStringArray(R.array.array_obs_rating)
            )
            const_quality.adapter = adapter
            cat_event_flag = 0
        } else if (flag == 0) {
            val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_dropdown_item,
                this.resources.getStringArray(R.array.array_obs_rating)
            )
            const_quality.adapter = adapter
            cat_event_flag = 1
        }

    }

    //Get audio form database
    private fun getAudioData() {
        // With no rows, recording is re-enabled and the list hidden. With several, only the last
        // row matching form_id is shown and playable.
        audio_list = sqlt.getFileFromFormId("Audio", form_id)
        // With no rows, record is enabled again and the row is hidden. With rows, record is not
        // touched, so it stays as the record handler left it.
        if (audio_list.size <= 0) {
            record.isEnabled = true
            tl_audio_list.visibility = View.GONE
        }
        val audio_list_size = audio_list.size
        for (i in 0 until audio_list_size) {
            au_file_id = audio_list[i].id
            val file_name =
                audio_list[i].fileName
            if (audio_list[i].formId == form_id) {
                tl_audio_list.visibility = View.VISIBLE
                tv_audio_name.text = file_name
                val folder: String = "$dbname/"
                // Points outputFile at where the file would be on disk, even though the stop
                // handler deletes that file after storing the blob. Playback uses audio_blob
                // instead.
                outputFile = getFile(folder, file_name.trim { it <= ' ' }).toString()
                audio_blob = audio_list[i].fileB
            }
        }
    }

    //Detect recording completion
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        // The stop button's handler stops and releases the recorder, stores the recording and
        // disables the button.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stop.performClick()

            Toast.makeText(
                applicationContext,
                "Maximum Duration Reached.\nAudio recorded successfully",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun getImageData() {
        // Copies each Image row for form_id into a new FileModel and appends it. Callers that
        // reload must clear list_model first, as img_run does.
        for (file_model in sqlt.getFileFromFormId("Image", form_id)) {
            if (file_model.formId == form_id) {
                val fm = FileModel()
                fm.id = file_model.id
                fm.formId = file_model.formId
                fm.fileName = file_model.fileName
                fm.fileNote = file_model.fileNote
                fm.fileType = file_model.fileType
                fm.fileB = file_model.fileB
                list_model.add(fm)
            }
        }

        // Expands the grid only when photos exist; an empty list leaves the grid's visibility as
        // it is.
        if (list_model.isNotEmpty()) {
            gv_image.visibility = View.VISIBLE
            tv_image.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                android.R.drawable.arrow_down_float,
                0
            )
        }


        // A new adapter is made on each call. num_of_rows then comes from the adapter's count; for
        // example, 4 photos in 2 columns give ceil(2.0) = 2.0.
        imageAdapter = ImageAdapter(this)
        gv_image.adapter = imageAdapter

        num_of_rows =
            (ceil((gv_image.count.toDouble() / gv_image.numColumns)))

    }

    private fun getVideoData() {
        // Copies Video rows into list_model2 the same way. No row count is kept for this grid.
        for (file_model in sqlt.getFileFromFormId("Video", form_id)) {
            if (file_model.formId == form_id) {
                val fm = FileModel()
                fm.id = file_model.id
                fm.formId = file_model.formId
                fm.fileName = file_model.fileName
                fm.fileNote = file_model.fileNote
                fm.fileType = file_model.fileType
                fm.fileB = file_model.fileB
                list_model2.add(fm)
            }
        }


        if (list_model2.isNotEmpty())
            gv_video.visibility = View.VISIBLE


        videoAdapter = VideoAdapter(this)
        gv_video.adapter = videoAdapter

    }


    /**
     * The first entry, "--select--", is the one checkValidation rejects. Categories that are null
     * or the text "null" are skipped, so [Events, null] gives --select--, Events.
     */
    private fun loadCategory() {

        list_cat.clear()

        val context = applicationContext
        sqlt_in = InternalDatabase(context)

        val list = sqlt_in.getCategory
        list_cat.add("--select--")
        if (list.size > 0) {
            val lp = list.size
            for (c in 0 until lp) {
                val cat = list[c].observationCategory
                if (cat != "null") {//to handle if observationCategory contains null
                    if (cat != null) {
                        list_cat.add(cat)
                    }
                }
            }
        }
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_bg,
            list_cat
        )
        adapter.setDropDownViewResource(R.layout.dropdown_spinner_bg)
        obs_category.adapter = adapter
    }

    /**
     * Fills const_type with the category's items, leaving out "Choose Any"; with no items, the
     * only entry is "--select--". The quality list is then reloaded according to
     * loadQualityRating's rule.
     */
    private fun loadSpinnerData(category: String) {
        list_a.clear()
        val context = applicationContext
        sqlt_in = InternalDatabase(context)

        val mList = sqlt_in.getType(category)
        if (mList.size > 0) {
            for (c in mList.indices) {
                val type = mList[c].type
                if (type != "Choose Any") {
                    list_a.add(type)
                }
            }
        } else {
            list_a.add("--select--")
        }
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_bg,
            list_a
        )
        adapter.setDropDownViewResource(R.layout.dropdown_spinner_bg)
        const_type.adapter = adapter

        loadQualityRating(category, cat_event_flag)
    }


    //validation with text change listeners
    private fun textChangeListeners() {
        // Each watcher restores the normal box background once its box has text, undoing the error
        // background that checkValidation sets. The other box is reset only while Other is
        // selected.
        val validation = Validation()
        obs_notes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (validation.hasText(obs_notes)) {
                    obs_notes.setBackgroundResource(android.R.drawable.editbox_background)
                }
            }
        })
        latitude.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (validation.hasText(latitude)) {
                    latitude.setBackgroundResource(android.R.drawable.editbox_background)
                }
            }
        })
        longitude.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (validation.hasText(longitude)) {
                    longitude.setBackgroundResource(android.R.drawable.editbox_background)
                }
            }
        })
        elevation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (validation.hasText(elevation)) {
                    elevation.setBackgroundResource(android.R.drawable.editbox_background)
                }
            }
        })
        other.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (const_type.selectedItem.toString() == "Other") {
                    if (validation.hasText(other)) {
                        other.setBackgroundResource(android.R.drawable.editbox_background)
                    }
                }
            }
        })
    }


    // For GPS & Capture-Photo
   private fun forGPS() {
        // Restarts location updates and shows a dialog that MyLocationListener fills. Set copies
        // latitude, longitude, elevation and date into the form; the accuracy box is only shown.
        // Boxes still empty when Set is pressed copy empty text.
        locationManager()
        val li = LayoutInflater.from(context)
        val locationView = li.inflate(R.layout.activity_location_service, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(locationView)
        editText = locationView.findViewById(R.id.editText)
        editText1 = locationView.findViewById(R.id.editText1)
        editText2 = locationView.findViewById(R.id.editText2)
        editText3 = locationView.findViewById(R.id.editText3)
        editText4 = locationView.findViewById(R.id.editText4)
        builder.setCancelable(false)
            .setPositiveButton(
                "Set"
            ) { dialog, id ->
                val latitudeValue = editText.text.toString()
                latitude.setText(latitudeValue)
                val longitudeValue = editText1.text.toString()
                longitude.setText(longitudeValue)
                val elevationValue = editText3.text.toString()
                elevation.setText(elevationValue)

                val dateValue = editText4.text.toString()
                et_gps_date.setText(dateValue)

            }
            .setNegativeButton(
                "Cancel"
            ) { dialog, id ->
                dialog.cancel()
            }


        val showLocation = builder.create()

        showLocation.show()
    }

    // For Camera
    @SuppressLint("InflateParams", "MissingPermission")
   private fun forPhoto() {
        // Shows the same location dialog. The builder gives Take Photo an empty listener so the
        // button exists, and a real listener is set after show(). Set that way, pressing the
        // button does not dismiss the dialog, which stays open with a warning until both
        // coordinates are non-empty and not "0".
        Toast.makeText(this, "Please wait until GPS is fixed", Toast.LENGTH_SHORT).show()
        locationManager()
        val li = LayoutInflater.from(context)
        val locationView = li.inflate(R.layout.activity_location_service, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(locationView)
        val tv_warning = locationView.findViewById<TextView>(R.id.tv_warning)
        editText = locationView.findViewById(R.id.editText)
        editText1 = locationView.findViewById(R.id.editText1)
        editText2 = locationView.findViewById(R.id.editText2)
        editText3 = locationView.findViewById(R.id.editText3)
        editText4 = locationView.findViewById(R.id.editText4)
        builder.setCancelable(false)
            .setPositiveButton(
                "Take Photo"
            ) { dialog, id -> }
            .setNegativeButton(
                "Cancel"
            ) { dialog, id -> dialog.cancel() }
        val showLocation = builder.create()

        showLocation.show()
        showLocation.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            //if still latitude and longitude are zero then dont call open()
            lat = editText.text.toString()
            lon = editText1.text.toString()
            ele = editText3.text.toString()
            if (lat == "0" || lon == "0" || lat == "" || lon == "") {
                tv_warning.visibility = View.VISIBLE
            } else {
                showLocation.dismiss()
                open()
                return@setOnClickListener
            }
        }


    }

    /**
     * Returns silently when neither fine nor coarse location is granted, so no fix will arrive.
     * Each call renews the request of the one listener, which onDestroy removes.
     */
    private fun locationManager() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager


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


        // Only the GPS provider is used. Because each call passes the same listener, it replaces
        // that listener's earlier request.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            MINIMUM_TIME_BETWEEN_UPDATES,
            MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener
        )
    }

    /**
     * onLocationChanged writes into editText..editText4, which forGPS or forPhoto binds; a fix
     * that comes before either has run is not shown.
     */
    inner class MyLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            // editText4 is bound last in forGPS and forPhoto. Before that, reading the lateinit
            // views would throw, so the fix is dropped.
            if (!::editText4.isInitialized) return

            var lati = location.latitude
            // Rounds to 6 decimals by formatting and parsing back; 27.71234567 becomes 27.712346.
            // The formatting always uses a dot, which toDouble reads in any locale.
            val s = DecimalFormat("##.######", DecimalFormatSymbols(Locale.ENGLISH)).format(lati)
            lati = s.toDouble()
            val latitudeT: String = lati.toString()

            var longi = location.longitude
            val s1 = DecimalFormat("##.######", DecimalFormatSymbols(Locale.ENGLISH)).format(longi)
            longi = s1.toDouble()

            val longitudeT: String = longi.toString()
            val accuracyValue = location.accuracy.toDouble()
            // Accuracy in meters as a Double with a suffix; for example, 4.5f shows as "4.5 m".
            val accuracy = "$accuracyValue m"

            var elevation = location.altitude
            // Elevation is rounded to two decimals the same way, so 1345.678 becomes 1345.68.
            val se2 = DecimalFormat("##.##", DecimalFormatSymbols(Locale.ENGLISH)).format(elevation)
            elevation = se2.toDouble()
            val elevation_value: String = elevation.toString()
            bearing = location.bearing

            // The latitude, accuracy and longitude boxes are locked once a fix arrives; elevation
            // and date stay editable.
            editText.isEnabled = false
            editText2.isEnabled = false
            editText1.isEnabled = false
            editText.text = latitudeT
            editText1.text = longitudeT
            editText2.text = accuracy
            editText3.text = elevation_value
            // date holds the fix time in this pattern, with a tab between day and time, in the
            // default locale. It goes onto photos and is passed as obsdate.
            val dateTimeFormat = "yyyy-MM-dd\tHH:mm"
            val simpleDateFormat = SimpleDateFormat(dateTimeFormat)
            date = simpleDateFormat.format(Date())

            editText4.text = date
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        /**
         * Shown when the user turns the GPS provider off while updates are requested.
         */
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(
                context,
                "Location access and GPS turned off. Please enable them--\n" +
                        "> Go to Settings\n" +
                        "> Location Services\n" +
                        "> Enable (Access to my location) and (Use GPS satellites).",
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    private fun startRecording(v: View) {
        // Prepares a video file named dbname, an underscore, a yyyyMMdd_HHmmss timestamp and .mp4
        // in the dbname folder, and hands its FileProvider URI to the camera app; the authority is
        // the package name plus ".provider". v_name and videoName keep the name and path for
        // onActivityResult.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fold = getFileFolder(dbname)
        if (!fold.exists()) {
            fold.mkdirs()
        }
        v_name = "${dbname}_$timeStamp.mp4"
        val fileName = getFile(dbname, v_name)
        videoName = fileName.toString()
        val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        fileUri = FileProvider.getUriForFile(
            this@NewConstructionObservation,
            applicationContext.packageName + ".provider",
            fileName
        )
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        // Quality 1 asks for high quality. The camera is asked to stop at 60 seconds or at 600 *
        // 1024 = 614400 bytes, whichever comes first.
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
        cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 600 * 1024)

        startActivityForResult(cameraIntent, VIDEO_CAPTURE)

    }

    @Deprecated("Deprecated")
    @SuppressLint("InlinedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles both camera requests. A photo result is scaled, rotated, stamped, compressed and
        // stored as a blob; a video result is compressed in the background and then stored by
        // saveVideoFile.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
            try {
                val photo = MediaStore.Images.Media.getBitmap(
                    applicationContext.contentResolver,
                    uriSavedImage
                )

                val resize = scalePhoto(photo!!)
                val stream = ByteArrayOutputStream()
                // Has the same name as fileName1, since open() built both from timeStamp.
                val file = getFile(dbname, "${dbname}_$timeStamp.jpg")
                //rotate image so that image is in correct position
                val photo2 = setImageOrientation(file, resize)

                //draw image with text on image
                val bitmapDrawingImage = writeTextOnDrawable(
                    context, photo2, 0, " Date:$date  Project Code:$project_code", " Lat:$lat  Lon:$lon  Ele:$ele  Bearing:$bearing"
                )

                // The stamped bitmap carries two text lines: date and project code, then
                // coordinates, elevation and bearing. It is compressed as JPEG at quality 78. The
                // logged byteCount is the bitmap's pixel memory, not the JPEG's size.
                bitmapDrawingImage.compress(Bitmap.CompressFormat.JPEG, 78, stream)
                Log.i("TakeImage", "SizeAfter: " + bitmapDrawingImage.byteCount)

                cameraDone = 1


                // The caption typed before capture becomes the row's file_note and is cleared
                // afterwards.
                val caption = et_img_caption.text.toString().trim { it <= ' ' }
                val values = ContentValues()
                values.put("file_name", fileName1)
                values.put("file_type", "Image")
                values.put("form_id", _form_id)
                values.put("file_note", caption)
                values.put("file_b", stream.toByteArray())
                sqlt.insertDataInTable(values, "tbl_file")
                Toast.makeText(applicationContext, "Image saved", Toast.LENGTH_SHORT).show()

                // The capture is deleted once stored. The rename branch for edits runs only when
                // that file is already gone and an edit is pending.
                if (file.exists()) {
                    file.delete()
                } else if (img_edit == 1) {
                    val file1 = getFile("$dbname/", prev_img)
                    if (file1.exists()) {
                        if (file1.delete()) {
                            getFile("$dbname/", fileName1).renameTo(
                                getFile("$dbname/", prev_img)
                            )
                        }
                    } else {
                        getFile("$dbname/", fileName1).renameTo(
                            getFile("$dbname/", prev_img)
                        )
                    }
                    img_edit = 0
                    Toast.makeText(applicationContext, "Image Edited and saved", Toast.LENGTH_SHORT)
                        .show()
                }

                et_img_caption.setText("")
                runOnUiThread(img_run)

            } catch (ef: FileNotFoundException) {

                ef.printStackTrace()


            } catch (e: IOException) {
                // On a read failure, the capture file is removed and the exception text is shown.
                val file = getFile("$dbname/", fileName1)
                if (file.exists()) {
                    file.delete()
                }
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        } else {

            // Runs for every result that is not an OK photo, video results included, and clears
            // the caption and the edit state.
            cameraDone = 0
            img_edit = 0
            et_img_caption.setText("")
        }

        //For video
        if (requestCode == VIDEO_CAPTURE) {
            when (resultCode) {
                // The video sits at the path given as EXTRA_OUTPUT, so data.data is not needed.
                // CompressVideo gets the source path as its second argument and the dbname folder
                // as its third.
                RESULT_OK -> {
                    if (data != null) {
                        data.data
                    }
                    //Compress and save video to "dbname" folder
                    videoName = getFile(dbname, v_name).absolutePath
                    CompressVideo().execute(
                        "false",
                        videoName, getFileFolder(dbname).path
                    )
                    Toast.makeText(
                        this@NewConstructionObservation,
                        "Video has been saved to:${data?.data}".trimIndent(),
                        Toast.LENGTH_LONG
                    ).show()
                }

                RESULT_CANCELED -> Toast.makeText(
                    this@NewConstructionObservation,
                    "Video recording cancelled.",
                    Toast.LENGTH_LONG
                ).show()

                else -> Toast.makeText(
                    this@NewConstructionObservation,
                    "Failed to record video",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun getFileSize(fileUri: Uri): Long {
        // Reads the SIZE column of the first row of a content query; returns 0 when the provider
        // returns no cursor.
        var returnLong: Long = 0
        val returnCursor = contentResolver.query(fileUri, null, null, null, null)
        val indexedSize = returnCursor?.getColumnIndex(OpenableColumns.SIZE)
        returnCursor?.moveToFirst()
        if (indexedSize != null) {
            returnLong = returnCursor!!.getLong(indexedSize)
        }
        returnCursor?.close()
        return returnLong
    }

    //uri to real path
    fun getPath(uri: Uri?): String? {
        // Returns the DATA column of the first row for uri, or null when the query returns no
        // cursor; a null uri throws at the !!.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        if (cursor != null) {
            val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val s = cursor.getString(column_index)
            cursor.close()
            return s
        }
        return null
    }


    /**
     * Runs on the main thread from CompressVideo.onPostExecute. It reads the file named v_name,
     * which names the compressor's copy when compression worked. The local file is deleted only
     * once the blob insert succeeds.
     */
    private fun saveVideoFile() {
        val file = getFile(dbname, v_name)
        videoName = file.toString()

        sqlt = ExternalDatabase(applicationContext)
        val video_file = File(videoName)
        val size = video_file.length()
        // Size in KB, used only for the log; for example, 614400 bytes give 600.0.
        val file_size_in_kb = size / 1024.0f
        Log.d("VideoSize2", file_size_in_kb.toString())
        val values = ContentValues()
        values.put("file_name", v_name)
        values.put("file_type", "Video")
        values.put("form_id", form_id)
        values.put("file_note", "")
        try {
            values.put("file_b", convert(videoName))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (sqlt.insertDataInTable(values, "tbl_file")) {

            val fdelete = File(videoName)
            if (fdelete.exists()) {
                // The toast shows the file's size in bytes just before the file is deleted.
                Toast.makeText(context, fdelete.length().toString(), Toast.LENGTH_SHORT).show()
                fdelete.delete()
            }
            runOnUiThread(vid_run)
            Toast.makeText(this, "Record Saved Successfully!!!", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "Could not record!!!", Toast.LENGTH_LONG).show()
        }
    }

    private fun stopAudio() {

        // Stops and releases the player and clears m, so the method can be called whether or not
        // audio is playing.
        if (m != null) {
            m?.stop()
            m?.release()
            m = null //To avoid a null pointer exception
        }
    }

    private fun checkValidation(): Boolean {
        // A failed category check returns alone with its own toast. The other checks add lines to
        // one message; for example, empty notes and a latitude of "0.0" give two lines and false.
        // The latitude test marks all three coordinate boxes.
        var valid = true
        var message = ""
        val validation = Validation()

        //Check if spinners are selected properly and are not empty.
        if (!validation.checkValidSelectedItem(obs_category, "--select--")) {
            Toast.makeText(
                context, "Please select Observation Category", Toast.LENGTH_SHORT
            ).show()
            return false
        }

        //Check empty values of edittext and display error on empty text
        if (!validation.hasText(obs_notes)) {
            message += "Please fill observation notes.\n"
            obs_notes.parent.requestChildFocus(obs_notes, obs_notes)
            valid = false
        }


        //Check if "other" item is provided
        if (const_type.selectedItem.toString() == "Other" && !validation.hasText(other)) {
            message += "Please type observation item.\n"
            other.parent.requestChildFocus(other, other)
            valid = false
        }

        //Check if coordinates have been setted
        if (!validation.hasText(latitude) ||
            latitude.text.toString() == "0.0"
        ) {
            message += "Coordinates cannot be empty.\n"
            (latitude.parent).requestChildFocus(latitude, latitude)
            latitude.error = "Required"
            latitude.setBackgroundResource(R.drawable.error_editext_drawable)

            longitude.error = "Required"
            longitude.setBackgroundResource(R.drawable.error_editext_drawable)

            elevation.error = "Required"
            elevation.setBackgroundResource(R.drawable.error_editext_drawable)
            valid = false
        }
        if (!validation.hasText(et_gps_date) ||
            et_gps_date.text.toString() == ""
        ) {
            message += "Date was not set please take the coordinates again\n"
            (et_gps_date.parent).requestChildFocus(et_gps_date, et_gps_date)
            valid = false
        }
        // A recording that is still running blocks saving, since its blob is stored only by stop.
        if (flag == 1 && audio_stopped == 1) {
            message += "Recording has not been stopped."
            valid = false
        }

        if (!valid) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        return valid
    }

    private fun updateDetails(): Boolean {
        var update = false
        var consObs = ContentValues()
        var cons_type: String
        val observation_category = obs_category.selectedItem.toString()
        if (const_type.selectedItem
                .toString() != "Other"
        ) {
            cons_type = const_type.selectedItem
                .toString()
        } else {
            cons_type = other.text.toString()

        }
        val quality_rating =
            const_quality.selectedItem.toString()
        val location_val = location.text.toString()
        val observation_note = obs_notes.text.toString()
        val latitude_num = latitude.text.toString().toDouble()
        val longitude_num = longitude.text.toString().toDouble()
        val elevation_num =
            elevation.text.toString().toDouble()
        val dateTime = et_gps_date.text.toString()

        // An existing row for _form_id is updated in place. Without one, a row is inserted that
        // also carries uuid, project_code and form_id. exportDb runs after either, whatever the
        // result, and that result is returned.
        val construction = sqlt.getConstructionObs(_form_id)

        if (construction.size <= 0) {
            consObs = ContentValues()
            consObs.put("uuid", uuid)
            consObs.put("project_code", project_code)
            consObs.put("form_id", _form_id)
            consObs.put("observation_category", observation_category)
            consObs.put("observation_item", cons_type)
            consObs.put("location", location_val)
            consObs.put("observation_notes", observation_note)
            consObs.put("quality_rating", quality_rating)
            consObs.put("latitude", latitude_num)
            consObs.put("longitude", longitude_num)
            consObs.put("altitude", elevation_num)
            consObs.put("obsdate", dateTime)
            update = sqlt.insertDataInTable(
                consObs,
                "tbl_construction_observation_details"
            )
            exportDb(dbname)
        } else {
            consObs.put("observation_category", observation_category)
            consObs.put("observation_item", cons_type)
            consObs.put("location", location_val)
            consObs.put("observation_notes", observation_note)
            consObs.put("quality_rating", quality_rating)
            consObs.put("latitude", latitude_num)
            consObs.put("longitude", longitude_num)
            consObs.put("altitude", elevation_num)
            consObs.put("obsdate", dateTime)
            update = sqlt.updateDataTable(
                consObs, "form_id='$_form_id'",
                "tbl_construction_observation_details"
            )
            exportDb(dbname)
        }
        return update
    }

    //For Image
    inner class ImageAdapter(context: Context) : BaseAdapter() {
        var inflater: LayoutInflater = LayoutInflater.from(context)
        var viewHolder: ViewHolder? = null

        inner class ViewHolder {
            var photo: ImageView? = null
            var tv_caption: TextView? = null
        }

        override fun getCount(): Int {
            return list_model.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_single_layout, null)
                viewHolder = ViewHolder()
                viewHolder!!.photo =
                    convertView!!.findViewById<ImageView>(R.id.photo)
                viewHolder!!.tv_caption =
                    convertView.findViewById<TextView>(R.id.tv_caption)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }

            val file_caption =
                list_model[position].fileNote.trim()
            val fname =
                list_model[position].fileName.trim()
            val file_blob =
                list_model[position].fileB
            // Entries named no_image.jpg are not decoded. Other blobs are decoded and shown as the
            // thumbnail.
            if (fname != "no_image.jpg") {
                val bitmap =
                    BitmapFactory.decodeByteArray(file_blob, 0, file_blob.size)
                if (bitmap != null) {
                    val byteStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 0, byteStream)
                    //for drawing image from bitmap
                    val d: Drawable = BitmapDrawable(resources, bitmap)
                    viewHolder!!.photo!!.setImageDrawable(d)
                }
            }
            if (file_caption != "") {
                viewHolder!!.tv_caption!!.text = file_caption
            }
            // Tapping a thumbnail shows the full image and its caption. With uploaded at 0, the
            // extra button deletes the row by id and the file of that name; with 1, it marks an
            // edit and opens the camera, and onActivityResult stores the result.
            viewHolder!!.photo!!.setOnClickListener { view ->
                val li = LayoutInflater.from(applicationContext)

                val fullView = li.inflate(R.layout.view_full_image, null)
                val builder = AlertDialog.Builder(this@NewConstructionObservation)
                builder.setView(fullView)
                val imgView = fullView.findViewById<ImageView>(R.id.iv_view_image)
                val image_caption =
                    fullView.findViewById<TextView>(R.id.tv_image_desc)
                val file_blob1 = list_model[position].fileB
                val bitmap2 =
                    BitmapFactory.decodeByteArray(
                        file_blob1,
                        0,
                        file_blob1.size
                    )
                if (bitmap2 != null) {
                    val byteStream2 = ByteArrayOutputStream()
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 40, byteStream2)
                    val d: Drawable = BitmapDrawable(resources, bitmap2)
                    Log.i("TakeImage", "SizeInImageVideo: " + bitmap2.byteCount)
                    imgView.setImageDrawable(d)
                }
                image_caption.text = file_caption
                // image_builder is the same builder, so either name configures the dialog.
                val image_builder = builder.setCancelable(true)
                if (uploaded == 0) {
                    image_builder.setTitle("Delete Record")
                    image_builder.setMessage("Are you sure you want to Delete Record?")
                    image_builder.setNegativeButton("Delete") { dialog, whichButton ->
                        _id = list_model[position].id
                        val file_name =
                            list_model[position].fileName
                        sqlt.removeFile(_id.toString())
                        val file = getFile(
                            "$dbname/",
                            file_name
                        )
                        if (file.exists()) {
                            file.delete()
                        }
                        runOnUiThread(img_run)
                        Toast.makeText(
                            applicationContext,
                            "Record Deleted...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                } else if (uploaded == 1) {
                    builder.setTitle("Edit Record")
                    builder.setMessage("Are you sure you want to Edit Record?")
                    builder.setNegativeButton("Edit") { dialog, whichButton ->
                        img_edit = 1
                        img_file_id = list_model[position].id
                        prev_img = list_model[position].fileName
                        open()
                    }

                }
                builder.setPositiveButton("Cancel"
                ) { dialog, whichButton -> dialog.dismiss() }

                val alertDialog1 = builder.create()
                alertDialog1.show()
            }
            return convertView
        }
    }


    //For camera
    private fun open() {
        // Names the photo dbname, an underscore, a yyyyMMdd_HHmmss timestamp and .jpg, creates the
        // dbname folder and gives the camera a FileProvider URI to write to. fileName1 and
        // timeStamp must stay unchanged until the result returns, since onActivityResult uses
        // both. Nothing starts when no app handles image capture.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        imagesFolder = getFileFolder(dbname)
        imagesFolder.mkdirs()
        fileName1 = "${dbname}_$timeStamp.jpg"

        val filepath = getFile(dbname, fileName1)
        uriSavedImage = FileProvider.getUriForFile(
            this@NewConstructionObservation,
            applicationContext.packageName + ".provider",
            filepath
        )
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(cameraIntent, CAMERA_RESULT)
        }

    }

    //for Video
    inner class VideoAdapter(context: Context) : BaseAdapter() {
        var inflater: LayoutInflater = LayoutInflater.from(context)
        private var viewHolder: ViewHolder? = null

        inner class ViewHolder {
            var photo: ImageView? = null
            var tv_caption: TextView? = null
        }

        override fun getCount(): Int {
            return list_model2.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_single_layout, null)
                viewHolder = ViewHolder()
                viewHolder!!.photo =
                    convertView!!.findViewById<ImageView>(R.id.photo)
                viewHolder!!.tv_caption =
                    convertView.findViewById<TextView>(R.id.tv_caption)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val file_caption =
                list_model2[position].fileNote.trim()
            val fname =
                list_model2[position].fileName.trim()
            viewHolder!!.photo!!.setImageDrawable(
                resources
                    .getDrawable(R.drawable.video2)
            )
            viewHolder!!.photo!!.scaleType = ImageView.ScaleType.CENTER

            viewHolder!!.tv_caption!!.text = file_caption
            // A tap opens a dialog with the caption. Save Caption updates file_note of the row
            // with this file_id, and Delete removes the row and the file; both refresh through
            // vid_run.
            viewHolder!!.photo!!.setOnClickListener { view ->
                val b = AlertDialog.Builder(this@NewConstructionObservation)
                b.setCancelable(true)

                val et = EditText(this@NewConstructionObservation)
                et.hint = "Enter Caption for Video"
                et.setText(file_caption)
                b.setView(et)
                b.setMessage("Delete Video")
                b.setNeutralButton("Save Caption"
                ) { dialog, which ->
                    _id = list_model2[position].id
                    val cap = et.text.toString()
                    val values = ContentValues()
                    values.put("file_note", cap)
                    sqlt.updateDataTable(
                        values, "file_id=$_id",
                        "tbl_file"
                    )
                    runOnUiThread(vid_run)
                    dialog.dismiss()
                }
                b.setPositiveButton("Cancel"
                ) { dialog, which -> dialog.dismiss() }
                b.setNegativeButton("Delete"
                ) { dialog, which ->

                    _id = list_model2[position].id
                    val file_name =
                        list_model2[position].fileName
                    sqlt.removeFile(_id.toString())


                    val file = getFile("$dbname/", file_name)
                    if (file.exists()) {
                        file.delete()
                    }
                    //call refresh list here..
                    runOnUiThread(vid_run)
                    Toast.makeText(
                        applicationContext,
                        "Record Deleted...",
                        Toast.LENGTH_SHORT
                    ).show()
                    Toast.makeText(
                        applicationContext,
                        "Record Deleted...",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                b.show()
            }
            return convertView
        }
    }

    override fun onBackPressed() {
        // Back asks for confirmation first. On OK, when the form has no stored category,
        // importDBFromSdCard(dbname) runs before returning to Observation_List.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Alert!!")
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage(
            "Are you sure you want to leave this page?\n" +
                    "Note: Any changes done will be discarded. Press Cancel and Save to continue and save changes."
        )
        builder.setPositiveButton("OK") { dialog, which ->
            if (sqlt.getObservationCategory(form_id) == "") {
                importDBFromSdCard(dbname)
            }
            val intent = Intent(this, Observation_List::class.java)
            intent.putExtra("dbname", dbname)
            intent.putExtra("obsdate", date)
            intent.putExtra("project_code", project_code)
            intent.putExtra("direction", direction)
            startActivity(intent)
            finish()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the videos on every resume, such as after returning from the camera. vid_run
        // clears the list first, so the load in onCreate is not doubled.
        runOnUiThread(vid_run)
    }

    override fun onPause() {
        super.onPause()
        // Playback stops when the activity leaves the foreground.
        stopAudio()
    }

    override fun onDestroy() {
        // Removes the listener that locationManager() registered.
        super.onDestroy()
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
    }

    /**
     * Compresses the captured video off the main thread. onPreExecute and onPostExecute run on the
     * main thread, and doInBackground on a worker. The result is the compressed file's path, or
     * null.
     */
    @Suppress("DEPRECATION")
    inner class CompressVideo : AsyncTask<String, String, String>() {

        @Deprecated("Deprecated")
        override fun onPreExecute() {
            super.onPreExecute()
            dialog = ProgressDialog.show(
                this@NewConstructionObservation
                , "", "Compressing..."
            )
        }

        /**
         * This initializer runs when the task is constructed, before execute calls onPreExecute,
         * so the dialog set there is not overwritten.
         */
        private var dialog: Dialog? = null

        @Deprecated("Deprecated")
        override fun doInBackground(vararg param: String): String? {
            var filePath: String? = null
            try {


                Uri.parse(param[1])
                val file = getFile(dbname, v_name)
                videoName = file.toString()

                val content_uri: Uri = FileProvider.getUriForFile(
                    this@NewConstructionObservation,
                    applicationContext.packageName + ".provider",
                    file
                )
                FileProvider.getUriForFile(
                    this@NewConstructionObservation,
                    applicationContext.packageName + ".provider",
                    getFileFolder("$dbname/")
                )
                // Size of the captured file in KB, used only for the log.
                val f = (getFileSize(content_uri))
                val file_size_in_kb = f / 1024.0f
                Log.d("VideoSize", file_size_in_kb.toString())



                // The library compresses param[1] into the folder param[2] and returns the new
                // file's path. Any exception leaves filePath null.
                filePath = SiliCompressor.with(this@NewConstructionObservation).compressVideo(
                    param[1],
                    param[2]
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("VideoSizeError", e.toString())
            }
            return filePath
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)

            dialog?.dismiss()
            // The compressed copy takes the captured video's place.
            if (s != null) {
                // Deletes the original and switches v_name to the compressed file's name, so
                // saveVideoFile reads that copy. On null, the original is stored as captured.
                File(videoName).delete()
                v_name = File(s).name
            }
            saveVideoFile()

        }
    }

}
