/*
 * Pulls exposure time, aperture value and ISO out of a JPEG's Exif block into three fields that
 * start at -1, meaning not found. parse walks the JPEG segment markers until it reaches the APP1
 * Exif segment. It then reads the TIFF header for the byte order and the first IFD, scans its
 * 12-byte entries, and jumps into the Exif sub-IFD when it meets that pointer. Every path returns
 * 0, so callers check the fields rather than the result.
 */
package morpho.urt.msc.mscengine;

import android.util.Log;

public class CameraUtils$Exif {
    final CameraUtils owner;
    double exposureTime;
    double iso;
    double aperture;

    public CameraUtils$Exif(CameraUtils utils){
        owner = utils;
        exposureTime = -1;
        iso = -1;
        aperture = -1;
    }

    public int parse(byte[] data){
        if(data == null)
            return 0;

        int offset = 0;
        int bytes = 0;

        // The condition consumes the 0xFF that starts each marker. A second 0xFF is fill: offset
        // is left on it, so the next pass consumes it as the marker start.
        while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
            int marker = data[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Segment lengths are big-endian and count their own two bytes, so a length below 2 or
            // one running past the array is rejected.
            bytes = CameraUtils.readBytes(data, offset, 2, false);
            if (bytes < 2 || offset + bytes > data.length) {
                Log.e("EXIF", "Invalid length");
                return 0;
            }

            // APP1 segment starting with "Exif\0\0"
            if (marker == 0xE1 && bytes >= 8 && CameraUtils.readBytes(data, offset + 2, 4, false) == 0x45786966
                    && CameraUtils.readBytes(data, offset + 6, 2, false) == 0) {
                offset += 8;
                bytes -= 8;
                break;
            }
            offset += bytes;
            bytes = 0;
        }

        // Only the Exif exit leaves bytes non-zero. It then holds the segment length minus the 8
        // bytes skipped, and more than 8 must remain for the header reads.
        if(bytes > 8){

            // The first four TIFF bytes are read big-endian and must match one of the two TIFF
            // byte-order headers. The little-endian one switches every later read to reversed
            // order.
            int tag = CameraUtils.readBytes(data, offset, 4, false);
            if(tag != 0x49492A00 && tag != 0x4D4D002A){
                Log.e("EXIF", "Invalid byte order");
                return 0;
            }
            boolean little_endian = (tag == 0x49492A00);

            // The IFD offset is relative to the TIFF header, and 2 is added to step past the entry
            // count. Example: an IFD at 8 gives 10, so the count is read at tiffStart + 8 and the
            // first entry starts at tiffStart + 10.
            int offsetExif = CameraUtils.readBytes(data, offset + 4, 4, little_endian) + 2;
            if(offsetExif < 10 || offsetExif > bytes) {
                Log.e("EXIF", "Invalid offset");
                return 0;
            }

            // Value offsets are relative to the TIFF header
            int tiffStart = offset;
            offset += offsetExif;
            bytes -= offsetExif;
            int count = CameraUtils.readBytes(data, offset - 2, 2, little_endian);
            // Each entry holds a tag, a type, a count, and a 4-byte value or offset at offset + 8.
            // Rational tags point to two 4-byte words divided as numerator over denominator; for
            // example, 1 and 60 give an exposureTime of about 0.0167.
            while(count-- > 0 && bytes >= 12) {
                tag = CameraUtils.readBytes(data, offset, 2, little_endian);
                if (tag == 0x829A) { // ExposureTime
                    int n = tiffStart + CameraUtils.readBytes(data, offset + 8, 4, little_endian);
                    exposureTime = (double) CameraUtils.readBytes(data, n, 4, little_endian) / CameraUtils.readBytes(data, n + 4, 4, little_endian);
                } else if (tag == 0x9202) { // ApertureValue
                    int n = tiffStart + CameraUtils.readBytes(data, offset + 8, 4, little_endian);
                    aperture = (double) CameraUtils.readBytes(data, n, 4, little_endian) / CameraUtils.readBytes(data, n + 4, 4, little_endian);
                } else if (tag == 0x8827) { // ISOSpeedRatings
                    iso = CameraUtils.readBytes(data, offset + 8, 2, little_endian);
                }

                // Following the pointer replaces the scan. offset moves past the sub-IFD's count,
                // count is reloaded from it, and bytes shrinks by the distance jumped, so the rest
                // of the first IFD is not read. A jump that leaves no bytes ends the loop.
                if (tag == 0x8769) { // Exif sub-IFD pointer
                    int n = tiffStart + CameraUtils.readBytes(data, offset + 8, 4, little_endian);
                    bytes -= n - offset + 2;
                    if (bytes > 0) {
                        offset = n + 2;
                        count = CameraUtils.readBytes(data, offset - 2, 2, little_endian);
                        continue;
                    }
                } else {
                    offset += 12;
                    bytes -= 12;
                }
            }

        }

        return 0;
    }
}
