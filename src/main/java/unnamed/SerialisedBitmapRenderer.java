/*
 * Canvas renderer whose images go through a BitmapDiskCache. drawElement dispatches each shape's
 * fill paint by kind, and image fills end in drawBitmap. drawBitmap decodes formats 1 and 2
 * straight through the cache, or else rasterizes via renderToBitmap and round-trips the result
 * through the cache before drawing it. createRenderContext supplies the BitmapDecoder for the
 * inherited rendering path, and finish clears the cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

public final class SerialisedBitmapRenderer extends CanvasRenderer {
    private final BitmapDiskCache decoder;
     public SerialisedBitmapRenderer(Canvas canvas, float scale, String cacheDir) {
        super(canvas, scale, ModeKind.MODE_ONE, 129);
        decoder =  new BitmapDiskCache(cacheDir);
    }

    @Override
    public final void drawElement(PathShape item) throws IOException {
        if (canvas != null && item != null) {
            // Clip and matrix changes made while drawing this item are undone by the restore at
            // the end.
            canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);

            Paint2 fill = item.getStyle();
            if (fill != null) {
                // Each kind code implies a paint subclass, so each case casts the fill to that
                // class; codes outside 0-5 draw no fill.
                switch (fill.getCapStyle()) {
                    case 0:
                        Paint2 fillAttribute = item.getFill();
                        if (fillAttribute == null) {
                            drawWithPaint(item, (SolidPaint) fill, new FilterPaint(), Paint.Style.FILL);
                        } else {
                            // A copy takes the fill attribute as its style and no fill, so
                            // drawBitmap treats that attribute as the image with no clipping path;
                            // the original colour is passed along with a fully transparent layer.
                            SolidPaint clippingColor = new SolidPaint();
                            clippingColor.setOpacity(0);  // Transparent.
                            PathElement clone = new PathElement((PathElement) item);
                            clone.setStyle(fillAttribute);
                            clone.setFill(null);
                            drawWithFill(clone, (SolidPaint) fill, clippingColor);
                        }
                        break;
                    case 1:
                        drawRectangle(item, (LinearGradient) fill);
                        break;
                    case 2:
                        drawRadialGradient(item, (RadialGradient2) fill);
                        break;
                    case 3:
                        drawEllipse(item, (SweepGradient) fill);
                        break;
                    case 4:
                        drawFallback(item);
                        break;
                    case 5:
                        drawTiledPattern(item, (PatternPaint) fill);
                        break;
                }

            }

            StrokeProperties stroke = item.getStroke();
            if (stroke != null) {
                Paint2 strokePaint = stroke.getPaint();
                if (strokePaint != null) {
                    // Only solid strokes (kind 0) are drawn.
                    switch (strokePaint.getCapStyle()) {
                        case 0:
                            drawStrokeItem(item, (SolidPaint) strokePaint, stroke);
                            break;
                    }
                }
            }

            canvas.restore();
        }
    }

    @Override
    protected final void drawWithFill(PathShape item, SolidPaint paint, SolidPaint fillLayer) {
        drawBitmap(item, paint, fillLayer);
    }

    /**
     * Draws nothing when the target rect is missing, the source bounds are empty, or the item is
     * not visible.
     */
    private final void drawBitmap(PathShape item, SolidPaint paint, SolidPaint fillLayer) {
        ImageElement renderer = (ImageElement) item.getStyle();
        RectF2 target = renderer.getTargetRect();
        if (target != null) {
            RectF destRect = ShapeUtils.toRectF(target);
            Rect srcRect = ShapeUtils.toRect(renderer.getSourceBounds());
            if (!srcRect.isEmpty()) {
                RectF2 mask = getMaskRect(item);
                if (isVisibleIn(canvas, item, mask)) {
                    ImageDecoder imageDecoder = renderer.getContainer();
                    Bitmap rasterImage = null;
                    ImageElement clippingPath = (ImageElement) item.getFill();
                    switch (imageDecoder.getFormatCode()) {
                        case 1:
                        case 2:
                            if (clippingPath == null) {
                                InputStream inputStream = imageDecoder.openStream(0);
                                // Decoder and stream are closed even if decoding throws.
                                try {
                                    rasterImage = decoder.decodeStream(inputStream);
                                } finally {
                                    imageDecoder.close();
                                    StreamUtils2.closeQuietly(inputStream);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    AffineTransform clipToItem = ShapeUnion.intersectBounds(item, renderer);
                    // Other formats, a clipping path, or a failed direct decode fall back to
                    // rendering the image into a bitmap.
                    if (rasterImage == null) {
                        rasterImage = decoder.roundTrip(renderToBitmap(imageDecoder, clippingPath, destRect, srcRect, paint,
                                fillLayer, clipToItem));
                    }

                    if (rasterImage != null) {
                        canvas.save(Canvas.MATRIX_SAVE_FLAG);
                        canvas.concat(ShapeUtils.toMatrix(clipToItem));
                        canvas.drawBitmap(rasterImage, srcRect, destRect, new FilterPaint(0, renderer.getStyle()));
                        canvas.restore();
                        // Set only when a bitmap was actually drawn.
                        drawn = true;
                        rasterImage.recycle();
                    }
                }
            }
        }
    }

    @Override
    protected final BitmapDecoder createRenderContext(Canvas canvas, RectF bounds, Rect rect, ImageDecoder source, Matrix sceneToScreen) {
        final IntSize size = source.getSize();

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(sceneToScreen);
        // The visible rect is measured with sceneToScreen applied, and the save/restore leaves the
        // canvas matrix as it was.
        RectF maskRect = getVisibleRect(canvas);
        canvas.restore();

        // One sample step per 8191 pixels of width, plus one: width 8190 gives 1, 8191 gives 2 and
        // 16382 gives 3.
        int deviceRes = size.width / 8191 + 1;
        return new BitmapDecoder(source, maskRect, rect, bounds, deviceRes);
    }

    @Override
    public final void finish() {
        decoder.clearCache();
    }
}
