/*
 * Exposes a user and biometric template store over two repositories taken from a
 * RepositoryProvider, one for users and one for biometric data. Template calls convert
 * IMorphoTemplate to and from the repository's biometric data with toBiometricData, toTemplate and
 * toTemplateCollection, and user calls copy an IUser's uuid and name into a User. The
 * ContentResolver passed to each method is not used here, because the work goes to the
 * repositories. The companion object builds one shared instance lazily from
 * BioStoreDependenciesImpl.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.dramevik.capturesdk.BioStoreDependenciesImpl
import com.dramevik.capturesdk.RepositoryProvider
import com.dramevik.capturesdk.UserMapper
import com.dramevik.smartsdk.experimental.api.biostore.User
import com.dramevik.smartsdk.experimental.api.biostore.toBiometricData
import com.dramevik.smartsdk.experimental.api.biostore.toTemplate
import com.dramevik.smartsdk.experimental.api.biostore.toTemplateCollection
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID

open class MorphoBioStoreDB (repositories: RepositoryProvider) : IMorphoBioStoreDB {
    private val biometricsDataRepository = repositories.biometricsRepository
    private val usersRepository = repositories.usersRepository

    override fun addUser(resolver: ContentResolver, user: IUser): Uri?
            = usersRepository.addUser(User(user.getUuid(), user.getName()))

    @Throws(NoSuchElementException::class)
    override fun getUser(resolver: ContentResolver, uuid: UUID): IUser? {
        // Only NoSuchElementException from the repository becomes null, so an unknown uuid yields
        // null. Any other exception from getUser still reaches the caller.
        val retrievedUser = try { usersRepository.getUser(uuid) } catch (e: NoSuchElementException) { return null }
        // The fully qualified name is needed because the imported User is the repository's own
        // type.
        return com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.User().apply {
            this.uuid = retrievedUser.id
            this.name = retrievedUser.name
        }
    }

    override fun updateUser(resolver: ContentResolver, user: IUser): Int =
            usersRepository.updateUser(User(user.getUuid(), user.getName()))

    override fun addTemplate(resolver: ContentResolver, template: IMorphoTemplate): Uri?
        = biometricsDataRepository.addOrUpdateBiometricsData(toBiometricData(template))

    /**
     * Biometric data is cleared before users. If either clear throws, the exception propagates and
     * no value is returned, so true means both calls finished.
     */
    override fun clear(resolver: ContentResolver): Boolean {
        biometricsDataRepository.clear()
        usersRepository.clear()
        return true
    }

    @Throws(NoSuchElementException::class)
    override fun getTemplate(resolver: ContentResolver, uuid: UUID): IMorphoTemplate
        = toTemplate(biometricsDataRepository.getBiometricData(uuid))

    /**
     * The repository already returns IMorphoTemplate?, so no conversion is applied.
     */
    @Throws(NoSuchElementException::class)
    override fun getTemplate(
        resolver: ContentResolver,
        uuid: UUID,
        modality: BiometricModality,
        location: BiometricLocation
    ): IMorphoTemplate?
        = biometricsDataRepository.getTemplate(uuid, modality, location)

    override fun listTemplates(resolver: ContentResolver, uuid: UUID): List<IMorphoTemplate>?
            = toTemplateCollection(biometricsDataRepository.listBiometricsData(uuid))

    override fun listTemplates(
        resolver: ContentResolver,
        uuid: UUID,
        modality: BiometricModality
    ): List<IMorphoTemplate>?
            = toTemplateCollection(biometricsDataRepository.listBiometricsData(uuid, modality))

    override fun listUsers(resolver: ContentResolver): List<IUser>?
            = UserMapper.toUsers(usersRepository.listUsers())

    override fun removeTemplate(resolver: ContentResolver, uuid: UUID) {
        biometricsDataRepository.removeTemplate(uuid)
    }

    override fun removeTemplateByUserId(resolver: ContentResolver, uuid: UUID): Int =
            biometricsDataRepository.removeTemplateByUserId(uuid)

    override fun removeUser(resolver: ContentResolver, uuid: UUID) {
        // The user's templates are removed before the user, so no biometric data is left keyed to
        // a removed id. The count of removed templates is discarded.
        biometricsDataRepository.removeTemplateByUserId(uuid)
        usersRepository.removeUser(uuid)
    }

    override fun updateTemplate(resolver: ContentResolver, template: IMorphoTemplate): Int {
        return biometricsDataRepository.updateBiometricsData(toBiometricData(template))
    }

    companion object {
        /**
         * Only one instance is held per process. After the first call, the context passed to
         * getInstance is ignored.
         */
        private var instance : IMorphoBioStoreDB? = null

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context) : IMorphoBioStoreDB {
            // The null check runs inside the @Synchronized method, so two threads cannot both
            // build an instance.
            if(instance == null) {
                // BioStoreDependenciesImpl.getInstance also runs under a lock on that class, which
                // serialises it with other code that locks the same class.
                val repositories = synchronized(BioStoreDependenciesImpl::class.java) {
                    BioStoreDependenciesImpl.getInstance(context)
                }
                instance = MorphoBioStoreDB(repositories)
            }
            return instance!!
        }
    }
}
