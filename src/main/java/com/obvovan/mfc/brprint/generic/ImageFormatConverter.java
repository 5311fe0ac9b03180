/*
 * Loads the native ImageFormatConverter library on class initialization and declares a native
 * JPEG-to-BMP conversion with paths, a color mode and quality.
 */
package com.obvovan.mfc.brprint.generic;

public class ImageFormatConverter {

	public static int SUCCESS = 1;
	public static int FAILURE = 0;

	public static int QUALITY_HIGH = 10;
	public static int QUALITY_MEDIUM = 5;

	static {
		System.loadLibrary("ImageFormatConverter");
	}

	private native int convertJpeg2Bmp(
		String jpegPath,
		String bmpPath,
		int bAndWColor,
		int quality
	);
}
