package unnamed;

import java.util.ArrayList;

/**
 * Handles paint operations for gradients that run around a full circle.
 *
 * The gradient color progression uses an interval along the circumference,
 * and each color stop is evenly spaced.
 *
 * @see ArcSweeper
 */

public final class RadialSweeper extends AbstractPolygonTool {

    /**
     * Adapts the specified parameters.
     *
     * @see AbstractPolygonTool
     */

    public RadialSweeper(RectF2 bounds, ColorRamp ramp, int index) {
        super(bounds, ramp, index);
    }

    /**
     * Renders a gradient that sweeps once around the given center.
     *
     * @param c the center of the sweep
     * @param transform the tranform common to all elements rendered in the
     * paint operation
     *
     * @return a set of {@link ShapeFill}s corresponding to the coverage of the
     * polygon
     */
    public final ArrayList<ShapeFill> sweepFull(PointF c, AffineTransform transform) {
        double radius;
        long total = ramp.getTotalCount();
        fills.clear();
        // E.g. 8 ramp steps give 0.125 per arc, 45 degrees each.
        final double renderDetail = 1d / total;
        applyTransform(transform);
        radius = radius(c);
        emitRing(radius, c, renderDetail);
        for (ShapeFill fill : fills) {
            fill.getShape().setTransform(transform);
        }
        return fills;
    }

    /**
     * Emits one arc per step around the full circle; the arcs are not
     * clipped.
     *
     * @return always true
     */
    private boolean emitRing(double span, PointF c, double sweepSteps) {
        double i, sweepAngle;
        sweepAngle = sweepSteps * 360d;
        AffineTransform at = new AffineTransform();
        at.rotateDegrees(sweepAngle, true);
        PointF q0 = new PointF((float) (c.x + span), c.y);
        PointF v0 = new PointF((float) (span), 0);
        PointF q1 = new PointF(q0);
        for (i = 0D; i < 1d - sweepSteps / 2;) {
            q0.x = q1.x;
            q0.y = q1.y;
            // Sampled before the increment, so the first arc takes the color at 0.
            final double SAMPLE_POINT = applyWrapMode(index, i);
            i += sweepSteps;
            // Once the accumulated i passes 1, the last arc ends at the exact start point, so
            // rotation rounding leaves no gap; i equal to 1 still rotates.
            if (i > 1d) {
                // close the circle at the start point
                q1.x = (float) (c.x + span);
                q1.y = c.y;
            } else {
                // v0 is rotated in place, so each step adds sweepAngle to the previous direction.
                at.transformInPlace(v0);
                q1.x = c.x + v0.x;
                q1.y = c.y + v0.y;
            }
            Path2 fillArea = createArc(c, q0, q1, (float) (span), sweepAngle);
            fills.add(createFill(sampleChannels(this.ramp, SAMPLE_POINT, SAMPLE_POINT + sweepSteps), fillArea));
        }
        return true;
    }
}
