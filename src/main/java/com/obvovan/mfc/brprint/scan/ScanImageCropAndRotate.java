/*
 * Declares private static natives from "save_file_jni" to open, read as int arrays, save and close
 * files. None of them takes a handle, so the file chosen by OpenFile is held by the native library
 * across the later calls.
 */
package com.obvovan.mfc.brprint.scan;

import unnamed.BuildFlags;

public class ScanImageCropAndRotate implements BuildFlags
{
    static
    {
        System.loadLibrary("save_file_jni");
    }

    private static native int OpenFile(String filePath, String outputPath);
    private static native int[] ReadFile(int fileSize);
    private static native int[] ReadFileInvertData(int fileSize);
    private static native void SaveFile(int[] imageData, int length);
    private static native void CloseFile();
}
