/*
 * Defers clearing the store through the given resolver until invoked, returning the clear call's
 * result.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver

internal class BioStoreDBDelegateClearAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver
) : () -> Any {

    override fun invoke() = _db.clear(_resolver)

}
