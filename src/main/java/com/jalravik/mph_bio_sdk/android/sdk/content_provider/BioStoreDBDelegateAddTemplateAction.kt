package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import java.util.UUID

/**
 * Defers adding the template until invoked. The result is the stored template's uuid, which a
 * replaced template keeps.
 */
internal class BioStoreDBDelegateAddTemplateAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver,
    private val _template: IMorphoTemplate
) : () -> UUID {
    override fun invoke(): UUID {
        _db.addTemplate(_resolver, _template)
        return _db.getTemplate(_resolver, _template.uuidUser, _template.biometricModality, _template.biometricLocation)!!.uuid
    }
}
