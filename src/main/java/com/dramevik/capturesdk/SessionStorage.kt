/*
 * Holds per-session capture storage settings and prepares files on disk. ensureDataDirectory
 * creates the data directory, and createRtvFile clears a file name inside the session directory.
 * sessionDirectoryFile must be assigned before createRtvFile runs, or the lateinit access throws.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DataStoringType
import morpho.rt.rtv.FileContainer
import java.io.File

class SessionStorage(
    val storingType: DataStoringType,
    private val dataDirectoryPath: String,
    val captureMode : String
) {
    var dataDirectory: File? = null
    lateinit var sessionDirectoryFile: File
    var faceAnalyticsCounter = 1
    var imageCounter = 1


    fun ensureDataDirectory(): File {
        var workingPath = dataDirectoryPath
        if (!workingPath.endsWith("/")) {
            workingPath = "$workingPath/"
        }

        val dataDirectory = File(workingPath)
        if (!dataDirectory.exists()) {
            dataDirectory.mkdirs()
        }

        this.dataDirectory = dataDirectory
        return dataDirectory
    }


    fun createRtvFile(fileName: String): FileContainer {
        // Removes any existing file of that name so the returned container does not point at old
        // data.
        val rtvFile = File(sessionDirectoryFile, fileName)
        if (rtvFile.exists()) {
            try {
                rtvFile.delete()
            } catch (e: Exception) {
                val message = "Unable to remove rtv file: ${e.message}"
            }
        }
        return FileContainer("${sessionDirectoryFile.path}/$fileName", false, false)
    }

}
