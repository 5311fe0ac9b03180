/*
 * Interface describing an image for imageStart: pixel size, bounds and four corner points, colour
 * space and component layout, flags such as masking and transparency, and an integer format code,
 * for which the interface declares the IMAGE_FORMAT constants.
 */
package com.syvinex.zmps.conversion.postscript;

import com.syvinex.zmps.conversion.layout.PointD;

/**
 * Describes an image passed to imageStart().
 */

public interface ImageFormat {

	int getWidth ();

	int getHeight ();

	PointD getBounds ();

	PointD getCornerA ();

	PointD getCornerB ();

	PointD getCornerC ();

	PointD getCornerD ();

	int getColorSpace ();

	int getComponents ();

	int getBitsPerComponent ();

	boolean isMasked ();

	boolean isInterpolated ();

	boolean isTransparent ();

	int getRotation ();

	int getSamplesPerPixel ();

	int getOrientation ();

	int getDpi ();

	//--- Plain formats:

	int IMAGE_FORMAT_RGB = 0x0;

	int IMAGE_FORMAT_RGB_Flate = 0x01;

	int IMAGE_FORMAT_ScreenedRGB = 0x02;

	int IMAGE_FORMAT_ScreenedRGB_Flate = 0x03;

	int IMAGE_FORMAT_ScreenedRGB_Flate_SeparateAlpha = 0x04;

	//--- Grayscale formats:

	int IMAGE_FORMAT_RGB_toGrayscale = 0x0a;

	/**
	 * The constants are grouped by kind, not by value: the grayscale codes 0x0a, 0x0c and 0x0f
	 * fall between the plain and alpha codes, so no numeric range marks a group.
	 */
	int IMAGE_FORMAT_ScreenedRGB_toGrayscale = 0x0c;

	int IMAGE_FORMAT_AlphaRGB_toGrayscale = 0x0f;

	//--- Alpha formats:

	int IMAGE_FORMAT_AlphaRGB = 0x05;

	int IMAGE_FORMAT_AlphaRGB_Flate = 0x06;

	int IMAGE_FORMAT_AlphaRGB_Flate_SeparateAlpha = 0x07;

	//--- JPEG formats:

	int IMAGE_FORMAT_JPEG = 0x08;

	int IMAGE_FORMAT_JPEG_toGrayscale = 0x12;

	int IMAGE_FORMAT_JPEG_toBW = 0x1c;

	//--- PNG formats:

	int IMAGE_FORMAT_PNG = 0x09;

	int IMAGE_FORMAT_PNG_toGrayscale = 0x13;

	int IMAGE_FORMAT_PNG_toBW = 0x1d;

	//--- Black and white formats:

	int IMAGE_FORMAT_RGB_toBW = 0x14;

	int IMAGE_FORMAT_AlphaRGB_toBW = 0x19;

	int IMAGE_FORMAT_ScreenedRGB_toBW = 0x16;

	//--- Metafile:

	int IMAGE_FORMAT_MetafileDIB = 0x65;

	//--- Invalid format:

	int IMAGE_FORMAT_INVALID = 100;

	int getFormatCode ();

}
