package com.dramevik.smartsdk.experimental.api.biostore

import android.net.Uri
import com.dramevik.capturesdk.BiometricsDataStore
import com.dramevik.capturesdk.UserStore
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Provides access to the stored biometrics data and users.
 * Every operation runs on the coroutine context given to the constructor.
 */
class BioStoreRepository(
    private val biometricsDataStore: BiometricsDataStore,
    private val usersRepository: UserStore,
    coroutinesContext: CoroutineContext
) {
    /**
     * CoroutineScope adds a Job when the given context has none, so every withContext below also
     * runs with this scope's Job, not only the given dispatcher.
     */
    private val asyncScope = CoroutineScope(coroutinesContext)

    /**
     * Adds or updates biometric data in the database.
     *
     * @param data data to be added or updated.
     * @return the URI of the biometric data added or updated.
     */
    suspend fun addOrUpdateBiometricsData(data: BiometricsData): Uri {
        // Both inserts and updates go through this call, so the caller gets a Uri either way.
        // updateBiometricsData returns a row count instead.
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.addOrUpdateBiometricsData(data)
        }
    }

    /**
     * Adds a user to the database.
     *
     * @param user the user to be added.
     * @return the URI of the user added.
     */
    suspend fun addUser(user: User): Uri? {
        return withContext(asyncScope.coroutineContext) {
            usersRepository.addUser(user)
        }
    }

    /**
     * Clears all stored biometrics data and users.
     */
    suspend fun clear() {
        // The two stores are cleared one after the other, not as one operation.
        return withContext(asyncScope.coroutineContext) {
            // Biometric data is cleared first. If this call throws, the users are not cleared.
            biometricsDataStore.clear()
            usersRepository.clear()
        }
    }

    /**
     * Returns data found by ID.
     *
     * @param dataId the ID to lookup.
     */
    suspend fun getBiometricsData(
        dataId: UUID
    ): BiometricsData {
        // This returns a non-null value, unlike getUser, so this wrapper has no null case for an
        // unknown ID.
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.getBiometricData(
                dataId
            )
        }
    }

    /**
     * Returns user found by ID.
     *
     * @param id the ID to lookup.
     */
    suspend fun getUser(id: UUID): User? {
        return withContext(asyncScope.coroutineContext) {
            try { usersRepository.getUser(id) } catch (e: NoSuchElementException) { null }
        }
    }

    /**
     * Returns a list of biometrics data for a user and a modality.
     *
     * @param userId ID of the user from which to return biometrics data.
     * @param modality modality to return biometrics data.
     * @return List of biometrics data.
     */
    suspend fun listBiometricData(
        userId: UUID,
        modality: BiometricModality
    ): List<BiometricsData> {
        // This overload narrows the list to one modality. The overload below returns data of every
        // modality for the user.
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.listBiometricsData(
                userId,
                modality
            )
        }
    }

    /**
     * Returns a list of biometrics data for a user.
     *
     * @param userId ID of the user from which to return biometrics data.
     * @return List of biometrics data.
     */
    suspend fun listBiometricData(userId: UUID): List<BiometricsData> {
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.listBiometricsData(
                userId
            )
        }
    }

    /**
     * Returns the list of saved users.
     *
     * @return list of users.
     */
    suspend fun listUsers(): List<User> {
        return withContext(asyncScope.coroutineContext) {
            usersRepository.listUsers()
        }
    }

    /**
     * Removes a biometric data.
     *
     * @param dataId ID of the biometric data.
     */
    suspend fun removeBiometricData(dataId: UUID) {
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.removeTemplate(
                dataId
            )
        }
    }

    /**
     * Removes all biometric data found by user ID.
     *
     * @param userId the ID to lookup.
     * @return number of deleted biometric data rows.
     */
    suspend fun removeBiometricsDataByUserId(userId: UUID): Int {
        // The store's row count is passed through as is.
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.removeTemplateByUserId(userId)
        }
    }

    /**
     * Removes a user from the database.
     *
     * @param id ID of the user to delete.
     */
    suspend fun removeUser(id: UUID) {
        // Only the user is removed here. Its biometric data is removed separately through
        // removeBiometricsDataByUserId.
        return withContext(asyncScope.coroutineContext) {
            usersRepository.removeUser(id)
        }
    }

    /**
     * Updates biometric data in the database.
     *
     * @param data data to be updated.
     * @return the number of updated biometric data rows.
     */
    suspend fun updateBiometricsData(data: BiometricsData): Int {
        return withContext(asyncScope.coroutineContext) {
            biometricsDataStore.updateBiometricsData(data)
        }
    }

    /**
     * Updates a user in the database.
     *
     * @param user user to be updated.
     * @return the number of updated users rows.
     */
    suspend fun updateUser(user: User): Int {
        return withContext(asyncScope.coroutineContext) {
            usersRepository.updateUser(user)
        }
    }
}
