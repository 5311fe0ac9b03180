/*
 * Binds instance native methods to the "RLSTCAPI" library, loaded at class initialization. Plain
 * long values carry native-side memory or parameter handles rather than Java objects. The empty
 * nested classes serve only as typed arguments to the native calls.
 */
package com.obvovan.mfc.brprint.scan;

public class RLSTCAPI
{
    static
    {
        System.loadLibrary("RLSTCAPI");
    }

    /**
     * The returned long is a native-side value, not a Java reference, and is what freeMemory takes
     * back.
     */
    public native long allocMemory(long size);
    public native void freeMemory(long address);

    /**
     * These are inner (non-static) classes with no members, so creating one needs an enclosing
     * RLSTCAPI instance, for example api.new ScanParams().
     */
    public  final class    ImageBuffer   { }
    public  final class    LineBuffer    { }
    public  final class    LineResult    { }
    public  final class    ResultInfo    { }
    public  final class    ScanParams    { }

    // APIs as instance method
    public native int RLSTC_Init(long paramList, long inputSize, long outputSize, ScanParams scanParams);
    public native int RLSTC_DetectST(long paramArray, ImageBuffer srcBuffer, long dataForScan, ResultInfo imageResult);
    public native int RLSTC_GetSTCImage(ImageBuffer tmpPath, ImageBuffer dataMap, ScanParams scanParams, long imageWidth, ResultInfo imageHeight);
    public native int RLSTC_GetSTCLines(long dataMap, ImageBuffer dataArray, ImageBuffer ppLineData, ImageBuffer inputArray, LineBuffer lineCount, LineBuffer lineBuffer, LineResult lineHeight);
    public native int RLSTC_End(long paramLong);

    public native long RLSTC_GetParamSize();
}
