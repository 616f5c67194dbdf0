/*
 * Defines the EXIF maker-note tag, number 37500, for Apache Commons Imaging as an ASCII tag in the
 * maker-notes directory, with length -1.
 */
package com.dramevik.capturesdk;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.jetbrains.annotations.NotNull;

public final class MakerNoteTags {

    @NotNull
    public static final TagInfoAscii makerNoteTagInfo = new TagInfoAscii("Makernote", 37500, -1, TiffDirectoryType.EXIF_DIRECTORY_MAKER_NOTES);

}
