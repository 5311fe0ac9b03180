/*
 * Declares static native entry points in two matching families, platform and custom. Each family
 * has a raster call taking only a size and scale flag, a call taking a buffer object, a call
 * turning a long handle into an object, and a void call taking that handle.
 */
package com.syveza.skia;

public class SkiaPrintCanvasFactory {

    public static native long createPlatformJNIRasterCanvas(int width, int height, boolean scale);

    public static native long createPlatformJNICanvas(Object buffer, int width, int height, boolean isNewBuffer, boolean scale);

    public static native Object createPlatformCanvas(long jniCanvas);

    public static native void deletePlatformJNICanvas(long jniCanvas);

    public static native long createCustomJNIRasterCanvas(int width, int height, boolean scale);

    public static native long createCustomJNICanvas(Object buffer, int width, int height, boolean isNewBuffer, boolean scale);

    public static native Object createCustomCanvas(long jniCanvas);

    public static native void deleteCustomJNICanvas(long jniCanvas);
}
