/*
 * Converts images between Android bitmaps and the SDK's raw image types. Some conversions are done
 * in Java and the rest through the native MorphoImageConvert library. The two bitmap conversions
 * run as AsyncTasks through runAsync and report back through ImageUtilsAsyncCallbacks, while the
 * other public methods are synchronous and throw. Each native path first tries to load the
 * converter libraries. Colour spaces cross between the SDK enum and the native enum by constant
 * name.
 */
package com.jalravik.mph_bio_sdk.android.sdk.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace;
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image;
import com.jalravik.mph_bio_sdk.android.sdk.common.image.MicImage;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage;
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.async.ImageUtilsAsyncCallbacks;

import java.util.concurrent.Callable;

import morpho.rt.imageconvert.MorphoImageConvert;
import morpho.rt.imageconvert.RotationType;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static void bitmapToMorphoImageY800(Context context, final Bitmap bitmap, ImageUtilsAsyncCallbacks<MorphoImage> callbacks) {
        runAsync(callbacks, () -> {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // getPixels fills one packed ARGB int per pixel, row after row, with a stride equal to
            // the width.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] y800 = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                // The integer weights sum to 1000 and the +500 rounds to nearest, and alpha is
                // dropped. For pure red this gives (299 * 255 + 500) / 1000 = 76, and white gives
                // exactly 255.
                int p = pixels[i];
                // BT.601 luma
                y800[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff) + 500) / 1000);
            }
            // The Y8 buffer is tightly packed, so the stride passed equals the width, and the
            // resolution is left at 0.
            return new MorphoImage(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, y800, width, width, height, ColorSpace.Y8, 0f);
        });
    }

    public static void morphoImageY800ToARGB8888(Context context, final IImage image, ImageUtilsAsyncCallbacks<Bitmap> callbacks) {
        runAsync(callbacks, () -> {
            // The check runs inside the job, so a wrong colour space reaches the caller through
            // onError rather than as a thrown exception.
            if (image.getColorSpace() != ColorSpace.Y8) {
                throw new IllegalArgumentException("Image is not Y800: " + image.getColorSpace());
            }
            int width = (int) image.getWidth();
            int height = (int) image.getHeight();
            int stride = image.getStride();
            byte[] buffer = image.getBuffer();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rows are read at y * stride, so any padding past the width is skipped. The &
                    // 0xff turns a signed byte such as -1 into 255.
                    int grey = buffer[y * stride + x] & 0xff;
                    pixels[y * width + x] = 0xff000000 | (grey << 16) | (grey << 8) | grey;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        });
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping the aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale can exceed 1, so small bitmaps are enlarged. A 4000 x 3000 bitmap with maxSize
        // 1000 gets a scale of 0.25 and becomes 1000 x 750.
        float scale = (float) maxSize / Math.max(width, height);
        // Math.max(1, ...) stops a thin side from rounding to 0. For example, 1000 x 1 scaled to
        // 100 gives round(0.1) = 0 for the height, which is raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Maps a raw colour space code (the SDK ColorSpace value, 0 = Y8 ... 9 = A8Y8) to the SDK ColorSpace.
     */
    public static ColorSpace getColorSpace(int colorSpace) {
        // Indexes by ordinal, so the code must follow the enum's declaration order. A code outside
        // that range throws ArrayIndexOutOfBoundsException.
        return ColorSpace.values()[colorSpace];
    }

    /**
     * Converts a raw image of the given colour space code to a raw Y8 image.
     */
    public static Image RAWToRAW(byte[] buffer, int colorSpace, int width, int height, int stride, float resolution) throws Exception {
        morpho.rt.imageconvert.Image image = toNative(getColorSpace(colorSpace), width, height, stride, resolution, buffer);
        // The target colour space is always Y8, whatever the input code.
        return new MicImage(MorphoImageConvert.RAWToRAW(image, morpho.rt.imageconvert.ColorSpace.Y8));
    }

    public static Image convertUnknownToRTRAW(byte[] buffer) throws Exception {
        return convertUnknownToRTRAW(buffer, ColorSpace.Y8, RotationType.LI_R_NONE);
    }

    public static Image convertUnknownToRTRAW(byte[] buffer, ColorSpace colorSpace, RotationType rotation) throws Exception {
        // Called directly because this path builds no native Image through toNative, which would
        // otherwise load the libraries.
        loadConverter();
        return new MicImage(MorphoImageConvert.UNKNOWNToRAW(buffer, toNative(colorSpace), rotation));
    }

    public static byte[] convertRAWToJPEG(ColorSpace colorSpace, long width, long height, int stride, float resolution, byte[] buffer) throws Exception {
        return convertRAWToJPEG(colorSpace, (int) width, (int) height, stride, resolution, buffer, 90f);
    }

    /**
     * @param quality JPEG quality, from 0 to 100
     */
    public static byte[] convertRAWToJPEG(ColorSpace colorSpace, int width, int height, int stride, float resolution, byte[] buffer, float quality) throws Exception {
        // The float quality is truncated to int before the native call, so 89.9 becomes 89.
        return MorphoImageConvert.RAWToJPG(toNative(colorSpace, width, height, stride, resolution, buffer), (int) quality);
    }

    /**
     * Crops the rectangle whose opposite corners are (x1, y1) and (x2, y2).
     */
    public static IImage doCrop(IImage image, float x1, float y1, float x2, float y2) throws Exception {
        morpho.rt.imageconvert.Image in = toNative(image.getColorSpace(), (int) image.getWidth(), (int) image.getHeight(),
                image.getStride(), image.getResolution(), image.getBuffer());
        // Taking min and abs makes corner order irrelevant: (50, 80) and (10, 20) give origin (10,
        // 20), width 40 and height 60. Fractional coordinates are truncated.
        morpho.rt.imageconvert.Image out = MorphoImageConvert.DoCrop(in, (int) Math.min(x1, x2), (int) Math.min(y1, y2),
                (int) Math.abs(x2 - x1), (int) Math.abs(y2 - y1));
        // The native colour space is mapped back by name, and location and modality become
        // UNKNOWN.
        return new MorphoImage(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, out.getBuffer(), out.getStride(), out.getWidth(),
                out.getHeight(), ColorSpace.valueOf(out.getColorSpace().name()), out.getResolutionDPI());
    }

    private static morpho.rt.imageconvert.Image toNative(ColorSpace colorSpace, int width, int height, int stride, float resolution, byte[] buffer) throws Exception {
        loadConverter();
        morpho.rt.imageconvert.Image image = new morpho.rt.imageconvert.Image(toNative(colorSpace), width, height, resolution, stride);
        image.setBuffer(buffer);
        return image;
    }

    /**
     * valueOf needs a native constant with exactly the same name, otherwise it throws
     * IllegalArgumentException.
     */
    private static morpho.rt.imageconvert.ColorSpace toNative(ColorSpace colorSpace) {
        return morpho.rt.imageconvert.ColorSpace.valueOf(colorSpace.name());
    }

    /**
     * A link error is ignored here, so any failure appears at the first native call.
     */
    private static void loadConverter() {
        try {
            // System.loadLibrary ignores a library already loaded by the same class loader, so
            // repeating these calls before each conversion costs little.
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("MorphoImageConvert");
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    private static <T> void runAsync(final ImageUtilsAsyncCallbacks<T> callbacks, final Callable<T> job) {
        // onPreExecute and onPostExecute run on the main thread, so the callbacks may touch views.
        // The task is expected to be started from the main thread. THREAD_POOL_EXECUTOR lets
        // several conversions run at once instead of queuing on the serial default.
        new AsyncTask<Void, Void, T>() {
            private Exception error;

            @Override
            protected void onPreExecute() {
                callbacks.onPreExecute();
            }

            @Override
            protected T doInBackground(Void... params) {
                try {
                    return job.call();
                } catch (Exception e) {
                    // The exception is kept in the field and reported from onPostExecute.
                    // AsyncTask makes the background write visible there.
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T result) {
                if (error != null) {
                    callbacks.onError(error);
                } else {
                    // A job that returns null without throwing still reaches onSuccess, with a
                    // null result.
                    callbacks.onSuccess(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
