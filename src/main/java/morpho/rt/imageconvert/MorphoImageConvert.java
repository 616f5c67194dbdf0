/*
 * Static entry points for image conversion, each forwarding to the native method of the same name
 * in MorphoImageConvert_JNI and returning its result. Those natives only run once the library
 * implementing them has been loaded in the same process, for example through LoadNativeLibrary.
 * Overloads taking byte[] wrap the array in a Buffer of array type. Shorter overloads fill in
 * defaults: false for the TIFF first-page flag and RotationType.LI_R_NONE for orientation.
 */
package morpho.rt.imageconvert;

public class MorphoImageConvert
{
	public static void LoadNativeLibrary(String libPath)
	{
		// System.load requires an absolute path to the library file and throws
		// UnsatisfiedLinkError if it cannot be loaded.
		System.load(libPath);
	}
	public static Version getVersion() throws Exception {return MorphoImageConvert_JNI.getVersion();}
	public static byte[] RAWToJPG(Image img, int quality) throws Exception {return (MorphoImageConvert_JNI.RAWToJPG(img, quality));}
	/**
	 * maxsize reaches the native side as maxSizeInKB, a size limit in place of a quality setting.
	 */
	public static byte[] RAWToJPG_MAXSIZE(Image img, int maxsize) throws Exception {return (MorphoImageConvert_JNI.RAWToJPG_MAXSIZE(img, maxsize));}
	public static byte[] RAWToJPG2000(Image img, int quality) throws Exception {return (MorphoImageConvert_JNI.RAWToJPG2000(img, quality));}
	public static byte[] RAWToJPG2000_FP(Image img, float quality) throws Exception {return (MorphoImageConvert_JNI.RAWToJPG2000_FP(img, quality));}
	/**
	 * isDcimage is passed as the native isDcEncoderUsed flag.
	 */
	public static byte[] RAWToJPG2000_FP2(Image img, boolean isDcimage) throws Exception {return (MorphoImageConvert_JNI.RAWToJPG2000_FP2(img, isDcimage));}
	/**
	 * All images in the array go to a single native call that returns one TIFF byte array; the
	 * FormatTiff argument is named cmp on the native side.
	 */
	public static byte[] RAWToTIFF(Image[] img, FormatTiff quality) throws Exception {return (MorphoImageConvert_JNI.RAWToTIFF(img, quality));}
	public static byte[] RAWToBMP(Image img) throws Exception {return (MorphoImageConvert_JNI.RAWToBMP(img));}
	public static byte[] RAWToPNG(Image img, int ZLibCompressLevel) throws Exception {return (MorphoImageConvert_JNI.RAWToPNG(img, ZLibCompressLevel));}
	public static byte[] RAWToRAS(Image img) throws Exception {return (MorphoImageConvert_JNI.RAWToRAS(img));}
	public static byte[] RAWToPNM(Image img) throws Exception {return (MorphoImageConvert_JNI.RAWToPNM(img));}
	public static byte[] RAWToPGX(Image img) throws Exception {return (MorphoImageConvert_JNI.RAWToPGX(img));}
	/**
	 * dim and format are passed as the native bitsPerSample and samplesPerPixel.
	 */
	public static byte[] RAWToWSQ(Image img, float quality, byte dim, byte format) throws Exception {return (MorphoImageConvert_JNI.RAWToWSQ(img, quality, dim, format));}
	public static Image RAWToRAW(Image oldImg, ColorSpace newColorSpace) throws Exception {return (MorphoImageConvert_JNI.RAWToRAW(oldImg, newColorSpace));}
	/**
	 * This overload adds a target bits-per-pixel value for the native call.
	 */
	public static Image RAWToRAW(Image oldImg, ColorSpace newColorSpace, int bitsPerPixel) throws Exception {return (MorphoImageConvert_JNI.RAWToRAW(oldImg, newColorSpace, bitsPerPixel));}
	public static byte[] J2KFPToWSQ(byte[] inputJ2KFP, float quality, byte dim, byte format) throws Exception {return (MorphoImageConvert_JNI.J2KFPToWSQ(inputJ2KFP, quality, dim, format));}
	/**
	 * Returns an array of Image objects built by the native call from the TIFF bytes.
	 */
	public static Image[] ALLTIFFToRAW(byte[] inputTiff, ColorSpace newColorSpace) throws Exception {return (MorphoImageConvert_JNI.ALLTIFFToRAW(inputTiff, newColorSpace));}
	/**
	 * Wrapping a null array yields a Buffer of Unknown type whose data is null; the false argument
	 * leaves the native TIFF_OnlyFirstPage flag off.
	 */
	public static Image UNKNOWNToRAW(byte[] inputImg, ColorSpace newColorSpace, RotationType orientationAfterConversion) throws Exception {return (MorphoImageConvert_JNI.UNKNOWNToRAW(new Buffer(inputImg), newColorSpace, orientationAfterConversion, false));}
	public static Image UNKNOWNToRAW(Buffer inputImg, ColorSpace newColorSpace, RotationType orientationAfterConversion) throws Exception {return (MorphoImageConvert_JNI.UNKNOWNToRAW(inputImg, newColorSpace, orientationAfterConversion, false));}
	public static Image UNKNOWNToRAW(byte[] inputImg, ColorSpace newColorSpace, RotationType orientationAfterConversion, boolean onlyOnePagePerTIF) throws Exception {return (MorphoImageConvert_JNI.UNKNOWNToRAW(new Buffer(inputImg), newColorSpace, orientationAfterConversion, onlyOnePagePerTIF));}
	public static Image UNKNOWNToRAW(Buffer inputImg, ColorSpace newColorSpace, RotationType orientationAfterConversion, boolean onlyOnePagePerTIF) throws Exception {return (MorphoImageConvert_JNI.UNKNOWNToRAW(inputImg, newColorSpace, orientationAfterConversion, onlyOnePagePerTIF));}
	/**
	 * Geometric operations return the Image produced by the native call.
	 */
	public static Image DoResize(Image imageIn, int newWidth, int newHeight, SamplingAlgoType algo) throws Exception {return (MorphoImageConvert_JNI.DoResize(imageIn, newWidth, newHeight, algo));}
	public static Image DoRotation(Image imageIn, RotationType rotation) throws Exception {return (MorphoImageConvert_JNI.DoRotation(imageIn, rotation));}
	public static Image DoFreeRotation(Image imageIn, float angle, SamplingAlgoType algo) throws Exception {return (MorphoImageConvert_JNI.DoFreeRotation(imageIn, angle, algo));}
	public static Image DoCrop(Image imageIn, int Left, int Upper, int Width, int Height) throws Exception {return (MorphoImageConvert_JNI.DoCrop(imageIn, Left, Upper, Width, Height));}
	public static Image DoRotCrop(Image imageIn, int Left, int Upper, int Width, int Height, float angle, SamplingAlgoType algo) throws Exception {return (MorphoImageConvert_JNI.DoRotCrop(imageIn, Left, Upper, Width, Height, angle, algo));}
	public static Image DoFlip(Image imageIn, FlipType flip) throws Exception {return (MorphoImageConvert_JNI.DoFlip(imageIn, flip));}
	/**
	 * The array is wrapped in a Buffer without copying before the native call.
	 */
	public static ImageFormatType GetImageFormat(byte[] inputImg) throws Exception {return (MorphoImageConvert_JNI.GetImageFormat(new Buffer(inputImg)));}
	public static ImageFormatType GetImageFormat(Buffer inputImg) throws Exception {return (MorphoImageConvert_JNI.GetImageFormat(inputImg));}
	/**
	 * Without an orientation argument, RotationType.LI_R_NONE is passed.
	 */
	public static ImageInfos GetImageInfo(byte[] inputImg) throws Exception {return (MorphoImageConvert_JNI.GetImageInfo(new Buffer(inputImg), RotationType.LI_R_NONE));}
	public static ImageInfos GetImageInfo(byte[] inputImg, RotationType orientationAfterConversion) throws Exception {return (MorphoImageConvert_JNI.GetImageInfo(new Buffer(inputImg), orientationAfterConversion));}
	public static ImageInfos GetImageInfo(Buffer inputImg) throws Exception {return (MorphoImageConvert_JNI.GetImageInfo(inputImg, RotationType.LI_R_NONE));}
	public static ImageInfos GetImageInfo(Buffer inputImg, RotationType orientationAfterConversion) throws Exception {return (MorphoImageConvert_JNI.GetImageInfo(inputImg, orientationAfterConversion));}
}
