/*
 * Builds the SDK's dependency set by resolving the biometric store content provider authority,
 * deriving its templates and users URIs, and registering one BioStoreRepository under
 * BioStoreDaoKey. The authority is read from GlobalState when present. Otherwise it is looked up
 * from the providers that this app's own package declares, then stored back into GlobalState so
 * later calls skip the package query.
 */
package com.dramevik.smartsdk.experimental.init

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.dramevik.capturesdk.BioStoreAuthorityResolver
import com.dramevik.capturesdk.GlobalState
import com.dramevik.smartsdk.experimental.api.biostore.BioStoreRepository
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.BiometricsDataRepository
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.UsersRepository
import kotlinx.coroutines.Dispatchers

internal object DefaultDependencies {

    fun create(ctx: Context): SDKDependencies = SDKDependencies.configure {
        // The also block belongs to the try expression, so GlobalState is written only on the
        // lookup path and never when the cached authority is used.
        val authority = GlobalState.bioStoreAuthority
            ?: try {
                with(ctx.applicationContext) {
                    val providers =
                        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers

                    BioStoreAuthorityResolver.getBioStoreAuthority(providers)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("authority for BioStoreProvider not found")
            }
                .also { GlobalState.bioStoreAuthority = it }

        val contentResolver = ctx.contentResolver

        val templatesUri = Uri.withAppendedPath(Uri.parse("content://$authority"), "templates")
        val templatesDir = "vnd.android.cursor.dir/vnd.$authority.templates"
        val templatesItem = "vnd.android.cursor.item/vnd.$authority.templates"

        val usersUri = Uri.withAppendedPath(Uri.parse("content://$authority"), "users")
        val usersDir = "vnd.android.cursor.dir/vnd.$authority.users"
        val usersItem = "vnd.android.cursor.item/vnd.$authority.users"

        val repository =
            BioStoreRepository(
                BiometricsDataRepository(templatesUri, contentResolver),
                UsersRepository(usersUri, contentResolver),
                Dispatchers.IO
            )

        add(DependencyKey.BioStoreDaoKey, repository)
    }
}
