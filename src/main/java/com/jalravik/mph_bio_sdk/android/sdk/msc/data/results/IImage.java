package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results;

import androidx.annotation.FloatRange;

import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace;
import com.jalravik.rt.MorphoLite.Image;

import java.io.Serializable;

/**
 * Base class of all images used as outputs of MSC.
 *
 */
public interface IImage extends Serializable {

    /**
     * @return Raw image buffer
     */
    byte[] getBuffer();

    /**
     * @return Current color space of the image.
     */
    ColorSpace getColorSpace();

    /**
     * @return Height of the image.
     */
    long getHeight();

    /**
     * @return Image label (Optional)
     */
    String getLabel();

    /**
     * @return The image as a MorphoLite image.
     */
    Image getImage();

    /**
     * @return Resolution of the image in DPI.
     */
    float getResolution();


    /**
     * @return Source of the image.
     */
    ImageSource getSource();

    /**
     * @return Stride of the image in bytes.
     */
    int getStride();

    /**
     * @return Width of the image.
     */
    long getWidth();

    /**
     * Sets the source of the image.
     *
     * @param source Source of the image.
     */
    void setSource(ImageSource source);

    /**
     * @return Image converted on JPG.
     */
  byte[] toJPEG();

    /**
     * @param compressionQuality The level of image compression for JPEG encoding. Must be in the
     *                           range [0.0, 1.0].
     *
     * @return Image converted on JPG.
     */
    byte[] toJPEG(@FloatRange(from = 0.0, to = 1.0) float compressionQuality);

    /**
     * DocumentImage starts this at -1 in its public constructors until a value is set.
     */
    int getImageQuality();

  /**
   * No range is enforced here; the value is stored as given.
   */
  void setImageQuality(int imageQuality);

}
