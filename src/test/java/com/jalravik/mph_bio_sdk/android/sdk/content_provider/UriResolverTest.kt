/*
 * Checks that a UriResolver built for one authority maps that authority's table paths and numeric
 * row paths to their UriMatcherIds. It returns UNKNOWN for any other authority.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriResolverTest {
    private val resolver = UriResolver("com.synetix.biostore")

    private fun match(uri: String) = resolver.matchId(Uri.parse(uri))

    @Test
    fun routesTheStoreTablesAndRowsOfItsOwnAuthorityOnly() {
        assertEquals(UriMatcherIds.TEMPLATES_TABLE, match("content://com.synetix.biostore/templates"))
        assertEquals(UriMatcherIds.SINGLE_TEMPLATE_ROW, match("content://com.synetix.biostore/templates/3"))
        assertEquals(UriMatcherIds.USERS_TABLE, match("content://com.synetix.biostore/users"))
        assertEquals(UriMatcherIds.SINGLE_USER_ROW, match("content://com.synetix.biostore/users/7"))
        assertEquals(UriMatcherIds.UNKNOWN, match("content://other.authority/users/7"))
        // A non-numeric segment after users matches no route, so the result is UNKNOWN rather than
        // the table id.
        assertEquals(UriMatcherIds.UNKNOWN, match("content://com.synetix.biostore/users/abc"))
    }
}
