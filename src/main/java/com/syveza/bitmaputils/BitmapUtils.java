/*
 * Declares native routines for dithering buffers or files, aborting a file dither, greyscale
 * conversion and 1-bit thresholding.
 */
package com.syveza.bitmaputils;

public class BitmapUtils {

	public native byte[] Dither(byte[] inImage, int w, int h, int inALignment);

	public native int DitherFile(String inputFile, String outputFile, int w, int h);

	public native int AbortDitherFile();

	public native byte[] ConvertToGreyscale8Bit(int[] inData, int w, int h);

	public native byte[] ConvertTo1Bit(byte[] inData, int w, int h, int threshold);

}
