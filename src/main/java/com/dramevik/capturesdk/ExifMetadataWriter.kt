/*
 * Serialises a capture result to JSON with Gson and stores it as a maker note tag in a JPEG's Exif
 * data, falling back to the input bytes on failure.
 */
package com.dramevik.capturesdk

import android.util.Log
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.apache.commons.imaging.ImageReadException
import org.apache.commons.imaging.ImageWriteException
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

object ExifMetadataWriter {

    /**
     * Writes [makerNote] as JSON into the Exif data of [image]. Returns [image] unchanged when this fails.
     */
    @JvmStatic
    fun embedMakerNote(image: ByteArray, makerNote: CaptureBase): ByteArray {
        try {
            val os = ByteArrayOutputStream(image.size)

            // The output set starts empty, so the rewritten Exif segment carries only the maker
            // note tag.
            val outputSet = TiffOutputSet()

            val exifDirectory = outputSet.orCreateExifDirectory

            val gson = Gson()
            val json = gson.toJson(makerNote)
            exifDirectory.add(MakerNoteTags.makerNoteTagInfo, json)

            // The lossy rewrite replaces the image's Exif segment with outputSet.
            ExifRewriter().updateExifMetadataLossy(image, os, outputSet)

            os.flush()

            return os.toByteArray()
        } catch (e: ImageWriteException) {
            Log.w("ExifMetadataWriter", "Cannot add Exif data to image: $e")
        } catch (e: ImageReadException) {
            Log.w("ExifMetadataWriter", "Cannot read image: $e")
        } catch (e: IOException) {
            Log.w("ExifMetadataWriter", e.toString())
        }

        // Reached only after one of the three caught exceptions; any other exception propagates to
        // the caller.
        return image
    }
}
