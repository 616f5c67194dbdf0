package com.synetix

import lkmsserver.RefusingLkmsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (see the README): runs the module's @ReactMethods through [ReactNativeHost].
 * -Dmethods: which, in order (default: all). -Dreference: the reference image file for
 * startDramevikWorkflow. -Dcamera.image: the image file the camera sees. -Dlicence.server: the LKMS
 * server URL (default: the refusing stand-in, started here).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Example {
    @Test
    fun run() {
        val methods = (System.getProperty("methods")
            ?: "initializeLicense,isLicenseValid,invalidateLicense,startDramevikWorkflow,liveCapture").split(",")
        val standIn = if (System.getProperty("licence.server") == null) RefusingLkmsServer.start() else null
        val server = System.getProperty("licence.server") ?: standIn!!.url
        val host = ReactNativeHost()
        for (method in methods) {
            val settled = when (method) {
                "initializeLicense" -> host.call(method, "apiKey", "profileId", server)
                "startDramevikWorkflow" -> host.call(method, ReactNativeHost.base64Of(System.getProperty("reference")))
                else -> host.call(method)
            }
            println("$method settled with: $settled")
        }
        standIn?.close()
    }
}
