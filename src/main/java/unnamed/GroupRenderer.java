/*
 * Draws a group element onto the render state's canvas, first clipping to the group's stroke
 * rectangle and mask paths after mapping them into device space. When the state has a backing
 * bitmap, the children are drawn into an offscreen bitmap sized to the rounded target rectangle.
 * That bitmap can be alpha-masked by a second set of elements through their green channel before
 * it is drawn back. Without a backing bitmap, the children draw straight onto the canvas, taking
 * the group's dash and alpha settings. The shared paint and matrix are overwritten, and each exit
 * after canvas.save restores the canvas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

/**
 * Renders groups and handles offscreen compositing.
 */
public final class GroupRenderer extends RenderUtils {
    
    /**
     * Draw a group element
     */
    public static void drawGroup(GroupShape group, RenderState state) {
        // Skip the whole group when its fill bounds lie outside the scaled clip, before any paint
        // or canvas state is touched.
        if (!BoundsUtil.intersects(group.fill, state.scaledClipBounds)) {
            return;
        }
        
        Canvas canvas = state.canvas;
        Paint paint = state.paint;
        
        paint.setXfermode(null);
        paint.setAlpha(0xff);
        paint.setAntiAlias(true);
        // OR-ing 0xff000000 forces the group color opaque, so 0x336699 becomes 0xff336699 whatever
        // alpha bits it held.
        paint.setColor(0xff000000 | group.color);
        
        if (group.attributes != null) {
            applyPaintStyle(group, paint, state);
        }
        
        canvas.save();
        
        // The float cast keeps the fraction: scaleNum 3 and scaleDen 2 give 1.5, where integer
        // division would give 1.
        float scale = (float) state.scaleNum / state.scaleDen;
        Matrix matrix = state.matrix;
        matrix.reset();
        // The state's shared matrix is reset and reused, so it maps page units to device pixels by
        // scaling first, then translating.
        matrix.setScale(scale, scale);
        matrix.postTranslate(state.translateX, state.translateY);
        
        RectF clip = null;
        if (group.stroke != null) {
            clip = toRectF(group.stroke);
            // Each edge is mapped by hand with the same scale-then-translate rule, e.g. left 10,
            // scale 1.5, translateX 20 gives 35.
            clip.left = clip.left * scale + state.translateX;
            clip.top = clip.top * scale + state.translateY;
            clip.right = clip.right * scale + state.translateX;
            clip.bottom = clip.bottom * scale + state.translateY;
            canvas.clipRect(clip);
        }
        
        Path[] masks = ShapeUtils.toPaths(group.masks);
        if (masks != null) {
            Path temp = new Path();
            for (Path mask : masks) {
                // transform writes into temp and leaves the mask path unchanged, and each clipPath
                // narrows the clip, so only the overlap of all masks stays visible.
                mask.transform(matrix, temp);
                canvas.clipPath(temp);
            }
        }
        
        if (group.children != null) {
            try {
                RectF bounds = scaledRect(group.fill, state);
                // Offscreen bounds are limited to the visible clip and the stroke rectangle, so
                // the bitmaps cover no more pixels than can be shown.
                bounds.intersect(toRectF(state.clipBounds));
                
                if (clip != null) {
                    bounds.intersect(clip);
                }
                
                Rect targetRect = new Rect();
                // roundOut grows the rectangle to whole pixels, e.g. 10.2..20.7 becomes 10..21.
                bounds.roundOut(targetRect);
                
                // A zero or negative width or height ends here, since Bitmap.createBitmap rejects
                // such sizes. The canvas is restored first to balance the save above.
                if (!(targetRect.right > targetRect.left) || !(targetRect.bottom > targetRect.top)) {
                    canvas.restore();
                    return;
                }
                
                if (state.bitmap != null) {
                    int width = (targetRect.right - targetRect.left);
                    int height = (targetRect.bottom - targetRect.top);
                    
                    Vector<Element4> fillElements = group.getChildren();
                    Bitmap fillBitmap = null;
                    Canvas fillCanvas = null;
                    Paint fillPaint = null;
                    RenderState fillState = null;
                    
                    if (fillElements != null) {
                        fillBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        fillCanvas = new Canvas(fillBitmap);
                        fillPaint = new Paint();
                        fillState = new RenderState(fillCanvas, fillPaint, fillBitmap, state.resources);
                        fillState.configure(state.scaleNum, state.scaleDen, state.translateX, state.translateY,
                                state.clipBounds, state.style);
                        // Both offscreen states use the parent's scale and translation, and this
                        // shift moves device point (left, top) to the bitmap origin, so children
                        // land at the same pixels they would on the parent.
                        fillCanvas.translate(-targetRect.left, -targetRect.top);
                    }
                    
                    Bitmap groupBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas groupCanvas = new Canvas(groupBitmap);
                    Paint groupPaint = new Paint();
                    RenderState groupState = new RenderState(groupCanvas, groupPaint, groupBitmap, state.resources);
                    groupState.configure(state.scaleNum, state.scaleDen, state.translateX, state.translateY,
                            state.clipBounds, state.style);
                    groupCanvas.translate(-targetRect.left, -targetRect.top);
                    
                    // A dashPhase of 1 starts the group on opaque white. Otherwise a non-clipping
                    // group starts from a copy of the parent bitmap, and a clipping one starts
                    // transparent.
                    if (group.attributes != null && group.attributes.dashPhase == 1) {
                        groupBitmap.eraseColor(0xffffffff);
                    } else if (!group.clipping && state.bitmap != null) {
                        Matrix identity = new Matrix();
                        state.canvas.getMatrix().invert(identity);
                        // The parent bitmap is drawn through the inverse of the parent canvas
                        // matrix and then this canvas's shift, so the region under targetRect
                        // becomes the backdrop.
                        groupState.canvas.drawBitmap(state.bitmap, identity, null);
                    } else {
                        groupBitmap.eraseColor(0x00000000);
                    }
                    
                    int childCount = group.children.size();
                    DrawHandler drawHandler = new DrawHandler(groupState);
                    for (int i = 0; i < childCount; i++) {
                        group.children.elementAt(i).accept(drawHandler);
                    }
                    
                    if (fillElements != null) {
                        // After this erase, any pixel left unpainted by the fill elements has
                        // green 0, which the masking loop below turns into alpha 0.
                        fillBitmap.eraseColor(0x00000000);
                        
                        int fillCount = fillElements.size();
                        DrawHandler fillDrawHandler = new DrawHandler(fillState);
                        
                        for (int i = 0; i < fillCount; i++) {
                            Element4 child = fillElements.elementAt(i);
                            
                            if (child instanceof PatternShape) {
                                PatternShape image = (PatternShape) child;
                                ImageDecoder2 pattern = image.pattern;
                                
                                if (pattern != null && pattern.isValid()) {
                                    // Each pattern is stretched to its own scaled fill rectangle
                                    // with ScaleToFit.FILL. This uses the parent state's mapping,
                                    // which fillState shares.
                                    RectF imageBounds = scaledRect(image.fill, state);
                                    RectF srcRect = new RectF(0.0f, 0.0f,
                                            pattern.getBitmapWidth(),
                                            pattern.getBitmapHeight());
                                    
                                    Matrix imageMatrix = new Matrix();
                                    imageMatrix.setRectToRect(srcRect, imageBounds, Matrix.ScaleToFit.FILL);
                                    Bitmap patternBitmap = decodeBitmap(pattern);
                                    fillCanvas.drawBitmap(patternBitmap, imageMatrix, fillPaint);
                                    // recycle releases the decoded bitmap's pixel memory as soon
                                    // as it has been drawn.
                                    patternBitmap.recycle();
                                }
                            } else if (child instanceof TextShape2) {
                                ((TextShape2) child).accept(fillDrawHandler);
                            }
                        }
                        
                        // One-row buffers are reused for every row rather than holding whole
                        // bitmaps as int arrays.
                        int[] fillPixels = new int[width];
                        int[] groupPixels = new int[width];
                        
                        // Use the fill's green channel as the alpha of the drawn group pixels
                        for (int row = 0; row < height; row++) {
                            fillBitmap.getPixels(fillPixels, 0, width, 0, row, width, 1);
                            groupBitmap.getPixels(groupPixels, 0, width, 0, row, width, 1);
                            
                            for (int col = 0; col < width; col++) {
                                // A fill green of exactly 0xff leaves the group pixel unchanged.
                                // Otherwise the green byte, shifted left by 16, becomes the alpha
                                // of a non-transparent group pixel. For example, fill 0xff008000
                                // turns group 0xff112233 into 0x80112233.
                                if ((fillPixels[col] & 0x0000ff00) != 0x0000ff00) {
                                    if ((groupPixels[col] & 0xff000000) != 0) {
                                        groupPixels[col] = groupPixels[col] & 0x00ffffff | (fillPixels[col] & 0x0000ff00) << 16;
                                    }
                                }
                            }
                            
                            groupBitmap.setPixels(groupPixels, 0, width, 0, row, width, 1);
                        }
                    }
                    
                    // Source and target rectangles have the same size, so the copy is 1:1 and
                    // stays inside the clip set above. state.paint carries the style set at the
                    // top.
                    state.canvas.drawBitmap(groupBitmap, null, targetRect, state.paint);
                    
                    if (fillBitmap != null) {
                        fillBitmap.recycle();
                    }
                    groupBitmap.recycle();
                } else {
                    int childCount = group.children.size();
                    DrawHandler drawHandler = new DrawHandler(state);
                    
                    for (int i = 0; i < childCount; i++) {
                        Element4 child = group.children.elementAt(i);
                        
                        // A dashPhase of 1 forces dash 1 and full fill and stroke alpha on each
                        // child. Otherwise any alpha below 255 is passed down as a fraction, e.g.
                        // 128 becomes about 0.502.
                        if (group.attributes != null && group.attributes.dashPhase == 1) {
                            child.setDash(1);
                            child.setFillAlpha(1.0);
                            child.setStrokeAlpha(1.0);
                        } else if (group.attributes != null) {
                            if (group.attributes.fillAlpha != 0xff) {
                                child.setFillAlpha(group.attributes.fillAlpha / 255.0);
                            }
                            if (group.attributes.strokeAlpha != 0xff) {
                                child.setStrokeAlpha(group.attributes.strokeAlpha / 255.0);
                            }
                        }
                        
                        child.accept(drawHandler);
                    }
                }
            } catch (Exception e) {
                // Ignore rendering errors
            } catch (Error e) {
                // Ignore fatal errors
            }
        }
        
        // Balances the save before the clips. It also runs after a swallowed exception, so the
        // parent canvas is left unclipped.
        canvas.restore();
    }
}
