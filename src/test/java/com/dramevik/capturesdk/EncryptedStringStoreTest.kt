/*
 * Checks under Robolectric that a store built from the application, a master key and a file in
 * filesDir returns exactly the one value added to it.
 */
package com.dramevik.capturesdk

import androidx.security.crypto.MasterKey
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedStringStoreTest {
    @Test
    fun aValueAddedToANewStoreIsItsOnlyEntry() {
        val app = RuntimeEnvironment.getApplication()
        val store = EncryptedStringStore(app, MasterKey.Builder(app, "capture_delay_key").build(), File(app.filesDir, "attempts.txt"))
        store.addValue("F-1000")
        assertEquals(listOf("F-1000"), store.getValues())
    }
}
