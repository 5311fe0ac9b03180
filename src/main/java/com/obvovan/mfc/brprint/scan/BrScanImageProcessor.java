/*
 * Declares a private native blank-and-deskew check over a source and destination path, backed by
 * the "BrScanImageProcessor" library loaded at class initialization. modeBlank (0) and modeDeskew
 * (1) are public static but not final, so any code can reassign them.
 */
package com.obvovan.mfc.brprint.scan;

public class BrScanImageProcessor
{
    public static int modeBlank = 0;
    public static int modeDeskew = 1;
    /**
     * Instance settings all default to zero.
     */
    int blankThreshold = 0;
    int deskewAngle = 0;
    int widthPx = 0;
    int heightPx = 0;
    int dpi = 0;
    int marginLeft = 0;
    int marginTop = 0;
    int marginRight = 0;

    static
    {
        System.loadLibrary("BrScanImageProcessor");
    }

    private native int checkBlankAndDeskew(String sourcePath, String destPath, int width, int height, int dpi, int colorSpace, int quality, int flags, int arg8, int arg9, int arg10, int arg11, boolean boolArg1, boolean boolArg2);
}
