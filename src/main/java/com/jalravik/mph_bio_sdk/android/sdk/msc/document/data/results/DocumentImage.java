/*
 * Holds one captured document image as a raw pixel buffer with its geometry, colour space and
 * resolution, plus analysis results (sharpness, integrity, reflection, regions, location, coded
 * mode, level, ESF status) that are set afterwards through setters. Each constructor fills the
 * pixel fields and resets the analysis fields to neutral defaults. toJPEG encodes the raw buffer
 * with RawToJpegConverter and, once setMakerNote has supplied a capture result, embeds that result
 * in the JPEG's EXIF MakerNote. getImage wraps the same buffer as a MorphoLite image.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.dramevik.capturesdk.DocumentCaptureResult;
import com.dramevik.capturesdk.ExifMetadataWriter;
import com.dramevik.capturesdk.RawToJpegConverter;
import com.dramevik.plugin.core.features.document.esf.ESFStatus;
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace;
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.ImageSource;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.CodedMode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocLevel;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.QualityReflection;
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DocumentImage implements IImage {

    /**
     * Quality used by the no-argument toJPEG.
     */
    private static final float COMPRESSION_QUALITY = 0.7f;
    private static final String TAG = DocumentImage.class.getSimpleName();

    private byte[] buffer;
    /**
     * Bytes per row of the buffer, passed to the JPEG encoder alongside the width.
     */
    private int stride;
    private long width;
    private long height;
    private ColorSpace colorSpace;
    private float resolution;
    /**
     * Starts at -1 in the public constructors and changes only through setImageQuality; it is
     * never computed from the pixels.
     */
    private int imageQuality;
    private String labelName;

    /**
     * Every constructor replaces the -1 initialisers for sharpness and integrity with 0, so a
     * newly built object starts at 0.
     */
    private int sharpnessPercentage = -1;
    private QualityReflection qualityReflection = QualityReflection.NONE;
    private int integrityPercentage = -1;
    private ArrayList<MorphoDocumentRegion> documentRegions = null;
    private DocumentLocation documentLocation = DocumentLocation.UNKNOWN;
    /**
     * Must stay non-null, because hashCode calls its hashCode without a null check.
     */
    private ImageSource imageSource = ImageSource.UNKNOWN;
    private CodedMode codedMode = CodedMode.NOMINAL;
    private DocLevel docLevel = DocLevel.VERY_LOW;
    private ESFStatus esfStatus = ESFStatus.UNCHECKED;

    /**
     * Stays null until setMakerNote is called, and while it is null toJPEG returns the plain JPEG.
     */
    @Nullable
    private DocumentCaptureResult makerNote;

    /**
     * Copies geometry, colour space and resolution from the common Image. The ESF status keeps its
     * UNCHECKED default and the image quality starts at -1.
     */
    public DocumentImage(Image rawImage) {
        this.setBuffer(rawImage.getBuffer());
        this.setStride(rawImage.stride());
        this.setWidth(rawImage.width());
        this.setHeight(rawImage.height());
        this.setColorSpace(rawImage.colorSpace());
        this.setResolution(rawImage.resolutionDPI());
        this.imageQuality = -1;
        this.labelName = null;
        this.sharpnessPercentage = 0;
        this.integrityPercentage = 0;
        this.qualityReflection = QualityReflection.NONE;
        this.documentRegions = new ArrayList<>();
        this.documentLocation = DocumentLocation.UNKNOWN;
        this.imageSource = ImageSource.UNKNOWN;
        this.codedMode = CodedMode.NOMINAL;
        this.docLevel = DocLevel.VERY_LOW;
    }

    /**
     * Decodes bytes of an unknown image format into a raw image through ImageUtils. Any exception
     * thrown by the conversion is swallowed, so that it ends, like a null result, in the
     * IllegalArgumentException below.
     */
    private DocumentImage(byte[] rawImage) throws IllegalArgumentException {

        Image tempConvertedImageRTRaw = null;
        try {
            tempConvertedImageRTRaw = ImageUtils.convertUnknownToRTRAW(rawImage);
        } catch (Exception e) {
            // A failed conversion is reported below
        }

        if (tempConvertedImageRTRaw == null) {
            this.setBuffer(null);
            throw new IllegalArgumentException("MorphoLiteImage: ImageUtils.convertUnknownToRTRAW "
                                               + "error");
        }

        this.setBuffer(tempConvertedImageRTRaw.getBuffer());
        this.setWidth(tempConvertedImageRTRaw.width());
        this.setHeight(tempConvertedImageRTRaw.height());
        // The colour space is fixed to Y8 here rather than read from the decoded image.
        this.setColorSpace(ColorSpace.Y8);
        this.setResolution(tempConvertedImageRTRaw.resolutionDPI());
        this.sharpnessPercentage = 0;
        this.integrityPercentage = 0;
        this.qualityReflection = QualityReflection.NONE;
        this.documentRegions = new ArrayList<>();
        this.documentLocation = DocumentLocation.UNKNOWN;
        this.imageSource = ImageSource.UNKNOWN;
        this.codedMode = CodedMode.NOMINAL;
        this.docLevel = DocLevel.VERY_LOW;
    }

    /**
     * Takes the pixel description directly, including the ESF status, which the other constructors
     * leave as UNCHECKED.
     */
    public DocumentImage(byte[] buffer, int stride, int width, int height, ColorSpace type,
            float dpi, ESFStatus esfStatus) {

        this.setBuffer(buffer);
        this.setStride(stride);
        this.setWidth(width);
        this.setHeight(height);
        this.setColorSpace(type);
        this.setResolution(dpi);
        this.esfStatus = esfStatus;
        this.imageQuality = -1;
        this.labelName = null;
        this.sharpnessPercentage = 0;
        this.integrityPercentage = 0;
        this.qualityReflection = QualityReflection.NONE;
        this.documentRegions = new ArrayList<>();
        this.documentLocation = DocumentLocation.UNKNOWN;
        this.imageSource = ImageSource.UNKNOWN;
        this.codedMode = CodedMode.NOMINAL;
        this.docLevel = DocLevel.VERY_LOW;
    }

    /**
     * EXIF is added only when encoding produced a non-empty result and a maker note has been set.
     */
    private boolean checkIfCanAddExif(byte[] jpegImage) {
        return jpegImage != null && jpegImage.length > 0 && makerNote != null;
    }

    private void setBuffer(byte[] buffer) {
        // Keeps the caller's array reference, and getBuffer returns this same array.
        this.buffer = buffer;
    }

    private void setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }

    private void setHeight(long height) {
        this.height = height;
    }

    private void setResolution(float resolution) {
        this.resolution = resolution;
    }

    private void setStride(int stride) {
        this.stride = stride;
    }

    private void setWidth(long width) {
        this.width = width;
    }

    /**
     * Add one region coordinates to list of documentRegions coordinates.
     */
    public void addDocumentRegions(MorphoDocumentRegion docCoordinates) {
        // Skips a region that is already in the list, as judged by MorphoDocumentRegion.equals, so
        // adding the same region twice keeps one entry.
        if (!this.documentRegions.contains(docCoordinates))
            this.documentRegions.add(docCoordinates);
    }

    /**
     * Clear list of documentRegions coordinates.
     *
     * @param docCoordinates Coordinates of one part of the image.
     */
    public void clearDocumentRegions(MorphoDocumentRegion docCoordinates) {
        this.documentRegions.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentImage)) return false;

        DocumentImage that = (DocumentImage) o;

        // Equality looks only at colour space, document location and source, so two images with
        // different pixels or measurements are equal when these three match. hashCode combines the
        // same three fields.
        if (colorSpace != that.colorSpace) return false;
        if (documentLocation != that.documentLocation) return false;
        return imageSource == that.imageSource;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public CodedMode getCodedMode() {
        return codedMode;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public DocLevel getDocLevel() {
        return docLevel;
    }

    /**
     * Gets the Document location inside the image.
     *
     * @return Document location.
     */
    public DocumentLocation getDocumentLocation() {
        return documentLocation;
    }

    public ESFStatus getESFStatus() {
        return esfStatus;
    }

    public long getHeight() {
        return height;
    }

    /**
     * Builds a new MorphoLite image on every call, tagged mono whatever colorSpace holds, and
     * gives it this object's buffer together with the stored width, height and resolution.
     */
    public com.jalravik.rt.MorphoLite.Image getImage() {
        com.jalravik.rt.MorphoLite.Image rtImage = new com.jalravik.rt.MorphoLite.Image(
                com.jalravik.rt.MorphoLite.Image.HLColorSpace.HL_Mono, width, height, resolution);
        rtImage.setBuffer(buffer);
        return rtImage;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public int getIntegrityPercentage() {
        return integrityPercentage;
    }

    public String getLabel() {
        return labelName;
    }

    public QualityReflection getQualityReflection() {
        return qualityReflection;
    }

    public float getResolution() {
        return resolution;
    }

    public int getSharpnessPercentage() {
        return sharpnessPercentage;
    }

    public ImageSource getSource() {
        return imageSource;
    }

    public int getStride() {
        return stride;
    }

    public long getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using a multiplier of 31, so that
        // equal images get equal hash codes.
        int result = colorSpace != null ? colorSpace.hashCode() : 0;
        result = 31 * result + (documentLocation != null ? documentLocation.hashCode() : 0);
        result = 31 * result + imageSource.hashCode();
        return result;
    }

    /**
     * Get list of all coordinates of documentRegions inside the whole image.
     *
     * @return List of coordinates {@link MorphoDocumentRegion}.
     * @throws IllegalStateException Coordinates not valid.
     */
    public List<MorphoDocumentRegion> listDocumentRegions() throws IllegalStateException {
        if (this.documentRegions == null) {
            throw new IllegalStateException("Coordinates not valid");
        }
        // Returns the internal list itself, so any change the caller makes to it changes this
        // image's regions.
        return this.documentRegions;
    }

    public void setCodedMode(CodedMode codedMode) {
        this.codedMode = codedMode;
    }

    public void setDocLevel(DocLevel docLevel) {
        this.docLevel = docLevel;
    }

    /**
     * Sets the Document location inside the image.
     *
     * @param documentLocation Document location.
     */
    public void setDocumentLocation(DocumentLocation documentLocation) {
        this.documentLocation = documentLocation;
    }

    public void setEsfStatus(ESFStatus esfStatus) {
        this.esfStatus = esfStatus;
    }

    public void setImageQuality(int value) {
        this.imageQuality = value;
    }

    public void setIntegrityPercentage(int integrityPercentage) {
        this.integrityPercentage = integrityPercentage;
    }

    public void setLabel(String label) {
        this.labelName = label;
    }

    /**
     * {@link DocumentImage} will be saved as a jpeg image with metadata added to it.
     *
     * @param makerNote MakerNote tag of the exif is used to store all of {@link
     *                  DocumentCaptureResult}.
     */
    public void setMakerNote(DocumentCaptureResult makerNote) {
        // Only stores the reference; the result is embedded later, each time toJPEG runs.
        this.makerNote = makerNote;
    }

    public void setQualityReflection(QualityReflection qualityReflection) {
        this.qualityReflection = qualityReflection;
    }

    public void setSharpnessPercentage(int sharpnessPercentage) {
        this.sharpnessPercentage = sharpnessPercentage;
    }

    public void setSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public byte[] toJPEG() {
        return toJPEG(COMPRESSION_QUALITY);
    }

    public byte[] toJPEG(@FloatRange(from = 0.0f, to = 1.0f) float compressionQuality) {
        // Encodes from the stored colour space, width, height, stride, resolution and buffer.
        // compressionQuality runs from 0 for heavy compression to 1 for light compression, as the
        // capture options describe it.
        byte[] jpegImage = RawToJpegConverter.convertRawToJpeg(this.colorSpace, this.getWidth(),
                this.getHeight(), this.getStride(), this.getResolution(), this.getBuffer(),
                compressionQuality);
        if (checkIfCanAddExif(jpegImage)) {
            // Returns the JPEG as rewritten by ExifMetadataWriter, with the capture result in its
            // MakerNote tag.
            return ExifMetadataWriter.embedMakerNote(jpegImage, makerNote);
        } else {
            // When no maker note is set, or when encoding gave null or no bytes, the encoder's
            // output is returned unchanged and may be null.
            return jpegImage;
        }
    }
}
