/*
 * Writes bitmaps or raw streams to newly allocated temp files under one cache directory and
 * decodes them back as ARGB_8888 bitmaps. Every allocated file id is remembered so that clearCache
 * can delete those files later. roundTrip and decodeStream each allocate an id, produce a file,
 * then pass it to decodeFile. All public methods are synchronized because they share the tempFiles
 * list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDiskCache {
	private final String cacheDir;
	private final String extension = "png";
	/**
	 * Holds the id of every file allocated through allocateFileId; only clearCache empties it.
	 */
	private final IntList tempFiles = new IntList(64);

	public BitmapDiskCache(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public synchronized void clearCache() {
		for (int i = 0; i < tempFiles.getSize(); i++) {
			File file = TempFileManager.getFile(tempFiles.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
		tempFiles.clear();
	}

	/**
	 * Only the synchronized public methods call this, so the add to tempFiles cannot race.
	 */
	private int allocateFileId() {
		int id = TempFileManager.copyFile(extension, cacheDir);
		tempFiles.add(id);
		return id;
	}

	public synchronized Bitmap roundTrip(Bitmap bitmap) {
		// A null bitmap makes encodeToFile return null, and decodeFile then returns null too.
		return decodeFile(encodeToFile(bitmap, TempFileManager.getPath(allocateFileId())), Bitmap.Config.ARGB_8888);
	}

	public synchronized Bitmap decodeStream(InputStream src) {
		return decodeFile(FileUtil.writeStreamToNewFile(src, TempFileManager.getPath(allocateFileId())), Bitmap.Config.ARGB_8888);
	}


	/**
	 * Decode failures are logged and give null rather than throwing.
	 */
	private static Bitmap decodeFile(File imageFile, Bitmap.Config config) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = config;

		FileInputStream stream = null;
		try {
			if (imageFile != null && imageFile.exists()) {
				stream = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		} finally {
			StreamUtils2.closeQuietly(stream);
		}

		return bitmap;
	}


	private static File encodeToFile(Bitmap bitmap, String outputPath) {
		File outputFile = null;
		if (bitmap != null) {
			FileOutputStream stream = null;
			try {

				outputFile = FileUtil.createFileWithParents(outputPath);
				stream = new FileOutputStream(outputFile);

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} catch (Exception e) {
				LogFacade.logException(e);
			} finally {
				StreamUtils2.closeQuietly(stream);
			}
		}
		return outputFile;
	}
}
