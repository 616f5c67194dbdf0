/*
 * Builds one shared set of biometric storage dependencies: the template and user URI providers,
 * the repositories built on their content URIs, and the content-provider authority they all use.
 * getInstance creates it on the first call and hands back the same object afterwards, whatever
 * Context is passed later. The authority comes from GlobalState when already set; otherwise it is
 * read from the app's own declared providers and written back to GlobalState. The
 * RepositoryProvider getters only return the stored objects.
 */
package com.dramevik.capturesdk

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import com.dramevik.capturesdk.BioStoreAuthorityResolver.getBioStoreAuthority
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.BiometricsDataRepository
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.UsersRepository

internal class BioStoreDependenciesImpl private constructor(
    contentResolver: ContentResolver,
    private val biometricsDataRepository: BiometricsDataRepository,
    private val usersRepository: UsersRepository,
    private val templatesProvider: TemplatesUriProvider,
    private val usersProvider: UsersUriProvider,
    private val authority: String,
) : RepositoryProvider {
    companion object Factory {
        private var instance: BioStoreDependenciesImpl? = null

        @Synchronized
        @JvmStatic
        fun getInstance(ctx: Context): BioStoreDependenciesImpl {
            if (instance == null) {
                // GlobalState is read first, so a value already set there wins over the
                // package-manager lookup.
                val authority =
                    GlobalState.bioStoreAuthority ?: run {
                        val packageInfo =
                            try {
                                // GET_PROVIDERS is needed for packageInfo.providers to be filled
                                // in; without it the list passed on below would be null.
                                ctx.applicationContext.let { context ->
                                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
                                }
                            } catch (e: PackageManager.NameNotFoundException) {
                                // A failed lookup of the app's own package ends creation with this
                                // RuntimeException, and no instance is stored.
                                throw RuntimeException("authority for BioStoreProvider not found")
                            }

                        // Storing the result in GlobalState lets any later resolution in this
                        // process reuse it.
                        getBioStoreAuthority(packageInfo.providers).also {
                            GlobalState.bioStoreAuthority = it
                        }
                    }

                val contentResolver = ctx.contentResolver
                val templatesProvider =
                    TemplatesUriProvider(authority)
                val saveUserUriProvider =
                    UsersUriProvider(authority)

                // Both repositories get the contentUri of their own provider, so templates and
                // users are addressed separately under the same authority.
                instance =
                    BioStoreDependenciesImpl(
                        contentResolver,
                        BiometricsDataRepository(templatesProvider.uris.contentUri, contentResolver),
                        UsersRepository(saveUserUriProvider.uris.contentUri, contentResolver),
                        templatesProvider,
                        saveUserUriProvider,
                        authority,
                    )
            }
            // The elvis is needed because a mutable property is not smart-cast, even though it was
            // just assigned.
            return instance ?: throw RuntimeException("Static dependencies were erased externally")
        }
    }

    override fun getTemplatesUriProvider() = templatesProvider

    override fun getUsersRepository() = usersRepository

    override fun getUsersUriProvider() = usersProvider

    override fun getAppId(): String = authority

    override fun getBiometricsRepository(): BiometricsDataRepository = biometricsDataRepository

}
