/*
 * Creates and upgrades a SQLite database with two tables: templates, which holds template blobs
 * with their modality, location, type, format and source text, and users, which holds a uuid and a
 * name. The companion constants name every table and column. A template row refers to its user
 * only through matching uuid_user text, since no foreign key is declared.
 */
package com.dramevik.capturesdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class CaptureDatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, null, version) {

    private val createTemplatesSql = ("CREATE TABLE $TABLE_TEMPLATES"
            + " (" + TEMPLATE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + " " + TEMPLATE_UUID + " TEXT, "
            + " " + TEMPLATE_UUID_USER + " TEXT, "
            + " " + TEMPLATE_LOCATION + " TEXT, "
            + " " + TEMPLATE_MODALITY + " TEXT, "
            + " " + TEMPLATE_TYPE + " TEXT, "
            + " " + TEMPLATE_FORMAT + " TEXT, "
            + " " + TEMPLATE_SOURCE + " TEXT, "
            + " " + TEMPLATE_DATA + " BLOB )")

    private val createUsersSql = ("CREATE TABLE $TABLE_USERS"
            + " (" + USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + " " + USER_UUID + " TEXT, "
            + " " + USER_NAME + " TEXT )")

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTemplatesSql)
        db.execSQL(createUsersSql)
    }

    /**
     * Any version change drops both tables and rebuilds them empty, so every stored template and
     * user is lost on upgrade. The drops must come first because the CREATE TABLE statements in
     * onCreate have no IF NOT EXISTS.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_TEMPLATES")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_USERS")
        this.onCreate(db)
    }

    companion object DatabaseCompanion {

        const val TABLE_TEMPLATES = "templates"
        const val TABLE_USERS = "users"

        // Templates Table Columns names
        const val TEMPLATE_ID = "_id"
        const val TEMPLATE_UUID = "uuid"
        const val TEMPLATE_UUID_USER = "uuid_user"
        const val TEMPLATE_LOCATION = "biometric_location"
        const val TEMPLATE_MODALITY = "biometric_modality"
        const val TEMPLATE_TYPE = "type"
        const val TEMPLATE_FORMAT = "format"
        const val TEMPLATE_SOURCE = "source"
        const val TEMPLATE_DATA = "template"

        // Users Table Columns names
        const val USER_ID = "_id"
        /**
         * This is the same column name as TEMPLATE_UUID_USER, which is how a template row names
         * its owner.
         */
        const val USER_UUID = "uuid_user"
        const val USER_NAME = "name"
    }
}
