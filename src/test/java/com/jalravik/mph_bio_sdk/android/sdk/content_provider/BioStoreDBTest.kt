/*
 * Exercises BioStoreDB's asynchronous user and template operations against its content provider
 * under Robolectric. Every call goes through the call helper, which turns the callback pair into a
 * Result by pumping the main looper. Row counts are read straight from the provider's users and
 * templates tables to confirm what the calls stored or removed. The tests cover adding, reading,
 * replacing, updating, listing, removing and clearing, plus the errors for a duplicate user, an
 * unknown template and a null user.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.DataBaseAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.User
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.IFingerPosition
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplate
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BioStoreDBTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Runs one store call and drives the main looper until its callbacks report. */
    private fun <T> call(op: (DataBaseAsyncCallbacks<T>) -> Unit): Result<T?> {
        // Stays null until a callback reports; onSuccess wraps even a null result as success, and
        // onError becomes a failure, so callers choose getOrThrow, exceptionOrNull or isFailure.
        var out: Result<T?>? = null
        op(object : DataBaseAsyncCallbacks<T> {
            override fun onPreExecute() {}
            override fun onSuccess(result: T?) { out = Result.success(result) }
            override fun onError(e: Exception) { out = Result.failure(e) }
        })
        val end = System.currentTimeMillis() + 10_000
        // Each round drains the main looper, then sleeps 5 ms so work on other threads can
        // progress; after ten seconds without a report, out!! below throws NullPointerException.
        while (out == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        return out!!
    }

    /**
     * Queries the provider directly for a whole table and returns only its row count; use closes
     * the cursor even if counting throws.
     */
    private fun rows(table: String) = context.contentResolver.query(
        android.net.Uri.parse("content://com.synetix.biostore/$table"), null, null, null, null)!!.use { it.count }

    @Test
    fun storesUsersAndTemplatesThroughTheProvider() {
        val user = User().apply { name = "Ada" }
        // addUser answers with the UUID already held by the user object, as the next assertion
        // confirms.
        val userId = call<UUID> { BioStoreDB.addUser(context, user, it) }.getOrThrow()!!
        assertEquals(user.uuid, userId)
        assertEquals("Ada", call<IUser?> { BioStoreDB.getUser(context, userId, it) }.getOrThrow()!!.name)

        // uuidUser ties each template to the user, which is how listTemplates by user and
        // removeUser find them.
        val face = MorphoFaceTemplate(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, byteArrayOf(1, 2, 3)).apply { uuidUser = userId }
        // The finger template gets an anonymous IFingerPosition that overrides nothing.
        val finger = MorphoFingerTemplate(BiometricLocation.FINGER_RIGHT_INDEX, BiometricModality.FRICTION_RIDGE, byteArrayOf(4)).apply { uuidUser = userId; fingerPosition = object : IFingerPosition {} }
        val faceId = call<UUID> { BioStoreDB.addTemplate(context, face, it) }.getOrThrow()!!
        call<UUID> { BioStoreDB.addTemplate(context, finger, it) }.getOrThrow()
        // Face and finger templates land in the same table.
        assertEquals(2, rows("templates"))

        // Filtering by FACE leaves the finger template out, so exactly one id is expected.
        val faces = call<List<IMorphoTemplate?>?> { BioStoreDB.listTemplates(context, userId, BiometricModality.FACE, it) }.getOrThrow()!!
        assertEquals(listOf(faceId), faces.map { it!!.uuid })
        assertArrayEquals(byteArrayOf(1, 2, 3), faces[0]!!.buffer)

        // A second face for the same user and location replaces the first and keeps its id.
        val newer = MorphoFaceTemplate(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, byteArrayOf(9)).apply { uuidUser = userId }
        assertEquals(faceId, call<UUID> { BioStoreDB.addTemplate(context, newer, it) }.getOrThrow())
        assertArrayEquals(byteArrayOf(9), call<IMorphoTemplate> { BioStoreDB.getTemplate(context, faceId, it) }.getOrThrow()!!.buffer)

        // Removing the user also takes its templates, which is why the templates table is empty
        // afterwards.
        call<Void> { BioStoreDB.removeUser(context, userId, it) }.getOrThrow()
        assertEquals(0, rows("templates"))
        assertEquals(0, rows("users"))
    }

    @Test
    fun refusesADuplicateUserAndAnUnknownTemplate() {
        val user = User().apply { name = "Bob" }
        call<UUID> { BioStoreDB.addUser(context, user, it) }.getOrThrow()
        // Adding the same user object again is reported through onError as
        // IllegalArgumentException, not thrown.
        assertTrue(call<UUID> { BioStoreDB.addUser(context, user, it) }.exceptionOrNull() is IllegalArgumentException)
        // An unknown user id succeeds with a null user rather than failing.
        assertNull(call<IUser?> { BioStoreDB.getUser(context, UUID.randomUUID(), it) }.getOrThrow())
        // Removing an unknown template fails through onError with NoSuchElementException.
        assertTrue(call<Void> { BioStoreDB.removeTemplate(context, UUID.randomUUID(), it) }.exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun updatesListsAndClears() {
        val user = User().apply { name = "Cy" }
        val userId = call<UUID> { BioStoreDB.addUser(context, user, it) }.getOrThrow()!!
        // updateUser rewrites the stored row of the same user, so the list holds one entry with
        // the new name.
        call<Void> { BioStoreDB.updateUser(context, user.apply { name = "Cyd" }, it) }.getOrThrow()
        assertEquals(listOf("Cyd"), call<List<IUser?>?> { BioStoreDB.listUsers(context, it) }.getOrThrow()!!.map { it!!.name })
        val face = MorphoFaceTemplate(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, byteArrayOf(1)).apply { uuidUser = userId }
        val faceId = call<UUID> { BioStoreDB.addTemplate(context, face, it) }.getOrThrow()!!
        // The id returned by addTemplate is set on the same object, so the update targets the
        // stored row with the new buffer.
        call<Void> { BioStoreDB.updateTemplate(context, face.apply { uuid = faceId; buffer = byteArrayOf(5) }, it) }.getOrThrow()
        // listTemplates without a modality returns all of the user's templates; single() insists
        // there is exactly one.
        assertArrayEquals(byteArrayOf(5), call<List<IMorphoTemplate?>> { BioStoreDB.listTemplates(context, userId, it) }.getOrThrow()!!.single()!!.buffer)
        // removeTemplateByUserId answers with the number of templates it deleted, here one.
        assertEquals(1, call<Int> { BioStoreDB.removeTemplateByUserId(context, userId, it) }.getOrThrow())
        call<Void> { BioStoreDB.clear(context, it) }.getOrThrow()
        assertEquals(0, rows("users"))
        // After clear the user no longer exists, so updating it fails through onError.
        assertTrue(call<Void> { BioStoreDB.updateUser(context, user, it) }.isFailure)
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesANullUserOnTheCallingThread() {
        BioStoreDB.addUser(context, null, object : DataBaseAsyncCallbacks<UUID> {
            override fun onPreExecute() {}
            override fun onSuccess(result: UUID?) {}
            override fun onError(e: Exception) {}
        })
    }
}
