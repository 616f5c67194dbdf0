/*
 * Exercises the BioStoreRepository resolved from DefaultDependencies end to end. Users and face or
 * finger templates are added, read, updated and removed through suspend calls. Row counts are
 * checked directly against the backing content provider's tables. runBlocking lets the test call
 * the suspend functions in sequence.
 */
package com.dramevik.smartsdk.experimental.init

import android.net.Uri
import com.dramevik.smartsdk.experimental.api.biostore.BioStoreRepository
import com.dramevik.smartsdk.experimental.api.biostore.FaceBiometrics
import com.dramevik.smartsdk.experimental.api.biostore.FingerBiometrics
import com.dramevik.smartsdk.experimental.api.biostore.User
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.TemplateSource
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.IFingerPosition
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BioStoreRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repo: BioStoreRepository = DefaultDependencies.create(context).resolve(DependencyKey.BioStoreDaoKey)

    /**
     * Counts rows by querying the provider URI for a table, closing the cursor through use. A null
     * cursor fails the test at !!.
     */
    private fun rows(table: String) = context.contentResolver.query(
        Uri.parse("content://com.synetix.biostore/$table"), null, null, null, null)!!.use { it.count }

    /**
     * Builds a face record whose template buffer is the single byte b, so an update can be
     * detected by reading the buffer back.
     */
    private fun face(id: UUID, user: UUID, b: Byte) = FaceBiometrics(id, user, byteArrayOf(b), BiometricLocation.FACE_FRONTAL,
        BiometricModality.FACE, TemplateSource.CAMERA, emptyList(), MorphoFaceTemplateFormat.MIMA)

    @Test
    fun storesUsersAndBiometricsThroughSuspendCalls() = runBlocking {
        val user = User(UUID.randomUUID(), "Ada")
        repo.addUser(user)
        assertEquals(user, repo.getUser(user.id))
        // updateUser returns the number of changed records, which is 1 for the one user.
        assertEquals(1, repo.updateUser(user.copy(name = "Ada L")))
        assertEquals(listOf("Ada L"), repo.listUsers().map { it.name })

        val faceId = UUID.randomUUID()
        repo.addOrUpdateBiometricsData(face(faceId, user.id, 1))
        repo.addOrUpdateBiometricsData(FingerBiometrics(UUID.randomUUID(), user.id, byteArrayOf(4), BiometricLocation.FINGER_RIGHT_INDEX,
            BiometricModality.FRICTION_RIDGE, TemplateSource.CAMERA, object : IFingerPosition {}, MorphoFingerTemplateFormat.ISO_19794_2))
        // One face record and one finger record give two template rows, provided the table started
        // empty.
        assertEquals(2, rows("templates"))
        assertEquals(setOf(BiometricModality.FACE, BiometricModality.FRICTION_RIDGE), repo.listBiometricData(user.id).map { it.modality }.toSet())
        // The modality filter returns only the face record's id.
        assertEquals(listOf(faceId), repo.listBiometricData(user.id, BiometricModality.FACE).map { it.id })
        assertEquals(1, repo.updateBiometricsData(face(faceId, user.id, 8)))
        assertArrayEquals(byteArrayOf(8), repo.getBiometricsData(faceId).buffer)

        repo.removeBiometricData(faceId)
        // The face record was removed just before, so only the finger record is left to delete for
        // this user, hence 1.
        assertEquals(1, repo.removeBiometricsDataByUserId(user.id))
        repo.removeUser(user.id)
        assertNull(repo.getUser(user.id))
        // Both tables must be empty once the user and all of its data are gone.
        assertEquals(0, rows("templates") + rows("users"))
    }
}
