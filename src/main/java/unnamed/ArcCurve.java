/*
 * Represents an elliptical arc in the SVG manner and derives geometry from it. toUnitCircle solves
 * for the ellipse centers through both end points, enlarging the stored radii when they cannot
 * span them. findIntersection picks one of those centers by the two flags, and both computeBounds
 * (behind getPath) and toCubics start from that pick. transformArc re-derives radii and angle for
 * an affine image of the arc. toCubics splits the arc at unit-circle quadrant boundaries and fits
 * one cubic per piece through arcControls.
 */
package unnamed;

import java.util.ArrayList;

public final class ArcCurve
{
  /**
   * Slots: 0–1 start, 2–3 x and y radius, 4 rotation in degrees, 5 large-arc flag, 6 sweep flag,
   * 7–8 end; any positive flag value counts as set. toUnitCircle may rewrite slots 2–3.
   */
  public final float[] coords = new float[9];

  public ArcCurve()
  {
  }

  public ArcCurve(PointF start, float[] coords, int offset)
  {
    setArc(start, coords, offset);
  }

  /**
   * Needs seven values from offset (radii, angle, both flags, end point) or throws
   * IllegalArgumentException.
   */
  public final void setArc(PointF start, float[] coords, int offset)
  {
    if (coords.length < 7)
      throw new IllegalArgumentException("Coordinate buffer is not large enough");
    if (coords.length - offset < 7)
      throw new IllegalArgumentException("Buffer offset is too large for the coordinate buffer");

    this.coords[0] = start.x;
    this.coords[1] = start.y;

    this.coords[2] = coords[offset];
    this.coords[3] = coords[offset + 1];

    this.coords[4] = coords[offset + 2];

    this.coords[5] = coords[offset + 3];

    this.coords[6] = coords[offset + 4];

    this.coords[7] = coords[offset + 5];
    this.coords[8] = coords[offset + 6];

  }

  private boolean isLargeArc()
  {
    return coords[5] > 0;
  }

  public final boolean isSweep()
  {
    return coords[6] > 0;
  }

  /**
   * Returns a new arc in the same layout for the image under transform; a mirroring transform
   * (negative determinant) toggles the sweep flag, because mirroring reverses the direction of
   * travel.
   */
  public final float[] transformArc(AffineTransform transform)
  {

    double angleInRadians = (coords[4] * Math.PI) / 180;
    double sinAngle = Math.sin(angleInRadians);
    double cosAngle = Math.cos(angleInRadians);

    // Columns of linear part × rotation × diag(rx, ry): (M[0], M[1]) and (M[2], M[3]) are the
    // images of the two semi-axis vectors, and translation plays no part.
    double[] M = new double[4];
    M[0] = transform.scaleX * (coords[2]) * cosAngle + transform.shearX * (coords[2]) * sinAngle;
    M[1] = transform.shearY * (coords[2]) * cosAngle + transform.scaleY * (coords[2]) * sinAngle;

    M[2] = transform.scaleX * (coords[3]) * (-sinAngle) + transform.shearX * (coords[3]) * cosAngle;
    M[3] = transform.shearY * (coords[3]) * (-sinAngle) + transform.scaleY * (coords[3]) * cosAngle;

    // E, F/2 and G are the entries of M·Mᵀ, whose eigenvalues are the squared image semi-axes.
    // Example: scale (2, 1) with rx=3, ry=1, angle 0 gives M=(6,0,0,1), E=36, F=0, G=1, hence
    // rx=6, ry=1 at 0°.
    double E = M[0] * M[0] + M[2] * M[2];
    double F = 2 * (M[0] * M[1] + M[2] * M[3]);
    double G = (M[1] * M[1]) + (M[3] * M[3]);

    double ellipseAngle = 0;
    double ALambda = E;
    double CLambda = G;

    // The image is already axis-aligned; the angle becomes 90° when the y extent is larger, so
    // that rx stays the longer axis.
    if (F == 0)
    {

      if ((E - G) < 0)
      {
        ellipseAngle = 90.0d;
      } else
      {
        ellipseAngle = 0;
      }
    } else if ((E - G) == 0)
    {
      ellipseAngle = 45;
      ALambda = E + F / 2;
      CLambda = E - F / 2;
    } else
    {

      // tempSQRT·(E−G) equals ±√((E−G)²+F²) with the sign of E−G, so ALambda holds the larger
      // eigenvalue only when E>G; the swap below then puts the larger one, the axis lying at
      // ellipseAngle, into rx.
      double Temp = F / (E - G);
      double tempSQRT = Math.sqrt(1 + Temp * Temp);

      ellipseAngle = (Math.atan2(F, E - G) / 2.0d) * (180 / Math.PI);
      double ALambda1 = ((E - G) * tempSQRT + G + E) / 2;
      double CLambda1 = (G - tempSQRT * (E - G) + E) / 2;

      ALambda = ALambda1;
      CLambda = CLambda1;

    }
    // Rounding can make an eigenvalue slightly negative; such a value gives a zero radius instead
    // of NaN.
    ALambda = (ALambda > 0) ? Math.sqrt(ALambda) : 0;
    CLambda = (CLambda > 0) ? Math.sqrt(CLambda) : 0;

    float[] retArc = new float[9];
    float rx = 0;
    float ry = 0;

    if ((E - G) >= 0)
    {
      rx = (float) ALambda;
      ry = (float) CLambda;
    } else
    {
      rx = (float) CLambda;
      ry = (float) ALambda;
    }

    retArc[2] = rx;
    retArc[3] = ry;

    retArc[5] = coords[5];
    retArc[6] = coords[6];

    if (transform.determinant() < 0)
    {
      if (retArc[6] == 0)
      {
        retArc[6] = 1;
      } else
      {
        retArc[6] = 0;
      }
    }

    retArc[4] = (float) ellipseAngle;

    transform.transformCoords(coords, 0, retArc, 0, 2);
    transform.transformCoords(coords, 7, retArc, 7, 2);

    return retArc;

  }

  /**
   * Writes the chosen center into point[0..1] and returns the candidate count (0, 1 or 2); with 0,
   * point is left untouched. It may enlarge the stored radii through toUnitCircle.
   */
  public final int findIntersection(float[] point)
  {
    float xstart = 0;
    float ystart = 0;
    float xcenter = 0;
    float ycenter = 0;
    float xend = 0;
    float yend = 0;

    float[] centerPoint = new float[4];
    int arcCount = toUnitCircle(centerPoint);

    // The names mislead: xstart/ystart holds the first candidate center and xcenter/ycenter the
    // second. With a negative cross product, the second center is taken when both flags are equal
    // and the first otherwise; a non-negative product reverses that choice.
    if (arcCount == 2)
    {

      xstart = centerPoint[0];
      ystart = centerPoint[1];
      xcenter = centerPoint[2];
      ycenter = centerPoint[3];
      xend = coords[0];
      yend = coords[1];

      Vector2 v1 = new Vector2(xcenter, ycenter, xstart, ystart);
      Vector2 v2 = new Vector2(xend, yend, xstart, ystart);

      if (v1.cross(v2) < 0)
      {

        if (isLargeArc())
        {
          if (isSweep())
          {
            point[0] = xcenter;
            point[1] = ycenter;
          } else
          {
            point[0] = xstart;
            point[1] = ystart;
          }
        } else
        {
          if (isSweep())
          {
            point[0] = xstart;
            point[1] = ystart;
          } else
          {
            point[0] = xcenter;
            point[1] = ycenter;
          }
        }
      } else
      {
        if (isLargeArc())
        {
          if (isSweep())
          {
            point[0] = xstart;
            point[1] = ystart;
          } else
          {
            point[0] = xcenter;
            point[1] = ycenter;
          }
        } else
        {
          if (isSweep())
          {
            point[0] = xcenter;
            point[1] = ycenter;
          } else
          {
            point[0] = xstart;
            point[1] = ystart;
          }
        }
      }

    } else if (arcCount == 1)
    {

      xcenter = centerPoint[2];
      ycenter = centerPoint[3];

      point[0] = xcenter;
      point[1] = ycenter;
    }

    return arcCount;
  }

  final void getPath(AffineTransform transform, FloatBounds r)
  {
    FloatBounds FloatBounds = computeBounds(transform);
    r.includeBounds(FloatBounds);
  }

  /**
   * Starts from the box of the transformed end points, then adds whichever of the image ellipse's
   * four axis-extreme points lie on the swept side of the chord.
   */
  private FloatBounds computeBounds(AffineTransform transform)
  {

    AffineTransform tempTransform = new AffineTransform(transform);

    float[] p = tempTransform.transformCoords(new float[] { coords[0], coords[1], coords[7], coords[8] });

    float[] centerPoint = new float[2];
    FloatBounds r = new FloatBounds();

    r.includePoints(DoublePoint.ofOrdered(p[0], p[2]), DoublePoint.ofOrdered(p[1], p[3]));

    // This call must come before coords[2] and coords[3] are read below, since it may enlarge
    // them.
    if (findIntersection(centerPoint) > 0)
    {
      tempTransform.translate(centerPoint[0], centerPoint[1], false);

      tempTransform.rotateDegrees(coords[4], false);

      double cx2 = coords[2] * coords[2];
      double cy2 = coords[3] * coords[3];

      // tempTransform maps ellipse-local points (rx·cos t, ry·sin t) to output space. X peaks at
      // tx ± √(scaleX²rx²+shearX²ry²), and the matching Y offset there is
      // (scaleX·shearY·rx²+shearX·scaleY·ry²)/sqrtXdiff. The Y extremes use
      // √(shearY²rx²+scaleY²ry²) in the same way.
      double sqrtXdiff = Math.sqrt(((tempTransform.scaleX * tempTransform.scaleX * cx2) + (tempTransform.shearX * tempTransform.shearX * cy2)));
      double sqrtYdiff = ((tempTransform.scaleX * tempTransform.shearY * cx2) + (tempTransform.shearX * tempTransform.scaleY * cy2));
      double sqrtXYdiff = Math.sqrt((cx2 * (tempTransform.shearY * tempTransform.shearY) + (cy2 * (tempTransform.scaleY * tempTransform.scaleY))));

      double[] allPoints = new double[] { tempTransform.translateX + (sqrtXdiff), tempTransform.translateY + (sqrtYdiff / sqrtXdiff), tempTransform.translateX - (sqrtXdiff),
          tempTransform.translateY - (sqrtYdiff / sqrtXdiff), tempTransform.translateX + (sqrtYdiff / sqrtXYdiff), tempTransform.translateY + sqrtXYdiff, tempTransform.translateX - (sqrtYdiff / sqrtXYdiff),
          tempTransform.translateY - sqrtXYdiff, };

      boolean sweepFlag = isSweep();

      Vector2 v1 = new Vector2(p[0], p[1], p[2], p[3]);
      boolean cond1 = false;

      if (transform != null)
      {

        if (transform.determinant() < 0)
        {

          if (!sweepFlag)
            sweepFlag = true;
          else
            sweepFlag = false;
        }
      }

      // An extreme point is kept when its cross product against the chord is non-negative with
      // sweep set, or negative with sweep clear.
      for (int i = 0; i < 8; i += 2)
      {
        double crossProduct = v1.cross(new Vector2(allPoints[i], allPoints[i + 1], p[2], p[3]));
        if (crossProduct >= 0)
        {
          cond1 = false;
        } else
        {
          cond1 = true;
        }

        if (!cond1)
        {
          if (sweepFlag)
          {
            r.includePoint(new PointF((float) allPoints[i], (float) allPoints[i + 1]));
          }
          continue;
        }
        if (!sweepFlag)
        {
          r.includePoint(new PointF((float) allPoints[i], (float) allPoints[i + 1]));
          continue;
        }
      }

    }

    return r;
  }

  /**
   * Finds the possible ellipse centers for the arc end points.
   * @return the number of centers found (0, 1 or 2)
   */
  private int toUnitCircle(float[] centerPoint)
  {
    int arcCount = 0;
    centerPoint[0] = coords[0];
    centerPoint[1] = coords[1];
    centerPoint[2] = coords[7];
    centerPoint[3] = coords[8];
    // Maps both end points into the frame where the ellipse is a unit circle.
    AffineTransform t = new AffineTransform();

    t.rotateDegrees((-1) * coords[4], true);
    t.scale((1.0f / coords[2]), (1.0f / coords[3]), true);
    t.transformCoordsInPlace(centerPoint);

    Vector2 v = new Vector2(centerPoint[0], centerPoint[1], centerPoint[2], centerPoint[3]);
    double L = v.lengthSquared();

    double L0;
    double L1;
    if (L > 0) // if L is 0, all points are coincident; solution impossible
    {
      arcCount = 1;
      // With d²=L, the center lies on the chord's bisector at h=√(1−d²/4) from the midpoint.
      // Because v is not normalized, the offset scale is m=h/d=√(1/L−¼). Example: d=1 gives
      // m≈0.866.
      L1 = 1.0 / L - 0.25;
      L0 = L1;

      // Radii too small to reach both points: scale them up
      if (L1 < 0.0)
      {
        // For d>2, s=2/d grows the stored radii by d/2 and moves the points to distance 2, leaving
        // the midpoint as the only center. Example: d=4 gives s=0.5 and doubled radii.
        L0 = 0.0;
        double s = 2.0 / Math.sqrt(L);
        coords[2] = (float) (coords[2] / s);
        coords[3] = (float) (coords[3] / s);
        t.reset();
        t.scale(s, s, true);
        t.transformCoordsInPlace(centerPoint);
      }

      double cx = (centerPoint[0] + centerPoint[2]) / 2.0f;
      double cy = (centerPoint[1] + centerPoint[3]) / 2.0f;

      double p = v.x;
      double q = v.y;
      double m = Math.sqrt(L0);

      double mp = m * p;
      double mq = m * q;

      centerPoint[0] = (float) (cx + mq);
      centerPoint[1] = (float) (cy - mp);

      // An L0 of zero, which includes d of exactly 2, gives one center, copied into both slots.
      if (L0 != 0.0)
      {
        arcCount = 2;
        centerPoint[2] = (float) (cx - mq);
        centerPoint[3] = (float) (cy + mp);
      } else
      {
        centerPoint[2] = centerPoint[0];
        centerPoint[3] = centerPoint[1];
      }

      t.reset();
      t.scale(coords[2], coords[3], true);
      t.rotateDegrees(coords[4], true);
      t.transformCoordsInPlace(centerPoint);

    }
    return arcCount;
  }

  /**
   * Approximates the arc with cubic Bezier segments, one per quadrant.
   * @return the two control points and the end point of each segment, in order
   */
  public final ArrayList<PointF> toCubics()
  {

    float[] pc = new float[2];

    ArrayList<PointF> CBezierP = new ArrayList<PointF>();

    if (findIntersection(pc) > 0)
    {

      float[] startPoint = new float[] { coords[0], coords[1] };
      float[] endPoint = new float[] { coords[7], coords[8] };
      PointF center = new PointF(pc[0], pc[1]);

      AffineTransform T = new AffineTransform();

      T.translate((-1.0f) * center.x, (-1.0f) * center.y, true);
      T.rotateDegrees((-1.0f) * coords[4], true);
      T.scale(1.0f / coords[2], 1.0f / coords[3], true);

      T.transformCoordsInPlace(startPoint);
      T.transformCoordsInPlace(endPoint);

      // Clamping absorbs rounding that leaves mapped points just outside the unit circle.
      startPoint[0] = Math.max(-1.0f, Math.min(1.0f, startPoint[0]));
      startPoint[1] = Math.max(-1.0f, Math.min(1.0f, startPoint[1]));
      endPoint[0] = Math.max(-1.0f, Math.min(1.0f, endPoint[0]));
      endPoint[1] = Math.max(-1.0f, Math.min(1.0f, endPoint[1]));

      // Quadrant 0 is x≥0, y≥0, and the numbering runs counterclockwise. endPoints[q] to
      // endPoints[q+1] bounds quadrant q, with 0° repeated at index 4.
      int quadStart = quadrant(startPoint[0], startPoint[1]);
      int quadEnd = quadrant(endPoint[0], endPoint[1]);
      int quad = quadStart;
      boolean isBreak = false;
      boolean isFirst = false;

      PointF[] endPoints = new PointF[] { new PointF(1, 0), new PointF(0, 1), new PointF(-1, 0), new PointF(0, -1), new PointF(1, 0) };
      T.invert();
      while (isBreak == false)
      {

        PointF startP;
        PointF endP;
        if (quad == quadStart && isFirst == false)
        {
          startP = new PointF(startPoint[0], startPoint[1]);
        } else
        {

          if (isSweep())
            startP = endPoints[quad % 4];
          else
            startP = endPoints[quad % 4 + 1];
        }

        // A large arc must first leave its starting quadrant (isFirst), so one that starts and
        // ends in the same quadrant goes all the way round. Example, sweep and small arc: a start
        // in quadrant 0 and an end in quadrant 1 yield start→(0,1), then (0,1)→end, six points in
        // all.
        if ((quad == quadEnd && !isLargeArc()) || (quad == quadEnd && isFirst != false))
        {
          endP = new PointF(endPoint[0], endPoint[1]);
          isBreak = true;
        } else
        {

          if (isSweep())
            endP = endPoints[quad % 4 + 1];
          else
            endP = endPoints[quad % 4];
        }
        // Skips zero-length pieces, such as when the start lies exactly on a boundary.
        if (startP.x != endP.x || startP.y != endP.y)
        {
          float[] controlPoints = new float[6];
          arcControls(startP, endP, controlPoints);
          T.transformCoordsInPlace(controlPoints);
          CBezierP.add(new PointF(controlPoints[0], controlPoints[1]));
          CBezierP.add(new PointF(controlPoints[2], controlPoints[3]));
          CBezierP.add(new PointF(controlPoints[4], controlPoints[5]));
        }
        if (isLargeArc())
          isFirst = true;

        if (isSweep())
        {
          if (++quad > 3)
            quad = 0;
        } else
        {
          if (--quad < 0)
            quad = 3;
        }
      }
    }
    return CBezierP;
  }

  /**
   * Fits one cubic to a unit-circle arc lying within one quadrant. It works on absolute values and
   * restores the signs at the end, and c[4..5] receives p2. Example: (1,0) to (0,1) gives controls
   * (1, 0.552) and (0.552, 1).
   */
  private static void arcControls(PointF p1, PointF p2, float[] c)
  {
    PointF p1Prime = new PointF(Math.abs(p1.x), Math.abs(p1.y));
    PointF p2Prime = new PointF(Math.abs(p2.x), Math.abs(p2.y));

    double angleStart = Math.atan2(p1Prime.y, p1Prime.x);
    double angleEnd = Math.atan2(p2Prime.y, p2Prime.x);
    double angleTot = angleEnd - angleStart;
    double cosMid = Math.cos((angleTot / 2) + angleStart);
    double sinMid = Math.sin((angleTot / 2) + angleStart);
    double cosQ = Math.cos((angleTot / 4) + angleStart);
    double sinQ3 = Math.sin((angleTot / 4) * 3 + angleStart);

    double Ax, Dx;

    // An end on the x axis has a vertical tangent, so its control x is 1. The other control solves
    // (P0+3A+3D+P3)/8 = arc midpoint at t=½.
    if (p1Prime.x == 1)
    {
      Ax = 1.0;
      Dx = (8 * cosMid - 4 - p2Prime.x) / 3;
    } else
    if (p2Prime.x == 1)
    {
      Dx = 1.0;
      Ax = (8 * cosMid - 4 - p1Prime.x) / 3;
    } else
    {
      // Otherwise the x values also make the curve pass through the quarter-angle arc point at
      // t=¼; the y values below use the three-quarter point at t=¾.
      Ax = p2Prime.x / 9 - (4.0 / 3.0) * p1Prime.x - (4.0 / 3.0) * cosMid + (32.0 / 9.0) * cosQ;
      Dx = p1Prime.x - (4.0 / 9.0) * p2Prime.x + 4 * cosMid - (32.0 / 9.0) * cosQ;
    }

    double Ay, Dy;
    if (p1Prime.y == 1)
    {
      Ay = 1.0;
      Dy = (8 * sinMid - 4 - p2Prime.y) / 3;
    } else
    if (p2Prime.y == 1)
    {
      Dy = 1.0;
      Ay = (8 * sinMid - 4 - p1Prime.y) / 3;
    } else
    {
      Dy = p1Prime.y / 9 - (4.0 / 3.0) * p2Prime.y - (4.0 / 3.0) * sinMid + (32.0 / 9.0) * sinQ3;
      Ay = p2Prime.y - (4.0 / 9.0) * p1Prime.y + 4 * sinMid - (32.0 / 9.0) * sinQ3;
    }

    // Non-zero coordinates within one quadrant share a sign, so a negative value at either end
    // negates both controls.
    if (p1.x < 0 || p2.x < 0)
    {
      c[0] = (float) -Ax;
      c[2] = (float) -Dx;
    } else
    {
      c[0] = (float) Ax;
      c[2] = (float) Dx;
    }

    if (p1.y < 0 || p2.y < 0)
    {
      c[1] = (float) -Ay;
      c[3] = (float) -Dy;
    } else
    {
      c[1] = (float) Ay;
      c[3] = (float) Dy;
    }

    c[4] = p2.x;
    c[5] = p2.y;

  }

  private static int quadrant(float x, float y)
  {
    return (y < 0) ? ((x < 0) ? 2 : 3) : ((x < 0) ? 1 : 0);
  }
}
