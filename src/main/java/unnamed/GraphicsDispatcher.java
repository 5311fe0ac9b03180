package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public final class GraphicsDispatcher {
    final PathSink sink;

    public GraphicsDispatcher(PathSink sink) {
        this.sink = sink;
    }

    /**
     * Render the gradient paint of a shape onto the page.
     *
     * @param shape The shape whose bounds are to be filled.
     * @param paint The gradient paint describing how to fill the shape.
     * @param transform A transform to render the item onto the page.
     * @throws IOException If an error occurs trying to write out the generated path(s).
     */
    public final void renderItem(PathShape shape, Paint2 paint, AffineTransform transform)
            throws IOException {
        // Empty, NaN or missing bounds leave nothing to fill. `!(x > 0)` also rejects NaN, which
        // `x <= 0` would let through.
        FloatBounds bounds = shape.getBounds();
        if (bounds == null || !(bounds.getWidth() > 0) || !(bounds.getHeight() > 0)) {
            return;
        }

        LinearGradient linearGradient;
        RadialGradient2 radialGradient;
        SweepGradient sweepGradient;

        // The paint's own transform is combined with the page transform. All three gradient kinds
        // are built with this single result.
        final AffineTransform fillTransform =
                new AffineTransform(paint.getTransform());
        fillTransform.concatenate(transform);


        // The cap style picks the gradient kind, and the paint must be of the matching class or
        // the cast throws ClassCastException. Any other value renders nothing.
        switch (paint.getCapStyle()) {


            case 1: linearGradient = (LinearGradient)paint;
                renderAxial(linearGradient, bounds, fillTransform);
                break;

            case 2: radialGradient = (RadialGradient2)paint;
                renderRadial(radialGradient, bounds, fillTransform);
                break;

            case 3: sweepGradient = (SweepGradient)paint;
                renderFunction(sweepGradient, bounds, fillTransform);
                break;


            default:
                break;


        }
    }

    /**
     * Render a linear gradient that fills the given bounds.
     *
     * @param pattern The linear gradient to render
     * @param coordinates The area to fill
     * @param transform The transform to apply to the rendered elements
     * @throws IOException
     */
    public final void renderAxial(LinearGradient pattern, FloatBounds coordinates, AffineTransform transform)
            throws IOException {
        // Stops go into the ramp in the order the paint returns them, with each color split into
        // separate channels.
        final ColorRamp gradientRamp = new ColorRamp();
        for (GradientElement.Stop colorStop : pattern.getStops()) {
            gradientRamp.addStop(colorStop.getOffset(), ColorUtils.splitChannels(colorStop.getColor()));
        }

        final PointF[] endpoints = new PointF[]{
            pattern.getStart(),
            pattern.getEnd()
        };

        // The sweeper covers the whole target rectangle and applies the paint's spread outside the
        // start–end segment. The sink receives the paint's opacity, not per-shape opacity.
        final LinearSweeper sweeper = new LinearSweeper(new RectF2(coordinates), gradientRamp,
            pattern.getSpread());
        sink.accept(sweeper.sweep(endpoints[0], endpoints[1], transform), pattern.getOpacity());
    }

    /**
     * Render a radial gradient that fills the given bounds.
     *
     * @param pattern The radial gradient to render
     * @param coordinates The area to fill
     * @param transform The transform to apply to the rendered elements
     * @throws IOException
     */
    public final void renderRadial(RadialGradient2 pattern, FloatBounds coordinates, AffineTransform transform)
            throws IOException {
        final ColorRamp gradientRamp = new ColorRamp();
        for (GradientElement.Stop colorStop : pattern.getStops()) {
            gradientRamp.addStop(colorStop.getOffset(), ColorUtils.splitChannels(colorStop.getColor()));
        }

        // The radius is passed for both axes, so the sweep is circular around the center, with the
        // focal point passed separately.
        final ArcSweeper sweeper = new ArcSweeper(new RectF2(coordinates), gradientRamp,
            pattern.getSpread());
        final ArrayList<AbstractPolygonTool.ShapeFill> shapes =
            sweeper.sweep(pattern.getCenter(), pattern.getRadius(), pattern.getRadius(), pattern.getFocal(), transform);
        sink.accept(shapes, pattern.getOpacity());
    }

    /**
     * Render a sweep gradient that fills the given bounds.
     *
     * @param pattern The sweep gradient to render
     * @param coordinates The area to fill
     * @param transform The transform to apply to the rendered elements
     * @throws IOException
     */
    public final void renderFunction(SweepGradient pattern, FloatBounds coordinates, AffineTransform transform)
            throws IOException {
        final ColorRamp gradientRamp = new ColorRamp();
        for (GradientElement.Stop colorStop : pattern.getStops()) {
            gradientRamp.addStop(colorStop.getOffset(), ColorUtils.splitChannels(colorStop.getColor()));
        }

        // A sweep gradient uses only its start point as the center of a full turn.
        final PointF[] endpoints = new PointF[]{
            pattern.getCenter()
        };

        final RadialSweeper sweeper = new RadialSweeper(new RectF2(coordinates), gradientRamp,
            pattern.getSpread());
        sink.accept(sweeper.sweepFull(endpoints[0], transform), pattern.getOpacity());
    }

    /**
     * Consumer for item paths.
     */
    public static interface PathSink {

        /**
         * Receives the filled shapes of one gradient together with that gradient's overall
         * opacity.
         */
        void accept(Collection<AbstractPolygonTool.ShapeFill> shapes, float opacity) throws IOException;
    }
}
