/*
 * Defers listing one user's templates until invoked, then returns whatever listTemplates gives for
 * that user id, which may be null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import java.util.UUID

internal class BioStoreDBDelegateListTemplatesAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver,
    private val _userId: UUID
) : () -> List<IMorphoTemplate>? {
    override fun invoke() = _db.listTemplates(_resolver, _userId)
}
