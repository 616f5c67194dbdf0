/*
 * Exercises the content provider behind the users and templates tables through the application
 * ContentResolver under Robolectric. The first test runs rows through insert, query, update and
 * delete. It checks that a row URI narrows each call to that row and that any selection applies on
 * top of it. The other tests check the MIME types reported for table and row URIs, and that an
 * insert on a row URI is refused.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BioStoreProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val users = Uri.parse("content://com.synetix.biostore/users")

    /**
     * Runs the query and collects the name column of each row in cursor order. use closes the
     * cursor, and the !! fails the test if the provider returns null.
     */
    private fun names(uri: Uri) = resolver.query(uri, null, null, null, null)!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toList() }

    @Test
    fun insertsQueriesUpdatesAndDeletesSingleRows() {
        val ada = resolver.insert(users, ContentValues().apply { put("uuid_user", "u1"); put("name", "Ada") })!!
        val bob = resolver.insert(users, ContentValues().apply { put("uuid_user", "u2"); put("name", "Bob") })!!
        // Putting the table path onto the returned row URI must give back the table URI, so the
        // insert keeps the scheme and authority.
        assertEquals(users, ada.buildUpon().path(users.path).build())
        assertEquals(listOf("Bob"), names(bob))
        assertEquals(0, resolver.query(bob, null, "name = ?", arrayOf("Ada"), null)!!.use { it.count })
        assertEquals(1, resolver.update(ada, ContentValues().apply { put("name", "Ada L") }, null, null))
        // The row URI and the selection both apply: Ada's row has no name Bob, so nothing is
        // updated.
        assertEquals(0, resolver.update(ada, ContentValues().apply { put("name", "X") }, "name = ?", arrayOf("Bob")))
        assertEquals(1, resolver.delete(bob, null, null))
        assertEquals(listOf("Ada L"), names(users))
        assertEquals(1, resolver.delete(users, "uuid_user = ?", arrayOf("u1")))
        // After the delete by uuid, a query on Ada's old id gives an empty list rather than an
        // error.
        assertEquals(0, names(ContentUris.withAppendedId(users, ContentUris.parseId(ada))).size)
    }

    @Test
    fun reportsDirectoryAndItemTypes() {
        assertEquals("vnd.android.cursor.dir/vnd.com.synetix.biostore.users", resolver.getType(users))
        assertEquals("vnd.android.cursor.item/vnd.com.synetix.biostore.templates",
            resolver.getType(Uri.parse("content://com.synetix.biostore/templates/4")))
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAnInsertOnARowUri() {
        resolver.insert(Uri.withAppendedPath(users, "1"), ContentValues().apply { put("name", "x") })
    }
}
