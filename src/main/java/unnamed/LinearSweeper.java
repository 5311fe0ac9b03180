package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Handles gradients drawn along one axis within a polygon.
 * 
 * The polygon corners are projected onto the gradient line and onto the
 * diagonal axis. The resulting range on the gradient line is divided into
 * quadrilateral color stops, each spanned by a diagonal arm that is moved
 * along the gradient line.
 * 
 * @see AbstractPolygonTool
 * @see ArcSweeper
 */

public final class LinearSweeper extends AbstractPolygonTool {

	/**
	 * Adapts the specified parameters.
	 * 
	 * @see AbstractPolygonTool
	 * 
	 * @param bounds 
	 * @param ramp 
	 * @param index 
	 */

	public LinearSweeper(RectF2 bounds, ColorRamp ramp, int index) {
		super(bounds, ramp, index);
	}

	/**
	 * Renders a linear gradient into the current context, using the specified
	 * parameters.
	 *
	 * @param u -
	 *            the first (source) point of the gradient line-segment
	 * @param v -
	 *            the last (target) point of the gradient line-segment
	 * @param transform -
	 *            an {@link AffineTransform} affecting the display of the output
	 *            polygon
	 * 
	 * @return a set of {@link ShapeFill}s corresponding to the coverage of the
	 *         polygon
	 */

	public final ArrayList<ShapeFill> sweep(PointF u, PointF v, AffineTransform transform) {
		double min, max, a, c, d, t0, t1, t, delta, invCurveSteps, numCurveSteps;
		int i;
		int[] hi = new int[2];
		int[] ij = new int[2];
		// extremes aliases hi, so it holds the corner indices of the lowest and highest projection
		// on the gradient line, not those of the diagonal axis.
		int[] extremes = hi;
		Vector2 diagonal, n0, pv;
		PointF origin, p0, p1;
		fills.clear();
		applyTransform(transform);
		LineSegment segment = clipEdge(u, v);
		// calculate the range of progress, as component projections of the
		// parallel and diagonal axes
		double[] range = new double[4];
		double[] range2 = new double[4];
		projectCorners(segment, range, range2);
		findExtremes(range, hi);
		findExtremes(range2, ij);
		c = range2[ij[0]];
		d = range2[ij[1]];
		// Picks the diagonal extreme whose projection is farther from zero; on equal magnitudes ij[0]
		// wins.
		if (Math.abs(c) < Math.abs(d)) {
			i = ij[1];
		} else {
			i = ij[0];
		}
		// select the corner
		a = range[i];
		diagonal = new Vector2(segment.pointAt(a), corners[i]);
		switch (index) {
			case 0:
			case 3:
				// clamp the range to the gradient line
				min = Math.max(range[extremes[0]], 0);
				max = Math.min(range[extremes[1]], 1);
				break;
			default:
				// use the actual corners
				min = range[extremes[0]];
				max = range[extremes[1]];
				break;
		}
		t0 = min;
		t1 = max;
		// generate new axes
		origin = segment.pointAt(t0);
		n0 = new Vector2(origin, segment.pointAt(t1));
		p0 = origin.minus(diagonal);
		p1 = origin.plus(diagonal);
		if (index == 0) {
			// Index 0 only: a stop from c up to 0 covers corners that project before the line
			// start.
			if (range[extremes[0]] < 0) {
				// fill the part of the polygon before the gradient start
				c = range[extremes[0]];
				pv = segment.subsegmentVector(0, c);
				fills.add(createStop(ramp, new PointF[]{p0, p1, p1.plus(pv), p0.plus(pv)}, c, 0));
			}
		}
		// When min equals max the loop below does not run; 1 only keeps the step defined.
		delta = max != min ? max - min : 1;
		// One step per whole unit of axis length, e.g. length 250.7 and delta 0.5 give 250 steps
		// of 0.002; under one unit the whole delta becomes one step.
		numCurveSteps = Math.floor(n0.length() * 1);
		if (numCurveSteps != 0) {
			invCurveSteps = delta / numCurveSteps;
		} else {
			invCurveSteps = delta;
		}
		Collection<ChannelInterpolator> segments = this.ramp.getSegments();
		// use the interpolators to sample the polygon edge
		for (t = t0; t < t1;) {
			for (ChannelInterpolator segment2 : segments) {
				final double SAMPLE_POINT = applyWrapMode(index, t);
				if (segment2.contains(SAMPLE_POINT)) {
					// A quad never spans less than the minimum step, and reaches the next channel
					// change when that is farther.
					double step = Math.max(invCurveSteps, segment2.distanceToNextStep(SAMPLE_POINT));
					double nextT = SAMPLE_POINT + step;
					pv = segment.subsegmentVector(SAMPLE_POINT, nextT);
					PointF q0 = p0.plus(pv);
					PointF q1 = p1.plus(pv);
					fills.add(createStop(ramp, new PointF[]{p0, p1, q1, q0}, SAMPLE_POINT, nextT));
					t += step;
					// The next quad starts at this quad's far edge, so the quads tile without
					// gaps.
					p0 = q0;
					p1 = q1;
				}
			}
		}
		// fill the part of the polygon after the gradient end
		if (index == 0) {
			if (range[extremes[1]] > 1) {
				c = range[extremes[1]];
				d = 1;
				pv = segment.subsegmentVector(d, c);
				fills.add(createStop(ramp, new PointF[]{p0, p1, p1.plus(pv), p0.plus(pv)}, d, c));
			}
		}
		for (ShapeFill fill : fills) {
			fill.getShape().setTransform(transform);
		}
		return fills;
	}
}
