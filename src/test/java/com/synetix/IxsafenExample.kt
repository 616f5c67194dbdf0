/*
 * Opens the document-capture screen in Robolectric. A loopback file server serves the
 * configuration file, and its URL goes into the ixsafen.sdk.config.url property before
 * IxsafenActivity is built. The main looper is then idled until the fragment in
 * android.R.id.content is a DocumentSelectionFragment, or until three seconds have passed. The
 * texts of that fragment's view tree are printed, one document button is clicked, and the
 * activity's shadow gives the result code and the document-type extra.
 */
package com.synetix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.IxsafenActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videoserver.LoopbackFileServer

/**
 * The document-capture UI's start, as a host app does it (see the README): serves the configuration file named by
 * -Dixsafen.config on 127.0.0.1, points ixsafen.sdk.config.url at it, starts IxsafenActivity, prints the screen and
 * its texts, taps the document named by -Ddocument (default: passport) and prints the activity's result.
 */
@RunWith(RobolectricTestRunner::class)
class IxsafenExample {
    /**
     * Maps each -Ddocument value to its button id. A value that is not a key here makes getValue
     * throw NoSuchElementException before any click.
     */
    private val buttons = mapOf("passport" to R.id.passport, "driving licence" to R.id.drivingLicence,
        "identity card" to R.id.identityCard, "residence permit" to R.id.residencePermit)

    /**
     * Walks the tree depth first, children in index order. Buttons are TextViews, so their labels
     * are listed too; views that are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun run() {
        val config = File(System.getProperty("ixsafen.config") ?: "sdk_configuration.json").absoluteFile
        LoopbackFileServer(config.parentFile).use { server ->
            System.setProperty("ixsafen.sdk.config.url", server.baseUrl + config.name)
            val activity = Robolectric.buildActivity(IxsafenActivity::class.java).setup().get()
            val page = { activity.supportFragmentManager.findFragmentById(android.R.id.content) }
            // The three-second cap ends the wait even if the selection screen never replaces the
            // first fragment.
            val end = System.currentTimeMillis() + 3000
            while (page() !is DocumentSelectionFragment && System.currentTimeMillis() < end) {
                // Each pass sleeps for 10 ms so other threads can move on, then runs whatever they
                // have posted to the main looper, such as fragment commits.
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The !! throws if no fragment was ever placed in the content container.
            val screen = page()!!
            println("screen: ${screen.javaClass.simpleName}")
            if (screen !is DocumentSelectionFragment) {
                println("the configuration could not be read: the initialization screen stays")
                return
            }
            println("title: ${activity.title}")
            texts(screen.view!!).forEach { println("  $it") }
            // The click goes to the activity, so the chosen button must already be in the
            // selection screen's view tree.
            activity.findViewById<View>(buttons.getValue(System.getProperty("document") ?: "passport")).performClick()
            // RESULT_OK is printed by name and any other code as its number. If no result intent
            // was set, the document type prints as null.
            val result = shadowOf(activity)
            println("result: ${if (result.resultCode == Activity.RESULT_OK) "RESULT_OK" else result.resultCode.toString()}, " +
                "document type: ${result.resultIntent?.getSerializableExtra(IxsafenActivity.EXTRA_DOCUMENT_TYPE)}")
        }
    }
}
