/*
 * Shared base activity with helpers for file storage, database copies, photos and form widgets,
 * meant to be extended by other activities. getFileFolder picks the export root: app-specific
 * external storage above Android Q, or a fixed folder under shared external storage otherwise.
 * getFile, listOfFolders, exportDb and importDBFromSdCard all build their paths from that root.
 * exportDb copies the app's database out into a per-name folder, and importDBFromSdCard copies one
 * back over the live database. The photo helpers scale, rotate and caption bitmaps, while the
 * EditText and Spinner helpers map empty, "0" or "Select" widget states to and from stored
 * strings.
 */
package np.com.softwel.wfpsp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.min
import kotlin.math.sqrt

@Suppress("DEPRECATION")
open class CommonActivity: AppCompatActivity() {

    /**
     * Resolves a folder under the export root, and an empty name returns the root itself. Above Q,
     * getExternalFilesDir creates the directory, and the !! throws if it returns null. At or below
     * Q, mkdirs is called here instead.
     */
    fun getFileFolder(folderName: String):File {
        val file: File
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            file = if(folderName == ""){
                this.getExternalFilesDir(export_folder+"/")!!
            } else {
                this.getExternalFilesDir("$export_folder/$folderName/")!!
            }
        }
        else {
            file = if (folderName.isEmpty()) {
                File(export_path)
            } else {
                // export_path already ends in "/", so a folder name of "Forms" gives a path ending
                // in "WFPSP/Forms/".
                File(export_path+"$folderName/")
            }
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return file
    }

    fun getFile(folderName: String, fileName: String):File{
        return File(getFileFolder(folderName), fileName)
    }

    /* Get all folder */
    fun listOfFolders(): MutableList<String> {
        val listOfFolders:MutableList<String> = mutableListOf()
        val directory = getFileFolder("").listFiles {
                file -> file.isDirectory
        }
        if (directory != null && directory.isNotEmpty()) {
            // Sorting ascending and then inserting each name at index 0 reverses the order, so a
            // folder modified at time 300 comes before one modified at time 100.
            directory.sortBy { it.lastModified() }
            for (folder in directory){
                listOfFolders.add(0,folder.name)
            }
        }
        return listOfFolders
    }

    fun getCurrentDate(): String {
        // The tab between the date and the time is part of the returned text.
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd\tHH:mm")
        val currentTime = Date()
        return sdf.format(currentTime)
    }

    @Throws(Exception::class)
    fun generateUUIDForForm(): String = UUID.randomUUID().toString().uppercase(Locale.getDefault())

    /**
     * Returns an uppercased random UUID, or an empty string if generation throws, so callers must
     * accept an empty id.
     */
    fun createFormId():String {
        return try {
            generateUUIDForForm()
        } catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * Copies the database at the data directory plus db_path and ex_db_name to <export
     * root>/<dbName>/<dbName>.db, overwriting any earlier copy. Failures are only printed, so the
     * caller gets no signal.
     */
    fun exportDb(dbName: String){
        val data = Environment.getDataDirectory()

        if (getFileFolder(dbName).exists()) {
            getFileFolder(dbName).mkdirs()
        }

        val name = "$dbName.db"
        val currentDB = File(data, "$db_path$ex_db_name")
        val backupDB = getFile("$dbName/", name)

        try {
            // use closes both channels even if transferFrom throws, and the whole source size is
            // requested in a single transfer.
            FileInputStream(currentDB).channel.use { src ->
                FileOutputStream(backupDB).channel
                    .use { dst -> dst.transferFrom(src, 0, src.size()) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caps photos at 1024 px per side. Images within both limits come back as the same instance,
     * unscaled.
     */
    fun scalePhoto(bm: Bitmap): Bitmap {
        val widthbmp = bm.width
        val heightbmp = bm.height

        val bmWidth = widthbmp.toDouble()
        val bmHeight = heightbmp.toDouble()

        val originalWidthToHeightRatio = 1.0 * bmWidth / bmHeight
        val originalHeightToWidthRatio = 1.0 * bmHeight / bmWidth

        return getScaledBitmap(
            bm,
            widthbmp,
            heightbmp,
            originalWidthToHeightRatio,
            originalHeightToWidthRatio,
            1024,
            1024
        )
    }
    private fun getScaledBitmap(
        bm: Bitmap,
        bmOriginalWidth: Int,
        bmOriginalHeight: Int,
        originalWidthToHeightRatio: Double,
        originalHeightToWidthRatio: Double,
        maxHeight: Int,
        maxWidth: Int
    ): Bitmap {
        // Only landscape images are scaled from the width, so a 4000x3000 photo becomes 1024 wide.
        // Square and portrait images take the height branch.
        if (bmOriginalWidth > maxWidth || bmOriginalHeight > maxHeight) {
            Log.v("Response", String.format("RESIZING bitmap FROM %sx%s", bmOriginalWidth, bmOriginalHeight))
            return if (bmOriginalWidth > bmOriginalHeight) {
                scaleDimensFromWidth(bm, maxWidth, bmOriginalWidth, originalHeightToWidthRatio)
            } else {
                scaleDimensFromHeight(bm, maxHeight, bmOriginalHeight, originalWidthToHeightRatio)
            }
        }
        return bm
    }

    private fun scaleDimensFromHeight(
        bm: Bitmap,
        maxHeight: Int,
        bmOriginalHeight: Int,
        originalWidthToHeightRatio: Double
    ): Bitmap {
        // The new height is the smaller of maxHeight and 55% of the original. A 3000x4000 photo
        // gets min(1024, 2200) = 1024 tall and 768 wide, while a 900x1500 photo gets 825 tall and
        // 495 wide.
        val newHeight = min(maxHeight.toDouble(), bmOriginalHeight * 0.55).toInt()
        return Bitmap.createScaledBitmap(
            bm,
            (newHeight * originalWidthToHeightRatio).toInt(),
            newHeight,
            true
        )
    }

    private fun scaleDimensFromWidth(
        bm: Bitmap,
        maxWidth: Int,
        bmOriginalWidth: Int,
        originalHeightToWidthRatio: Double
    ): Bitmap {
        // The new width is the smaller of maxWidth and 75% of the original. A 1200x800 photo gets
        // min(1024, 900) = 900 wide and 600 tall, and truncation to Int can drop a pixel.
        val newWidth = min(maxWidth.toDouble(), bmOriginalWidth * 0.75).toInt()
        return Bitmap.createScaledBitmap(
            bm,
            newWidth,
            (newWidth * originalHeightToWidthRatio).toInt(),
            true
        )
    }

    /**
     * Reads the file's EXIF orientation and returns a copy rotated clockwise by 90, 180 or 270
     * degrees. Flipped, transposed or missing orientations count as 0, and any exception returns
     * the input bitmap.
     */
    fun setImageOrientation(filePath: File, bitmap: Bitmap):Bitmap{
        try{
            val ei = ExifInterface(filePath.canonicalPath)
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val rotationAngle: Int = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

            return if (rotationAngle != 0) {
                val w = bitmap.width
                val h = bitmap.height
                val mtx = Matrix()
                mtx.preRotate(rotationAngle.toFloat())
                // A 90 or 270 degree rotation swaps the sides, so 4000x3000 becomes 3000x4000. The
                // copy is a mutable ARGB_8888 bitmap, which a Canvas can draw on as
                // writeTextOnDrawable does.
                val bm2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false)
                bm2.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                // The orientation tag is written back to the file, with its own value, only in the
                // unrotated case.
                writeFile(filePath, orientation)
                bitmap
            }
        } catch (ex:Exception){
            ex.printStackTrace()
        }
        return bitmap
    }

    /**
     * Sets the EXIF orientation tag and saves the file in place, and failures are only printed.
     */
    private fun writeFile(photo:File, orientation: Int){
        try{
            val ei = ExifInterface(photo.canonicalPath)
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation")
            ei.saveAttributes()
            Log.v("Orientation", "" + ei.getAttribute(ExifInterface.TAG_ORIENTATION))
        } catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Draws text as a yellow header near the top-left and text2 as a footer near the bottom, each
     * over a translucent box, on a mutable copy of bmp. context must be non-null, because the cast
     * at the text-size step throws otherwise.
     */
    fun writeTextOnDrawable(context: Context?, bmp: Bitmap, drawableId: Int, text: String, text2:String): Bitmap {
        @Suppress("NAME_SHADOWING") var bmp = bmp
        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
        val typeface: Typeface? = Typeface.createFromAsset(context?.assets, "tnr.ttf")

        val canvas = Canvas(bmp)
        // Text size follows the square root of the pixel area. A 1024x768 bitmap gives about
        // 886.8, so size 9 becomes 9 * 886.8 / 250 ≈ 31 px.
        val bitmapFinalSize = sqrt((canvas.width * canvas.height).toDouble())

        val paint = Paint()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = 0x55000000
        paint.typeface = typeface
        paint.textAlign = Paint.Align.LEFT
        paint.textSize = convertToPixels(context as Context, 9, bitmapFinalSize).toFloat()

        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)
        val rectWidth = textRect.width()
        // A header nearly as wide as the bitmap drops to size 8, but textRect keeps the bounds
        // measured at size 9.
        if (rectWidth >= canvas.width - 4)
            paint.textSize = convertToPixels(
                context,
                8,
                bitmapFinalSize
            ).toFloat()

        //Top headings
        canvas.drawRect(10f, (textRect.top + 15).toFloat(), 20 + paint.measureText(text) + 5, (textRect.bottom + 25).toFloat(), paint)
        paint.color = Color.YELLOW
        canvas.drawText(text, 10f, 20f, paint)

        paint.color = 0x55000000
        // The footer baseline sits 5 px above the bottom edge, and its box is placed using the
        // header's textRect offsets.
        val footerY = canvas.height - 5
        canvas.drawRect(10f, (textRect.top + footerY - 5).toFloat(), 20 + paint.measureText(text2) + 5, (textRect.bottom + footerY + 5).toFloat(), paint)
        paint.color = Color.YELLOW
        val lastHeadingRect = Rect()
        paint.getTextBounds(text2, 0, text2.length, lastHeadingRect)
        // Footer text drops to size 7 when it is nearly as wide as the bitmap.
        if (lastHeadingRect.width() >= canvas.width - 4)
            paint.textSize = convertToPixels(
                context,
                7,
                bitmapFinalSize
            ).toFloat()

        //Footer
        canvas.drawText(text2, 10f, footerY.toFloat(), paint)
        return bmp
    }
    // Canvas Draw Finish
    private fun convertToPixels(context: Context, nDP: Int, relation: Double): Int {
        return (nDP * (relation / 250)).toInt()
    }

    //Read file into byte array
    @Throws(IOException::class)
    fun convert(path: String): ByteArray {
        val bArray = ByteArrayOutputStream()
        val b = ByteArray(1024)

        FileInputStream(path).use { fileInputStreamReader ->
            var j = fileInputStreamReader.read(b)
            while (j != -1) {
                bArray.write(b, 0, j)
                j = fileInputStreamReader.read(b)
            }
        }

        return bArray.toByteArray()
    }

    /**
     * Shows a dialog that cannot be cancelled and closes only through OK. context!! throws on
     * null.
     */
    fun alertMessage(context: Context?, message: String?) {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
        builder.show()
    }
    /**
     * Clears both the text and any shown error.
     */
    fun setEditTextErrorNull(editText: EditText){
        editText.setText("")
        editText.error = null
    }
    /**
     * null, the literal "null" and "0" all show as an empty field, so stored defaults do not
     * appear as text.
     */
    fun setEditTextValue(value:String?, editText:EditText){
        if(value == null || value== "null" || value== "0")
            editText.setText("")
        else
            editText.setText(value)
    }

    /**
     * With a nonzero isInteger, blank input returns "0", the reverse of setEditTextValue hiding
     * "0". With 0, the trimmed text is returned as is, possibly empty.
     */
    fun getEditTextValue(editText: EditText, isInteger:Int):String{
        val text = editText.text.toString().trim()
        return if(isInteger == 0){
            text.ifEmpty {
                ""
            }
        } else{
            text.ifEmpty {
                "0"
            }
        }
    }

    /**
     * Selects the first item equal to value, and no match keeps the current selection. "0" forces
     * position 0 even after a match, and only items equal to the String can match.
     */
    fun setSpinnerValue(value:String?, spinner: Spinner){
        val itemCount = spinner.count
        for (i in 0 until itemCount) {
            if (spinner.getItemAtPosition(i) == value) {
                spinner.setSelection(i)
                break
            }
        }
        if(value == "0")
            spinner.setSelection(0)
    }
    /**
     * Returns the trimmed selection, with the "Select" placeholder turned into an empty string.
     */
    fun getSpinnerValue(spinner: Spinner):String{
        val value = spinner.selectedItem.toString()
        val aValue =  value.trim { it <= ' ' }
        return if(aValue == "Select"){
            ""
        } else{
            aValue
        }
    }

    /**
     * Copies <export root>/<report>/<name>.db over the live database at CURRENT_DB_PATH. Returns
     * true after the copy, and false if the root is not writable or anything throws.
     */
    fun importDBFromSdCard(report:String): Boolean {
        // importing database
        try {
            val sd = getFileFolder("")
            val data = Environment.getDataDirectory()

            return if (sd.canWrite()) {
                val dbFile: String
                // A report shorter than two characters throws here and so returns false. For
                // "U_ABC", U_ABC/U_ABC.db is preferred, falling back to U_ABC/ABC.db.
                val cond = report.substring(0,2)

                if(cond == "U_"){
                    val dbFileWithProjectCode = "$report.db"
                    dbFile = if(getFile(report,dbFileWithProjectCode).exists()){
                        dbFileWithProjectCode
                    } else{
                        val name = report.substring(2)
                        "$name.db"
                    }
                    val currentDB = File(data, CURRENT_DB_PATH)
                    val backupDB = getFile(report,dbFile)
                    FileInputStream(backupDB).channel.use { src ->
                        FileOutputStream(currentDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                } else{
                    dbFile = "$report.db"
                    val currentDB = File(data, CURRENT_DB_PATH)
                    val backupDB = getFile(report,dbFile)
                    FileInputStream(backupDB).channel.use { src ->
                        FileOutputStream(currentDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                    }
                }
                true
            } else{
                false
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
        // Reached on any exception, whose cause is printed.
        return false
    }

    /**
     * export_path lies under shared external storage and is used only at or below Android Q.
     */
    companion object{
        const val export_folder = "WFPSP"
        val export_path = Environment.getExternalStorageDirectory().toString() + "/" + export_folder + "/"
        const val ex_db_name = "wfpsp_csm_ex.db"
        const val db_path = "/data/np.com.softwel.wfpsp/databases/"
        val CURRENT_DB_PATH = Environment.getDataDirectory().toString() +
                "/np.com.softwel.wfpsp/databases/wfpsp_csm_ex.db"
    }
}
