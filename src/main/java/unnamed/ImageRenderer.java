package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Renders images/patterns with support for clipping masks and stenciling.
 */
public final class ImageRenderer extends RenderUtils {
    
    /**
     * Draw an image/pattern element
     */
    public static void drawImage(PatternShape shape, RenderState state) {
        if (!BoundsUtil.intersects(shape.fill, state.scaledClipBounds)) {
            return;
        }

        Paint paint = state.paint;
        paint.setXfermode(null);
        paint.setPathEffect(null);
        paint.setAlpha(0xff);
        paint.setAntiAlias(true);
        
        boolean hasOffscreenEffect = shape.needsOffscreen();
        
        if (shape.attributes != null) {
            applyPaintStyle(shape, paint, state);
            if (hasOffscreenEffect) {
                paint.setAlpha(shape.attributes.fillAlpha);
            }

            if (shape.hasFlag('\u0004')) {
                return;
            }
        }
        
        Canvas canvas = state.canvas;
        canvas.save();
        
        try {
            ImageDecoder2 pattern = shape.pattern;
            RectF bounds = scaledRect(shape.fill, state);
            
            if (pattern == null || !pattern.isValid()) {
                // Draw placeholder rectangle
                if ((shape.kind & 1) == 0) {
                    paint.setColor(0xffcccccc);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bounds, paint);
                } else {
                    paint.setColor(0xffffffff);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(bounds, paint);
                    
                    paint.setColor(0xff888888);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1.0f);
                    canvas.drawRect(bounds, paint);
                    
                    paint.setColor(0xffff0000);
                    canvas.drawLine(bounds.left + 1.0f, bounds.top + 1.0f,
                                   bounds.right - 1.0f, bounds.bottom - 1.0f, paint);
                    canvas.drawLine(bounds.left + 1.0f, bounds.bottom - 1.0f,
                                   bounds.right - 1.0f, bounds.top + 1.0f, paint);
                }
            } else {
                float scale = (float) state.scaleNum / state.scaleDen;
                
                RectF clip = null;
                if (shape.stroke != null) {
                    clip = toRectF(shape.stroke);
                    clip.left = clip.left * scale + state.translateX;
                    clip.top = clip.top * scale + state.translateY;
                    clip.right = clip.right * scale + state.translateX;
                    clip.bottom = clip.bottom * scale + state.translateY;
                }
                
                if (shape.masks != null) {
                    Matrix clipMatrix = new Matrix();
                    clipMatrix.setScale(scale, scale);
                    clipMatrix.postTranslate(state.translateX, state.translateY);
                    
                    Path tempPath = new Path();
                    Path[] masks = ShapeUtils.toPaths(shape.masks);
                    int maskCount = shape.masks.length;
                    
                    for (int i = 0; i < maskCount; i++) {
                        masks[i].transform(clipMatrix, tempPath);
                        canvas.clipPath(tempPath);
                    }
                }
                
                PatternShape stencilMask = shape.getFirstPattern();
                
                if (stencilMask == null || stencilMask.pattern == null || !stencilMask.pattern.isValid()) {
                    Matrix imageMatrix = new Matrix();
                    computeImageMatrix(shape, pattern, bounds, shape.matrix, state, imageMatrix);
                    
                    if (clip != null) {
                        canvas.clipRect(clip);
                    }
                    
                    Bitmap bitmap = decodeBitmap(pattern);
                    
                    if ((shape.kind & 2) == 2) {
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setShader(shader);
                        canvas.drawRect(bounds, paint);
                        paint.setShader(null);
                    } else {
                        if (pattern.getColorMatrix() != null) {
                            applyColorMatrix(paint, pattern.getColorMatrix());
                            canvas.drawBitmap(bitmap, imageMatrix, paint);
                            applyColorMatrix(paint, null);
                        } else {
                            canvas.drawBitmap(bitmap, imageMatrix, paint);
                        }
                    }
                    
                    bitmap.recycle();
                } else {
                    // Stenciling pattern
                    Matrix imageMatrix = new Matrix();
                    computeImageMatrix(shape, shape.pattern, bounds, shape.matrix, state, imageMatrix);
                    
                    Matrix maskMatrix = new Matrix();
                    computeImageMatrix(shape, stencilMask.pattern, bounds, shape.matrix, state, maskMatrix);
                    
                    RectF imageBounds = new RectF(bounds);
                    imageBounds.intersect(toRectF(state.clipBounds));
                    
                    if (clip == null || imageBounds.intersect(clip)) {
                        Rect targetRect = new Rect();
                        imageBounds.roundOut(targetRect);
                        
                        if (targetRect.right > targetRect.left && targetRect.bottom > targetRect.top) {
                            int width = (targetRect.right - targetRect.left);
                            int height = (targetRect.bottom - targetRect.top);
                            
                            // Offscreen bitmap for the stencil
                            Bitmap maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas maskedCanvas = new Canvas(maskedBitmap);
                            maskedCanvas.translate(-targetRect.left, -targetRect.top);
                            
                            Paint tempPaint = new Paint();
                            if (stencilMask.pattern.getColorMatrix() != null) {
                                applyColorMatrix(tempPaint, stencilMask.pattern.getColorMatrix());
                            }
                            
                            // Offscreen bitmap for the image
                            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas resultCanvas = new Canvas(resultBitmap);
                            resultCanvas.translate(-targetRect.left, -targetRect.top);
                            
                            Paint maskPaint = new Paint();
                            if (shape.pattern.getColorMatrix() != null) {
                                applyColorMatrix(maskPaint, shape.pattern.getColorMatrix());
                            }
                            
                            int[] maskPixels = new int[width];
                            int[] rowPixels = new int[width];
                            maskedBitmap.eraseColor(0x00000000);
                            
                            Bitmap stencilBitmap = decodeBitmap(stencilMask.pattern);
                            maskedCanvas.drawBitmap(stencilBitmap, maskMatrix, tempPaint);
                            stencilBitmap.recycle();
                            Bitmap imageBitmap = decodeBitmap(shape.pattern);
                            resultCanvas.drawBitmap(imageBitmap, imageMatrix, maskPaint);
                            imageBitmap.recycle();
                            
                            // Use the stencil's green channel as the alpha of the image pixels
                            for (int row = 0; row < height; row++) {
                                maskedBitmap.getPixels(maskPixels, 0, width, 0, row, width, 1);
                                resultBitmap.getPixels(rowPixels, 0, width, 0, row, width, 1);
                                
                                for (int col = 0; col < width; col++) {
                                    if ((maskPixels[col] & 0x0000ff00) != 0x0000ff00) {
                                        rowPixels[col] = rowPixels[col] & 0x00ffffff | (maskPixels[col] & 0x0000ff00) << 16;
                                    }
                                }
                                
                                resultBitmap.setPixels(rowPixels, 0, width, 0, row, width, 1);
                            }
                            
                            canvas.drawBitmap(resultBitmap, null, targetRect, state.paint);
                            maskedBitmap.recycle();
                            resultBitmap.recycle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore rendering errors
        }
        
        canvas.restore();
    }
    
    /**
     * Compute the transformation matrix for an image
     */
    private static void computeImageMatrix(PatternShape shape, ImageDecoder2 image, RectF bounds,
                                          float[] shapeMatrix, RenderState state, Matrix outMatrix) {
        float scale = (float) state.scaleNum / state.scaleDen;
        
        Matrix transform = new Matrix();
        
        if (image.colorBits == 5) {
            float[] values = new float[9];
            values[0] = shapeMatrix[0] / 100.0f / image.getBitmapWidth() * scale;
            values[3] = shapeMatrix[1] / 100.0f / image.getBitmapWidth() * scale;
            values[1] = shapeMatrix[2] / 100.0f / image.getBitmapHeight() * scale;
            values[4] = shapeMatrix[3] / 100.0f / image.getBitmapHeight() * scale;
            values[2] = shape.originX * scale + state.translateX;
            values[5] = shape.originY * scale + state.translateY;
            values[8] = 1.0f;
            outMatrix.setValues(values);
        } else {
            if (image.colorBits == 1) {
                transform.setRotate(90.0f);
            } else if (image.colorBits == 2) {
                transform.setRotate(270.0f);
            } else if (image.colorBits == 3) {
                transform.setScale(1.0f, -1.0f);
            } else if (image.colorBits == 4) {
                transform.setScale(-1.0f, 1.0f);
            }
            
            RectF imageBounds = new RectF(0.0f, 0.0f,
                                          image.getBitmapWidth(), image.getBitmapHeight());
            transform.mapRect(imageBounds);
            
            IntSize pageSize = shape.getTransform();
            if (pageSize != null) {
                RectF destRect = new RectF(0.0f, 0.0f,
                                          pageSize.width * scale, pageSize.height * scale);
                outMatrix.setRectToRect(imageBounds, destRect, Matrix.ScaleToFit.FILL);
            } else {
                outMatrix.setRectToRect(imageBounds, bounds, Matrix.ScaleToFit.FILL);
            }
            
            outMatrix.preConcat(transform);
        }
    }
    
    /**
     * Apply a color matrix to the paint, or clear it when null
     */
    private static void applyColorMatrix(Paint paint, float[] matrix) {
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            paint.setColorFilter(null);
        }
    }
}
