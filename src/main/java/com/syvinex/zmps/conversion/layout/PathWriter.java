/*
 * Turns drawing commands into PostScript path calls while keeping an integer copy of the current
 * point. Relative moves, lines and curves add their end offset to that point, and absolute ones
 * replace it. The arc methods derive a center, radius and start and end angles in degrees, and
 * scale one axis so an ellipse is drawn as a circular arc. That scaling is wrapped in a matrix
 * save and restore. ellipticalArc and the two tangent arcs update the tracked point, while the
 * other arc methods leave it unchanged, and every operation logs its inputs.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

/**
 * Writes path operators to the PostScript output and tracks the
 * current point. Absolute moves and lines are written even while
 * output is suppressed.
 */
final public class PathWriter 
{
  private PostScriptOutput path;
  /**
   * Current point in output units; it starts at (0,0) and is kept only by this class's methods,
   * never read back from the output.
   */
  private int currentX;
  private int currentY;
  private static int instanceCount = 0;
  
  public PathWriter(PostScriptOutput ps)
  {
    path = ps;
  }
  public final PointD getCurrentPoint()
  {
    // A new point is built on each call, so callers cannot change the tracked position through it.
    return new PointD(currentX, currentY);
  }
  public final void relMoveTo(int x, int y)
  {
    path.rMoveTo(x, y);
    // The offset is added after writing, so on a fresh writer a relative move ends at the offset
    // itself.
    currentX += x;
    currentY += y;
    Log.logPrintf(0, "%d %d rmoveto, ending at (%d,%d)\n",
        x, y, currentX, currentY);
  }
  public final void relLineTo(int x, int y)
  {
    path.rLineTo(x, y);
    currentX += x;
    currentY += y;
    Log.logPrintf(0, "%d %d rlineto, ending at (%d,%d)\n",
        x, y, currentX, currentY);
  }
  public final void relCurveTo(int x1, int y1, int x2, int y2, int x3, int y3)
  {
    path.rCurveTo(x1, y1, x2, y2, x3, y3);
    // Only the third pair is the end offset; the two control offsets do not move the point.
    currentX += x3;
    currentY += y3;
    Log.logPrintf(0, "%d %d .. .. rcurveto, ending at (%d,%d)\n",
        x1, y1, currentX, currentY);
  }
  public final void moveTo(int x, int y)
  {
    // The current suppression state is saved so it can be put back after forcing the moveto out;
    // without the restore, later output would stay enabled.
    boolean suppressed = path.outputDisabled();
    
    path.suppress(false); //      allow the moveto output
    path.moveTo(x, y);
    path.suppress(suppressed);
    currentX = x;
    currentY = y;
    Log.logPrintf(0, "%d %d moveto, ending at (%d,%d)\n",
        x, y, currentX, currentY);
  }
  public final void lineTo(int x, int y)
  {
    // Same save, force and restore as moveTo.
    boolean suppressed = path.outputDisabled();
    
    path.suppress(false); //      allow the lineto output
    path.lineTo(x, y);
    path.suppress(suppressed);
    currentX = x;
    currentY = y;
    Log.logPrintf(0, "%d %d lineto, ending at (%d,%d)\n",
        x, y, currentX, currentY);
  }
  public final void curveTo(int x1, int y1, int x2, int y2, int x3, int y3)
  {
    // There is no suppression override here, unlike moveTo and lineTo.
    path.curveTo(x1, y1, x2, y2, x3, y3);
    currentX = x3;
    currentY = y3;
    Log.logPrintf(0, "%d %d .. .. curveto, ending at (%d,%d)\n",
        x1, y1, currentX, currentY);
  }
  public final void quadBezierTo(int x1, int y1, int x2, int y2)
  {
    // The cubic gets the quadratic control point as its first control, and the end point serves as
    // both second control and end.
    path.curveTo(x1, y1, x2, y2, x2, y2);
    currentX = x2;
    currentY = y2;
    Log.logPrintf(0, "%d %d .. .. quadbezierto, ending at (%d,%d)\n",
        x1, y1, currentX, currentY);
  }
  /*
   * Elliptical arc from the current point. Angles are in
   * 16.16 fixed point degrees.
   */
  public final void ellipticalArc(int x, int y,
        int s,              //          start angle
        int sweep)          //          sweep angle
  {
    // x is the radius and y over x the vertical scale; the center is found by stepping back from
    // the current point along the start angle.
    double sp[] = {currentX, currentY};//                            start point
    double radius = x;
    // Angles are flipped to 360 minus their degree value; e.g. s = 90*65536 gives 270, and with a
    // sweep of 90*65536 the end is 180.
    double asS = 360.0 - (s / 65536.0);//       scaled angle start
    double asE = 360.0 - ((s + sweep) / 65536.0);
    double as = asE - asS;
    double as1 = asS;
    // Only the degree copies as1 and asE1 are brought in by a single turn when more than 360
    // outside; the unwrapped sweep stays in as.
    if (asS < -360)
      as1 += 360;
    if (asS > 360)
      as1 -= 360;
    double asE1 = asE;
    if (asE < -360)
      asE1 += 360;
    if (asE > 360)
      asE1 -= 360;
    asS = as1;
    asE = asE1;
    asS = Math.toRadians(asS);//           scaled start
    asE = Math.toRadians(asE);//           scaled end
    double cosSA = Math.cos(asS);
    double sinSA = Math.sin(asS);
    double cosEA = Math.cos(asE);
    double sinEA = Math.sin(asE);
    double scale = (double)y / x;
    double spy = sp[1] / scale;
    // The sine is divided by the scale so the angle fits the circle drawn under scale(1, scale);
    // e.g. scale 0.5 turns 45 degrees into atan2(1.414, 0.707), about 63.4.
    asS = Math.atan2(sinSA / scale, cosSA);
    asE = Math.atan2(sinEA / scale, cosEA);
    double asSd = Math.toDegrees(asS);
    double asEd = Math.toDegrees(asE);
    // nearly equal scaled angles: add the unscaled sweep to the end angle
    if (Math.abs(asEd - asSd) < 0.01)
      asEd = asEd + as;
    double csS = Math.cos(asS);
    double snS = Math.sin(asS);
    double csE = Math.cos(asE);
    double snE = Math.sin(asE);
    double csSd = radius * csS;
    double snSd = radius * snS;
    // The center is the start point minus the radius vector at the scaled start angle, with y in
    // the unscaled space spy and pointing down, hence the plus.
    double cx = sp[0] - csSd;//                center
    double cy = spy + snSd;
    // The end point comes from the center and end angle, scaled back in y, and becomes the tracked
    // point before any arc is written.
    currentX = (int) Units.asDouble(cx + radius * csE);
    currentY = (int) Units.asDouble((cy - snE * radius) * scale);
    double ocx = Units.asDouble(cx);
    double ocy = Units.asDouble(cy);
    scale = Units.asDouble(scale);
    double oa1 = Units.asDouble(asEd);//              angle end
    double nasSd = Units.asDouble(asSd); //              angle start
    Log.logPrintf(0, "XA w,h=(%d,%d) ", x, y);
    Log.logPrintf(0, "r=w=%.1f asScaled=%.1f aeScaled=%.1f ", (double)x, nasSd, oa1);
    Log.logPrintf(0, "as=%.1f ae=%.1f scale=(1,%.4f)\n", as1, asE1, scale);
    Log.logPrintf(0, "sp=(%d,%d), ds=(%d,%d) ",
        (int)sp[0], (int)sp[1], (int)csSd, (int)snSd);
    Log.logPrintf(0, "o=(%d,%d) ep=(%d,%d)\n",
        (int) ocx, (int)(ocy * scale), currentX, currentY);

    // A zero width writes no arc and only logs, but the tracked point was already moved above.
    if (x == 0)
    {
      Log.logPrintf(0, "width == 0 in XA\n");
    }
    else
    {
      // The arc is drawn in a y-scaled space; the matrix is saved and restored so the scale does
      // not reach later path operators.
      if (scale != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scale);
      }
      // A negative sweep uses arc and a non-negative one arcn, because the angles were flipped at
      // the start and run the other way.
      if (sweep < 0)
        path.arc(ocx, ocy, x, nasSd, oa1);
      else
        path.arcn(ocx, ocy, x, nasSd, oa1);
      if (scale != 1)
        path.restoreMatrix("CTM");
    }
  }
  /*
   * Arc based on start and sweep angles.
   */
  public final void arcFromAngles(int x, int y, int width, int height, int start, int delta)
  {
    // (x,y) is the center and width the radius, with height over width as the y scale; the end
    // angle is start plus delta, e.g. start 0 and delta 90*65536 give 90 degrees before scaling.
    double scale = (double)height / width;
    double as = start / 65536.0;
    double ae = delta / 65536.0;
    
    as = Math.toRadians(as);
    ae = Math.toRadians(ae) + as;
    double csA = Math.cos(as);
    double snA = Math.sin(as) / scale;
    double csB = Math.cos(ae);
    double snB = Math.sin(ae) / scale;
    
    double pa1 = Math.toDegrees(Math.atan2(snA, csA));
    double pa2 = Math.toDegrees(Math.atan2(snB, csB));
    // The center y is divided by the scale so that, after scale(1, scale), it lands back at y.
    double aoy = Units.asDouble(y / scale);
    double pa2o = Units.asDouble(pa2);
    double pa0o = Units.asDouble(pa1);
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "AE x,y=(%d,%d) w,h=(%d,%d) ", x, y, width, height);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=w=%.1f ", pa0o, pa2o, (double)width);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    
    if (width == 0)
      Log.logPrintf(0, "width == 0 in AE\n");
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      // Here a negative delta uses arcn, the reverse of ellipticalArc, since these angles are not
      // flipped.
      if (delta < 0)
        path.arcn(x, aoy, width, pa0o, pa2o);
      else
        path.arc(x, aoy, width, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /*
   * Arc based on start and sweep angles, preceded by a moveto
   * to the start point of the arc.
   */
  public final void arcFromMoveTo(int x, int y, int width, int height, int start, int delta)
  {
    double scale = (double)height / width;
    
    double sy = y / scale;
    double as = start / 65536.0;
    double ae = delta / 65536.0;
    
    as = Math.toRadians(as);
    ae = Math.toRadians(ae) + as;
    double csA = Math.cos(as);
    double snA = Math.sin(as) / scale;
    double csB = Math.cos(ae);
    double snB = Math.sin(ae) / scale;
    
    double pa1 = Math.toDegrees(Math.atan2(snA, csA));
    double pa2 = Math.toDegrees(Math.atan2(snB, csB));
    // The moveto target is the point at the scaled start angle on the circle, computed in the
    // scaled space.
    double mx = x + width * Math.cos(Math.toRadians(pa1));
    double my = sy - width * Math.sin(Math.toRadians(pa1));
    double pa2o = Units.asDouble(pa2);
    double pa0o = Units.asDouble(pa1);
    double yo = Units.asDouble(sy);
    double mxo = Units.asDouble(mx);
    double myo = Units.asDouble(my);
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "AL from x,y=(%d,%d) w,h=(%d,%d) ", x, y, width, height);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=w=%.1f ", pa0o, pa2o, (double)width);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    
    if (width == 0)
      Log.logPrintf(0, "width == 0 in AL\n");
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      // Written after the scale so the moveto shares the arc's scaled space.
      path.moveTo((int) mxo, (int) myo);
      if (delta < 0)
        path.arcn(x, yo, width, pa0o, pa2o);
      else
        path.arc(x, yo, width, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /*
   * Arc inside the bounding box, from the angle of the start
   * point to the angle of the end point.
   */
  public final void arcThroughPoints(int x, int y, int w, int h, int sx, int sy, int ex, int ey)
  {
    // The box runs from (x,y) to (w,h), so its width is w - x and height h - y; e.g. box 0,0 to
    // 200,100 gives scale 0.5, center (100,50) and radius 100.
    double scale = (double)(h - y) / (w - x);
    double cx = (double)(x + w) / 2;
    double cy = (double)(y + h) / 2;
    
    // Start and end angles are measured from the center with y negated and divided by the scale;
    // e.g. start (200,50) in that box gives 0 degrees.
    double as = Math.atan2(-(sy - cy) / scale, sx - cx);
    double ae = Math.atan2(-(ey - cy) / scale, ex - cx);
    as = Math.toDegrees(as);
    ae = Math.toDegrees(ae);
    double oxo = Units.asDouble(cx);
    double oyo = Units.asDouble(cy / scale);
    double pa2o = Units.asDouble(ae);
    double pa0o = Units.asDouble(as);
    double ro = Units.asDouble((w - x) / 2.0);//                   radius
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "AT ltrb=[%d,%d,%d,%d] ", x, y, w, h);
    Log.logPrintf(0, "start=[%d,%d] end=[%d,%d] ", sx, sy, ex, ey);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=%.1f ", pa0o, pa2o, ro);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    // A box with no width writes nothing but a log line.
    if (x == w)
      Log.logPrintf(0, "x1==x2=%d in AT\n", x);
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      // Drawn with arc, so counterclockwise; the negative variants run the same computation with
      // arcn.
      path.arc(oxo, oyo, ro, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /*
   * Same as arcThroughPoints, preceded by a moveto to the
   * start point of the arc.
   */
  public final void arcFromPoint(int x, int y, int w, int h, int sx, int sy, int ex, int ey)
  {
    double scale = (double)(h - y) / (w - x);
    double cx = (double)(x + w) / 2;
    double cy = (double)(y + h) / 2;
    double r = (double)(w - x) / 2;
    double cys = cy / scale; // center y in scaled space
    
    double as = Math.atan2(-(sy - cy) / scale, sx - cx);
    double ae = Math.atan2(-(ey - cy) / scale, ex - cx);
    as = Math.toDegrees(as);
    ae = Math.toDegrees(ae);
    double csA = Math.cos(Math.toRadians(as));
    double snA = Math.sin(Math.toRadians(as));
    // The moveto target is the point on the circle at the start angle, with y in the scaled space
    // and subtracted because y was negated for the angles.
    double csxR = cx + csA * r;
    double csyR = cys - snA * r;
    double ox = Units.asDouble(cx);
    double oy = Units.asDouble(cys);
    double pa2o = Units.asDouble(ae);
    double pa0o = Units.asDouble(as);
    double ro = Units.asDouble(r);//                   radius
    double sxo = Units.asDouble(csxR);
    double syo = Units.asDouble(csyR);
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "AR from (%.0f,%.0f) ", sxo, syo);
    Log.logPrintf(0, "ltrb=[%d,%d,%d,%d] ", x, y, w, h);
    Log.logPrintf(0, "start=[%d,%d] end=[%d,%d] ", sx, sy, ex, ey);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=%.1f ", pa0o, pa2o, ro);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    if (x == w)
      Log.logPrintf(0, "x1==x2=%d in AR\n", x);
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      path.moveTo((int)sxo, (int) syo);
      path.arc(ox, oy, ro, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /**
   * Same center, radius and angle computation as arcThroughPoints, but written with arcn, so the
   * arc runs clockwise.
   */
  public final void arcNegativeThroughPoints(int x, int y, int w, int h, int sx, int sy, int ex, int ey)
  {
    double scale = (double)(h - y) / (w - x);
    double cx = (double)(x + w) / 2;
    double cy = (double)(y + h) / 2;
    
    double as = Math.atan2(-(sy - cy) / scale, sx - cx);
    double ae = Math.atan2(-(ey - cy) / scale, ex - cx);
    as = Math.toDegrees(as);
    ae = Math.toDegrees(ae);
    double oxo = Units.asDouble(cx);
    double oyo = Units.asDouble(cy / scale);
    double pa2o = Units.asDouble(ae);
    double pa0o = Units.asDouble(as);
    double ro = Units.asDouble((w - x) / 2.0);//                   radius
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "WA ltrb=[%d,%d,%d,%d] ", x, y, w, h);
    Log.logPrintf(0, "start=[%d,%d] end=[%d,%d] ", sx, sy, ex, ey);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=%.1f ", pa0o, pa2o, ro);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    if (x == w)
      Log.logPrintf(0, "x1==x2=%d in WA\n", x);
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      path.arcn(oxo, oyo, ro, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /*
   * Same as arcNegativeThroughPoints, preceded by a moveto to the
   * start point of the arc.
   */
  public final void arcNegativeFromPoint(int x, int y, int w, int h, int sx, int sy, int ex, int ey)
  {
    double scale = (double)(h - y) / (w - x);
    double cx = (double)(x + w) / 2;
    double cy = (double)(y + h) / 2;
    double r = (double)(w - x) / 2;
    double cys = cy / scale; // center y in scaled space
    
    double as = Math.atan2(-(sy - cy) / scale, sx - cx);
    double ae = Math.atan2(-(ey - cy) / scale, ex - cx);
    as = Math.toDegrees(as);
    ae = Math.toDegrees(ae);
    double csA = Math.cos(Math.toRadians(as));
    double snA = Math.sin(Math.toRadians(as));
    double csxR = cx + csA * r;
    double csyR = cys - snA * r;
    double ox = Units.asDouble(cx);
    double oy = Units.asDouble(cys);
    double pa2o = Units.asDouble(ae);
    double pa0o = Units.asDouble(as);
    double ro = Units.asDouble(r);//                   radius
    double sxo = Units.asDouble(csxR);
    double syo = Units.asDouble(csyR);
    double scaled = Units.asDouble(scale);

    Log.logPrintf(0, "WR from (%.1f,%.1f) ", sxo, syo);
    Log.logPrintf(0, "ltrb=[%d,%d,%d,%d] ", x, y, w, h);
    Log.logPrintf(0, "start=[%d,%d] end=[%d,%d] ", sx, sy, ex, ey);
    Log.logPrintf(0, "as=%.1f ae=%.1f r=%.1f ", pa0o, pa2o, ro);
    Log.logPrintf(0, "scale=(1,%.4f)\n", scaled);
    if (x == w)
      Log.logPrintf(0, "x1==x2=%d in WR\n", x);
    else
    {
      if (scaled != 1)
      {
        path.saveMatrix("CTM");
        path.scale(1, scaled);
      }
      // The moveto comes after the scale, as in arcFromPoint.
      path.moveTo((int)sxo, (int)syo);
      path.arcn(ox, oy, ro, pa0o, pa2o);
      if (scaled != 1)
        path.restoreMatrix("CTM");
    }
  }
  /**
   * Tangent arc to the given end point, with the radius taken along x
   * and the y axis scaled. Falls back to a line when the end point
   * shares an axis with the current point.
   */
  public final void tangentArcX(int endX, int endY)
  {
    // This branch writes through the output directly and moves the tracked point to the end point.
    if ((endX == currentX) || (endY == currentY))//            simple line
    {
      path.lineTo(endX, endY);
      currentX = endX;
      currentY = endY;
    }
    else
    {
      // Example: from (0,0) to (100,50) gives r = 100 and scale 0.5; y values are divided by the
      // scale, so arct gets corner (100,0) and end (100,100).
      int r = Math.abs(endX - currentX); // the radius along x
    double scale = Units.asDouble(Math.abs((double)(endY - currentY) / r));
    /*
     * omit the transform if scale is 1
     */ 
    if (scale != 1)
    {
      path.saveMatrix("CTM");
      path.scale(1, scale);
    }
    // The corner keeps the current y and shares endX with the end, so the arc turns from
    // horizontal to vertical.
    path.arct(endX, (int)Units.asDouble(currentY / scale) ,endX, (int)Units.asDouble(endY / scale), r);
    if (scale != 1)
      path.restoreMatrix("CTM");
    Log.logPrintf(0, "QX from (%d,%d) ",
        currentX, currentY);
    Log.logPrintf(0, "/w scale(1,%f), ", scale);
    Log.logPrintf(0, "%d %d %d %d ", 
        endX, (int)(currentY / scale), endX, (int)(endY / scale));
	
    // The tracked point becomes the unscaled end point, not the scaled arct coordinates.
    currentX = endX;
    currentY = endY;
    
    Log.logPrintf(0, "r=%d arct, ending at (%d,%d)\n", 
        			r, currentX, currentY);
  }
  }
  /**
   * Tangent arc to the given end point, with the radius taken along y
   * and the x axis scaled. Falls back to a line when the end point
   * shares an axis with the current point.
   */
  public final void tangentArcY(int endX, int endY)
  {
    if ((endX == currentX) || (endY == currentY))//            simple line
    {
      path.lineTo(endX, endY);
      currentX = endX;
      currentY = endY;
    }
    else
    {
      // Mirror of tangentArcX: the radius is the y distance and x is scaled, so the corner is
      // (scaled current x, endY) and the arc turns from vertical to horizontal.
      int r = Math.abs(endY - currentY); // the radius along y
    double scale = Units.asDouble(Math.abs((double)(endX - currentX) / r));
    /*
     * omit the transform if scale is 1
     */ 
    if (scale != 1)
    {
      path.saveMatrix("CTM");
      path.scale(scale, 1);
    }
    path.arct((int)Units.asDouble(currentX / scale) ,endY, (int)Units.asDouble(endX / scale), endY, r);
    if (scale != 1)
      path.restoreMatrix("CTM");
    Log.logPrintf(0, "QY from (%d,%d) ",
        currentX, currentY);
    Log.logPrintf(0, "/w scale(%f,1), ", scale);
    Log.logPrintf(0, "%d %d %d %d ", 
        (int)(currentX / scale), endY, (int)(endX / scale), endY);
	
    currentX = endX;
    currentY = endY;
    
    Log.logPrintf(0, "r=%d arct, ending at (%d,%d)\n", 
        			r, currentX, currentY);
  }
  }
}
