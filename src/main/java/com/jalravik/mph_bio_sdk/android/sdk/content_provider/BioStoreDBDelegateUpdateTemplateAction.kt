/*
 * Defers writing a changed template through the resolver until invoked, returning the update
 * call's result typed as Any.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate

internal class BioStoreDBDelegateUpdateTemplateAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver,
    private val _template: IMorphoTemplate
) : () -> Any {

    override fun invoke() = _db.updateTemplate(_resolver, _template)

}
