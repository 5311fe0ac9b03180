/*
 * Collects native image routines for print preview, page composition, rotation, scaling and JPEG
 * handling, bound to the "image_dealwith_jni" library that loads when the class initializes. All
 * fields and methods are static, so the page, preview, web-piece and text state is shared by every
 * caller in the process. Most methods pass file paths or int pixel arrays and return int status
 * values or int arrays, leaving the image work on the native side.
 */
package com.obvovan.mfc.brprint.print;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ConvertImage
{
    /**
     * filePath and url start as empty strings and pageCount at zero; pageIndex starts at -1, below
     * any valid list index.
     */
    public static String filePath          = "";
    public static String url               = "";
    public static int pageCount            = 0;
    private static int pageIndex           = -1;
    /**
     * The path lists use raw ArrayList construction and are shared process-wide.
     */
    private static List<String> pagePaths  = new ArrayList();
    private static List<String> previewPaths = new ArrayList();
    public static native int nativeMakePageImageFile(String[] sourcePaths, String outputPath, int colorFormat, double splitRatio);

    public static native int nativeMakePreviewFile(
            String[] sourcePaths,
            String outputPath,
            int pageIndex,
            double columnWidth,
            float headerHeight,
            int lineSpacing,
            int fontStyle,
            float startX,
            float startY,
            float fontSizeA,
            String textA,
            String pathA,
            float fontSizeB,
            float startYB,
            float startXB,
            float fontSizeC,
            int rotation,
            float skewAlpha,
            int overlapSpacing,
            int overlapIndex,
            String textB,
            boolean hasSecondRow
    );

    public static native int nativeMergeJPEG(String sourcePath, String imagePath, int[] imageIds);
    public static native int rotateImage(String sourcePath, int width, int height, String outputPath, int fixMode);
    public static native int scaleImage(String imagePath, int width, int height, String targetPath);
    public static native int nativeJPEGRotate(String sourcePath, String outputPath, int rotation);
    public static native int[] nativeRotateImage(String sourcePath, String outputPath, int rotation);

    public static native int nativeDrawTitleAndLine(
            String title,
            String imagePath,
            String outputPath,
            int[] pageBounds
    );
    public static native int nativeMakeTextPreviewFile(
            String[] textPaths,
            String textPath,
            int lineCount,
            int typeSize
    );

    /**
     * The web-preview natives below pass no handle between calls, so any pieces added by
     * AddWebPreviewFilePiece are held by the native library until SavePreviewFile.
     */
    private static int webPieceCount  = 0;
    static int progress               = 0;
    private static List<String> webPieces = new ArrayList();
    /**
     * Runs once on first use of the class, so the library is loaded before any native method here
     * can be called, whatever order they are declared in.
     */
    static
    {
        System.loadLibrary("image_dealwith_jni");
    }
    public static native void AddWebPreviewFilePiece(int[] pixelArray);

    public static native boolean SavePreviewFile(String outputPath);

    public static native void SetWebPieceLength(int totalCount, int columnCount, int pageWidth);
    private static native int[] nativeBitmapRotate(int[] pixels, int width, int height);
    private static native int[] nativeBitmapRotateForFile(int width, int height, String filePath);
    private static native int[] nativeGetFromFile(String filePath);
    private static native int[] nativeGetFromFileChange(String filePath);
    private static native int[] nativeGetJPEGSize(String filePath);
    private static native int nativeGetJPEGSizeB(String filePath);
    private static native int nativeSaveToFile(int[] pixels, int width, int height, String outputPath);
    private static native int nativeSaveToFileAndWH(int[] pixels, int width, int height, String outputPath);
    private static native float nativeCaluDstNeedHForWebPage(int dstWidth, int dstHeight, int outTotalHeight, float param4, int index, int pageCount);
    private static native int nativeCaluSrcNeedHForWebPage(int dstWidth, int outWidth, float srcWidth, float param4, int index, int pageCount);
    private static native double nativeGetSrcNeedH(int dstWidth, int dstHeight, int outTotalHeight, int outWidth, double param5);
    public static native int RenderBitmapB(Bitmap src, Bitmap dst);
    public static native void nativeCreateJPEG(String outputPath, int width, int height);
    private static List<String> textPaths = new ArrayList();
    static int textIndex                  = 0;
    public static native int nativepdfNin1CreateImage(String[] imagePaths, float[][] pageBounds, int width, int height, String outputPath);
    public native static int[] nativeForJPEGPrint(String inputPath, String outputPath, int x, int y, int width, int height, int pageWidth, int pageHeight, int dpi, int rotation);
}
