/*
 * Static helpers that move bytes between app assets, external storage, app-private storage and
 * in-memory arrays. External-storage paths are normalized by stripping the storage root and
 * adjusting leading and trailing slashes before joining. Most methods handle I/O failures
 * themselves and report them only through a false or null return, or not at all. loadFile and
 * unpackAssetToInternalStorage let IOException reach the caller.
 */
package com.jalravik.mph_bio_sdk.android.sdk.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	private static final String TAG = "FileUtils";
	
	public static byte[] OpenAssetAsByteArray(Context context,
			String assetPath) {
		try {
			InputStream is = context.getResources().getAssets().open(assetPath); // ouvre la ressource
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies chunks of up to 1024 bytes while available() reports more data. An empty
			// asset gives an empty array, and any IOException gives null.
			while (is.available() > 0) { // tant qu'il reste des choses à lire
				int count = is.read(buffer); // lit le buffer et stocke le
												// nombre d'octets lus dans count
				if (count == -1) {
					break;
				}
				baos.write(buffer, 0, count); // écrit count octets à partir de
												// l'index 0
			}

			byte[] data = baos.toByteArray();
			is.close();
			baos.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unpackage a file from assets
	 * 
	 * @param context
	 *            Context
	 * @param localPath
	 *            Local path where file is located (assets folder).
	 * @param sdCardPath
	 *            SDCard path where file will be dumped.
	 * @param fileName
	 *            Filename
	 * @param overwrite
	 *            True is content should be overwriten if name already exists,
	 *            false otherwise
	 * @return True if file was dumped successfully, false otherwise
	 * @throws IllegalArgumentException
	 */
	public static boolean UnpackageAssetToSDCard(Context context,
			String localPath, String sdCardPath, String fileName,
			boolean overwrite) throws IllegalArgumentException {

		if (localPath == null)
			throw new IllegalArgumentException("localPath is null");
		// localPath becomes an asset-relative folder with no leading slash and one trailing slash,
		// e.g. "/models" becomes "models/".
		if (localPath.startsWith("/")) {
			localPath = localPath.replaceFirst("/", "");
		}
		if (!localPath.endsWith("/")) {
			localPath += "/";
		}

		if (sdCardPath == null)
			throw new IllegalArgumentException("sdCardPath is null");

		// sdCardPath is made relative to the storage root and wrapped in slashes. With root
		// /sdcard, "/sdcard/app" becomes "/app/", and "app" also becomes "/app/".
		if (sdCardPath.contains(Environment.getExternalStorageDirectory()
				.getPath()))
			sdCardPath = sdCardPath.replace(Environment
					.getExternalStorageDirectory().getPath(), "");
		if (!sdCardPath.startsWith("/")) {
			sdCardPath = "/" + sdCardPath;
		}
		if (!sdCardPath.endsWith("/")) {
			sdCardPath += "/";
		}

		if (fileName == null)
			throw new IllegalArgumentException("fileName is null");
		// Only one leading slash is removed from fileName.
		if (fileName.startsWith("/"))
			fileName = fileName.replaceFirst("/", "");

		InputStream in = null;
		boolean success = true;

		try {
			// Check if folder structure exists
			String fullPathStr = Environment.getExternalStorageDirectory()
					.getPath() + sdCardPath;
			File path = new File(fullPathStr);
			// success stays true when the folder already exists. A failed mkdirs returns false
			// before any asset is opened.
			if (!path.exists())
				success = path.mkdirs();
			if (!success)
				return false;

			// Check if output already exists
			if (new File(Environment.getExternalStorageDirectory().getPath()
					+ sdCardPath + fileName).exists()) {
				// An existing file is kept and reported as success unless overwrite is set. With
				// overwrite set, the file must be deleted first, and a failed delete returns
				// false.
				if (!overwrite) {
					return true; // Keep current content
				} else {
					if (!new File(Environment.getExternalStorageDirectory()
							.getPath() + sdCardPath + fileName).delete())
						return false;
				}
			}

			// read input
			in = context.getAssets().open(localPath + fileName);

			// The asset is read in one call into a buffer sized by available(). A shorter read
			// returns false, and the finally block still closes the stream.
			int size = in.available();
			byte[] buffer = new byte[size];
			int nbRead = in.read(buffer);
			if (nbRead < size)
				return false;
			in.close();

			// Write output
			try (FileOutputStream output = new FileOutputStream(new File(fullPathStr
					+ fileName))) {
				// Writes into fullPathStr, the folder checked above. try-with-resources closes the
				// stream even if write fails, and that IOException makes the method return false.
				output.write(buffer);
			}
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		} finally {
			// Closes the asset on every exit; closing it twice does nothing.
			try {
				if (in != null)
					in.close();
			} catch (IOException ignored) {
			}
		}

		return success;
	}

	public static void appendLine(String text, File file) {
		try {
			FileWriter writer;
			// Text is added after existing content with no separator added. An IOException is
			// swallowed, so callers cannot tell whether the write happened.
			writer = new FileWriter(file, true); // append mode
			writer.append(text);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.getMessage();
		}
	}

	public static void appendToFile(byte[] data, File f) {

		try {
			// Appends raw bytes and creates the file if it is absent. Failures are ignored.
			FileOutputStream fout = new FileOutputStream(f, true);
			fout.write(data);
			fout.flush();
			fout.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Create a folder at relativeLocation
	 * 
	 * @param relativePath
	 * @param relativeLoc
	 */
	public static void createFolder(String relativePath, String relativeLoc) {

		try {

			if (relativeLoc == null)
				throw new IllegalArgumentException("Invalid folder name");

			// If relativeLoc contains the storage root, the root is removed and one leading slash
			// dropped so the rest joins under relativePath. A null relativeLoc throws inside the
			// try, which is swallowed, so the method does nothing.
			if (relativeLoc.contains(Environment.getExternalStorageDirectory()
					.toString())) {
				relativeLoc = relativeLoc.replaceAll(Environment
						.getExternalStorageDirectory().toString(), "");
				if (relativeLoc.startsWith("/"))
					relativeLoc = relativeLoc.replaceFirst("/", "");
			}

			File file = new File(relativePath, relativeLoc);
			if (!file.exists())
				file.mkdirs();
		} catch (Exception ex) {
		}
	}

	private static void dumpBitmap(Bitmap bitmap, Bitmap.CompressFormat format,
			int quality, String relativePath) {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Compresses the whole bitmap into memory, then writes it with dumpFile, which replaces
		// any existing file at that path.
		bitmap.compress(format, quality, buffer);

		dumpFile(buffer.toByteArray(), relativePath);
	}

	public static void dumpBitmap(Bitmap bitmap, Bitmap.CompressFormat format,
			String relativePath) {
		// Always uses quality 100. Lossless formats such as PNG ignore the quality value.
		dumpBitmap(bitmap, format, 100, relativePath);
	}

	public static void dumpFile(byte[] data, String relativePath)
			throws IllegalArgumentException {

		// must be absolute path
		if (relativePath == null)
			throw new IllegalArgumentException("relativePath is null");

		BufferedOutputStream bufferedOutputStream;
		File file = new File(relativePath);
		// An IOException is printed and not rethrown, so callers learn nothing of a failed write.
		try {
			FileOutputStream stream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(stream);
			bufferedOutputStream.write(data);
			// close the buffered stream first so its content is flushed
			bufferedOutputStream.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void dumpTextFile(String relativePath, String relativeLoc,
			String fileName, String text, boolean append)
			throws IllegalArgumentException {
		try {
			if (relativePath == null)
				throw new IllegalArgumentException("relativePath is null");

			// A null relativeLoc puts the file directly in relativePath. A location containing the
			// storage root is stripped the same way as in createFolder.
			if (relativeLoc == null)
				relativeLoc = "";
			else if (relativeLoc.contains(Environment
					.getExternalStorageDirectory().toString())) {
				relativeLoc = relativeLoc.replaceAll(Environment
						.getExternalStorageDirectory().toString(), "");
				if (relativeLoc.startsWith("/"))
					relativeLoc = relativeLoc.replaceFirst("/", "");
			}

			File file = new File(relativePath, relativeLoc);
			if (!file.exists())
				file.mkdirs();

			File logFile = new File(file, fileName);
			// With append false, existing content is replaced. The writer is closed by
			// try-with-resources, and any IOException is swallowed.
			try (FileWriter writer = new FileWriter(logFile, append)) { // append mode
				writer.append(text);
				writer.flush();
			}
		} catch (IOException e) {
		}
	}

	private static String getFilePath(String fileName, String filesLoc) {

		// Adds a separator only when it is missing, e.g. "/data/files" and "a.bin" give
		// "/data/files/a.bin".
		if (!filesLoc.endsWith("/"))
			filesLoc += "/";
		return filesLoc + fileName;
	}

	public static String getInternalFilePath(Context context, String fileName) {
		return getFilePath(fileName, context.getFilesDir().getPath());
	}

	public static String getNoBackupFilePath(Context context, String fileName) {
		// Resolves into the app's no-backup folder, which Android excludes from automatic backup.
		return getFilePath(fileName, context.getNoBackupFilesDir().getPath());
	}

	public static byte[] loadFile(String filename) throws IOException {

		File file;
		BufferedInputStream input;
		file = new File(filename);
		if (!file.exists())
			throw new FileNotFoundException("File " + filename
					+ " does not exist.");

		// The array is sized from the file length at the time of the call and filled by a single
		// read call.
		byte[] data = new byte[(int) file.length()];
		input = new BufferedInputStream(new FileInputStream(file));
		input.read(data, 0, data.length); // read file
		input.close();
		return data;

	}

	public static void unpackAssetToInternalStorage(Context context,
			String assetPath, String fileName) throws IOException {

		InputStream is;
		AssetManager assetManager = context.getAssets();
		is = assetManager.open(assetPath);
		// Reads the whole asset into a buffer sized by available(), then writes it with
		// MODE_PRIVATE. This replaces any existing file of that name in the app's files directory.
		byte[] buffer = new byte[is.available()];
		is.read(buffer);
		is.close();

		FileOutputStream outputStream = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		outputStream.write(buffer);
		outputStream.close();
	}

	public static void writeToFile(byte[] data, File f) {

		try {
			// Replaces any existing content of f, and an IOException is swallowed.
			FileOutputStream fout = new FileOutputStream(f);
			fout.write(data);
			fout.close();
		} catch (IOException e) {
			e.getMessage();
		}
	}
}
