/*
 * Declares the native functions behind MorphoImageConvert; only signatures are here. The JVM links
 * each one to a function in a loaded native library whose name is built from the package, class
 * and method names. Renaming the package, the class or any method breaks that link and gives
 * UnsatisfiedLinkError at call time.
 */
package morpho.rt.imageconvert;

public class MorphoImageConvert_JNI {

  public final native static Version getVersion() throws Exception;
  public final native static byte[] RAWToJPG(Image imageIn, int quality) throws Exception;
  public final native static byte[] RAWToJPG_MAXSIZE(Image imageIn, int maxSizeInKB) throws Exception;
  public final native static byte[] RAWToJPG2000(Image imageIn, int quality) throws Exception;
  public final native static byte[] RAWToJPG2000_FP(Image imageIn, float quality) throws Exception;
  public final native static byte[] RAWToJPG2000_FP2(Image imageIn, boolean isDcEncoderUsed) throws Exception;
  public final native static byte[] RAWToTIFF(Image[] imageIn, FormatTiff cmp) throws Exception;
  public final native static byte[] RAWToBMP(Image imageIn) throws Exception;
  public final native static byte[] RAWToPNG(Image imageIn, int ZLibCompressLevel) throws Exception;
  public final native static byte[] RAWToRAS(Image imageIn) throws Exception;
  public final native static byte[] RAWToPNM(Image imageIn) throws Exception;
  public final native static byte[] RAWToPGX(Image imageIn) throws Exception;
  /**
   * bitsPerSample and samplesPerPixel arrive from the facade's dim and format arguments.
   */
  public final native static byte[] RAWToWSQ(Image imageIn, float quality, byte bitsPerSample, byte samplesPerPixel) throws Exception;
  /**
   * RAWToRAW is overloaded, so JNI looks up each version under its long name, which adds the
   * encoded argument types to the short one.
   */
  public final native static Image RAWToRAW(Image imageIn, ColorSpace cs) throws Exception;
  public final native static Image RAWToRAW(Image imageIn, ColorSpace cs, int newBitsPerPixel) throws Exception;
  public final native static byte[] J2KFPToWSQ(byte[] imageIn, float quality, byte bitsPerSample, byte samplesPerPixel) throws Exception;
  public final native static Image[] ALLTIFFToRAW(byte[] imageIn, ColorSpace cs) throws Exception;
  /**
   * Besides Exception, this declares CorruptedImageException; TIFF_OnlyFirstPage is false in the
   * facade's shorter overloads.
   */
  public final native static Image UNKNOWNToRAW(Buffer ImageIn, ColorSpace cs, RotationType orientationAfterConversion, boolean TIFF_OnlyFirstPage) throws Exception, CorruptedImageException;
  public final native static Image DoResize(Image img, int newWidth, int newHeight, SamplingAlgoType algo) throws Exception;
  public final native static Image DoRotation(Image img, RotationType rotation) throws Exception;
  public final native static Image DoFreeRotation(Image img, float newAngle, SamplingAlgoType smp) throws Exception;
  public final native static Image DoCrop(Image img, int x, int y, int width, int height) throws Exception;
  public final native static Image DoRotCrop(Image img, int x, int y, int width, int height, float newAngle, SamplingAlgoType smp) throws Exception;
  public final native static Image DoFlip(Image img, FlipType flip) throws Exception;
  public final native static ImageFormatType GetImageFormat(Buffer imageIn) throws Exception;
  /**
   * orientationAfterConversion is RotationType.LI_R_NONE when a facade overload omits it.
   */
  public final native static ImageInfos GetImageInfo(Buffer imageIn, RotationType orientationAfterConversion) throws Exception;
}
