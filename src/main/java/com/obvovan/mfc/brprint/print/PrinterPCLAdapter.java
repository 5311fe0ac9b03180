/*
 * Loads "image_dealwith_jni", the same library ConvertImage loads, and declares one native
 * conversion from an input path to an output path.
 */
package com.obvovan.mfc.brprint.print;

public class PrinterPCLAdapter
{
    static
    {
        System.loadLibrary("image_dealwith_jni");
    }

    public static native int nativeJPEG2ValueC(String inputPath, String outputPath);
    static int adapterState = 0;
}
