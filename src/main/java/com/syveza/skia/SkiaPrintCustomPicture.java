/*
 * Native picture for the custom family. nativeCreate hands the file path and preview flag straight
 * to jniCreateSkPicture and returns its long. Size queries, drawing and deletion each read the
 * pointer back through getNativePointer.
 */
package com.syveza.skia;

import unnamed.NativePicture;

/**
 * Picture backed by a native object. Every final override forwards to a static native of this
 * class, passing the pointer from getNativePointer.
 */
public class SkiaPrintCustomPicture extends NativePicture {

    public SkiaPrintCustomPicture(String filePath, boolean printPreview) {
        super(filePath, printPreview);
    }

    /**
     * Each override is final, so a subclass cannot swap the native routine behind it.
     */
    @Override
    public final long nativeCreate(String filePath, boolean printPreview) {
        return jniCreateSkPicture(filePath, printPreview);
    }

    @Override
    public final void delete() {
        jniDeleteSkPicture(getNativePointer());
    }

    @Override
    public final void drawToCanvas(long canvasPtr) {
        // Both arguments are raw native addresses; the canvas pointer is passed through untouched.
        jniDrawAsPDL(getNativePointer(), canvasPtr);
    }

    @Override
    public final int getWidth() {
        return jniGetWidth(getNativePointer());
    }

    @Override
    public final int getHeight() {
        return jniGetHeight(getNativePointer());
    }

    public static native long jniCreateSkPicture(String filePath, boolean printPreview);

    public static native void jniDeleteSkPicture(long pictureNativePtr);

    public static native void jniDrawAsPDL(long pictureNativePtr, long canvasNativePtr);

    /**
     * Draws one band of the picture, given as left, right, top and bottom floats, into a native
     * image at the given render scale. The boolean result comes straight from native code, and no
     * override here calls it.
     */
    public static native boolean jniDrawRasterBand(long pictureNativePtr, long imageNativePtr,
                                                   float left, float right, float top, float bottom,
                                                   float renderScale, String renderHint, boolean jpegForm);

    public static native int jniGetWidth(long nativePtr);

    public static native int jniGetHeight(long nativePtr);

}
