package unnamed;

public class RenderSupport {

    /**
     * Scale the given bounds by the state's zoom ratio and offset them by its translation.
     *
     * @param bounds to transform
     * @param state render state holding zoom and translation
     * @return transformed bounds
     */
    public static RectF2 scaleBounds(final BoundsUtil bounds, RenderState state) {
        float scale = (float) state.scaleNum / state.scaleDen;
        return new RectF2(bounds.x * scale + state.translateX,
                bounds.y * scale + state.translateY,
                bounds.width * scale,
                bounds.height * scale);
    }

    /**
     * Set the line-cap, line-join and dash pattern of a {@link StrokeProperties} from the
     * attributes of an item describing a path.
     *
     * @param item to inspect
     * @param style to update
     * @param state render state holding the zoom ratio
     */
    public static void applyStrokeStyle(final Element4 item, final StrokeProperties style, RenderState state) {
        Element4.Attributes2 attributes = item.attributes;
        if (attributes != null) {
            // The cap is changed only when a bit in 0x30 is set; otherwise the style's current cap
            // stays.
            if ((attributes.flags & 0x30) != 0) {
                if (item.hasFlag('\u0010')) {
                    style.setLineCap(1);
                } else if (item.hasFlag(' ')) {
                    style.setLineCap(2);
                }
            }

            // The join is changed only when a bit in 0xc0 is set.
            if ((attributes.flags & 0xc0) != 0) {
                if (item.hasFlag('@')) {
                    style.setLineJoin(1);
                } else if (item.hasFlag('\u0080')) {
                    style.setLineJoin(2);
                }
            }

            if (attributes.dashArray != null) {
                final int arrayLength = attributes.dashArray.length;
                final int[] dashing = new int[Math.max(arrayLength, 2)]; // at least two entries; a single entry is repeated below

                // Dash array elements are in logical units; convert to pixel coordinates by using state's zoom ratio
                float scale = (float) state.scaleNum / state.scaleDen;
                for (int i = 0; i < arrayLength; ++i) {
                    // The cast truncates: zoom 3/2 turns a dash of 3 into 4, not 4.5.
                    dashing[i] = (int) (attributes.dashArray[i] * scale);
                }

                // A single dash value becomes an equal on/off pair, e.g. [6] becomes [6, 6].
                if(arrayLength == 1) {
                    dashing[1] = dashing[0];
                }

                style.setDashes(dashing, 0);
            }
        }
    }

    /**
     * Create a {@link RectF2} instance from a {@link BoundsUtil}.
     *
     * @param bounds to convert
     * @return a {@link RectF2}
     */
    public static RectF2 toBounds(final BoundsUtil bounds) {
        return new RectF2(bounds.x,
                bounds.y,
                bounds.width,
                bounds.height);
    }

    /** Adds each of the item's mask paths, transformed by the matrix, as a clip path. */
    protected static void addEffects(final Element4 item, final AffineTransform matrix, final DrawState2 state) {
        if (item.masks != null) {
            final int count = item.masks.length;
            for (int i = 0; i < count; i++) {
                // Each mask is cloned before being transformed, so the item's own masks stay
                // unchanged. Each one gets its own matrix copy.
                final Path2 curve = (Path2) item.masks[i].clone();
                curve.transform(new AffineTransform(matrix));
                state.addClipPath(curve);
            }
        }

    }

    /** Adds the item's clip bounds, transformed by the matrix, as a clip rectangle. */
    protected static void addClipEffect(final Element4 item, final AffineTransform matrix, final DrawState2 state) {
        if (item.stroke != null) {
            // The item's stroke bounds are used as the clip rectangle.
            final RectF2 clip = toBounds(item.stroke);
            clip.setTransform(new AffineTransform(matrix));
            state.addClipRect(clip);
        }
    }

}
