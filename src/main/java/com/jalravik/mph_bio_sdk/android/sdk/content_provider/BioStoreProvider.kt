/*
 * Serves a SQLite database through an Android content provider with a "templates" and a "users"
 * table, each reached by a whole-table URI or a single-row URI ending in an id. onCreate must run
 * before anything else. It reads the app id and URI contracts from the dependency singleton,
 * creates the database helper, and builds a UriResolver plus four mapper lambdas. For each CRUD
 * call, a mapper turns the URI into a table name and a WHERE clause, or a base URI for inserts,
 * and the result goes straight to the writable database. Any URI the resolver does not match
 * raises IllegalArgumentException.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.dramevik.capturesdk.BioStoreDependenciesImpl
import com.dramevik.capturesdk.CaptureDatabaseHelper
import com.dramevik.capturesdk.TemplatesUriProvider
import com.dramevik.capturesdk.UsersUriProvider
import java.util.Objects

internal class BioStoreProvider : ContentProvider() {
    private lateinit var sqliteHelper: CaptureDatabaseHelper

    /**
     * These mappers are built in onCreate because they depend on uriResolver, and so on the app
     * id. Calling a CRUD method before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var selectQueryMapper: (Uri, String?) -> Pair<String, String?>
    /**
     * Inserts accept only table URIs. The second value is the base URI that the new row id is
     * appended to.
     */
    private lateinit var insertQueryMapper: (Uri) -> Pair<String, Uri>
    private lateinit var deleteQueryMapper: (Uri, String?) -> Pair<String, String?>
    private lateinit var updateQueryMapper: (Uri, String?) -> Pair<String, String?>

    private lateinit var uriResolver: UriResolver
    private lateinit var templatesContract: TemplatesUriProvider
    private lateinit var usersContract: UsersUriProvider

    /**
     * Answers the table (dir) or row (item) MIME type from the contract that matches the URI.
     */
    override fun getType(uri: Uri): String = when (uriResolver.matchId(uri)) {
        Ids.TEMPLATES_TABLE -> templatesContract.uris.contentType
        Ids.SINGLE_TEMPLATE_ROW -> templatesContract.uris.contentItemType
        Ids.USERS_TABLE -> usersContract.uris.contentType
        Ids.SINGLE_USER_ROW -> usersContract.uris.contentItemType
        else -> throw IllegalArgumentException("Unsupported URI: $uri")
    }

    /**
     * For example, a URI ending in /7 with selection "a=1" gives "_id=7 AND a=1", while a null or
     * empty selection gives just "_id=7".
     */
    companion object {
        // Selects the row addressed by the URI, combined with the caller's selection if any
        private fun buildIdSelection(uri: Uri, selection: String?) =
            "_id=${ContentUris.parseId(uri)}${if (!TextUtils.isEmpty(selection)) " AND $selection" else ""}"
    }

    /**
     * requireNonNull fails fast if the provider has no context. The final let turns the whole
     * chain into true.
     */
    override fun onCreate() = Objects.requireNonNull(context)!!
        .let { context ->
            BioStoreDependenciesImpl.getInstance(context).let {
                val appId = it.appId
                templatesContract = it.templatesUriProvider
                usersContract = it.usersUriProvider
                sqliteHelper = CaptureDatabaseHelper(context, "MPH_BIO_SDK_DATABASE", null, 4)
                // appId is the value of this block, and it is passed on to also so the resolver
                // can be built from it.
                appId
            }.also { appId ->
                uriResolver = UriResolver(appId)
                selectQueryMapper = { uri: Uri, selection: String? ->
                    when (uriResolver.matchId(uri)) {
                        Ids.TEMPLATES_TABLE -> "templates" to selection
                        // Single-row queries select by id, combined with the caller's selection
                        Ids.SINGLE_TEMPLATE_ROW -> "templates" to buildIdSelection(uri, selection)
                        Ids.USERS_TABLE -> "users" to selection
                        Ids.SINGLE_USER_ROW -> "users" to buildIdSelection(uri, selection)
                        else -> throw IllegalArgumentException("Unsupported URI: $uri")
                    }
                }
                // There is no single-row case, so inserting at a row URI throws.
                insertQueryMapper = { uri: Uri ->
                    when (uriResolver.matchId(uri)) {
                        Ids.TEMPLATES_TABLE -> "templates" to templatesContract.uris.contentUri
                        Ids.USERS_TABLE -> "users" to usersContract.uris.contentUri
                        else -> throw IllegalArgumentException("Unsupported URI: $uri")
                    }
                }
                deleteQueryMapper = { uri: Uri, selection: String? ->
                    when (uriResolver.matchId(uri)) {
                        Ids.TEMPLATES_TABLE -> "templates" to selection
                        Ids.SINGLE_TEMPLATE_ROW -> "templates" to buildIdSelection(uri, selection)
                        Ids.USERS_TABLE -> "users" to selection
                        Ids.SINGLE_USER_ROW -> "users" to buildIdSelection(uri, selection)
                        else -> throw IllegalArgumentException("Unsupported URI: $uri")
                    }
                }
                updateQueryMapper = { uri: Uri, selection: String? ->
                    when (uriResolver.matchId(uri)) {
                        Ids.TEMPLATES_TABLE -> "templates" to selection
                        Ids.SINGLE_TEMPLATE_ROW -> "templates" to buildIdSelection(uri, selection)
                        Ids.USERS_TABLE -> "users" to selection
                        Ids.SINGLE_USER_ROW -> "users" to buildIdSelection(uri, selection)
                        else -> throw IllegalArgumentException("Unsupported URI: $uri")
                    }
                }
            }
        }.let { true }


    /**
     * Returns the number of rows deleted. A table URI with a null selection deletes every row in
     * that table.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = deleteQueryMapper(uri, selection)
        .let { (table, where) ->
            sqliteHelper.writableDatabase.delete(table, where, selectionArgs)
        }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is appended to
     * the base URI unchanged.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = insertQueryMapper(uri)
        .let { (table, baseUri) ->
            ContentUris.withAppendedId(baseUri, sqliteHelper.writableDatabase.insert(table, null, values))
        }

    /**
     * Queries also go through writableDatabase. Projection and sortOrder pass through unchanged,
     * and no GROUP BY or HAVING is applied.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor = selectQueryMapper(uri, selection)
        .let { (table, where) -> sqliteHelper.writableDatabase.query(table, projection, where, selectionArgs, null, null, sortOrder) }

    /**
     * Returns the count of rows changed. A single-row URI limits the update to that _id.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = updateQueryMapper(uri, selection)
        .let { (table, where) -> sqliteHelper.writableDatabase.update(table, values, where, selectionArgs) }

}
