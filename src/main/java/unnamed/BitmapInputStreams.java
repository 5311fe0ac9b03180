/*
 * Turns a vector shape into a byte stream of its rendered pixels, sized to the shape's bounds at
 * the renderer's scale. openColorStream and openAlphaStream return a RawPixelStream, which draws
 * the shape in horizontal tiles and yields three RGB bytes or one alpha byte per pixel, row by
 * row. openJpegStream returns a CompressedBitmapStream, which renders once onto white,
 * JPEG-compresses into a temp file and reads that file back. Both streams shift the transform of a
 * copied shape so that the bounds' top-left lands at the bitmap origin.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Supplier of pixel data streams.
 */
final class BitmapInputStreams {

    public final InputStream openColorStream(final PathShape shape, final PrintDriver renderer) {
        return new RawPixelStream(shape, renderer, true);
    }

    public final InputStream openJpegStream(final PathShape shape, final PrintDriver renderer) {
        return new CompressedBitmapStream(shape, renderer);
    }

    public final InputStream openAlphaStream(final PathShape shape, final PrintDriver renderer) {
        return new RawPixelStream(shape, renderer, false);
    }

    public static FloatBounds getBoundsFor(PathShape shape) {
        return computeBounds(shape);
    }

    // Computes the bounds of a shape, using an identity transform if it has none.
    static FloatBounds computeBounds(PathShape shape) {
        PathElement boundsCopy = new PathElement((PathElement) shape);
        if (boundsCopy.getTransform() == null) {
            boundsCopy.setTransform(new AffineTransform());
        }
        return new FloatBounds(boundsCopy.getBounds());
    }

    final class CompressedBitmapStream extends InputStream {
        /**
         * Null when rendering or compression failed, in which case read throws with failure as the
         * cause.
         */
        private InputStream cachedStream;
        private int cacheId = -1;
        private Exception failure;

        public CompressedBitmapStream(PathShape item, PrintDriver renderer) {
            PathShape clone = new PathElement((PathElement) item);
            FloatBounds bounds =  computeBounds(item);
            int w = (int) bounds.getWidth();
            int h = (int) bounds.getHeight();

            AffineTransform matrix = (clone.getTransform() != null ? clone.getTransform() : new AffineTransform());
            matrix.translate(-bounds.getLeft(), -bounds.getTop(), true);
            clone.setTransform(matrix);

            Bitmap bitmap = null;
            OutputStream tempOut = null;
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas alphaCanvas = new Canvas(bitmap);
                RasterRenderer alphaRenderer = new RasterRenderer(alphaCanvas, renderer.getX(), 0);
                // Uncovered areas get a defined white colour, since the JPEG output carries no
                // alpha.
                alphaCanvas.drawColor(Color.WHITE);    // White background.
                alphaRenderer.drawElement(clone);

                // Create temp output stream for JPEG data.
                cacheId = TempFileManager.createTempFile();
                tempOut = TempFileManager.openOutputStream(cacheId);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOut);
                cachedStream = TempFileManager.openInputStream(cacheId);
            }
            catch (Exception e) {
                failure = e;
                e.printStackTrace();
            }
            finally {
                // Recycled either way, because the data now lives in the temp file.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                StreamUtils2.closeQuietly(tempOut);
                // Ensure temp file gets deleted.
                if (cachedStream == null) {
                    // A constructor that produced no readable stream deletes its temp file here.
                    close();
                }
            }
        }

        @Override
        public final int read() throws IOException {
            if (cachedStream == null) {
                throw new IOException("JPEG data could not be created", failure);
            }
            return cachedStream.read();
        }

        @Override
        public final void close() {
            StreamUtils2.closeQuietly(cachedStream);
            if (cacheId != -1) {
                TempFileManager.delete(cacheId);
            }
        }
    }

    final class RawPixelStream extends InputStream {
        private final PathShape picture;
        private final int[] rowPixels;
        private final boolean rgbMode;
        private final FloatBounds bounds;
        private final float scale;
        /**
         * Full row width, and the number of rows rendered per pass.
         */
        private final IntSize tile;
        private Bitmap rowBitmap;
        private Canvas rowCanvas;
        private RasterRenderer renderer;
        private int channelIndex;
        /**
         * -1 means nothing is loaded yet, so the first read loads row 0.
         */
        private int row = -1;
        private int column;
        /**
         * First image row held in the tile bitmap; starting at -tile.height puts row 0 outside it
         * and forces the first render.
         */
        private int tileOffset;

        public RawPixelStream(PathShape shape, PrintDriver renderer, boolean rgb) {
            picture = new PathElement((PathElement) shape);
            scale = renderer.getX();
            rgbMode = rgb;
            bounds = computeBounds(shape);
            int w = (int) bounds.getWidth();
            int h = (int) bounds.getHeight();
            rowPixels = new int[w];

            AffineTransform matrix = (picture.getTransform() != null ? picture.getTransform() : new AffineTransform());
            matrix.translate(-bounds.getLeft(), -bounds.getTop(), true);
            picture.setTransform(matrix);

            // ARGB_8888 uses 4 bytes per pixel, so the tile height is the budget over bytes per
            // row, with a minimum of 1; a budget of 4,000,000 at width 1000 gives 1000 rows.
            int heightLimit = Math.max(1, RenderContextHolder.getContext().getVersion() / (w * 4));    // Match Bitmap memory requirements.
            tile = new IntSize(w, Math.min(heightLimit, h));
            tileOffset = -tile.height;
        }

        @Override
        public final int read() throws IOException {
            // column and channelIndex are both 0 only at a row boundary, which is where loadRow
            // runs; once loadRow passes the last row, every read returns -1.
            return row < (int) bounds.getHeight() && (column != 0 || channelIndex != 0 || loadRow()) ? nextByte() : -1;
        }

        @Override
        public final void close() {
            renderer = null;
            if (rowBitmap != null) {
                rowBitmap.recycle();
            }
        }

        /**
         * In RGB mode channel 0 is skipped and channels 1, 2 and 3 give red, green and blue from
         * bits 16, 8 and 0; alpha mode returns bits 24-31 and moves straight on. column wraps at
         * tile.width, the row width.
         */
        private int nextByte() {
            int pixel = rowPixels[column];
            int nextByte;
            if (rgbMode) {
                if (channelIndex == 0) {
                    channelIndex = 1;   // Skip alpha channel.
                }
                nextByte = (pixel >> ((3 - channelIndex) * 8)) & 0xFF;
                ++channelIndex;
            } else {
                nextByte = (pixel >> 24) & 0xFF;
                channelIndex = 4;
            }
            if (channelIndex == 4) {
                channelIndex = 0;
                ++column;

                // Next row?
                if (column == tile.width) {
                    column = 0;
                }
            }
            return nextByte;
        }

        private boolean loadRow() throws IOException {
            boolean newRowAvailable = true;
            int rows = (int) bounds.getHeight();
            ++row;
            if (row < rows) {
                // Tile the vector image based on how much memory is allocated for Bitmap drawing.
                if (row >= tileOffset + tile.height) {
                    tileOffset += tile.height;
                    if (row == 0) {
                        // Allocate bitmap only when required - top tile only.
                        rowBitmap = Bitmap.createBitmap(tile.width, tile.height, Bitmap.Config.ARGB_8888);
                        rowCanvas = new Canvas(rowBitmap);
                        renderer = new RasterRenderer(rowCanvas, scale, 0);
                    } else {
                        // Move the vector image bounds up so that the next tile can be rendered.
                        AffineTransform matrix = picture.getTransform();
                        // Later tiles reuse the one bitmap by moving the shape up a tile height,
                        // and these shifts accumulate on the stored transform.
                        matrix.translate(0, -tile.height, true);
                        picture.setTransform(matrix);
                    }
                    rowCanvas.drawColor(Color.WHITE);
                    // The CLEAR draw leaves every pixel transparent, so nothing from the previous
                    // tile remains under the new drawing.
                    rowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    renderer.drawElement(picture);
                }
                int w = (int) bounds.getWidth();
                rowBitmap.getPixels(rowPixels, 0, w, 0, row - tileOffset, w, 1);
            }
            else {
                newRowAvailable = false;
            }
            return newRowAvailable;
        }
    }
}
