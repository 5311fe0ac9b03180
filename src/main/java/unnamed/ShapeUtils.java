/*
 * Static helpers that convert the library's transforms, rectangles, paths, scanline rectangle sets
 * and pixel buffers into android.graphics objects. Paths go through PathBuilder, and transforms go
 * through toMatrix. A null input yields an empty object, except toPaths, which returns null, and
 * toBitmap, which returns null on null or failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

final public class ShapeUtils {
    /**
     * Shared scratch array laid out in Matrix.setValues order; entries 6 and 7 stay 0 and entry 8
     * stays 1, giving an affine matrix. Because it is shared, toMatrix is synchronized.
     */
    protected static final float[] matrixValues = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};

    /**
     * A null transform yields a new, identity Matrix.
     */
    public static final synchronized Matrix toMatrix(AffineTransform at) {
        Matrix result = new Matrix();

        if(at != null) {
            matrixValues[0] = (float)at.scaleX;
            matrixValues[1] = (float)at.shearX;
            matrixValues[2] = (float)at.translateX;
            matrixValues[3] = (float)at.shearY;
            matrixValues[4] = (float)at.scaleY;
            matrixValues[5] = (float)at.translateY;

            result.setValues(matrixValues);
        }

        return result;
    }

    public static final RectF toRectF(RectF2 src) {
        RectF result = new RectF();
        if(src != null) {
            AffineTransform transform = src.getTransform();
            if(transform != null) {
                float[] coords = new float[4];
                coords[0] = src.getLeft();
                coords[1] = src.getTop();
                coords[2] = src.getRight();
                coords[3] = src.getBottom();
                // Only the two corners are mapped; min and max reorder them when the transform
                // flips an axis, so a scale of -1 turns left 10 and right 20 into left -20 and
                // right -10.
                transform.transformCoordsInPlace(coords);
                
                float left = Math.min(coords[0], coords[2]);
                float right = Math.max(coords[0], coords[2]);
                float top = Math.min(coords[1], coords[3]);
                float bottom = Math.max(coords[1], coords[3]);

                result.set(left, top, right, bottom);
            } else {
                // Without a transform the public fields are used, and right and bottom come from
                // width and height.
                result.set(src.left, src.top, src.left+src.width, src.top+src.height);
            }
        }
        return result;
    }

    public static final Rect toRect(IntRect2 src) {
        Rect result = new Rect();
        if(src != null) {
            result.set(src.left, src.top, src.left + src.width, src.top + src.height);
        }
        return result;
    }

    public static final Path toPath(Path2 path) {
        return new PathBuilder(path).build();
    }

    public static final Path[] toPaths(Path2[] paths) {
        Path[] result = null;

        // A null array gives null, and a null element gives an empty Path because PathBuilder
        // skips a null source.
        if(paths != null) {
            int count = paths.length;
            result = new Path[count];
            int i = 0;

            for(Path2 path : paths) {
                result[i++] = new PathBuilder(path).build();
            }
        }

        return result;
    }

    public static final Path toRectPath(RectF2 rect) {
        Path2 path = new Path2();
        // The rectangle's transform moves onto the Path2, so PathBuilder applies it once the
        // rectangle has been built.
        path.addRect(rect);
        path.setTransform(rect.getTransform());
        return new PathBuilder(path).build();
    }

    public static final Path toMultiRectPath(ScanlineTracker tracker) {
        Path result = new Path();

        if(tracker != null) {
            List<IntRect2> rects = tracker.getFinished();
            int size = rects.size();

            for(int i = 0; i < size; i++) {
                IntRect2 r = rects.get(i);
                // Rectangles are added clockwise in tracker space, then the whole path is
                // transformed once by the tracker's transform.
                result.addRect(r.left, r.top, r.left + r.width, r.top + r.height, Path.Direction.CW);
            }
            result.transform(ShapeUtils.toMatrix(tracker.getTransform()));
        }
        return result;
    }

    public static Bitmap toBitmap(PixelBuffer pBuf) {
        Bitmap result = null;
        if(pBuf != null) {
            try {
                int w = pBuf.getWidth();
                int h = pBuf.getHeight();
                // One ARGB int per pixel, w*h in all; any exception while reading or creating the
                // bitmap is logged and null is returned.
                int[] tmpPixels = new int[w*h];
                pBuf.getPixels(tmpPixels, w, 0, w, h);

                result = Bitmap.createBitmap(tmpPixels, w, h, Bitmap.Config.ARGB_8888);
            } catch (Exception ex) {
                LogFacade.logException(ex);
            }
        }
        return result;
    }
}
