/*
 * Renders a decoded picture into a binary stream of length-prefixed JPEG slices grouped into
 * pages. The constructor decodes the input, picks a paper layout, computes the scale that fits the
 * crop width to the print-area width, and has the PageLayout compute page breaks. writeTo writes a
 * header and loops over pages; writeSlice writes a page header on each page's first slice and
 * moves to the next page, while drawSlice renders and writes one slice. offsetY and lastOffset are
 * not reset by writeTo, so they continue from any earlier call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SkiaPageStreamWriter implements SkiaFactoryRegistry.StreamWriter {

    private static final SkiaFactoryRegistry.PictureDecoderFactory FACTORY = new SkiaFactoryRegistry.PictureDecoderFactory() {

        @Override
        public SkiaFactoryRegistry.StreamWriter createWriter(InputStream pictureStream,
                                                             boolean keepRatio, int slices, FloatBounds cropBounds,
                                                             PageLayout pageBoundaries, PaperSetting paperSetting) {
            return new SkiaPageStreamWriter(pictureStream,
                    keepRatio, slices, cropBounds, pageBoundaries, paperSetting);
        }
    };

    public static final SkiaFactoryRegistry.PictureDecoderFactory getFactory() {
        return FACTORY;
    }

    private Canvas canvas;
    private boolean useBitmap;
    final private Picture sourcePicture;
    final private Bitmap sourceBitmap;
    private Bitmap bitmap;
    final private PageLayout pageBoundaries;
    final private int size;
    private boolean cancelled;
    final private FloatBounds region;
    final private float scale;
    final private IntSize pageSize;
    final protected int sliceWidth;
    final protected int pageHeightPx;
    final private int offsetX;
    private int offsetY;
    protected int sliceHeight;
    protected int pageIndex;
    protected int sliceCount;
    protected final int pageCount;
    protected int sliceIndex;
    protected final int totalHeight;
    private int lastOffset;
    private int lastSliceHeight;
    private Matrix matrix;

    public SkiaPageStreamWriter(InputStream pictureStream,
                                boolean keepRatio, int maxPixels, FloatBounds cropBounds,
                                PageLayout pageBoundaries,
                                PaperSetting paperSetting) {
        this.pageBoundaries = pageBoundaries;
        cancelled = false;

        // KitKat and later decode with BitmapFactory, older releases with
        // Picture.createFromStream; useBitmap records which source field is set.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            useBitmap = true;
            sourcePicture = null;
            this.sourceBitmap = BitmapFactory.decodeStream(pictureStream);
        } else {
            useBitmap = false;
            this.sourcePicture = Picture.createFromStream(pictureStream);
            this.sourceBitmap = null;
        }

        // Clamps maxPixels into 50..600: 1000 becomes 600, 10 becomes 50. The result also fixes
        // the slice height (size / 2) and is passed to scaleToPoints.
        size = Math.max(Math.min(maxPixels, 600), 50);
        PageLayout2 pageLayout;
        IntSize margin;
        // keepRatio selects the portrait layout, otherwise the landscape one, for both page size
        // and print area.
        if (keepRatio) {
            pageLayout = paperSetting.portraitLayout;
            margin = paperSetting.portraitLayout.margin;
        } else {
            pageLayout = paperSetting.landscapeLayout;
            margin = paperSetting.landscapeLayout.margin;
        }

        pageSize = new IntSize();
        pageSize.width = paperSetting.scaleToPoints(margin.width, size);
        pageSize.height = paperSetting.scaleToPoints(margin.height, size);

        region = cropBounds;
        sliceWidth = paperSetting.scaleToPoints(pageLayout.printArea.width, size);
        pageHeightPx = paperSetting.scaleToPoints(pageLayout.printArea.height, size);

        float picWidth, picHeight;
        if (useBitmap) {
            picWidth = sourceBitmap.getWidth();
            picHeight = sourceBitmap.getHeight();
        } else {
            picWidth = sourcePicture.getWidth();
            picHeight = sourcePicture.getHeight();
        }

        // Rejected because a zero width would make scale infinite and a zero height gives
        // totalHeight 0.
        if ((picWidth == 0) || (picHeight == 0)) {
            throw new RuntimeException("Picture width and/or height is 0");
        }

        float bw = 1.0f, bh = 1.0f;
        if (region != null) {
            bw = region.getRight() - region.getLeft();
            bh = region.getBottom() - region.getTop();
        }
        float h = bh * picHeight;
        // cropBounds is in fractions of the picture, defaulting to all of it. Example: sliceWidth
        // 500, picWidth 1000, crop left 0.2 right 0.7 give bw 0.5, scale 500 / 500 = 1 and offsetX
        // 0.2 * 1000 * 1 = 200.
        scale = (float) sliceWidth / (bw * picWidth);
        offsetX = region != null ? (int) (region.getLeft() * picWidth * scale) : 0;
        offsetY = region != null ? (int) (region.getTop() * picHeight * scale) : 0;
        totalHeight = (int) (scale * h);
        this.pageBoundaries.computePageBreaks(pageHeightPx, totalHeight, scale);
        pageCount = this.pageBoundaries.getPageCount();
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Header: a constant marker, pageCount and the clamped size, as big-endian four-byte ints.
        writeHeader(os, pageCount, size);

        pageIndex = 1;
        sliceIndex = 1;
        // -1 matches no slice height, so the first slice always allocates the bitmap.
        lastSliceHeight = -1;
        // Stops early on cancellation; a slice that fails to write fails the stream.
        while (pageIndex <= pageCount) {
            if (cancelled)
                break;
            if (!writeSlice(os))
                throw new IOException("Writing the slice failed");
        }

        pageBoundaries.clearRanges();
    }

    private final int getSliceHeight() {
        return (size / 2);
    }

    private boolean writeSlice(OutputStream os) {
        try {
            boolean result = false;
            try {
                // On a page's first slice, its height is the gap from the previous break, split
                // into ceil(height / sh) slices: 700 with sh 300 leaves remainder 100, so
                // (int)(2.33 + 1) = 3.
                if (sliceIndex == 1) {
                    int pageBreak = (int) pageBoundaries.getPageBreak(pageIndex);
                    sliceHeight = pageBreak - lastOffset;
                    int sh = getSliceHeight();
                    if (sliceHeight % sh != 0) {
                        sliceCount = (int) ((float) sliceHeight / sh + 1);
                    } else {
                        sliceCount = sliceHeight / sh;
                    }

                    writeSliceHeader(os, pageSize.width, pageSize.height, sliceHeight, sliceWidth, sliceCount);
                    lastOffset = pageBreak;
                }

                result = drawSlice(os);
            } catch (IOException e) {
                LogFacade.logException(e);
            }
            return result;
        } finally {
            // Runs after drawSlice has advanced sliceIndex, so after a page's last slice the next
            // call starts the next page.
            if (sliceIndex > sliceCount) {
                sliceIndex = 1;
                ++pageIndex;
            }
        }
    }

    private boolean drawSlice(OutputStream os) {
        try {
            boolean result = false;
            try {
                int sh = getSliceHeight();
                // The last slice takes the remainder: 700 - 300 * 2 = 100 for the example above.
                if (sliceIndex == sliceCount) {
                    sh = sliceHeight - (sh * (sliceCount - 1));
                }
                // Bitmap and canvas are reused while slice heights repeat; a different height,
                // such as a short last slice, reallocates them.
                if (lastSliceHeight != sh) {
                    bitmap = Bitmap.createBitmap(sliceWidth, sh, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    lastSliceHeight = sh;
                }
                // Clears leftovers from the previous slice when the bitmap is reused.
                canvas.drawColor(Color.WHITE);
                // Shifts the picture by the crop offset plus the rows already written so this
                // slice shows the next band; the opposite postTranslate below restores the
                // scale-only matrix.
                matrix.postTranslate(-offsetX, -offsetY);
                canvas.setMatrix(matrix);
                if (useBitmap) {
                    canvas.drawBitmap(sourceBitmap, new Matrix(), null);
                } else {
                    sourcePicture.draw(canvas);
                }
                if (SettingsFacade.isSorted()) {
                    PrintPictureBase.drawPageGuides(canvas, pageBoundaries);
                }
                matrix.postTranslate(offsetX, offsetY);
                // Advances by this slice's real height so the next band starts where this one
                // ended.
                offsetY += sh;
                writeJpeg(os, bitmap);
                result = true;
            } catch (IOException e) {
                LogFacade.logException(e);
            }
            return result;
        } finally {
            // Advances even on failure, so writeSlice's page check still sees progress.
            ++sliceIndex;
        }
    }

    private static void writeHeader(OutputStream os,
                                    int pageCount, int maxPixels) throws IOException {
        writeInt(os, 0xbdb1);
        writeInt(os, pageCount);
        writeInt(os, maxPixels);
    }

    private static void writeSliceHeader(OutputStream os,
                                         int pageWidth, int pageHeight,
                                         int pageHeightPx, int sliceWidth, int sliceCount) throws IOException {
        writeInt(os, pageWidth);
        writeInt(os, pageHeight);
        writeInt(os, pageHeightPx);
        writeInt(os, sliceWidth);
        writeInt(os, sliceCount);
    }

    private static final void writeJpeg(OutputStream os, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Buffered first because the byte length must precede the JPEG data in the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byteStream.close();
        byte[] buffer = byteStream.toByteArray();
        writeInt(os, buffer.length);
        os.write(buffer);
    }

    private static final void writeInt(OutputStream os, int value) throws IOException {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (value >>> 24);
        buffer[1] = (byte) (value >>> 16);
        buffer[2] = (byte) (value >>> 8);
        buffer[3] = (byte) value;
        os.write(buffer);
    }
}
