package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.IOException;
import java.util.Vector;

/* *********************************************************************************************
 * A renderer for a single path or line.
 */
public final class PathRenderer extends RenderUtils {

    public static void drawPath(final TextShape2 shape, final RenderState renderState) {
        // Don't draw if nothing can be seen
        if(!BoundsUtil.intersects(shape.fill, renderState.scaledClipBounds))
            return;

        // Reset state
        final Paint paint = renderState.paint;
        paint.setXfermode(null);
        paint.setPathEffect(null);
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        // Set the color. It may be replaced below by the color of the render style.
        paint.setColor(shape.color | 0xFF000000);

        // Set line caps and joins
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeMiter(shape.spacing);
        final boolean hasFillBit = (shape.lineWidth & 1) != 0;
        final boolean hasStrokeBit = (shape.lineWidth & 2) != 0;
        if((shape.lineWidth & 8) != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }

        if(shape.attributes != null) {
            applyPaintStyle(shape, paint, renderState);
            if((!hasFillBit || shape.hasFlag('\u0004')) &&
                    (!hasStrokeBit || shape.hasFlag('\b')))
                return;
        }

        // Errors and exceptions while rendering are caught below and logged so that
        // the renderer can move on instead of crashing.
        final Canvas canvas = renderState.canvas;
        canvas.save();

        final float scale = (float)renderState.scaleNum / renderState.scaleDen;
        final Path path = renderState.path;
        path.rewind();

        final Matrix matrix = renderState.matrix;
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(renderState.translateX, renderState.translateY);

        ShapeUtils.toPath(shape.font).transform(matrix, path);

        RectF strokeRect = null;
        final BoundsUtil stroke = shape.stroke;
        if(stroke != null) {
            strokeRect = toRectF(stroke);
            strokeRect.left   = strokeRect.left  * scale + renderState.translateX;
            strokeRect.top    = strokeRect.top   * scale + renderState.translateY;
            strokeRect.right  = strokeRect.right * scale + renderState.translateX;
            strokeRect.bottom = strokeRect.bottom* scale + renderState.translateY;
            canvas.clipRect(strokeRect);
        }

        // Iterate through the list of masks and apply
        // them in turn to the clip region
        final Path[] masks = ShapeUtils.toPaths(shape.masks);
        if(masks != null) {
            final Path maskPath = new Path();
            for(final Path mask : masks) {
                mask.transform(matrix, maskPath);
                canvas.clipPath(maskPath);
            }
        }

        Bitmap patternImage = null;
        try {
            final Vector<Element4> childPaths = shape.getChildren();

            Transform fill = null;
            if((fill = shape.getClip()) != null) {
                final AffineTransform patternMatrix = new AffineTransform();
                patternImage = renderPattern(fill, renderState, patternMatrix);

                // Build pattern where the bitmap will be the bounds of the pattern and
                // the transform will position it correctly fitting it to the stroke.
                final BitmapShader shader = new BitmapShader(patternImage,
                        Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                shader.setLocalMatrix(ShapeUtils.toMatrix(patternMatrix));
                paint.setShader(shader);
            }

            // If the shape has children then render them as a group
            if(childPaths != null) {
                drawGroup(shape, renderState, path, strokeRect, hasFillBit, hasStrokeBit, childPaths);
            } else {
                if(renderState.style.index != -1 && shape.color == 0xFFFFFF)
                    paint.setColor(renderState.style.index);

                // Apply the fill and stroke opacity of the style where the shape needs it.
                final boolean useOffscreen = shape.needsOffscreen();

                if(hasFillBit) {
                    if(useOffscreen) {
                        paint.setAlpha(shape.attributes.fillAlpha);
                    }

                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, paint);
                }

                if(hasStrokeBit) {
                    final float width = scale * shape.scale;
                    paint.setStrokeWidth(width < 1 ? 1 : width);
                    if(useOffscreen) {
                        paint.setAlpha(shape.attributes.strokeAlpha);
                    }

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                }
            }
        } catch (final Error er) {
            System.err.println("Error rendering path");
            LogFacade.logException(er);
        } catch (final Exception e) {
            System.err.println("Exception rendering path");
            LogFacade.logException(e);
        } finally {
            // Always make sure and unset the shader
            paint.setShader(null);
            if(patternImage != null)
                patternImage.recycle();
        }

        canvas.restore();
    }

    private static Bitmap renderPattern(final Transform fill, final RenderState renderState,
                                        final AffineTransform matrix) throws IOException {
        final BoundsInfo bounds = new BoundsInfo(fill.getBounds());
        final Bitmap bitmap = Bitmap.createBitmap((int)Math.ceil(bounds.width),
                                (int)Math.ceil(bounds.height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x00000000);

        // Offsets and scales so the entire bounds of the pattern are captured
        // in the bitmap.
        final int widthOffset  = -Math.round(bounds.x);
        final int heightOffset = -Math.round(bounds.y);
        final float widthScale  = bounds.width / bitmap.getWidth();
        final float heightScale = bounds.height / bitmap.getHeight();

        // Modify the transform of the pattern to handle scale and translation
        // when rendering. The matrix is used to align the pattern to the element.
        matrix.copyFrom(fill.getFill());
        matrix.scale(widthScale, heightScale, false);
        matrix.translate(bounds.x, bounds.y, false);
        matrix.translate(renderState.translateX, renderState.translateY, true);

        // The pattern is rendered from the origin of the bitmap.
        bounds.y = bounds.x = 0;

        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(1.0f / widthScale, 1.0f / heightScale);

        final Paint paint = new Paint();
        final RenderState newState = new RenderState(canvas, paint, bitmap, renderState.resources);
        newState.configure(1, 1, widthOffset, heightOffset, bounds.toBoundsUtil(), renderState.style);

        // Render each element of the pattern into the bitmap.
        final DrawHandler handler = new DrawHandler(newState);
        for(final Element4 path : fill.getPaths()) {
            path.accept(handler);
        }

        return bitmap;
    }

    private static void drawGroup(final TextShape2 shape, final RenderState renderState,
                                  final Path path, final RectF strokeRect, final boolean hasFillBit,
                                  final boolean hasStrokeBit, final Vector<Element4> childPaths) throws IOException {
        // The group content is drawn to a separate bitmap covering the visible part of
        // the shape. It holds the pattern images and child shapes of the group.
        final RectF bounds = scaledRect(shape.fill, renderState);
        final RectF groupRect = new RectF(bounds);
        groupRect.intersect(toRectF(renderState.clipBounds));
        if(strokeRect != null)
            groupRect.intersect(strokeRect);

        final Rect rect = new Rect();
        groupRect.roundOut(rect);
        if(rect.right <= rect.left || rect.bottom <= rect.top)
            return;

        final int width = rect.right - rect.left;
        final int height = rect.bottom - rect.top;

        final Bitmap groupBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas groupCanvas = new Canvas(groupBitmap);
        final Paint groupPaint = new Paint();
        final RenderState newState = new RenderState(groupCanvas, groupPaint, groupBitmap, renderState.resources);
        newState.configure(renderState.scaleNum, renderState.scaleDen, renderState.translateX, renderState.translateY, renderState.clipBounds, renderState.style);

        // Translate all canvas operations to the offset within the bitmap. If it's 0x0
        // this will have no effect at all.
        groupCanvas.translate(-rect.left, -rect.top);

        final int count = childPaths.size();
        final DrawHandler handler = new DrawHandler(newState);
        // Draw the pattern images and child shapes into the groupBitmap.
        for(int i = 0; i < count; i++) {
            final Element4 child = childPaths.elementAt(i);
            if(child instanceof PatternShape) {
                final PatternShape pattern = (PatternShape) child;
                final ImageDecoder2 bitmapHolder = pattern.pattern;
                if(bitmapHolder != null && bitmapHolder.isValid()) {
                    // Scale the pattern image to fill the pattern's bounds.
                    final RectF patternRect = scaledRect(pattern.fill, renderState);
                    final RectF bitmapRect = new RectF(0, 0, bitmapHolder.getBitmapWidth(),
                                            bitmapHolder.getBitmapHeight());

                    final Matrix matrix = new Matrix();
                    matrix.setRectToRect(bitmapRect, patternRect, Matrix.ScaleToFit.FILL);
                    final Bitmap patternBitmap = decodeBitmap(bitmapHolder);
                    groupCanvas.drawBitmap(patternBitmap, matrix, groupPaint);
                    patternBitmap.recycle();
                }
            } else if (child instanceof Element4) {
                final Element4 childShape = child;
                childShape.accept(handler);
            }
        }

        // Allocate a reference color and fill it with the correct value
        final Bitmap colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas colorCanvas = new Canvas(colorBitmap);
        final Paint colorPaint = new Paint();
        colorCanvas.translate(-rect.left, -rect.top);

        colorPaint.setColor(shape.color | 0xFF000000);
        if(!hasStrokeBit) {
            colorPaint.setStyle(Paint.Style.FILL);
        } else {
            final float scale = (float) renderState.scaleNum / renderState.scaleDen;
            final float width1 = scale * shape.scale;
            colorPaint.setStrokeWidth(width1 < 1 ? 1 : width1);
            if(!hasFillBit) {
                colorPaint.setStyle(Paint.Style.STROKE);
            } else {
                colorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }

        colorCanvas.drawPath(path, colorPaint);

        int[] colorRow   = new int[width];
        int[] contentRow = new int[width];

        // For each row of pixels, use the green channel of the group content
        // as the alpha of the colored pixels
        final int channel = 0xFF00;
        for(int y = 0; y < height; y++) {
            groupBitmap.getPixels(contentRow, 0, width, 0, y, width, 1 );
            colorBitmap.getPixels(colorRow, 0, width, 0, y, width, 1 );

            for(int x = 0; x < width; x++) {
                // Where the green channel of the content is not full and the colored
                // pixel is not transparent, move the green channel into the alpha.
                if((contentRow[x] & channel) != channel && (colorRow[x] & 0xFF000000) != 0)
                    colorRow[x] = (contentRow[x] & channel) <<16 | (colorRow[x] & 0xFFFFFF);
            }

            // Copy the pixels back to the buffer.
            colorBitmap.setPixels(colorRow, 0, width, 0, y, width, 1);
        }

        renderState.canvas.drawBitmap(colorBitmap, null, rect, renderState.paint);

        groupBitmap.recycle();
        colorBitmap.recycle();
    }

}
