/*
 * Holds the current PathShape and two collections of TextShape sub-paths, and keeps the current
 * path matched to the transform it is drawn under. A path's segments remember the transform they
 * were recorded with. When the caller's transform differs, or the state has just been copied,
 * updatePath rebuilds the path by mapping every segment into the new space. getTransformedPoint
 * maps the current point the same way without rebuilding.
 */
package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;

import java.util.ArrayList;
import java.util.Collection;

public final class PathState {
  public PathShape currentPath;
  public final Collection<TextShape> fillPaths = new ArrayList<TextShape>();
  public final Collection<TextShape> strokePaths = new ArrayList<TextShape>();
  boolean dirty;

  PathState() {
  }

  PathState(PathState template) {
    // The collections are copied, but the current path object is shared with the template. dirty
    // makes the copy's first updatePath rebuild it into a new PathShape before anything is
    // appended.
    this.fillPaths.addAll(template.fillPaths);
    this.strokePaths.addAll(template.strokePaths);
    this.currentPath = template.currentPath;
    if (this.currentPath != null) {
      this.dirty = true;
    }
  }

  public final void updatePath(GraphicsFactory factory, AffineTransform xf) {
    if (this.currentPath == null) {
      this.currentPath = factory.createDefault();
      // The new path stores a copy of xf, so a later change to the caller's transform is caught by
      // equals instead of being shared.
      this.currentPath.getSegments().setTransform(new AffineTransform(xf));
    } else if (this.dirty || !xf.equals(this.currentPath.getSegments().getTransform())) {
      try {
        rebuildPath(factory, xf);
      } catch (QuotaException ex) {
        throw PrintEngineGlue.wrapException(ex);
      }
    }
    // Cleared after either branch, so a rebuild happens once per copy or transform change.
    this.dirty = false;
  }

  public final PointF getPoint() {
    return (this.currentPath == null) ? null : this.currentPath.getSegments().getCurrentPoint();
  }

  final PointF getTransformedPoint(AffineTransform xf) {
    PointF pt;
    if (this.currentPath == null) {
      // With no current path, the point is the origin.
      pt = new PointF(0.0F, 0.0F);
    } else {
      pt = this.currentPath.getSegments().getCurrentPoint();
      if (!xf.equals(this.currentPath.getSegments().getTransform())) {
        AffineTransform inverse = invertTransform(xf);
        float[] coords = { pt.x, pt.y };
        inverse.transformCoordsInPlace(coords);
        pt = new PointF(coords[0], coords[1]);
      }
    }
    return pt;
  }

  final void rebuildPath(GraphicsFactory factory, AffineTransform xf) throws QuotaException {
    // The mapping combines the path's recorded transform with the inverse of xf, taking segments
    // from the recorded space into the space of xf.
    AffineTransform inverse = invertTransform(xf);

    Path2 source = this.currentPath.getSegments();
    // A new shape with the same style and stroke replaces the current one while the old segments
    // are still being read.
    this.currentPath = factory.createShape(this.currentPath.getStyle(), this.currentPath.getStroke());

    source.rewind();
    float[] srcCoords = source.getCoords();
    PointF currentPoint = new PointF();
    // Both points stay in source coordinates, because ArcCurve reads them together with srcCoords
    // before transforming.
    PointF lastMove = new PointF();

    // verb 10 ends the segment list, verb 8 is an arc
    for (byte verb = source.nextVerb(); verb != 10; verb = source.nextVerb()) {
      int coordOffset = source.getCoordOffset();
      int coordCount = source.coordCountOfVerb();

      if (verb == 8) {
        ArcCurve arc = new ArcCurve(currentPoint, srcCoords, coordOffset);
        // An arc is transformed as a whole rather than point by point, and its rebuilt parameters
        // start at index 2.
        float[] params = arc.transformArc(inverse);
        this.currentPath.addArc(params[2], params[3], params[4], (params[5] > 0.0F),
            (params[6] > 0.0F), params[7], params[8]);
      } else {
        float[] coords = inverse.transformCoords(srcCoords, coordOffset, coordCount);
        switch (verb) {
          case 1:
            this.currentPath.finish();
            // Closing sets the current point back to the last move target.
            currentPoint.set(lastMove.x, lastMove.y);
            break;
          case 5:
            this.currentPath.addCubic(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
            break;
          case 0:
            this.currentPath.moveTo(coords[0], coords[1]);
            lastMove.set(srcCoords[coordOffset], srcCoords[coordOffset + 1]);
            break;
          case 2:
            this.currentPath.lineTo(coords[0], coords[1]);
            break;
          default:
            throw new UnsupportedOperationException("Unexpected path segment found");
        }
      }

      // The last coordinate pair of each segment becomes the current point used by the next arc.
      if (coordCount >= 2) {
        currentPoint.set(srcCoords[coordOffset + coordCount - 2],
            srcCoords[coordOffset + coordCount - 1]);
      }
    }

    // Tagging the rebuilt path with a copy of xf lets the next updatePath find a match.
    this.currentPath.getSegments().setTransform(new AffineTransform(xf));
  }

  private AffineTransform invertTransform(AffineTransform xf) {
    AffineTransform inverse = new AffineTransform(xf);
    inverse.invert();

    AffineTransform result = new AffineTransform(this.currentPath.getSegments().getTransform());
    result.concatenate(inverse);
    return result;
  }
}
