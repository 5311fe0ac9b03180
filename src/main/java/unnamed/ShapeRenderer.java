/*
 * Builds a positioned path element for one character of a font face. The constructor fetches that
 * glyph's outline once, scaled by the reciprocal of the point size. Each render call moves the
 * caller's transform by the given offset, optionally skews it, sets it on the same outline object,
 * and wraps the result with the shape's style, contents and a stroke chosen by createFillPaint.
 * render returns null when the face gave no outline.
 */
package unnamed;

final class ShapeRenderer {
    private final Path2 transform;

    ShapeRenderer(FontFace2 fontFace, int character) {
        // With a point size of 12, the outline scale is 1/12, about 0.083.
        this.transform = fontFace.getGlyphOutline(fontFace.getCharIndex(character), 1.0F / fontFace.getPointSize());
    }

    public final PathShape render(TextShape shape, AffineTransform tx, float offsetX, float offsetY, ScoreWeights weights) {
        Paint2 tempStyle = null;
        PathElement element = null;

        if (this.transform != null) {
            Paint2 style = shape.getStyle();
            if (style != null) {
                // setTransform below acts on the object returned by copyStyle, not on the shape's
                // own style reference.
                tempStyle = style.copyStyle();
            }
            tx.translate(offsetX, offsetY, true);
            applyOffset(tx, weights);
            // All render calls on this instance share one outline object, and each call sets its
            // own transform on it.
            this.transform.setTransform(tx);
            element = new PathElement(this.transform);
            if (tempStyle != null) {
                tempStyle.setTransform(ShapeUnion.intersectBounds(shape, style));
            }
            element.setStyle(tempStyle);
            PathContainer container = shape.getContents();
            if (container != null) {
                PathContainer scaledContents = container.copy();
                scaledContents.prependTransform(shape.getTransform());
                element.setContents(scaledContents);
            }
            element.setStroke(createFillPaint(shape, weights,tx));
        }
        return element;
    }

    private static StrokeProperties createFillPaint(TextShape shape, ScoreWeights weights,AffineTransform tx) {
        StrokeProperties properties = shape.getStroke();
        Paint2 shapeStyle = shape.getStyle();
        float weight = weights != null ? weights.getWeight(): 0.0F;
        StrokeProperties useFillStyle = null;

        // A new stroke whose miter limit equals the weight is built only when the shape has a
        // style with cap style 0, no stroke, and a non-zero weight. In every other case the
        // shape's stroke is scaled, which gives null when the shape has no stroke.
        if (shapeStyle != null && shapeStyle.getCapStyle() == 0 && properties == null) {
            if (weight != 0) {
                useFillStyle = new StrokeStyle();
                useFillStyle.setMiterLimit(weight);
                useFillStyle.setPaint(shape.getStyle());
            } else {
                useFillStyle = scaleToParent(shape, tx);
            }
        } else {
            useFillStyle = scaleToParent(shape, tx);
        }
        return useFillStyle;
    }

    private static StrokeProperties scaleToParent(TextShape shape, AffineTransform parentTx) {
        float localScaleX = 1.0F;
        StrokeProperties properties = shape.getStroke();
        StrokeProperties copy = null;

        if (properties != null) {
            AffineTransform transform = shape.getTransform();
            copy = properties.copy();
            float limit = copy.getMiterLimit();
            float parentScaleX = 1.0F;
            if (parentTx != null) {
                parentScaleX = parentTx.getScale()[0];
            }

            if (transform != null) {
                localScaleX = transform.getScale()[0];
            }
            // Example: a limit of 4 with local x scale 2 and parent x scale 0.5 gives 4 × 2 / 0.5
            // = 16.
            float scaledLimit = limit * localScaleX / parentScaleX;
            copy.setMiterLimit(scaledLimit);
        }
        return copy;
    }

    // skews the transform horizontally while keeping its translation
    private static void applyOffset(AffineTransform tx, ScoreWeights weights) {
        if (weights != null && weights.getDegrees() != 0) {
            // Skipped when weights is null or reports zero degrees. The saved translation is
            // written back after concatenation, so the result keeps the caller's offsets exactly;
            // tx itself is changed in place.
            double translateX = tx.translateX;
            double translateY = tx.translateY;
            AffineTransform newTransform = new AffineTransform(1.0, 0.0, -weights.getTangent(), 1.0, 0.0, 0.0);
            tx.translateY = 0.0;
            tx.translateX = 0.0;
            tx.concatenate(newTransform);
            tx.translateX = translateX;
            tx.translateY = translateY;
        }
    }
}
