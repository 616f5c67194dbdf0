/*
 * Finds the authority of the provider entry whose class name equals BioStoreProvider's, throwing
 * RuntimeException if none matches.
 */
package com.dramevik.capturesdk

import android.content.pm.ProviderInfo
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.BioStoreProvider

object BioStoreAuthorityResolver {

    @JvmStatic
    fun getBioStoreAuthority(providers: Array<ProviderInfo>?): String {
        val authorityName = BioStoreProvider::class.java.name

        // A null array fails here, with a message naming the provider class.
        if (providers == null) {
            throw RuntimeException("authority for provider named : $authorityName not found")
        }
        // the last provider with a matching name wins
        return providers.lastOrNull { it.name == authorityName }?.authority
            ?: throw RuntimeException("Provider not found")
    }
}
