/*
 * Keeps a local SQLite store for site-visit data in three tables: initial visit details,
 * construction observations, and files whose content may be held as a blob. Observation and file
 * rows are linked only by the shared form_id text. The helper creates and upgrades the tables, and
 * offers insert, update, count, list and delete calls that callers feed with ContentValues, ids or
 * form ids. Each call gets the helper's database, runs its statements, maps any cursor rows into
 * model objects, and in most calls then closes the database, so the next call reopens it. Deleting
 * an observation does not delete its files, so callers pair removeObservation with
 * removeImagesOfObservation or removeFileWithFormId.
 */
package np.com.softwel.wfpsp.databases

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import np.com.softwel.wfpsp.models.Construction_Observation_Model
import np.com.softwel.wfpsp.models.FileModel
import np.com.softwel.wfpsp.models.Initial_Details_Model
import np.com.softwel.wfpsp.models.Observation_Model
import java.io.File

/**
 * The helper opens DATABASE_NAME at KEY_DATABASE_VERSION and calls onCreate or onUpgrade as the
 * stored version requires.
 */
class ExternalDatabase(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, KEY_DATABASE_VERSION) {

    override fun onOpen(database: SQLiteDatabase) {
        super.onOpen(database)
        // Disable the Write-Ahead Logging (WAL) functionality
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // With write-ahead logging off, SQLite uses a rollback journal, so committed writes
            // land in the main database file rather than in a separate -wal file.
            database.disableWriteAheadLogging()
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // All three statements share one try block, so if one fails, the later ones are skipped
        // and the error is only printed.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_INITIAL_DETAILS (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, db_name VARCHAR, username VARCHAR, project_code VARCHAR, visit_date VARCHAR);")

            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_CONSTRUCTION_OBSERVATION (" +
                    "  cons_id                INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  uuid                   VARCHAR," +
                    "  project_code              VARCHAR," +
                    "  form_id                VARCHAR," +
                    "  observation_category   VARCHAR," +
                    "  observation_item       VARCHAR," +
                    "  location               VARCHAR," +
                    "  observation_notes      VARCHAR," +
                    "  quality_rating         VARCHAR," +
                    "  latitude               REAL NOT NULL DEFAULT 0," +
                    "  longitude              REAL NOT NULL DEFAULT 0," +
                    "  altitude               REAL NOT NULL DEFAULT 0," +
                    "  obsdate                VARCHAR);")


            db.execSQL("CREATE TABLE $TABLE_FILE (" +
                    "  file_id     INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "  form_id     VARCHAR," +
                    "  file_name   VARCHAR," +
                    "  file_note   VARCHAR," +
                    "  file_type   VARCHAR," +
                    "  file_b      BLOB);")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inside onUpgrade, db.version still holds the old stored version. A version-1 database opened
     * with version 2 gets the ALTER path and keeps its rows. Any other old version drops all three
     * tables and rebuilds them empty, which loses stored data.
     */
    override fun onUpgrade(db: SQLiteDatabase, old_version: Int, new_version: Int) {
        if (db.version == 1) {
            // Existing rows receive an empty string for the new dyear column.
            db.execSQL("ALTER TABLE $TABLE_INITIAL_DETAILS ADD COLUMN dyear VARCHAR DEFAULT '';")
        } else {
            db.execSQL("DROP TABLE IF EXISTS $TABLE_INITIAL_DETAILS")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_CONSTRUCTION_OBSERVATION")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_FILE")
            onCreate(db)
        }
    }

    /**
     * Returns true only if the path names an existing regular file that SQLite can open read-only.
     * A missing path, a directory, or a file that fails to open returns false.
     */
    fun checkDataBase(dbPath: String): Boolean {
        // The argument is appended to "/data/", so "x/y.db" is checked as "/data/x/y.db".
        val myPath = "/data/$dbPath"

        var checkDB: SQLiteDatabase? = null

        try {
            val dbfile = File(myPath)
            if (dbfile.exists() && !dbfile.isDirectory) checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteException) {
        }

        // The probe connection is closed right away; the return value depends only on whether the
        // open succeeded.
        checkDB?.close()

        return checkDB != null
    }

    fun emptyTable(table_name: String) {
        try {
            val database = this.writableDatabase
            database.execSQL("delete from $table_name")
            // All three tables use AUTOINCREMENT, so resetting SEQ to 0 makes the next insert get
            // id 1 again. A table with no sequence row is left unchanged.
            database.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='$table_name'")
            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false for a null or empty table name or null values without touching the database.
     */
    fun insertDataInTable(cv: ContentValues?, table_name: String?): Boolean {
        if (cv == null || table_name == null || table_name.isEmpty()) return false

        // use closes the database after the insert, even if insert throws.
        writableDatabase.use { database ->
            return database.insert(table_name, null, cv) > 0
        }
    }

    /**
     * whereArgs is null, so where_condn must be a complete condition with no placeholders. A null
     * condition updates every row. Returns true when at least one row changed.
     */
    fun updateDataTable(cv: ContentValues?, where_condn: String?, table_name: String?): Boolean {
        val database = writableDatabase
        val update_count = database.update(table_name, cv, where_condn, null)
        database.close()

        return update_count > 0
    }

    fun getEmptyObservationCount(): Int {
        val database = readableDatabase
        // Counts observations whose category was never filled in, treating NULL and the empty
        // string the same.
        val count = DatabaseUtils.longForQuery(database, "SELECT COUNT (*) FROM $TABLE_CONSTRUCTION_OBSERVATION WHERE observation_category is NULL OR observation_category = ''", arrayOf())
        database.close()

        return count.toInt()
    }

    fun getRowCount(table_name: String?): Int {
        val database = readableDatabase
        // queryNumEntries runs a COUNT(*) on the given table and returns a long, which is narrowed
        // to Int here.
        val count = DatabaseUtils.queryNumEntries(database, table_name).toInt()
        database.close()

        return count
    }

    /**
     * The table must have cons_id, form_id, observation_category and observation_item columns, as
     * the observation table does. Rows come back in descending form_id order, which compares the
     * VARCHAR values as text.
     */
    fun getObservationList(table_name: String): ArrayList<Observation_Model> {
        val arraylist = ArrayList<Observation_Model>()

        val database = readableDatabase
        val cursor = database.rawQuery("SELECT * FROM $table_name ORDER BY form_id DESC", null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val observation_model = Observation_Model()

                    observation_model.id = cursor.getInt(cursor.getColumnIndex("cons_id"))
                    // NULL text columns become empty strings, so the model fields are never null.
                    observation_model.formId = cursor.getString(cursor.getColumnIndex("form_id")) ?: ""
                    observation_model.observationCategory = cursor.getString(cursor.getColumnIndex("observation_category")) ?: ""
                    observation_model.type = cursor.getString(cursor.getColumnIndex("observation_item")) ?: ""

                    arraylist.add(observation_model)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        database.close()

        return arraylist
    }

    fun getConstructionObs(form_id: String): ArrayList<Construction_Observation_Model> {
        val arraylist = ArrayList<Construction_Observation_Model>()

        // The query only reads rows, but it runs on the writable database.
        val database = writableDatabase
        // form_id is bound as an argument. The newest cons_id, which is the latest insert, comes
        // first.
        val cursor = database.rawQuery("SELECT * FROM $TABLE_CONSTRUCTION_OBSERVATION WHERE form_id=? ORDER BY cons_id DESC", arrayOf(form_id))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val construction_observation_model = Construction_Observation_Model()

                    construction_observation_model.uuid = cursor.getString(cursor.getColumnIndex("uuid")) ?: ""
                    construction_observation_model.formId = cursor.getString(cursor.getColumnIndex("form_id")) ?: ""
                    construction_observation_model.observationCategory = cursor.getString(cursor.getColumnIndex("observation_category")) ?: ""
                    construction_observation_model.constType = cursor.getString(cursor.getColumnIndex("observation_item")) ?: ""
                    construction_observation_model.location = cursor.getString(cursor.getColumnIndex("location")) ?: ""
                    construction_observation_model.observationNotes = cursor.getString(cursor.getColumnIndex("observation_notes")) ?: ""
                    construction_observation_model.qualityRating = cursor.getString(cursor.getColumnIndex("quality_rating")) ?: ""
                    // getDouble returns 0.0 for the coordinate columns when they are unset,
                    // matching their NOT NULL DEFAULT 0 in the schema.
                    construction_observation_model.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"))
                    construction_observation_model.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"))
                    construction_observation_model.elevation = cursor.getDouble(cursor.getColumnIndex("altitude"))
                    construction_observation_model.obsDate = cursor.getString(cursor.getColumnIndex("obsdate")) ?: ""

                    arraylist.add(construction_observation_model)
                } while (cursor.moveToNext())
            }
        }

        cursor.close()
        database.close()

        return arraylist
    }

    /**
     * Lists file metadata for one form without reading file_b, so large blobs are not loaded here.
     */
    fun getImagesOfObservation(form_id: String): ArrayList<FileModel> {
        val arraylist = ArrayList<FileModel>()

        val database = writableDatabase
        val cursor = database.rawQuery("SELECT * FROM $TABLE_FILE WHERE form_id=?", arrayOf(form_id))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val file_model = FileModel()
                    // getColumnIndexOrThrow raises IllegalArgumentException if a column is
                    // missing, instead of returning -1.
                    file_model.id = cursor.getInt(cursor.getColumnIndexOrThrow("file_id"))
                    file_model.formId = cursor.getString(cursor.getColumnIndexOrThrow("form_id"))
                    file_model.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"))
                    file_model.fileNote = cursor.getString(cursor.getColumnIndexOrThrow("file_note"))
                    file_model.fileType = cursor.getString(cursor.getColumnIndexOrThrow("file_type"))

                    arraylist.add(file_model)
                } while (cursor.moveToNext())
            }
        }

        cursor.close()
        database.close()

        return arraylist
    }

    /**
     * Returns the observation_category of the last row the cursor visits for this form, or an
     * empty string when there is no row or that value is NULL.
     */
    fun getObservationCategory(form_id: String): String {
        var obs_cat: String? = ""

        val database = writableDatabase
        val cursor = database.rawQuery("SELECT * FROM $TABLE_CONSTRUCTION_OBSERVATION WHERE form_id=? ORDER BY form_id DESC", arrayOf(form_id))
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Each pass overwrites obs_cat, so with several rows only the final one
                    // counts.
                    obs_cat = cursor.getString(cursor.getColumnIndex("observation_category"))
                } while (cursor.moveToNext())
            }
        }

        cursor.close()
        database.close()

        return obs_cat ?: ""
    }

    /**
     * Returns the files of one type for one form, newest first. Any failure is printed, and the
     * rows collected so far are returned.
     */
    fun getFileFromFormId(type: String, formid: String): ArrayList<FileModel> {
        var cursor: Cursor
        val arraylist = ArrayList<FileModel>()

        try {
            val database = writableDatabase
            // Videos are listed without their blob content
            cursor = if (type == "Video") {
                database.rawQuery("SELECT file_id, form_id, file_name, file_note, file_type  FROM $TABLE_FILE" +
                        " where file_type=? and form_id=? ORDER BY file_id DESC", arrayOf(type, formid))
            } else {
                // Non-video rows also carry their blob content in file_b.
                database.rawQuery("SELECT file_id, form_id, file_name, file_note, file_type, file_b, LENGTH(file_b) as blob_len" +
                        " FROM " + TABLE_FILE + " where file_type=? and form_id=? ORDER BY file_id DESC", arrayOf(type, formid))
            }
            if (cursor.count != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val file_model = FileModel()
                        file_model.id = cursor.getInt(cursor.getColumnIndex("file_id"))
                        file_model.formId = cursor.getString(cursor.getColumnIndex("form_id"))
                        file_model.fileName = cursor.getString(cursor.getColumnIndex("file_name"))
                        file_model.fileNote = cursor.getString(cursor.getColumnIndex("file_note"))
                        file_model.fileType = cursor.getString(cursor.getColumnIndex("file_type"))
                        // fileType comes from a row that matched file_type=?, so it equals the
                        // requested type. The check therefore skips file_b exactly when the video
                        // query left that column out.
                        if (file_model.fileType != "Video") {
                            file_model.fileB = cursor.getBlob(cursor.getColumnIndex("file_b"))
                        }
                        arraylist.add(file_model)
                    } while (cursor.moveToNext())
                }
            }
            cursor.close()
            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return arraylist
    }

    /**
     * Lists every initial-details row with the highest id first. Unlike the observation readers,
     * NULL text stays null in the model.
     */
    fun getInitialDetail(): ArrayList<Initial_Details_Model> {
        val arraylist = ArrayList<Initial_Details_Model>()

        val database = readableDatabase
        val cursor = database.rawQuery("SELECT * FROM $TABLE_INITIAL_DETAILS ORDER BY id DESC", null)
        if (cursor.count != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val initial_details_model = Initial_Details_Model()

                    initial_details_model.id = cursor.getInt(cursor.getColumnIndex("id"))
                    initial_details_model.uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    initial_details_model.dbName = cursor.getString(cursor.getColumnIndex("db_name"))
                    initial_details_model.username = cursor.getString(cursor.getColumnIndex("username"))
                    initial_details_model.projectCode = cursor.getString(cursor.getColumnIndex("project_code"))
                    initial_details_model.visitDate = cursor.getString(cursor.getColumnIndex("visit_date"))

                    arraylist.add(initial_details_model)
                } while (cursor.moveToNext())
            }
        }

        cursor.close()
        database.close()

        return arraylist
    }

    /**
     * Deletes every file row for the form. Returns false if nothing was deleted or the delete
     * threw.
     */
    fun removeFileWithFormId(form_id: String): Boolean {
        val deleteCount: Int

        try {
            val whereclause = arrayOf(form_id)

            val database = writableDatabase
            // Unlike most methods here, this one leaves the database open after the delete.
            deleteCount = database.delete(TABLE_FILE, "form_id=?", whereclause)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return deleteCount > 0
    }

    /**
     * Deletes only observation rows for the form; file rows with the same form_id stay.
     */
    fun removeObservation(form_id: String) {
        try {
            val whereclause = arrayOf(form_id)

            val database = writableDatabase
            database.delete(TABLE_CONSTRUCTION_OBSERVATION, "form_id=?", whereclause)
            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * file_id is bound as text. The INTEGER affinity of the column still lets a numeric string
     * such as "5" match row 5.
     */
    fun removeFile(file_id: String): Boolean {
        try {
            val whereClause = arrayOf(file_id)

            val database = writableDatabase
            val deleteCount = database.delete(TABLE_FILE, "file_id=?", whereClause)

            // Returns true when at least one row was removed. Any exception falls through to
            // false.
            return deleteCount > 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun removeImagesOfObservation(form_id: String) {
        try {
            val whereClause = arrayOf(form_id)

            val database = writableDatabase
            database.delete(TABLE_FILE, "form_id=?", whereClause)
            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The column name is concatenated into the clause and only the value is bound, so where_col
     * must be a real column name. Deleting from "tbl_file" with "form_id" and "F1" builds
     * "form_id=?" with ["F1"].
     */
    fun deleteFromWhereVal(table_name: String?, where_col: String, where_val: String): Boolean {
        var is_deleted = false
        try {
            val database = writableDatabase
            val delete_count = database.delete(table_name, where_col + "=?", arrayOf(where_val))
            // is_deleted stays false when no row matched or the delete threw.
            if (delete_count > 0) is_deleted = true
            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return is_deleted
    }

    companion object {

        const val TABLE_INITIAL_DETAILS = "tbl_initial_details"
        const val TABLE_CONSTRUCTION_OBSERVATION = "tbl_construction_observation_details"
        const val TABLE_FILE = "tbl_file"

        /**
         * Raising this number makes the helper call onUpgrade, which keeps rows only on the
         * version-1 path.
         */
        private const val KEY_DATABASE_VERSION = 2

        /**
         * A bare file name, which the helper resolves inside the app's own databases directory.
         */
        const val DATABASE_NAME = "wfpsp_csm_ex.db"
    }
}
