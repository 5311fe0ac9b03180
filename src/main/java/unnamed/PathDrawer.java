/*
 * Records vector paths in a transform-aware PathState and paints them to a Canvas2 as fills,
 * strokes or image fills. Each path-building method first calls updatePath, so new segments join a
 * path expressed under the current transform, rebuilt if that transform has changed. The painting
 * methods funnel into paintPath, which either paints the collected clip items or writes the
 * current shape, and always clears the path afterwards. clipState gathers clip items and is saved
 * and restored through a caller-supplied stack.
 */
package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;
import com.syvinex.metrics.MetricsException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

public final class PathDrawer {
  public final GraphicsFactory device;
  public final AffineTransform transform;
  public final PathState pathState;

  private PaintState clipState;
  public int index;
  public double opacity = 1.0;
  public double zoom = 20.0;

  private TextStyle pen;
  private int[] dashArray;
  private int dashPhase;
  private int width;
  private int height;

  /**
   * Transform, path state and clip state become new objects, but device, pen and the dash array
   * are shared with the template. Writing into the dash array's elements therefore affects both
   * drawers.
   */
  public PathDrawer(PathDrawer template) {
    new PointF(0.0F, 0.0F);
    this.device = template.device;
    this.transform = new AffineTransform(template.transform);
    this.pathState = new PathState(template.pathState);
    this.clipState = new PaintState(template.clipState);
    this.index = template.index;
    this.opacity = template.opacity;
    this.zoom = template.zoom;
    this.pen = template.pen;
    this.dashArray = template.dashArray;
    this.dashPhase = template.dashPhase;
    this.width = template.width;
    this.height = template.height;
  }

  public PathDrawer(GraphicsFactory device) {
    new PointF(0.0F, 0.0F);
    this.device = device;
    this.transform = new AffineTransform();
    this.pathState = new PathState();
    this.clipState = new PaintState();
    this.dashArray = null;
    this.dashPhase = 0;
    this.width = 0;
    this.height = 0;
  }

  public final void moveTo(double x, double y) {
    pathState.updatePath(device, transform);
    // Coordinates are narrowed to float here, so digits beyond float precision are lost.
    pathState.currentPath.moveTo((float)x, (float)y);
  }

  public final void moveBy(double dx, double dy) {
    pathState.updatePath(device, transform);
    // The current point is read after updatePath, so the relative offset is applied in the same
    // space as the new segment.
    PointF pt = pathState.getPoint();
    pathState.currentPath.moveTo((float)(pt.x + dx), (float)(pt.y + dy));
  }

  public final void lineTo(double x, double y) {
    pathState.updatePath(device, transform);
    pathState.currentPath.lineTo((float)x, (float)y);
  }

  public final void lineBy(double dx, double dy) {
    pathState.updatePath(device, transform);
    PointF pt = pathState.getPoint();
    pathState.currentPath.lineTo((float)(pt.x + dx), (float)(pt.y + dy));
  }

  public final void arcTo(double arcRadiusX, double arcRadiusY, boolean clockwise, boolean largeArc, double endX, double endY) {
    pathState.updatePath(device, transform);
    // The arc goes to the path with rotation 0 and the largeArc flag inverted.
    pathState.currentPath.addArc((float)arcRadiusX, (float)arcRadiusY, 0.0F, clockwise, !largeArc, (float)endX, (float)endY);
  }

  public final void drawArc(double centerX, double centerY, double radius, double startAngle, double endAngle) {
    arcSegment(centerX, centerY, radius, startAngle, endAngle, true);
  }

  public final void drawArcReversed(double centerX, double centerY, double radius, double startAngle, double endAngle) {
    arcSegment(centerX, centerY, radius, startAngle, endAngle, false);
  }

  /**
   * Clears the current path, both sub-path collections and the dirty flag; clipState is left as it
   * is.
   */
  public final void resetPath() {
    pathState.getPoint();
    pathState.currentPath = null;
    pathState.fillPaths.clear();
    pathState.strokePaths.clear();
    pathState.dirty = false;
  }

  public final void closePath() {
    pathState.updatePath(device, transform);
    pathState.currentPath.finish();
  }

  public final void applyClipState() {
    clipState.applyUpdate(device, pathState);
  }

  /**
   * Discards any existing path and traces from (x, y) along the height first, then the width, then
   * back, before closing.
   */
  public final void drawRectangle(double x, double y, double width, double height) {
    resetPath();
    moveTo(x, y);
    lineBy(0.0D, height);
    lineBy(width, 0.0D);
    lineBy(0.0D, -height);
    closePath();
  }

  public final void paint(Canvas2 canvas) {
    try {
      // A fresh stroke is built on each call from the zoom (20 by default), index, size and dash
      // settings, and is painted with no fill.
      StrokeProperties stroke = device.createStroke((float)zoom, index, width, height, dashArray, dashPhase);
      paintPath(canvas, null, stroke);
    } catch (LookupException e) {
      throw PrintEngineGlue.wrapException(e);
    }
  }

  public final void paintWithAlpha(Canvas2 canvas, float alpha) {
    // Zero alpha draws nothing. Full opacity fills with the layer for index, and an opacity at or
    // below 0 paints nothing.
    if (alpha != 0.0F)
      try {
        if (opacity >= 1.0D) {
          Paint2 layer = device.getLayer(index, alpha);
          paintPath(canvas, layer, null);
        } else if (opacity > 0.0D) {
          // partial opacity is emulated by masking the fill with a dither pattern
          byte[] pngData = DitherEncoder.encode(opacity, index);
          Paint2 maskImage = device.createBoundsPaint(new ByteArrayStreamReader(pngData), new RectF2(0.0F, 0.0F, 1.0F, 1.0F));
          // The tile size is the threshold matrix's size: the column count gives the width and the
          // row count the height.
          float[][] halftone = DitherEncoder.getThresholds();
          Paint2 frameImage = device.getFrame(index);
          int tileWidth = halftone[0].length;
          int tileHeight = halftone.length;
          paintImageMasked(canvas, frameImage, maskImage, tileWidth, tileHeight);
        }
      } catch (LookupException e) {
        throw PrintEngineGlue.wrapException(e);
      }
  }

  public final void paintImage(Canvas2 canvas, BinaryReader reader) {
    // The image fill uses the drawer's current transform, so it sits in the same space as the path
    // it fills.
    Paint2 image = device.createBoundsPaint(reader, new RectF2(0.0F, 0.0F, 1.0F, 1.0F));
    image.setTransform(transform);
    paintPath(canvas, image, null);
  }

  public final PointF getCurrentPoint() {
    return pathState.getTransformedPoint(transform);
  }

  private void arcSegment(double centerX, double centerY, double radius, double startAngle, double endAngle, boolean clockwise) {
    double angleDiff = Math.abs(startAngle - endAngle);
    // A difference of 0 or at least 360 is split into two 180-degree halves, because one arc with
    // coinciding start and end points cannot be given by its end point. Each half differs by
    // exactly 180 degrees, so the recursion stops after one level.
    if (Double.compare(angleDiff, 360.0D) >= 0 || Double.compare(angleDiff, 0.0D) == 0) {
      // a full circle is drawn as two half arcs
      arcSegment(centerX, centerY, radius, startAngle, startAngle + 180.0D, clockwise);
      arcSegment(centerX, centerY, radius, startAngle + 180.0D, startAngle + 360.0D, clockwise);
    } else {
      double startRad = Math.toRadians(startAngle);
      double endRad = Math.toRadians(endAngle);
      float startX = (float)(Math.cos(startRad) * radius + centerX);
      // y is subtracted, so angles grow against the direction of the canvas y axis.
      float startY = (float)(centerY - Math.sin(startRad) * radius);
      float endX = (float)(Math.cos(endRad) * radius + centerX);
      float endY = (float)(centerY - Math.sin(endRad) * radius);
      // Brings the sweep into [-180, 180); for example, start 30 and end 300 give 270, which
      // becomes -90.
      double sweepDelta = (endAngle - startAngle) % 360.0D;
      if (sweepDelta >= 180.0D)
        sweepDelta -= 360.0D;
      else if (sweepDelta < -180.0D)
        sweepDelta += 360.0D;
      // A line joins the current point to the arc start only when they differ, so consecutive arcs
      // connect without adding a duplicate point.
      PointF currentPos = getCurrentPoint();
      if (currentPos != null) {
        if (currentPos.x != startX || currentPos.y != startY)
          lineTo(startX, startY);
      } else {
        moveTo(startX, startY);
      }
      // With clockwise set, the flag is true for a negative sweep; otherwise it is true for a
      // non-negative one, so the -90 example drawn clockwise gives true. The flag is passed as
      // arcTo's third argument and clockwise as its fourth.
      boolean largeArc = clockwise ? (sweepDelta < 0.0D) : !(sweepDelta < 0.0D);
      arcTo(radius, radius, largeArc, clockwise, endX, endY);
    }
  }

  public final void paintShape(Canvas2 canvas, Paint2 fillPaint) {
    paintPath(canvas, fillPaint, null);
  }

  private void paintSubPaths(Canvas2 canvas, Collection<TextShape> shapes, Paint2 fillOverride, StrokeProperties stroke, PaintState clipContext)
    throws IOException {
    // Without a stroke, these defaults are never applied to any shape.
    float miterLimit = 0.0F;
    double baseDet = 1.0D;
    if (stroke != null) {
      miterLimit = stroke.getMiterLimit();
      baseDet = transform.determinant();
    }
    for (TextShape shape : shapes) {
      Paint2 origFill = shape.getStyle();
      StrokeProperties origStroke = shape.getStroke();
      clipContext.drawItem(device, shape);
      if (fillOverride != null) {
        // The override's paint transform is combined with the inverse of the shape's own
        // transform, so the fill stays placed in drawer space rather than following the shape.
        AffineTransform invShapeTransform = new AffineTransform(shape.getTransform());
        invShapeTransform.invert();
        Paint2 adjustedPaint = fillOverride.copyStyle();
        AffineTransform combinedTransform = new AffineTransform(fillOverride.getTransform());
        combinedTransform.concatenate(invShapeTransform);
        adjustedPaint.setTransform(combinedTransform);
        shape.setStyle(adjustedPaint);
      } else {
        shape.setStyle((Paint2)null);
      }
      if (stroke != null) {
        double shapeDet = shape.getTransform().determinant();
        // The miter limit is scaled by the square root of the determinant ratio to offset the
        // shape's own scale; a base determinant of 4 and a shape determinant of 1 double it.
        float adjustedMiter = (float)(miterLimit * Math.sqrt(baseDet / shapeDet));
        stroke.setMiterLimit(adjustedMiter);
      }
      shape.setStroke(stroke);
      canvas.writeText(shape);
      // Restoring each shape's own style and stroke after writing leaves the collection unchanged
      // for later paints.
      shape.setStyle(origFill);
      shape.setStroke(origStroke);
    }
    // The shared stroke gets its original miter limit back once all shapes are written.
    if (stroke != null)
      stroke.setMiterLimit(miterLimit);
  }

  private void paintPath(Canvas2 canvas, Paint2 fillPaint, StrokeProperties stroke) {
    try {
      // A path recorded under an older transform is rebuilt first, so its segments match the
      // transform used for painting.
      if (pathState.currentPath != null && !pathState
        .currentPath.getSegments().getTransform().equals(transform))
        pathState.rebuildPath(device, transform);
      PathShape shape = pathState.currentPath;
      // With clip items present and a closed current path, only the clip items are painted, using
      // a fresh PaintState seeded from the path; no stroke is applied in this branch.
      if (clipState.items.size() > 0 && shape != null && shape.isClosed()) {
        PaintState temp = new PaintState();
        temp.applyUpdate(device, pathState);
        paintSubPaths(canvas, clipState.items, fillPaint, null, temp);
      } else {
        if (shape != null && !shape.isEmpty()) {
          // A fill forces an open shape to be finished. An open shape with neither fill nor stroke
          // is not written.
          if (fillPaint != null && !shape.isClosed())
            shape.finish();
          if (stroke != null || shape.isClosed()) {
            // The shape gets the clip state as contents only when that state is non-null and
            // non-empty.
            if (clipState.state != null && !clipState.state.isEmpty()) {
              shape.setContents(clipState.state);
            } else {
              shape.setContents(null);
            }
            shape.setStyle(fillPaint);
            shape.setStroke(stroke);
            canvas.writeShape(shape);
          }
        }
        // strokePaths receive the fill and fillPaths receive the stroke, as paired here.
        if (fillPaint != null)
          paintSubPaths(canvas, pathState.strokePaths, fillPaint, null, clipState);
        if (stroke != null)
          paintSubPaths(canvas, pathState.fillPaths, null, stroke, clipState);
      }
    } catch (Exception e) {
      throw PrintEngineGlue.wrapException(e);
    } finally {
      // Runs even when painting throws, so no partial path survives a failed paint.
      resetPath();
    }
  }

  public final void setPen(TextStyle newPen) {
    pen = newPen;
  }

  public final TextStyle getPen() {
    return pen;
  }

  public final void addClipPath(TextShape shape) {
    clipState.drawItem(device, shape);
  }

  public final void setDashPattern(int[] pattern, int phase) {
    dashArray = pattern;
    dashPhase = phase;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  /**
   * Pushes the live clip state and continues with a copy, so later clip additions go to the copy.
   * restoreState must use the same stack, and popping an empty Stack throws EmptyStackException.
   */
  public final void saveState(Stack<PaintState> stack) {
    stack.push(clipState);
    clipState = new PaintState(clipState);
  }

  public final void restoreState(Stack<PaintState> stack) {
    clipState = stack.pop();
  }

  public final void paintImageScaled(Canvas2 canvas, int width, int height, BinaryReader reader) {
    try {
      Paint2 image = device.createBoundsPaint(reader, new RectF2(0.0F, 0.0F, 1.0F, 1.0F));
      paintImageMasked(canvas, image, null, width, height);
    } catch (LookupException e) {
      // The LookupException is turned into a MetricsException that carries only its message.
      throw new MetricsException(e.getMessage());
    }
  }

  private void paintImageMasked(Canvas2 canvas, Paint2 image, Paint2 mask, int tileWidth, int tileHeight) throws LookupException {
    // Builds a single default shape with the image as style and the mask as fill, then wraps it in
    // a group paint scaled to one tile.
    PathShape shape = device.createDefault();
    shape.setStyle(image);
    shape.setFill(mask);
    shape.close();
    shape.setFlags(1);
    shape.open();
    shape.setFlags(0);
    shape.finish();

    ArrayList<PathShape> paths = new ArrayList<PathShape>();
    paths.add(shape);
    AffineTransform temp = new AffineTransform();
    // Each axis scales by the canvas value times the tile size over 300; for example, 600 and a
    // 4-wide tile give 8.
    temp.scale(canvas.getX() * tileWidth / 300.0F, canvas.getY() * tileHeight / 300.0F, true);
    Paint2 path = device.createGroupPaint(temp, paths);

    // The drawer's transform is swapped for the tile scale during paintShape and then put back;
    // paintShape also clears the current path.
    AffineTransform backup = new AffineTransform(transform);
    transform.copyFrom(temp);
    paintShape(canvas, path);
    transform.copyFrom(backup);
  }
}
