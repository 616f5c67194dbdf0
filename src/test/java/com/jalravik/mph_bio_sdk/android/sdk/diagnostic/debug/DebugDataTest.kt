package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DataStoringType
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugSettingsBuilder
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.BioMatcherSettings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugDataTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(context.filesDir, "debug")

    private fun matcher(type: DataStoringType) {
        BioSdk.disableAnalytics()
        val settings = BioMatcherSettings().apply {
            debugSettings = DebugSettingsBuilder().logLevel(LogLevel.DEBUG).storingType(type).dataDirectoryPath(dir.path).build()
        }
        BioSdk.createBioMatcherHandler(context, settings).destroy()
    }

    @Test
    fun matcherWithDebugSettingsWritesItsLogsIntoASessionFolder() {
        matcher(DataStoringType.LAST_SESSION_ONLY)
        val log = File(dir, "SingleSession/LowLevelLogs_matching.dat")
        assertTrue(log.readText().startsWith("create initBlock="))
        matcher(DataStoringType.LAST_SESSION_ONLY)
        assertEquals(1, log.readLines().size)
    }

    @Test
    fun allSessionsKeepOneFolderPerSession() {
        matcher(DataStoringType.ALL_SESSIONS)
        Thread.sleep(5)
        matcher(DataStoringType.ALL_SESSIONS)
        val sessions = dir.listFiles()!!
        assertEquals(2, sessions.size)
        sessions.forEach { assertTrue(File(it, "LowLevelLogs_matching.dat").length() > 0) }
    }
}
