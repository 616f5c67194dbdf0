/*
 * Defers listing one user's templates until invoked, narrowed to a single biometric modality, and
 * returns that result as is, possibly null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID

internal class BioStoreDBDelegateListTemplatesByModalityAction(
    private val _db: IMorphoBioStoreDB,
    private val _resolver: ContentResolver,
    private val _userId: UUID,
    private val _modality: BiometricModality
) : () -> List<IMorphoTemplate>? {
    /**
     * This uses the three-argument listTemplates overload rather than the user-only one.
     */
    override fun invoke() = _db.listTemplates(_resolver, _userId, _modality)
}
