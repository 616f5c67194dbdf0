/*
 * Defers writing a changed user record through the resolver until invoked, returning the update
 * call's result as Any.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser

internal class BioStoreDBDelegateUpdateUserAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver,
    private val _user: IUser
) : () -> Any {
    override fun invoke() = _db.updateUser(_resolver, _user)
}
