/*
 * Maps a content Uri to a UriMatcherIds constant, using the match codes 1 to 4 registered for the
 * templates and users paths.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.UriMatcher
import android.net.Uri

class UriResolver(private val authority: String) {
    private val matcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "templates", 1)
            addURI(authority, "templates/#", 2)
            addURI(authority, "users", 3)
            addURI(authority, "users/#", 4)
        }
    }

    fun matchId(uri: Uri): UriMatcherIds {
        val matchId = matcher.match(uri)
        // The match code is taken as an enum ordinal. NO_MATCH (-1) equals no ordinal, so it falls
        // back to UNKNOWN.
        return UriMatcherIds.values().firstOrNull { it.ordinal == matchId } ?: UriMatcherIds.UNKNOWN
    }
}
