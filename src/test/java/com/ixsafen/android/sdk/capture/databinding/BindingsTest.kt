/*
 * Inflates two generated view bindings with the test application's inflater and checks that each
 * binding property holds the view carrying the matching id. The document selection layout and the
 * loading layout are each compared as ordered lists of ids.
 */
package com.ixsafen.android.sdk.capture.databinding

import android.view.LayoutInflater
import com.ixsafen.android.sdk.capture.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindingsFindTheirViewsInTheirLayouts() {
        // Comparing whole lists means one failure shows every property that points at the wrong
        // view.
        val selection = IxsafenFragmentDocumentSelectionBinding.inflate(inflater)
        assertEquals(
            listOf(R.id.passport, R.id.drivingLicence, R.id.identityCard, R.id.residencePermit, R.id.title),
            listOf(selection.passport, selection.drivingLicence, selection.identityCard, selection.residencePermit, selection.title).map { it.id }
        )
        val loading = IxsafenFragmentLoadingBinding.inflate(inflater)
        assertEquals(listOf(R.id.pb, R.id.tv_message), listOf(loading.pb.id, loading.tvMessage.id))
    }
}
