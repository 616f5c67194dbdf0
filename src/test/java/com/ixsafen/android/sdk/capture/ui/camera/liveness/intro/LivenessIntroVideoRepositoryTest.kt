/*
 * Serves an index JSON and one video from a temporary directory and points the repository at the
 * index through a system property. It checks that getLivenessIntroVideo for a language first
 * fetches the index, then the path mapped for that language. A second call returns the same file
 * without any new request.
 */
package com.ixsafen.android.sdk.capture.ui.camera.liveness.intro

import com.ixsafen.android.sdk.capture.common.SdkController
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import videoserver.LoopbackFileServer

@RunWith(RobolectricTestRunner::class)
class LivenessIntroVideoRepositoryTest {

    @After
    fun clearSetting() {
        System.clearProperty("ixsafen.liveness.intro.index.url")
    }

    @Test
    fun videoIsFetchedThroughTheIndexThenServedFromTheCache() {
        val dir = Files.createTempDirectory("videos").toFile()
        File(dir, "index.json").writeText("""{"videos":{"en":"intro/en.mp4","fr":"intro/fr.mp4"}}""")
        // A non-constant 3000-byte pattern, so a truncated or reordered download fails the array
        // comparison.
        val video = ByteArray(3000) { (it * 7).toByte() }
        File(dir, "intro").mkdir()
        File(dir, "intro/fr.mp4").writeBytes(video)
        LoopbackFileServer(dir).use { server ->
            System.setProperty("ixsafen.liveness.intro.index.url", server.baseUrl + "index.json")
            // The property is set before init, so it is in place when the component and its
            // repository are obtained.
            SdkController.instance.init(RuntimeEnvironment.getApplication())
            val repository = SdkController.instance.getSdkComponent().livenessIntroVideoRepository

            val fetched = repository.getLivenessIntroVideo("fr").blockingSingle()
            assertArrayEquals(video, fetched.readBytes())
            assertEquals(listOf("/index.json", "/intro/fr.mp4"), server.requests)

            assertEquals(fetched, repository.getLivenessIntroVideo("fr").blockingSingle())
            // Still two requests: the second call was answered from the cache.
            assertEquals(2, server.requests.size)
        }
    }
}
