/*
 * Draws one positioned text run onto a canvas, taking glyphs from one of three sources chosen by
 * font type. render culls the run against the clip, resets the shared Paint, resolves fill and
 * stroke colours, and applies optional rectangle and mask clips inside a canvas save/restore pair.
 * It then hands off to the font-program outline drawer, the system-face drawer or the
 * embedded-glyph drawer. Each drawer maps run coordinates through scaleNum/scaleDen plus the
 * state's translation and builds a glyph transform from the span's percentage margins. Because the
 * Paint is shared, drawGlyphPaths and strokeAndFillPath put it back to fill style and fill colour
 * after every stroke.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Enumeration;

public final class TextRenderer extends RenderUtils {
    private static final char FLAG_NO_OP = 2;
    private static final char FLAG_FILL_VISIBLE = 4;
    private static final char FLAG_STROKE_VISIBLE = 8;

    /**
     * Draws a text run onto the state's canvas.
     *
     * @param run text run to render
     */
    public static void render(TextRun2 run, RenderState state) {
        // Skip runs entirely outside the clip region
        if (BoundsUtil.intersects(run.fill, state.scaledClipBounds)) {
            int[] metrics = new int[6];
            // Both entries are set from the scale in units of 1/10000 (scaleNum 3 over scaleDen 2
            // gives 15000 before Identity.identity); the drawers read metrics[3] and fall back to
            // metrics[1], which stays 0 here.
            metrics[0] = metrics[3] = Identity.identity(state.scaleNum * 10000 / state.scaleDen);
            TextSpan span = run.span;
            int fontType = span.font.getFontType();
            // For multi-byte fonts, one character at or above U+3040 switches the whole run to
            // fontType 4, sending it to drawGlyphs; the scan stops at the first such character.
            if (span.font.multiByte) {
                int i = 0;
                while (true) {
                    if (i < run.charCount) {
                        if (run.chars[i] >= '぀') {
                            fontType = 4;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            boolean isFilled = (span.styleFlags & 0x10) != 0;
            boolean isOutlined = (span.styleFlags & 0x20) != 0;
            Paint paint = state.paint;
            paint.setAntiAlias(true);
            paint.setXfermode(null); // default source-over (alpha is honored)
            paint.setPathEffect(null); // clear any previous dash effect
            paint.setAlpha(0xFF);
            if (run.attributes != null) {
                // After applyPaintStyle, the run is dropped when FLAG_NO_OP is set, or when every
                // requested operation (fill for bit 0x10, outline for bit 0x20) has its matching
                // flag, which includes a run requesting neither. Both returns come before
                // canvas.save, so no restore is owed.
                applyPaintStyle(run, paint, state);
                if (run.hasFlag(FLAG_NO_OP)) {
                    return;
                }
                if ((!isFilled || run.hasFlag(FLAG_FILL_VISIBLE)) && (!isOutlined || run.hasFlag(FLAG_STROKE_VISIBLE))) {
                    return;
                }
            }
            paint.setStyle(Paint.Style.FILL);
            Canvas canvas = state.canvas;
            canvas.save();
            int fillColor;
            int strokeColor;
            // Index -1 keeps the run's own colours: fontType 3 uses the span colour for both,
            // others use the run fill and span stroke colours. Any other index is itself the
            // colour, cut to its low 24 RGB bits; drawers OR in an opaque alpha.
            if (state.style.index == -1) {
                if (fontType == 3) {
                    fillColor = span.color;
                    strokeColor = span.color;
                } else {
                    fillColor = run.color;
                    strokeColor = span.strokeColor;
                }
            } else {
                int colorValue = state.style.index & 16777215;
                fillColor = colorValue;
                strokeColor = colorValue;
            }
            float scale = (float) state.scaleNum / state.scaleDen;
            float strokeWidth = span.strokeWidth * scale;
            // An outline-only run strokes at least 1 pixel wide: span width 0.4 at scale 2 gives
            // 0.8, raised to 1.0.
            if (!isFilled) {
                if (strokeWidth < 1.0f) {
                    strokeWidth = 1.0f;
                }
            }
            BoundsUtil clip = run.stroke;
            Path[] maskPaths = ShapeUtils.toPaths(run.masks);
            // The clip rectangle and every mask path are mapped with the same scale-then-translate
            // as glyph positions and intersected with the canvas clip; the save above lets the
            // final restore undo them.
            if (clip != null || maskPaths != null) {
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(state.translateX, state.translateY);
                if (clip != null) {
                    RectF rect = toRectF(clip);
                    rect.left = (rect.left * scale) + state.translateX;
                    rect.top = (rect.top * scale) + state.translateY;
                    rect.right = (rect.right * scale) + state.translateX;
                    rect.bottom = (rect.bottom * scale) + state.translateY;
                    canvas.clipRect(rect);
                }
                if (maskPaths != null) {
                    Path scaled = new Path();
                    for (Path mask : maskPaths) {
                        mask.transform(matrix, scaled);
                        canvas.clipPath(scaled);
                    }
                }
            }
            // fontType 4 or a special span goes to drawGlyphs, types 1 and 2 to drawGlyphPaths,
            // type 3 to drawEmbeddedGlyphs; any other type draws nothing between save and restore.
            if (fontType != 4 && !span.isSpecial) {
                if (fontType != 1 && fontType != 2) {
                    if (fontType == 3) {
                        drawEmbeddedGlyphs(run, paint, canvas, state, metrics, fillColor);
                    }
                } else {
                    drawGlyphPaths(run, paint, canvas, state, metrics, isOutlined, isFilled, fillColor, strokeColor, strokeWidth);
                }
            } else {
                drawGlyphs(run, paint, canvas, state, metrics, isOutlined, isFilled, fillColor, strokeColor, strokeWidth);
            }
            canvas.restore();
        }
    }

    /**
     * Draws glyphs from the font program's own cached outlines, mapping each code through
     * charToGlyph and loading missing glyphs on demand.
     */
    private static void drawGlyphPaths(TextRun2 run, Paint paint, Canvas canvas, RenderState state, int[] metrics, boolean isOutlined, boolean isFilled, int fillColor, int strokeColor, float strokeWidth) {
        int size;
        // Rounds fontSize times the 1/10000 scale to whole pixels: fontSize 12 with metrics[3]
        // 15000 gives (180000 + 5000) / 10000 = 18. A negative result is mirrored and zero becomes
        // 1, so size is always positive.
        int charWidth = metrics[3] != 0 ? (((run.span.fontSize * metrics[3]) + 5000) / 10000) : (((run.span.fontSize * metrics[1]) + 5000) / 10000);
        if (charWidth <= 0) {
            size = charWidth < 0 ? -charWidth : 1;
        } else {
            size = charWidth;
        }
        int clipLeft = state.clipBounds.x;
        int clipRight = clipLeft + state.clipBounds.width;
        // Culling skips a glyph when its x plus three sizes is at or left of the clip's left edge,
        // or its x minus one size is at or right of the right edge: with size 18 and clip
        // 100..500, x 46 is skipped and x 47 drawn.
        int cullThreshold = size * 3;
        int[] marginOverride = null;
        Matrix matrix = null;
        Path path = null;
        paint.setColor(-16777216 | fillColor);
        boolean useOriginalAlpha = run.needsOffscreen();
        FontProgram fontProgram = run.span.font;
        Path2[] glyphCache = fontProgram.glyphPaths;
        int[] charToGlyph = fontProgram.charToGlyph;
        // An index past the table draws the entire run through the system-face path, before any
        // glyph of it is drawn here.
        for (int i = 0; i < run.charCount; i++) {
            if (run.codes[i] >= charToGlyph.length) {
                drawGlyphs(run, paint, canvas, state, metrics, isOutlined, isFilled, fillColor, strokeColor, strokeWidth);
                return;
            }
        }
        for (int i = 0; i < run.charCount; i++) {
            char glyphIndex = run.codes[i];
            int posIdx = i * 2;
            int drawX = (run.coords[posIdx] * state.scaleNum) / state.scaleDen;
            int drawGlyphX = drawX + state.translateX;
            int drawY = ((run.coords[posIdx + 1] * state.scaleNum) / state.scaleDen) + state.translateY;
            // Cull offscreen glyphs
            if (drawGlyphX + cullThreshold <= clipLeft || drawGlyphX - size >= clipRight) {
                continue;
            }
            int i2 = charToGlyph[glyphIndex];
            // Loading is lazy and locked on the loaded-flag array, so concurrent renders of one
            // font do not check and load the same index at once.
            synchronized (fontProgram.glyphLoaded) {
                if (!fontProgram.glyphLoaded[i2]) {
                    fontProgram.loadGlyph(i2);
                }
            }
            Path2 glyphPath = glyphCache[i2];
            if (glyphPath != null) {
                // Margins and size are fixed for the run, so the matrix is built once, at the
                // first glyph that has a path, and reused.
                if (marginOverride == null) {
                    marginOverride = run.span.margins;
                }
                if (matrix == null) {
                    matrix = new Matrix();
                    // Glyph-space to device-space transform with the y axis flipped
                    float sx = size / fontProgram.unitsPerEm;
                    float[] matrixValues = new float[9];
                    // Margins are percentages of sx: {100, 0, 0, 100} gives sx on x and -sx on y,
                    // while margins[1] and margins[2] add shear.
                    matrixValues[0] = (marginOverride[0] * sx) / 100.0f;
                    matrixValues[3] = (marginOverride[1] * sx) / 100.0f;
                    matrixValues[1] = ((-sx) * marginOverride[2]) / 100.0f;
                    matrixValues[4] = ((-sx) * marginOverride[3]) / 100.0f;
                    matrixValues[8] = 1.0f;
                    matrix.setValues(matrixValues);
                }
                if (path == null) {
                    path = new Path();
                }
                Path localPath = ShapeUtils.toPath(glyphPath);
                localPath.transform(matrix, path);
                path.offset(drawGlyphX, drawY);
                if (isFilled) {
                    if (useOriginalAlpha) {
                        paint.setAlpha(run.attributes.fillAlpha);
                    }
                    canvas.drawPath(path, paint);
                }
                // Stroking switches colour and style, so both go back to fill for the next glyph;
                // setColor also makes alpha opaque again, and the next fill resets the run alpha
                // when needed.
                if (isOutlined) {
                    paint.setStrokeWidth(strokeWidth);
                    paint.setColor(-16777216 | strokeColor);
                    if (useOriginalAlpha) {
                        paint.setAlpha(run.attributes.strokeAlpha);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-16777216 | fillColor);
                }
            }
        }
    }

    /**
     * Draws through a system face found from the span's style, falling back per character to
     * another face, and fits glyphs with codes up to 255 to the advances the span's font reports.
     */
    private static void drawGlyphs(TextRun2 run, Paint paint, Canvas canvas, RenderState state, int[] metrics, boolean isOutlined, boolean isFilled, int fillColor, int strokeColor, float strokeWidth) {
        TextSpan span = run.span;
        int charWidth = metrics[3] != 0 ? (((span.fontSize * metrics[3]) + 5000) / 10000) : (((span.fontSize * metrics[1]) + 5000) / 10000);
        if (charWidth <= 0) {
            charWidth = charWidth < 0 ? -charWidth : 1;
        }
        int clipLeft = state.clipBounds.x;
        int clipRight = clipLeft + state.clipBounds.width;
        int cullThreshold = charWidth * 3;
        // maxChar ends as the smallest character above space; advances are fetched only when it is
        // at most 255, meaning the run has some character from 0x21 to 0xFF.
        char maxChar = 65535;
        int charCount = run.charCount;
        char[] chars = run.chars;
        for (int i = 0; i < charCount; i++) {
            if (chars[i] < maxChar && chars[i] > ' ') {
                maxChar = chars[i];
            }
        }
        float[] expectedAdvances = null;
        if (maxChar <= 255) {
            expectedAdvances = new float[charCount];
            span.font.getCharWidths(run.codes, charCount, charWidth, expectedAdvances);
        }
        Path path = null;
        paint.setColor(-16777216 | fillColor);
        if (run.needsOffscreen()) {
            paint.setAlpha(run.attributes.fillAlpha);
        }
        FontStyle fontStyle = FontDescriptors.buildFontInfo(span);
        FontFace2 face = state.resources.findFont(fontStyle);
        float scale = state.scaleNum;
        for (int i = 0; i < run.charCount; i++) {
            int codePoint = run.chars[i] & 65535;
            int posIdx = i * 2;
            float drawX = ((run.coords[posIdx] * scale) / state.scaleDen) + state.translateX;
            float drawY = ((run.coords[posIdx + 1] * scale) / state.scaleDen) + state.translateY;
            // Cull offscreen glyphs
            if (drawX + cullThreshold <= clipLeft || drawX - charWidth >= clipRight) {
                continue;
            }
            Path2 glyphPath;
            ScoreWeights weights;
            FontFace2 fontFace;
            // Without a glyph in the face, resolveGlyph supplies another face and a glyph index,
            // and codePoint becomes that index, so the 255 test below applies to the index.
            if (face.hasGlyph(codePoint)) {
                glyphPath = face.getCharOutline(codePoint, scale);
                fontFace = face;
                weights = face.getCache();
            } else {
                GlyphRef glyphRef = face.resolveGlyph(codePoint);
                fontFace = glyphRef.getFont();
                codePoint = glyphRef.getGlyphIndex();
                glyphPath = fontFace.getCharOutline(codePoint, scale);
                weights = glyphRef.getCache();
            }
            if (glyphPath != null) {
                Matrix matrix2 = createGlyphMatrix(run, charWidth, scale);
                if (path == null) {
                    path = new Path();
                }
                Path localPath = ShapeUtils.toPath(glyphPath);
                matrix2.postTranslate(drawX, drawY);
                // A wider glyph is squeezed horizontally (expected 8, actual 10 gives x scale
                // 0.8); a narrower one is centred by half the gap (expected 10, actual 8 shifts by
                // 1).
                if (codePoint <= 255 && expectedAdvances != null) {
                    float targetAdvance = (charWidth * 72.0f) / scale;
                    float currentAdvance = fontFace.getAdvance(codePoint, targetAdvance, scale);
                    if (currentAdvance > expectedAdvances[i]) {
                        matrix2.preScale(expectedAdvances[i] / currentAdvance, 1.0f);
                    } else if (expectedAdvances[i] > currentAdvance) {
                        matrix2.postTranslate((expectedAdvances[i] - currentAdvance) / 2.0f, 0.0f);
                    }
                }
                applySkew(matrix2, weights);
                localPath.transform(matrix2, path);
                if (isFilled) {
                    canvas.drawPath(path, paint);
                }
                // Without an outline, a positive face weight emboldens by stroking in the fill
                // colour with width weight times charWidth: 0.05 at charWidth 20 gives 1.0.
                if (isOutlined) {
                    strokeAndFillPath(run, paint, canvas, path, strokeColor, strokeWidth, fillColor);
                } else {
                    float weightSize = weights.getWeight() * charWidth;
                    if (weightSize > 0.0f) {
                        strokeAndFillPath(run, paint, canvas, path, fillColor, weightSize, fillColor);
                    }
                }
            }
        }
    }

    /**
     * Only strokes the path, then returns the paint to fill style, fill colour and, for offscreen
     * runs, fill alpha, so the caller's next fill is unaffected.
     */
    private static void strokeAndFillPath(TextRun2 run, Paint paint, Canvas canvas, Path path, int strokeColor, float strokeWidth, int fillColor) {
        boolean hasStrokeAlpha = run.needsOffscreen();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(-16777216 | strokeColor);
        if (hasStrokeAlpha) {
            paint.setAlpha(run.attributes.strokeAlpha);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor | -16777216);
        if (hasStrokeAlpha) {
            paint.setAlpha(run.attributes.fillAlpha);
        }
    }

    /**
     * Uses s = charWidth / scale and no y flip, unlike the font-program matrices: charWidth 18,
     * scale 3 and margins {100, 0, 0, 100} put 6 on the diagonal.
     */
    private static Matrix createGlyphMatrix(TextRun2 run, int charWidth, float scale) {
        int[] margins = run.span.margins;
        Matrix matrix = new Matrix();
        float s = charWidth / scale;
        float[] matrixValues = new float[9];
        matrixValues[0] = (margins[0] * s) / 100.0f;
        matrixValues[3] = (margins[1] * s) / 100.0f;
        matrixValues[1] = (margins[2] * s) / 100.0f;
        matrixValues[4] = (margins[3] * s) / 100.0f;
        matrixValues[8] = 1.0f;
        matrix.setValues(matrixValues);
        return matrix;
    }

    /**
     * Shears horizontally by the negated tangent without moving the glyph: the translation is
     * lifted out, the skew applied to the linear part, and the translation written back. A null
     * cache or 0 degrees leaves the matrix unchanged.
     */
    private static void applySkew(Matrix matrix, ScoreWeights cache) {
        if (cache == null || cache.getDegrees() == 0) {
            return;
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        Matrix skewTransform = new Matrix();
        skewTransform.setSkew((float) (-cache.getTangent()), 0.0f);
        matrixValues[2] = 0.0f;
        matrixValues[5] = 0.0f;
        matrix.setValues(matrixValues);
        matrix.postConcat(skewTransform);
        matrix.getValues(matrixValues);
        matrixValues[2] = translateX;
        matrixValues[5] = translateY;
        matrix.setValues(matrixValues);
    }

    /**
     * Draws fontType 3 glyphs made of bitmap patterns and filled or stroked paths, holding the
     * glyphProcs lock for the whole run so prepareGlyphs and the reads after it are not
     * interleaved with other runs.
     */
    private static void drawEmbeddedGlyphs(TextRun2 run, Paint paint, Canvas canvas, RenderState state, int[] metrics, int fillColor) {
        EmbeddedGlyphCache glyphCache = (EmbeddedGlyphCache) run.span.font;
        synchronized (glyphCache.glyphProcs) {
            TextSpan span = run.span;
            int charWidth = metrics[3] != 0 ? (((span.fontSize * metrics[3]) + 5000) / 10000) : (((span.fontSize * metrics[1]) + 5000) / 10000);
            if (charWidth <= 0) {
                charWidth = charWidth < 0 ? -charWidth : 1;
            }
            glyphCache.prepareGlyphs(run.codes, run.charCount, fillColor);
            int[] margins = span.margins;
            Matrix matrix = new Matrix();
            float sx = charWidth / span.font.unitsPerEm;
            float[] matrixValues = new float[9];
            matrixValues[0] = (margins[0] * sx) / 100.0f;
            matrixValues[3] = (margins[1] * sx) / 100.0f;
            matrixValues[1] = ((-sx) * margins[2]) / 100.0f;
            matrixValues[4] = ((-sx) * margins[3]) / 100.0f;
            matrixValues[8] = 1.0f;
            paint.setAntiAlias(true);
            for (int ci = 0; ci < run.charCount; ci++) {
                char glyphIndex = run.codes[ci];
                int posIdx = ci * 2;
                int drawX = ((run.coords[posIdx] * state.scaleNum) / state.scaleDen) + state.translateX;
                int drawY = ((run.coords[posIdx + 1] * state.scaleNum) / state.scaleDen) + state.translateY;
                // Only codes below 256 whose kind is 2 are drawn; any other code in the run
                // produces nothing.
                if (glyphIndex < 256 && glyphCache.glyphKinds[glyphIndex] == 2) {
                    Enumeration<Element4> shapeEnum = glyphCache.glyphProcs[glyphIndex].getShapes().elements();
                    while (shapeEnum.hasMoreElements()) {
                        Element4 element = shapeEnum.nextElement();
                        if (element instanceof PatternShape) {
                            PatternShape patternShape = (PatternShape) element;
                            paint.setColor(-16777216 | patternShape.color);
                            if (run.needsOffscreen()) {
                                paint.setAlpha(run.attributes.fillAlpha);
                            }
                            // Render embedded pattern bitmap as colored glyph
                            Bitmap bitmap = decodeBitmap(patternShape.pattern);
                            // setValues resets the base matrix per shape, since preScale and
                            // postTranslate change it in place; the pre-scale fits the bitmap to
                            // the pattern's extent: width 200 over a 50-pixel bitmap gives 200 /
                            // 50 / 100 = 0.04.
                            matrix.setValues(matrixValues);
                            matrix.preScale((patternShape.matrix[0] / ((float) bitmap.getWidth())) / 100.0f, (patternShape.matrix[3] / ((float) bitmap.getHeight())) / 100.0f);
                            matrix.postTranslate(drawX + ((((patternShape.originX * sx) * margins[0]) / 100.0f)), drawY - ((((patternShape.originY * sx) * margins[3]) / 100.0f)));
                            canvas.drawBitmap(bitmap, matrix, paint);
                            // Each bitmap is decoded per shape and per glyph and recycled right
                            // after drawing, so none outlives its draw.
                            bitmap.recycle();
                        } else if (element instanceof TextShape2) {
                            TextShape2 textShape2 = (TextShape2) element;
                            if (textShape2.font != null) {
                                // Bit 1 of lineWidth requests fill and bit 2 stroke; the stroke is
                                // drawn first, so the fill covers its inner half when both are
                                // set.
                                boolean shouldFill = (textShape2.lineWidth & 1) != 0;
                                boolean shouldStroke = (textShape2.lineWidth & 2) != 0;
                                paint.setColor(-16777216 | textShape2.color);
                                matrix.setValues(matrixValues);
                                Path path = new Path();
                                ShapeUtils.toPath(textShape2.font).transform(matrix, path);
                                path.offset(drawX, drawY);
                                if (shouldStroke) {
                                    if (run.needsOffscreen()) {
                                        paint.setAlpha(run.attributes.strokeAlpha);
                                    }
                                    // Stroke width is the shape's scale times sx, at least 1
                                    // pixel: 0.5 with sx 1.5 gives 0.75, raised to 1.0.
                                    float stroke = textShape2.scale * sx;
                                    if (stroke < 1.0f) {
                                        stroke = 1.0f;
                                    }
                                    paint.setStrokeWidth(stroke);
                                    paint.setStyle(Paint.Style.STROKE);
                                    canvas.drawPath(path, paint);
                                }
                                if (shouldFill) {
                                    if (run.needsOffscreen()) {
                                        paint.setAlpha(run.attributes.fillAlpha);
                                    }
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawPath(path, paint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
