/*
 * Tests photo, audio and video handling on a new observation form. setUp seeds a synced account,
 * saves initial details and opens the form from the observation list. files reads this form's
 * stored rows of one type through ExternalDatabase. The test plays the camera app: cameraAnswers
 * takes the capture request, writes bytes to its EXTRA_OUTPUT uri and returns RESULT_OK. For
 * audio, the form's private recorder is read by reflection, and fixed bytes are written to its
 * output path; each test then compares the stored blobs with those bytes.
 */
package np.com.softwel.wfpsp.activities

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    /**
     * Reassigned when the photo test reopens the form.
     */
    private lateinit var form: NewConstructionObservation
    private lateinit var db: ExternalDatabase

    @Before
    fun setUp() {
        Reports.synced()
        // Opens the list from the intent that newReport returns, then presses Add.
        form = Reports.addObservation(Reports.open(Observation_List::class.java, Reports.newReport()))
        // Opened with the form as its context; it stays valid after the form is reopened.
        db = ExternalDatabase(form)
    }

    /**
     * A getter on the current form's intent; a reopened form gets the same intent, so the id stays
     * the same.
     */
    private val formId get() = form.intent.getStringExtra("form_id")!!

    private fun files(type: String) = db.getFileFromFormId(type, formId)

    /** The camera app: writes what it captured to the EXTRA_OUTPUT uri and answers RESULT_OK. */
    private fun cameraAnswers(bytes: ByteArray) {
        // The sequence ends at the first null, so first() throws NoSuchElementException if no
        // capture request was started; other requests ahead of it are removed and skipped.
        val request = generateSequence { shadowOf(form).nextStartedActivityForResult }
            .first { it.intent.action in listOf(MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE) }
        // The uri the form put into its capture request; the typed getParcelableExtra needs API
        // 33.
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // Writes through the content resolver, so the bytes land wherever the uri points.
        form.contentResolver.openOutputStream(output)!!.use { it.write(bytes) }
        // receiveResult calls onActivityResult for the matching request, with the output uri as
        // the data.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(output))
        Reports.settle()
    }

    private fun jpeg(): ByteArray {
        // A 640×480 solid-colour JPEG at quality 90, so the stored copy can be decoded at 665.
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366AA.toInt()) }
        return java.io.ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    private fun gridCell(gridId: Int, position: Int): View {
        val grid = form.findViewById<GridView>(gridId)
        // A fresh cell from the adapter, holding the current data.
        return grid.adapter.getView(position, null, grid)
    }

    /**
     * Reads the form's private field; record calls it only after clicking Record.
     */
    private fun recorder() = form.javaClass.getDeclaredField("myAudioRecorder").apply { isAccessible = true }.get(form) as MediaRecorder

    /** Record, and the microphone's sound in the recorder's file; returns the sound. */
    private fun record(): ByteArray {
        click(form, R.id.record)
        val sound = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112, 77, 52, 65, 32)
        // Written after the click, because the output path exists only once the form has set it on
        // the recorder.
        java.io.File(shadowOf(recorder()).outputPath).writeBytes(sound)
        return sound
    }

    @Test
    fun photoIsStampedStoredShownAndDeletedAndAFifthIsRefused() {
        // Registered with a filter for the capture action and the default category, so an activity
        // answers the capture intent.
        val camera = ComponentName("org.example.camera", "org.example.camera.Capture")
        shadowOf(form.packageManager).addActivityIfNotPresent(camera)
        shadowOf(form.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Typed before the capture; 664 finds it as the stored note.
        Reports.type(form, R.id.et_img_caption, "Trench wall")
        click(form, R.id.iv_image)
        // The fix comes between the image button and Set, as in fixLocation.
        Reports.gpsFix(form, 27.712346, 85.31234)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        cameraAnswers(jpeg())

        assertEquals("Image saved", ShadowToast.getTextOfLatestToast())
        val photo = files("Image").single()
        assertEquals("Trench wall", photo.fileNote)
        val stored = BitmapFactory.decodeByteArray(photo.fileB, 0, photo.fileB.size)
        assertNotNull(stored)
        // The capture file must be gone from the report's file folder.
        assertFalse("the capture file is removed once stored", form.getFile(form.intent.getStringExtra("dbname")!!, photo.fileName).exists())
        val cell = gridCell(R.id.gv_image, 0)
        assertEquals("Trench wall", cell.findViewById<TextView>(R.id.tv_caption).text.toString())
        assertNotNull(cell.findViewById<ImageView>(R.id.photo).drawable)

        // Tapping the photo opens the full view; its negative button deletes the record.
        cell.findViewById<View>(R.id.photo).performClick()
        val full = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(full.findViewById<ImageView>(R.id.iv_view_image).drawable)
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Record Deleted...", ShadowToast.getTextOfLatestToast())
        assertTrue(files("Image").isEmpty())

        // Four image rows go straight into tbl_file with the earlier photo's bytes.
        repeat(4) { i ->
            db.insertDataInTable(android.content.ContentValues().apply {
                put("form_id", formId); put("file_name", "p$i.jpg"); put("file_type", "Image")
                put("file_note", ""); put("file_b", photo.fileB)
            }, "tbl_file")
        }
        // Reopened from the same intent, so the form loads the four rows from the database.
        form = Reports.open(NewConstructionObservation::class.java, form.intent)
        click(form, R.id.iv_image)
        assertEquals("The maximum limit has reached.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun audioIsRecordedStoredPlayedAndDeleted() {
        // Every data source reports 1000 ms of length and no preparation delay, so the player can
        // prepare.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val sound = record()
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast())
        click(form, R.id.stop)

        assertEquals("Audio recorded successfully", ShadowToast.getTextOfLatestToast())
        val audio = files("Audio").single()
        assertArrayEquals(sound, audio.fileB)
        assertEquals(audio.fileName, form.findViewById<TextView>(R.id.tv_audio_name).text.toString())
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tl_audio_list).visibility)

        click(form, R.id.btn_play)
        assertEquals("Playing audio", ShadowToast.getTextOfLatestToast())
        click(form, R.id.btn_stop)
        assertEquals("Audio stopped", ShadowToast.getTextOfLatestToast())

        // Tapping the name asks before deleting the recording.
        click(form, R.id.tv_audio_name)
        assertEquals("Delete Recording!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast())
        assertTrue(files("Audio").isEmpty())
    }

    @Test
    fun aRecordingThatReachesTheFiveMinuteLimitIsStored() {
        val sound = record()
        // onInfo is called directly with the max-duration code, as the recorder does when it
        // reaches its limit.
        form.onInfo(recorder(), MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertEquals("Maximum Duration Reached.\nAudio recorded successfully", ShadowToast.getTextOfLatestToast())
        assertArrayEquals(sound, files("Audio").single().fileB)
        // Stop is disabled once the limit has been reached.
        assertFalse(form.findViewById<View>(R.id.stop).isEnabled)
    }

    /** A microphone that another app holds: the recorder cannot be prepared. */
    @Implements(MediaRecorder::class)
    class BusyMicrophone : ShadowMediaRecorder() {
        @Implementation
        override fun prepare() = throw java.io.IOException("microphone busy")
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aRecorderThatCannotStartLeavesTheScreenAsItWas() {
        click(form, R.id.record)
        // Record stays enabled and Stop disabled, as before the press.
        assertTrue(form.findViewById<View>(R.id.record).isEnabled)
        assertFalse(form.findViewById<View>(R.id.stop).isEnabled)
        click(form, R.id.iv_video)
        // The video button no longer reports an unfinished recording.
        assertNotEquals("Audio recording has not been stopped.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoGoesThroughTheCompressorAndIsStoredCaptionedAndDeletedOneAtATime() {
        click(form, R.id.record)
        // While audio is recording, the video button refuses and shows a toast.
        click(form, R.id.iv_video)
        assertEquals("Audio recording has not been stopped.", ShadowToast.getTextOfLatestToast())
        click(form, R.id.stop)

        click(form, R.id.iv_video)
        val video = byteArrayOf(0, 0, 0, 32, 102, 116, 121, 112, 105, 115, 111, 109)
        cameraAnswers(video)
        // Storing finishes after the result returns, so the test waits for the saved toast.
        Host.waitFor("the video to be stored") { ShadowToast.getTextOfLatestToast() == "Record Saved Successfully!!!" }
        // No log entries under the VideoSizeError tag.
        assertTrue("the compressor took the video", ShadowLog.getLogsForTag("VideoSizeError").isEmpty())
        // No .mp4 file is left in the report's file folder.
        assertTrue(form.getFileFolder(form.intent.getStringExtra("dbname")!!).listFiles { f -> f.name.endsWith(".mp4") }!!.isEmpty())
        val stored = db.readableDatabase.rawQuery("SELECT file_b FROM tbl_file WHERE file_type='Video'", null)
            .use { it.moveToFirst(); it.getBlob(0) }
        assertArrayEquals(video, stored)

        click(form, R.id.iv_video)
        // With one video stored, the button shows the limit toast.
        assertEquals("The maximum limit has reached.", ShadowToast.getTextOfLatestToast())

        gridCell(R.id.gv_video, 0).findViewById<View>(R.id.photo).performClick()
        findEditText(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).setText("Pipe joint")
        // The neutral button saves the caption typed in the dialog.
        clickDialog(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Pipe joint", files("Video").single().fileNote)

        gridCell(R.id.gv_video, 0).findViewById<View>(R.id.photo).performClick()
        // The negative button deletes the video.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(files("Video").isEmpty())
    }

    /**
     * Searches depth first for the first EditText. runCatching turns the ClassCastException from a
     * leaf that is not a ViewGroup into null, so the search moves on, and firstNotNullOf throws
     * NoSuchElementException when the tree holds none.
     */
    private fun findEditText(view: View): EditText =
        if (view is EditText) view
        else (0 until (view as android.view.ViewGroup).childCount).firstNotNullOf {
            runCatching { findEditText(view.getChildAt(it)) }.getOrNull()
        }
}
