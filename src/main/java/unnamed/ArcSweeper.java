package unnamed;

import java.util.ArrayList;

/**
 * Handles gradients drawn across two dimensions within a polygon.
 * 
 * The gradient is scaled to a circle. If the circle does not cover the end of
 * the render axis, the fill is drawn as a sweep of ring segments between the
 * two tangent rays; otherwise a growing set of circles is emitted, each one
 * combined with the previous one.
 * 
 * @see LinearSweeper
 * @see AbstractPolygonTool
 */

public final class ArcSweeper extends AbstractPolygonTool {

	/**
	 * Adapts the specified parameters.
	 * 
	 * @see AbstractPolygonTool
	 * 
	 * @param bounds 
	 * @param ramp 
	 * @param index 
	 */

	public ArcSweeper(RectF2 bounds, ColorRamp ramp, int index) {
		super(bounds, ramp, index);
	}

	/**
	 * Renders a radially sweeping gradient unless a radius or the step count
	 * is zero, in which case a single fill is used.
	 *
	 * @param c - the center of the gradient
	 * @param uIn -
	 *            horizontal radius
	 * @param vIn -
	 *            vertical radius
	 * @param edgeAxis -
	 *            the end point of the render axis
	 * @param transform -
	 *            the tranform common to all elements rendered in the paint
	 *            operation
	 *            
	 * @return a set of {@link ShapeFill}s corresponding to the coverage of the
	 *         polygon
	 */
	public final ArrayList<ShapeFill> sweep(PointF c, double uIn, double vIn, PointF edgeAxis, AffineTransform transform) {
		double longAxis;
		AffineTransform t0;
		// A null transform is replaced by an identity; a given one is modified in place by the
		// translate and scale below.
		if (transform == null) {
			// use a default transform
			t0 = new AffineTransform();
		} else {
			t0 = transform;
		}
		fills.clear();
		long steps = this.ramp.getTotalCount();
		// A zero radius or an empty ramp yields one fill with the ramp value at position 1.
		if (uIn == 0 || vIn == 0 || steps == 0) {
			// a single fill from the ramp end
			applyTransform(t0);
			fills.add(0, createStop(ramp, corners, 1, 1));
		} else {
			// Copy taken before the translate and scale, used to restore the plain transform if
			// sweepCircle draws nothing.
			AffineTransform at = new AffineTransform(t0);
			// move to the center and scale the ellipse to a circle
			t0.translate(c.x, c.y, false);
			// Shrinks the shorter axis so the ellipse becomes a circle of radius longAxis, e.g. u
			// 40 and v 10 scale y by 0.25.
			if (uIn > vIn) {
				t0.scale(1, vIn / uIn, true);
				longAxis = uIn;
			} else {
				t0.scale(uIn / vIn, 1, true);
				longAxis = vIn;
			}
			// express the axis end in the scaled space, relative to the center
			edgeAxis.y = (float) -((c.y - edgeAxis.y) * longAxis / vIn);
			edgeAxis.x = (float) -((c.x - edgeAxis.x) * longAxis / uIn);
			c.x = 0;
			c.y = 0;
			applyTransform(t0);
			Vector2 axis = new Vector2(edgeAxis, c);
			// the step count is limited by the ramp steps
			double sweepSteps = 1d / Math.min(Math.max(axis.length(), longAxis), steps);
			double longestDimension = axis.length();
			// An axis end outside the circle takes the tangent sweep; otherwise circles grow
			// around it.
			if (Double.compare(longAxis, longestDimension) < 0) {
				if (!sweepCircle(longAxis, axis, edgeAxis, sweepSteps)) {
					// restore the previous transform and draw a single fill
					applyTransform(at);
					fills.add(createStop(ramp, corners, 1, 1));
				}
			} else if (Double.compare(longAxis, longestDimension) >= 0) {
				emitArcs(longAxis, axis, edgeAxis, sweepSteps);
				for (ShapeFill fill : fills) {
					fill.getShape().setTransform(t0);
				}
			}
		}
		return fills;
	}

	/**
	 * Sweeps ring segments between the two tangent rays from the axis end to
	 * the circle.
	 *
	 * @return whether anything was swept
	 */

	private boolean sweepCircle(double span, Vector2 edgeAxis, PointF c, double sweepSteps) {
		// Called with span as the circle radius, edgeAxis as the vector from the axis end to the
		// center, and c as the axis end point, so both rays start at the end point.
		int f, g;
		int hits0 = 0, hits1 = 0;
		boolean brush = false;
		double rayLength;
		double sweepLength = sweepSteps * span;
		double arcAngle, sweepAngle, chordLength, dist;
		LineSegment ls0, ls1;
		Vector2 rayStep0, rayStep1, v0, v1;
		AffineTransform at1, at2;
		// Starts at the smallest positive double, so a zero distance never becomes the furthest.
		double furthestDist = Double.MIN_VALUE;
		double closestDist = Double.MAX_VALUE;
		rayLength = edgeAxis.length();
		// half of the angle under which the circle is seen
		arcAngle = Math.toDegrees(Math.asin(span / rayLength));
		at1 = new AffineTransform();
		at1.rotateDegrees(arcAngle, true);
		at1.scale(1 / rayLength, 1 / rayLength, true);
		// rotate the axis onto both bounding rays
		v0 = at1.transformPoint(edgeAxis);
		at2 = new AffineTransform();
		at2.rotateDegrees(-arcAngle, true);
		at2.scale(1 / rayLength, 1 / rayLength, true);
		v1 = at2.transformPoint(edgeAxis);
		// take the smaller angle between the rays
		sweepAngle = v0.signedAngle(v1, true);
		if (sweepAngle > Math.PI) {
			sweepAngle = v0.signedAngle(v1, false);
		}
		// step along each ray by the tangent length
		chordLength = Math.sqrt(rayLength * rayLength - span * span);
		rayStep0 = v0.scale(chordLength * sweepSteps);
		rayStep1 = v1.scale(chordLength * sweepSteps);
		ls0 = new LineSegment(c, rayStep0);
		ls1 = new LineSegment(c, rayStep1);
		// closest/furthest squared distance of the rays' hits on the polygon edges
		for (LineSegment ray : edges) {
			final PointF q0 = new PointF(), q1 = new PointF();
			f = ls0.intersect(ray, q0);
			g = ls1.intersect(ray, q1);
			if (f == 1) {
				++hits0;
				dist = new Vector2(c, q0).lengthSquared();
				if (dist > furthestDist) {
					furthestDist = dist;
				}
				if (dist < closestDist) {
					closestDist = dist;
				}
				brush = true;
			}
			if (g == 1) {
				++hits1;
				dist = new Vector2(c, q1).lengthSquared();
				if (dist > furthestDist) {
					furthestDist = dist;
				}
				if (dist < closestDist) {
					closestDist = dist;
				}
				brush = true;
			}
		}
		// corners lying between the two rays
		boolean[] mask = new boolean[corners.length];
		for (f = 0; f < corners.length; ++f) {
			Vector2 toCorner = new Vector2(c, corners[f]);
			if (v0.signedAngle(toCorner, true) < sweepAngle) {
				mask[f] = true;
				dist = toCorner.lengthSquared();
				if (dist > furthestDist) {
					furthestDist = dist;
				}
				if (dist < closestDist) {
					closestDist = dist;
				}
				brush = true;
			}
		}
		double nextT = 0;
		// Nothing is swept when neither the rays nor the corners touch the polygon, or when the
		// rays coincide.
		boolean sweep = (brush && sweepAngle != 0);
		if (sweep) {
			// With exactly one crossing per ray, closestDist 0 lets every segment be drawn.
			if (hits0 == 1 && hits1 == 1) {
				closestDist = 0;
			}
			float r = (float) (span + sweepLength);
			final PointF origin = c;
			PointF p1 = c.plus(rayStep0);
			PointF p2 = c.plus(rayStep1);
			if (PointF.distanceSquared(origin, p1) + (2 * span) * (2 * span) > (closestDist)) {
				// the first segment, starting at the circle
				fills.add(createFill(sampleChannels(this.ramp, 0, sweepSteps), createArc(origin, p1, p2, r, 0)));
			}
			boolean lerped = true;
			boolean done = false;
			while (!done) {
				PointF q0 = p1.plus(rayStep0);
				PointF q1 = p2.plus(rayStep1);
				// Index 0 ends with one stretched segment once t passes 1.
				if (index == 0 && nextT > 1) {
					// stretch the last segment to the furthest distance
					double d = Math.sqrt(PointF.distanceSquared(q0, q1));
					double delta = (Math.sqrt(furthestDist) - d);
					q0 = p1.plus(v0.scale(delta));
					q1 = p2.plus(v1.scale(delta));
					sweepLength = sweepLength * delta / rayStep0.length();
					done = true;
				}
				Path2 fillArea;
				if (PointF.distanceSquared(origin, q0) > (closestDist)) {
					fillArea = createEdge(p1, p2, r, lerped);
				} else {
					fillArea = null;
				}
				r = (float) (r + sweepLength);
				// alternate the edge direction
				if (lerped) {
					lerped = false;
				} else {
					lerped = true;
				}
				if (fillArea != null) {
					final double SAMPLE_POINT = applyWrapMode(this.index, nextT);
					fills.add(createFill(sampleChannels(this.ramp, SAMPLE_POINT, SAMPLE_POINT + sweepSteps),
							appendEdge(fillArea, q0, q1, r, lerped)));
				}
				nextT += sweepSteps;
				if (!done) {
					// Compares squared distances, matching furthestDist.
					done = PointF.distanceSquared(origin, q0) >= furthestDist;
				}
				// Index 3 stops at t = 1 without stretching.
				if (this.index == 3) {
					if (nextT >= 1) {
						done = true;
					}
				}
				p1 = q0;
				p2 = q1;
			}
			// a background fill below the segments
			if (hits0 + hits1 > 0) {
				if (index == 0) {
					fills.add(0, createStop(ramp, corners, 0, 0));
				} else {
					fills.add(0, createStop(ramp, corners, 1, 1));
				}
			}
		}
		// False makes sweep restore the transform and use a single fill.
		return sweep;
	}

	/**
	 * Emits a set of growing circles, moving along the render axis, until the
	 * circles cover all corners of the polygon.
	 */

	private void emitArcs(double span, Vector2 edgeAxis, PointF c, double sweepSteps) {
		// c is the axis end point; each circle is centered on p0, which starts there and moves one
		// deltaVec per step.
		boolean noclip = locate(c) == 0;
		double[] range = new double[2];
		computeRange(c, range);
		if (noclip) {
			range[0] = 0;
		}
		// range[0] is taken as a squared length; noclip sets it to 0.
		double innerLimit = Math.sqrt(range[0]);
		Vector2 deltaVec = edgeAxis.scale(sweepSteps);
		double deltaLength = deltaVec.length();
		PointF p0 = new PointF(c);
		Path2 previous = null;
		boolean done = false;
		double nextT = 0;
		double ringRadius = 0;
		double sweepLength = sweepSteps * span;
		while (!done) {
			if (index == 0 && nextT >= 1) {
				// the last circle reaches the radius at the current center
				sweepLength = radius(p0);
				done = true;
			}
			ringRadius += sweepLength;
			innerLimit -= deltaLength;
			// Unless noclip, circles not yet past innerLimit are skipped.
			if (noclip || ringRadius > innerLimit) {
				double SAMPLE_POINT = applyWrapMode(index, nextT);
				Path2 ray = createCircle(p0, (float) ringRadius);
				ray.setFillType((byte) 1);
				// Each fill holds the previous circle plus the current one; the first fill gets a
				// copy, so appending to the current circle later does not change it.
				if (previous != null) {
					previous.append(ray);
				} else {
					previous = (Path2) ray.clone();
				}
				fills.add(createFill(sampleChannels(this.ramp, SAMPLE_POINT, SAMPLE_POINT + sweepSteps), previous));
				previous = ray;
			}
			nextT += sweepSteps;
			p0 = p0.plus(deltaVec);
			if (!done) {
				// stop once the circle covers all four corners
				double radiusSq = ringRadius * ringRadius;
				done = Double.compare(radiusSq, PointF.distanceSquared(p0, corners[0])) >= 0
						&& Double.compare(radiusSq, PointF.distanceSquared(p0, corners[1])) >= 0
						&& Double.compare(radiusSq, PointF.distanceSquared(p0, corners[2])) >= 0
						&& Double.compare(radiusSq, PointF.distanceSquared(p0, corners[3])) >= 0;
			}
			// Index 3 stops at t = 1; index 0 ends through the radius(p0) step above.
			if (index == 3 && nextT >= 1) {
				done = true;
			}
		}
	}

}
