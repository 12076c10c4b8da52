/*
 * Keeps a local SQLite store of reference data (project details, construction types, provinces,
 * districts and municipalities) and answers lookups against it. Tables are made in onCreate;
 * callers clear a table with emptyTable or one of the empty methods, refill it in one transaction
 * with insertData, addProvinces or addDistricts, then read it back through query methods that turn
 * rows into model objects or single strings. Most methods open the helper's database themselves
 * and close it before returning, so callers pass no connection between calls. onOpen turns off
 * write-ahead logging on API 28 and above each time a connection is opened.
 */
package np.com.softwel.wfpsp.databases

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log
import np.com.softwel.wfpsp.models.Construction_Type_Model
import np.com.softwel.wfpsp.models.DistrictModel
import np.com.softwel.wfpsp.models.MunicipalityModel
import np.com.softwel.wfpsp.models.ProjectDetailsModel
import np.com.softwel.wfpsp.models.ProvinceModel

/**
 * Opens the database file named by KEY_DATABASE_NAME at KEY_DATABASE_VERSION; Android calls
 * onCreate the first time the file is made and onUpgrade when the stored version is lower than the
 * constant.
 */
class InternalDatabase(context: Context) : SQLiteOpenHelper(context, KEY_DATABASE_NAME, null, KEY_DATABASE_VERSION)  {

    override fun onCreate(db: SQLiteDatabase) {
        // Every table uses IF NOT EXISTS, so calling this again from onUpgrade only rebuilds the
        // tables that were dropped. An exception is printed and swallowed, so if one statement
        // fails the statements after it are skipped while the open still succeeds.
        try{
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PROJECT_DETAILS+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, projectCode VARCHAR, projectName VARCHAR);");
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_CONSTRUCTION_TYPE(id INTEGER  PRIMARY KEY AUTOINCREMENT ,cons_id              INTEGER, type                 VARCHAR, observation_category VARCHAR);")
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_PROVINCE(id INTEGER PRIMARY KEY AUTOINCREMENT, province_code VARCHAR, province_name VARCHAR);")
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_DISTRICT(id INTEGER PRIMARY KEY AUTOINCREMENT, district_code VARCHAR, district_name VARCHAR, province_code VARCHAR);")
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_MUNICIPALITY(id INTEGER PRIMARY KEY AUTOINCREMENT, district_code VARCHAR, district_name VARCHAR, province_code VARCHAR, province_name VARCHAR, mun_code VARCHAR, mun_name VARCHAR);")
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, old_version: Int, new_version: Int) {
        // Only project_details and the construction type table are dropped here; province,
        // district and municipality rows stay, because onCreate's IF NOT EXISTS then skips those
        // tables.
        db.execSQL("DROP TABLE IF EXISTS " + PROJECT_DETAILS)
        db.execSQL("DROP TABLE IF EXISTS $TABLE_CONSTRUCTION_TYPE")
        onCreate(db)
    }

    fun emptyTable(tableName: String) {
        // Deletes every row, then resets the table's AUTOINCREMENT counter in SQLITE_SEQUENCE so
        // the next insert gets id 1 again. The table name is pasted into both statements, so it
        // must be a real table name. A table that never had a row has no SQLITE_SEQUENCE entry,
        // and the UPDATE then changes nothing. Failures are printed and not rethrown.
        try {
            val data = writableDatabase
            data.execSQL("delete from $tableName")
            data.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='$tableName'")
            data.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //bulk insert rows into the given table
    fun insertData(largeContentValues: Array<ContentValues?>,tableName:String?, modelArray: Array<String>) {
        val database  :SQLiteDatabase = writableDatabase
        // InsertHelper builds one compiled insert for the table and reuses it for every row, which
        // is why a large batch stays cheap inside the single transaction below.
        val helper  = DatabaseUtils.InsertHelper(database, tableName)
        try {
            database.beginTransaction()
            for (values in largeContentValues) {
                // Null entries in the array are skipped, not inserted as empty rows.
                if (values != null) {
                    helper.prepareForInsert()
                    // Each name in modelArray is looked up as a column of the target table. A key
                    // that is absent from the row, or that holds null, is bound as an empty
                    // string, so such columns store "" rather than NULL. For example, a row
                    // without "uuid" stores uuid = "".
                    for (key in modelArray) {
                        val columnIndex = helper.getColumnIndex(key)
                        val value = values[key]?.toString() ?: ""
                        helper.bind(columnIndex, value)
                    }
                    helper.execute()
                }
            }
            // This is reached only if every row inserted. Any exception skips it, so
            // endTransaction rolls back the whole batch; the exception is printed and rethrown.
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // Runs on success and failure alike: ends the transaction (commit or rollback), then
            // closes the helper and the database.
            database.endTransaction()
            helper.close()
            database.close()
        }
    }

    //get districts of a province
    fun getDistrictFromProvince(value: String): ArrayList<DistrictModel> {
        val districtList: ArrayList<DistrictModel> = ArrayList<DistrictModel>()
        // Returns every column of every district whose province_code equals the argument, in table
        // order. The list is empty when nothing matches or when any expected column is missing.
        val db = readableDatabase
        val cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE province_code=?", TABLE_DISTRICT), arrayOf(value))
        if (cursor.moveToFirst()) {
            val idIndex = cursor.getColumnIndex("id")
            val districtNameIndex = cursor.getColumnIndex("district_name")
            val districtCodeIndex = cursor.getColumnIndex("district_code")
            val provinceCodeIndex = cursor.getColumnIndex("province_code")

            //Validate indices before accessing data
            if (idIndex != -1 && districtNameIndex != -1 && districtCodeIndex != -1 && provinceCodeIndex != -1) {
                do {
                    val districtObject: DistrictModel = DistrictModel()
                    districtObject.id = cursor.getInt(idIndex)
                    districtObject.districtName = cursor.getString(districtNameIndex)
                    districtObject.districtCode = cursor.getString(districtCodeIndex)
                    districtObject.provinceCode = cursor.getString(provinceCodeIndex)
                    districtList.add(districtObject)
                } while (cursor.moveToNext())
            } else {
                Log.e("DatabaseError", "One or more column indices are invalid.")
            }
        }
        cursor.close()
        db.close()
        return districtList
    }

    fun getCodeFromProvinceName(name: String): String {
        // Reads only the first matching row, so if two provinces share a name the earlier row's
        // code wins. Returns "" when no row matches.
        val db = this.readableDatabase
        var provinceCode = ""
        val cursor = db.rawQuery("SELECT province_code FROM tbl_province WHERE province_name = ?", arrayOf<String>(name))
        if (cursor.moveToFirst()) {
            // Ensure column exists and handle cases where it doesn't
            val columnIndex = cursor.getColumnIndex("province_code")
            if (columnIndex != -1) {
                provinceCode = cursor.getString(columnIndex)
            } else {
                Log.e("DatabaseError", "Column index for 'province_code' is invalid.")
            }
        }
        cursor.close()
        db.close()
        return provinceCode
    }
    @SuppressLint("Range")
    fun getMunicipalityCodeFromName(m_name: String, d_name: String, p_name: String): String? {
        // The do-while overwrites the result on each row, so if several distinct codes match, the
        // last one read is returned; "" when none match. The second and third arguments are
        // compared with the district_code and province_code columns.
        var municipalityCode = ""
        val db = readableDatabase
        val cursor = db.rawQuery(
            String.format(
                "SELECT DISTINCT mun_code FROM %s WHERE mun_name=? AND district_code=? AND province_code=?",
                TABLE_MUNICIPALITY
            ), arrayOf<String>(m_name, d_name, p_name)
        )
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    municipalityCode = cursor.getString(cursor.getColumnIndex("mun_code"))
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return municipalityCode
    }
    @SuppressLint("Range")
    fun getMunicipalityFromDistrictCode(d_code: String, p_code: String): ArrayList<MunicipalityModel> {
        // DISTINCT on the name and code pair collapses duplicate imported rows into one entry.
        // Only munName and munCode are filled on each model.
        val municipalityList: ArrayList<MunicipalityModel> = ArrayList<MunicipalityModel>()
        val db = readableDatabase
        val cursor = db.rawQuery(
            String.format(
                "SELECT DISTINCT mun_name, mun_code FROM %s WHERE district_code=? AND province_code=?",
                TABLE_MUNICIPALITY
            ), arrayOf<String>(d_code, p_code)
        )
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val municipalityObject: MunicipalityModel = MunicipalityModel()
                    municipalityObject.munName = cursor.getString(cursor.getColumnIndex("mun_name"))
                    municipalityObject.munCode = cursor.getString(cursor.getColumnIndex("mun_code"))
                    municipalityList.add(municipalityObject)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        db.close()
        return municipalityList
    }

    fun getCodeFromDistrictName(name: String): String {
        // Takes the first matching row only and returns "" when the name is unknown or the column
        // is missing.
        var districtCode = ""
        val db = this.readableDatabase
        val cursor = db.rawQuery(
            String.format("SELECT DISTINCT district_code FROM %s WHERE district_name=?", TABLE_DISTRICT),
            arrayOf<String>(name)
        )
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Ensure column exists and handle cases where it doesn't
                val columnIndex = cursor.getColumnIndex("district_code")
                if (columnIndex != -1) {
                    districtCode = cursor.getString(columnIndex)
                } else {
                    Log.e("DatabaseError", "Column index for 'district_code' is invalid.")
                }
            }
        }
        cursor.close()
        db.close()
        return districtCode
    }

    val getProvince: ArrayList<ProvinceModel>
        get() {
            val provinceList: ArrayList<ProvinceModel> = ArrayList<ProvinceModel>()
            val database = this.readableDatabase
            val cursor = database.rawQuery("SELECT * FROM tbl_province", null)
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        val provinceModel = ProvinceModel()
                        // Ensure the column index is valid
                        val idIndex = it.getColumnIndex("id")
                        val provinceNameIndex = it.getColumnIndex("province_name")
                        val provinceCodeIndex = it.getColumnIndex("province_code")

                        if (idIndex != -1 && provinceNameIndex != -1 && provinceCodeIndex != -1) {
                            provinceModel.id = it.getInt(idIndex)
                            provinceModel.provinceName = it.getString(provinceNameIndex)
                            provinceModel.provinceCode = it.getString(provinceCodeIndex)

                            provinceList.add(provinceModel)
                        } else {
                            Log.e("DatabaseError", "One or more columns are missing.")
                        }
                    } while (it.moveToNext())
                }
            }
            database.close()
            return provinceList
        }

   @SuppressLint("Range")
   fun getProjects(): ArrayList<ProjectDetailsModel> {
       // Only projectCode and projectName are read; id and uuid stay unset on the returned models.
       // Each loaded name is also written to the debug log.
       val projectList: ArrayList<ProjectDetailsModel> = ArrayList<ProjectDetailsModel>()

       val db = this.readableDatabase
       val cursor = db.query(
           PROJECT_DETAILS,
           arrayOf("projectCode", "projectName"),
           null, null, null, null, null
       )

       if (cursor != null && cursor.moveToFirst()) {
           do {
               val projectCode = cursor.getString(cursor.getColumnIndex("projectCode"))
               val projectName = cursor.getString(cursor.getColumnIndex("projectName"))

               val model = ProjectDetailsModel()
               model.projectCode = projectCode
               model.projectName = projectName

               projectList.add(model)
           } while (cursor.moveToNext())
       }
       cursor?.close()

       db.close()

       for (project in projectList) {
           Log.d("DEBUG", "Project: ${project.projectName}")
       }

       return projectList
   }

    fun emptyProvince() {
        // Same steps as emptyTable, fixed to tbl_province: deletes all rows and resets its id
        // counter, with failures only printed.
        try {
            val data = writableDatabase
            data.execSQL("delete from tbl_province")
            data.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='tbl_province'")
            data.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addProvinces(data: Array<ContentValues?>) {
        // Each entry must be non-null: the !! throws on a null entry, setTransactionSuccessful is
        // then skipped and endTransaction rolls back the provinces already bound in this call. The
        // exception is not caught, so it reaches the caller. A missing key goes through toString
        // on null and is stored as the text "null", unlike insertData, which stores "".
        val db = this.writableDatabase
        val helper = DatabaseUtils.InsertHelper(db, TABLE_PROVINCE)
        try {
            db.beginTransaction()
            for (valuesMap in data) {
                helper.prepareForInsert()
                helper.bind(
                    helper.getColumnIndex("province_name"),
                    valuesMap!!["province_name"].toString()
                )
                helper.bind(
                    helper.getColumnIndex("province_code"),
                    valuesMap["province_code"].toString()
                )
                helper.execute()
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            helper.close()
        }
    }

    fun emptyDistricts() {
        // Same steps as emptyTable, fixed to tbl_district.
        try {
            val data = writableDatabase
            data.execSQL("delete from tbl_district")
            data.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='tbl_district'")
            data.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addDistricts(data: Array<ContentValues?>) {
        // Works like addProvinces with three columns. A null entry aborts and rolls back the whole
        // batch, and a missing key is stored as the text "null".
        val db = this.writableDatabase
        val helper = DatabaseUtils.InsertHelper(db, TABLE_DISTRICT)
        try {
            db.beginTransaction()
            for (valuesMap in data) {
                helper.prepareForInsert()
                helper.bind(
                    helper.getColumnIndex("district_code"),
                    valuesMap!!["district_code"].toString()
                )
                helper.bind(
                    helper.getColumnIndex("district_name"),
                    valuesMap["district_name"].toString()
                )
                helper.bind(
                    helper.getColumnIndex("province_code"),
                    valuesMap["province_code"].toString()
                )
                helper.execute()
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            helper.close()
        }
    }

    fun getDistrictNameFromDcode(districtCode: String): DistrictModel? {
        // Returns the first matching district, or null when no row matches or a column is missing.
        // Each return path closes the database, and cursor.use closes the cursor even on the early
        // returns inside it.
        val district = DistrictModel()
        val db = this.readableDatabase
        val cursor = db.rawQuery("SELECT DISTINCT district_name, district_code, province_code FROM tbl_district WHERE district_code = ?", arrayOf<String>(districtCode))
        cursor.use { crs ->
            if (crs.moveToFirst()) {
                // Ensure the column index is valid
                val districtCodeIndex = crs.getColumnIndex("district_code")
                val districtNameIndex = crs.getColumnIndex("district_name")
                val provinceCodeIndex = crs.getColumnIndex("province_code")

                if (districtCodeIndex != -1 && districtNameIndex != -1 && provinceCodeIndex != -1) {
                    district.districtCode = crs.getString(districtCodeIndex)
                    district.districtName = crs.getString(districtNameIndex)
                    district.provinceCode = crs.getString(provinceCodeIndex)
                } else {
                    Log.e("DatabaseError", "One or more columns are missing.")
                    db.close()
                    return null
                }
            } else {
                Log.w("DatabaseWarning", "No district found for the given code.")
                db.close()
                return null
            }
        }
        db.close()
        return district
    }


    fun getProvinceNameFromPcode(provinceCode: String): ProvinceModel? {
        // Same pattern as getDistrictNameFromDcode: first match or null, with the database closed
        // on each return path.
        val province = ProvinceModel()
        val db = this.readableDatabase

        val cursor = db.rawQuery("SELECT DISTINCT province_name, province_code FROM tbl_province WHERE province_code = ?", arrayOf<String>(provinceCode))
        cursor.use { crs ->
            if (crs.moveToFirst()) {
                // Ensure the column index is valid
                val provinceCodeIndex = crs.getColumnIndex("province_code")
                val provinceNameIndex = crs.getColumnIndex("province_name")

                if (provinceCodeIndex != -1 && provinceNameIndex != -1) {
                    province.provinceCode = crs.getString(provinceCodeIndex)
                    province.provinceName = crs.getString(provinceNameIndex)
                } else {
                    Log.e("DatabaseError", "One or more columns are missing.")
                    db.close()
                    return null
                }
            } else {
                Log.w("DatabaseWarning", "No province found for the given code.")
                db.close()
                return null
            }
        }

        db.close()
        return province
    }


    @SuppressLint("Range")
    fun getWhereValue(table_name: String?, return_column: String, where_col: String,where_val:String, status: Int): String {
        // Only where_val is bound as a parameter; return_column, where_col and table_name are
        // pasted into the SQL text, so they must be real identifiers. With status 1 the column is
        // read as an integer and turned into a string, so a stored "07" comes back as "7"; any
        // other status returns the stored text as is. When several rows match, the last one read
        // is returned; "" when none match.
        val readableDatabase: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = readableDatabase.rawQuery(
            String.format(
                "SELECT DISTINCT " + return_column + " FROM %s WHERE " + where_col + "=?",
                table_name
            ),
            arrayOf<String>(where_val)
        )
        var return_value: String = ""

        if (cursor.getCount() == 0) return_value = ""
        else if (cursor.moveToFirst()) {
            do {
                if (status == 1) return_value =
                    cursor.getInt(cursor.getColumnIndex(return_column)).toString()
                else  return_value = (cursor.getString(cursor.getColumnIndex(return_column))).toString()
            } while (cursor.moveToNext())
        }
        cursor.close()
        readableDatabase.close()
        return return_value
    }

    @SuppressLint("Range")
    fun getUsingWherecondn(table_name: String?, return_column: String, where_condn: String): String {
        // where_condn becomes the whole WHERE clause verbatim, with no bound arguments, so any
        // literals must already be quoted inside it, for example district_code='12' AND
        // province_code='3'. The last matching row's value is returned, or "" when nothing
        // matches.
        val readableDatabase: SQLiteDatabase = this.readableDatabase
        val cursor: Cursor = readableDatabase.rawQuery(
            String.format(
                "SELECT DISTINCT " + return_column + " FROM %s WHERE $where_condn",
                table_name
            ),
            arrayOf<String>()
        )
        var return_value: String = ""

        if (cursor.getCount() == 0) return_value = ""
        else if (cursor.moveToFirst()) {
            do {
                return_value = (cursor.getString(cursor.getColumnIndex(return_column))).toString()
            } while (cursor.moveToNext())
        }
        cursor.close()
        readableDatabase.close()
        return return_value
    }

    //get categories
    val getCategory: ArrayList<Construction_Type_Model>
        @SuppressLint("Range")
        get() {
            // Each read of the property returns every distinct observation_category in ascending
            // order, one model per category, with only observationCategory set. It opens the
            // writable database even though it only reads.
            val categoryList: ArrayList<Construction_Type_Model> = ArrayList<Construction_Type_Model>()
            val database = this.writableDatabase
            val cursor = database.rawQuery(
                "SELECT DISTINCT observation_category FROM tbl_construction_type ORDER BY observation_category ASC",
                null
            )
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val model: Construction_Type_Model = Construction_Type_Model()
                        model.observationCategory = cursor.getString(cursor.getColumnIndex("observation_category"))
                        categoryList.add(model)
                    } while (cursor.moveToNext())
                }
            }
            cursor.close()
            database.close()
            return categoryList
        }

    //get type
    @SuppressLint("Range")
    fun getType(category: String): ArrayList<Construction_Type_Model> {
        // The ORDER BY sorts every type named 'Other' last and the rest alphabetically. For
        // example, the types Wall, Other and Bridge come back as Bridge, Wall, Other: the CASE
        // gives Other a key of 1 and the others 0. model.id is filled from cons_id, not from the
        // row's own id column.
        val arrayList: ArrayList<Construction_Type_Model> = ArrayList<Construction_Type_Model>()
        val database = this.writableDatabase
        val cursor = database.rawQuery(
            "SELECT * FROM tbl_construction_type WHERE observation_category=? ORDER BY CASE WHEN type='Other' THEN 1 ELSE 0 END ASC, type ASC",
            arrayOf<String>(category)
        )
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    val model: Construction_Type_Model = Construction_Type_Model()
                    model.id = cursor.getInt(cursor.getColumnIndex("cons_id"))
                    model.type = cursor.getString(cursor.getColumnIndex("type"))

                    arrayList.add(model)
                } while (cursor.moveToNext())
            }
        }
        cursor.close()
        database.close()
        return arrayList
    }

    override fun onOpen(database: SQLiteDatabase) {
        // Runs on every connection the helper opens. On API 28 and higher it switches the
        // connection off write-ahead logging, back to rollback journaling.
        super.onOpen(database)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            database.disableWriteAheadLogging()
        }
    }

    companion object {
        /**
         * Raising KEY_DATABASE_VERSION makes Android call onUpgrade on the next open. Several
         * queries spell out tbl_province, tbl_district and tbl_construction_type directly instead
         * of using these constants, so renaming a constant alone does not change those queries.
         */
        private const val KEY_DATABASE_NAME: String = "wfpsp_csm_in.db"
        private const val KEY_DATABASE_VERSION =1
        const val TABLE_PROVINCE: String = "tbl_province"
        const val TABLE_DISTRICT: String = "tbl_district"
        const val TABLE_MUNICIPALITY: String = "tbl_municipality"
        const val TABLE_CONSTRUCTION_TYPE: String = "tbl_construction_type"
        const val PROJECT_DETAILS: String = "project_details"
    }
}
