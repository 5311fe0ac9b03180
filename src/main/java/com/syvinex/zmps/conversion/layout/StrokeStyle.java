package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

/**
 * StrokeStyle holds stroke attributes and generates drawing operations. Each
 * DrawShape carries one to control how outlines and line features such as
 * arrow heads and cap styles are rendered into PostScript.
 */
public final class StrokeStyle
{
  // Path writer and PostScript output used for drawing
  PathWriter path;
  PostScriptOutput out;

  public boolean hidden; // When set, nothing is stroked and the stroke width is 0
 
  // Line attributes
  public int color;
  public int lineWidth;
  public byte noDash;
  public int sizeLimit;
  public byte lineType;
  public byte dashStyle;
  public byte lineJoin;
  public byte lineCap;
  private int reservedA;
  public int reservedB;
  
  // Start/end line decorations
  public byte startArrowWidth;
  public byte startArrowLength;
  public byte startArrowType;
  public byte endArrowWidth;
  public byte endArrowLength;
  public byte endArrowType;
 
  public StrokeStyle()
  {
    reservedA = 0x00000000;
    color = 0x00000000;
    // The default width is 15 drawing units after /635.
    lineWidth = 9525;
    noDash = 0;
    sizeLimit = 0x00080000;
    lineType = 0;
    dashStyle = 0;
    startArrowType = 0;
    endArrowType = 0;
    // Size 1 is the medium arrow size; arrow type 0 draws no arrow.
    startArrowWidth = 1;
    startArrowLength = 1;
    endArrowWidth = 1;
    endArrowLength = 1;
    // Join 1 maps to miter and cap 2 to flat in applyCapJoin.
    lineJoin = 1;
    lineCap = 2;
    reservedB = 0;
    hidden = false;
  }

  /**
   * Internal constructor that copies style values from another instance.
   * @param other source style to duplicate.
   */
  private StrokeStyle(StrokeStyle other)
  {
    // path, reservedA and reservedB are not copied and keep their field defaults. out is shared,
    // not duplicated.
    color = other.color;
    lineWidth = other.lineWidth;
    noDash = other.noDash;
    sizeLimit = other.sizeLimit;
    lineType = other.lineType;
    dashStyle = other.dashStyle;
    startArrowType = other.startArrowType;
    endArrowType = other.endArrowType;
    startArrowWidth = other.startArrowWidth;
    startArrowLength = other.startArrowLength;
    endArrowWidth = other.endArrowWidth;
    endArrowLength = other.endArrowLength;
    lineJoin = other.lineJoin;
    lineCap = other.lineCap;
    hidden = other.hidden;
    out = other.out;
  }

  /**
   * Creates a shallow copy of this stroke style.
   * @return duplicated style instance.
   */
  public final StrokeStyle copy()
  {
    return new StrokeStyle(this);
  }

  /**
   * Draws a rotated line segment with stroke attributes and optional arrow heads.
   * @param start segment start point.
   * @param end segment end point.
   * @param angle rotation angle in degrees.
   * @param shape owning draw shape providing styling and geometry context.
   */
  public final void drawSegment(PointD start, PointD end, double angle, DrawShape shape)
  {
    // Attributes come from the shape's own style; this instance supplies only the output stream.
    // drawBent and drawCurved work the same way.
    StrokeStyle stroke = shape.strokeStyle;
    if (stroke.hidden)
    {
      return;
    }

    double centerX = (start.x + end.x) / 2.0;
    double centerY = (start.y + end.y) / 2.0;
    // Points are made relative to the midpoint so the flips and rotation below act around the
    // segment centre.
    PointD translatedStart = new PointD(start.x - centerX, start.y - centerY);
    PointD translatedEnd = new PointD(end.x - centerX, end.y - centerY);
    // Bit 0x40 of styleFlags also counts as a horizontal flip, and bit 0x80 as a vertical flip.
    boolean flipH = (shape.flipH) || ((shape.styleFlags & 0x40) != 0);
    boolean flipV = (shape.flipV) || ((shape.styleFlags & 0x80) != 0);

    // Compute the angle of the line segment in radians and degrees
    PointD segment = new PointD(0, 0);
    segment.y = end.y - start.y;
    segment.x = end.x - start.x;
    double angleRad = Math.atan2(segment.y, segment.x);
    double angleDeg = Math.toDegrees(angleRad);

    Log.logPrintf(0, "LINE type =%d flags=0x%x\n", shape.shapeType, shape.styleFlags);
    Log.logPrintf(0, "     t=%d l=%d b=%d r=%d\n", shape.getBoundTop(shape.page.currentSection.orientation), shape.getBoundLeft(shape.page.currentSection.orientation), shape.getBoundBottom(shape.page.currentSection.orientation), shape.getBoundRight(shape.page.currentSection.orientation));
    Log.logPrintf(0, "     flipH=%d flipV=%d rot=%d\n", flipH ? 1 : 0, flipV ? 1 : 0, (int)angle);

    // Adjust endpoints if arrowheads are present
    PointD adjStart = adjustForArrow(translatedStart, angleRad, stroke, true);
    PointD adjEnd = adjustForArrow(translatedEnd, angleRad, stroke, false);

    // Save graphics state and configure stroke
    out.gsave();
    out.setRGBColor(stroke.color);
    // Points are rotated first, then flipped, then moved back to the centre.
    out.translate(centerX, centerY);
    if (flipH)
    {
      out.concat(-1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    }
    if (flipV)
    {
      out.concat(1.0, 0.0, 0.0, -1.0, 0.0, 0.0);
    }
    if (angle != 0)
    {
      out.rotate(angle);
    }
    drawStyledLine(adjStart, adjEnd, shape);

    // Draw start and end arrowheads if enabled
    if (stroke.startArrowType != 0)
    {
      double arrowSpan = arrowSpan(stroke.startArrowType, stroke.startArrowLength, stroke.startArrowWidth, stroke.lineWidth);
      drawArrowHead(translatedStart, angleDeg, arrowSpan, stroke.startArrowType, arrowWidthScale(stroke.startArrowLength, stroke.lineWidth), arrowHeightScale(stroke.startArrowWidth, stroke.lineWidth), stroke);
    }
    if (stroke.endArrowType != 0)
    {
      double arrowSpan = arrowSpan(stroke.endArrowType, stroke.endArrowLength, stroke.endArrowWidth, stroke.lineWidth);
      // The end arrow is turned 180 degrees to point back along the segment.
      drawArrowHead(translatedEnd, angleDeg - 180, arrowSpan, stroke.endArrowType, arrowWidthScale(stroke.endArrowLength, stroke.lineWidth), arrowHeightScale(stroke.endArrowWidth, stroke.lineWidth), stroke);
    }

    // Restore graphics state
    out.grestore();
  }

  /**
   * Draws bent connector shapes (types 33 to 36) and their arrow heads.
   * @param shape owning draw shape providing geometry and styling.
   */
  public final void drawBent(DrawShape shape)
  {
    StrokeStyle stroke = shape.strokeStyle;
    if (stroke.hidden)
    {
      return;
    }

    byte cornerIndex = 0;
    // Rotation is stored scaled by 65536, so 5898240 means 90 degrees. The quadrant logic below
    // expects 0 up to under 360.
    double angle = ((double)shape.getRotation(shape.page != null ? shape.page.currentSection.orientation : 0) / 65536.0);
    PointD offset = PointD.copyOf(shape.offset);
    double width = shape.getWidth();
    double height = shape.getHeight();
    boolean flipH = (shape.flipH) || ((shape.styleFlags & 0x40) != 0);
    boolean flipV = (shape.flipV) || ((shape.styleFlags & 0x80) != 0);

    PointD[] corners = { new PointD(offset.x, offset.y), new PointD(offset.x + width, offset.y), new PointD(offset.x + width, offset.y + height), new PointD(offset.x, offset.y + height) };
    PointD[] vectors = { new PointD(0, 0), new PointD(0, 0), new PointD(0, 0), new PointD(0, 0) };
    Log.logPrintf(0, "ConnCorners=(%d,%d ; %d,%d; ", (int)corners[0].x, (int)corners[0].y, (int)corners[1].x, (int)corners[1].y);
    Log.logPrintf(0, "%d,%d; %d,%d)\n", (int)corners[2].x, (int)corners[2].y, (int)corners[3].x, (int)corners[3].y);
    double[] guides = { 0, 0, 0 };
    double guideScale = shape.xmlFormat ? 100000 : 21600;
    // Corners are numbered offset, +width, +width+height, +height. opposite mirrors horizontally
    // (0<->1, 2<->3) and oppositeFlip vertically (0<->3, 1<->2). nextCorner gives the diagonal
    // corner where the connector ends.
    byte[] opposite = { 1, 0, 3, 2 };
    byte[] oppositeFlip = { 3, 2, 1, 0 };
    byte[] nextCorner = { 2, 3, 0, 1 };

    PointD start;
    PointD end;
    PointD joint = new PointD(0, 0);
    PointD jointOffset = new PointD(0, 0);
    PointD startOffset = new PointD(0, 0);
    PointD adjStart;
    PointD corner;
    int needStartOffset = 1;
    int needFinalOffset = 1;
    int seg = 0;
    // This is the line width in drawing units, e.g. 9525/635 = 15. Half of it extends each bent
    // segment so the corners join.
    int lwh = stroke.lineWidth / 635;
    double startRad;
    double arrowAngle;

    Log.logPrintf(0, "BENT type =%d flags=0x%x\n", shape.shapeType, shape.styleFlags);
    if (shape.page != null)
    {
      Log.logPrintf(0, "     t=%d l=%d b=%d r=%d\n", shape.getBoundTop(shape.page.currentSection.orientation), shape.getBoundLeft(shape.page.currentSection.orientation), shape.getBoundBottom(shape.page.currentSection.orientation), shape.getBoundRight(shape.page.currentSection.orientation));
    }
    Log.logPrintf(0, "     flipH=%d flipV=%d rot=%d\n", flipH ? 1 : 0, flipV ? 1 : 0, (int)angle);
    Log.logPrintf(0, "     a1=%d a2=%d a3=%d\n", shape.geometry.guideSlot1, shape.geometry.guideSlot2, shape.geometry.guideSlot3);

    // Pick the start corner from the rotation and flips
    cornerIndex = (byte)(angle / 90);
    if (flipH)
    {
      cornerIndex = opposite[cornerIndex];
    }
    if (flipV)
    {
      cornerIndex = oppositeFlip[cornerIndex];
    }
    if ((cornerIndex < 0) || (cornerIndex >= 4))
    {
      throw new MetricsException("Bogus PNG corner index");
    }
    start = corners[cornerIndex];
    end = corners[nextCorner[cornerIndex]];

    // Even quadrants run horizontal first and odd ones vertical first. This rounds where the
    // corner index truncates, so 60 degrees starts at corner 0 but runs vertical first.
    if ((int)Math.round(angle / 90) % 2 == 0)
    {
      vectors[0].x = end.x - start.x;
      vectors[1].y = end.y - start.y;
      vectors[1].x = vectors[0].y = 0;
    }
    else
    {
      vectors[0].y = end.y - start.y;
      vectors[1].x = end.x - start.x;
      vectors[1].y = vectors[0].x = 0;
    }

    // vectors[2] and vectors[3] are the reversed spans, used by segments that turn back.
    vectors[2] = PointD.scale(vectors[0], -1);
    vectors[3] = PointD.scale(vectors[1], -1);

    // A guide of -1 means unset and places the bend midway. Other values are fractions of the
    // span: 10800 of 21600 and 50000 of 100000 both give 0.5. Values outside 0-1 put the bend past
    // the box.
    if (shape.geometry.guideSlot1 == -1)
    {
      guides[0] = 0.5;
    }
    else
    {
      guides[0] = shape.geometry.guideSlot1 / guideScale;
    }

    if (shape.geometry.guideSlot2 == -1)
    {
      guides[1] = 0.5;
    }
    else
    {
      guides[1] = shape.geometry.guideSlot2 / guideScale;
    }

    if (shape.geometry.guideSlot3 == -1)
    {
      guides[2] = 0.5;
    }
    else
    {
      guides[2] = shape.geometry.guideSlot3 / guideScale;
    }

    out.gsave();
    out.setRGBColor(stroke.color);

    if (stroke.startArrowType != 0)
    {
      // Direction of the first segment
      double arrowSpan = arrowSpan(stroke.startArrowType, stroke.startArrowLength, stroke.startArrowWidth, stroke.lineWidth);
      PointD adjPt = PointD.copyOf(vectors[0]);
      // A negative first guide makes the first segment leave backwards, so the start arrow turns
      // with it. Type 33 has no guided segment.
      if (shape.shapeType != 33)
      {
        adjPt = PointD.scale(adjPt, guides[0] < 0 ? -1 : 1);
      }
      startRad = Math.atan2(adjPt.y, adjPt.x);
      arrowAngle = Math.toDegrees(startRad);
      drawArrowHead(start, arrowAngle, arrowSpan, stroke.startArrowType, arrowWidthScale(stroke.startArrowLength, stroke.lineWidth), arrowHeightScale(stroke.startArrowWidth, stroke.lineWidth), stroke);
    }
    else
    {
      arrowAngle = 0;
      startRad = 0;
    }

    // Each connector type starts at a later step and runs through the following ones
    switch (shape.shapeType)
    {
    case 36:
      // First segment, shortened for the start arrow
      adjStart = adjustForArrow(start, startRad, stroke, true);
      // Passing adjStart minus start as the offset cancels the arrow shortening. The returned
      // corner is therefore start + vectors[0]*guides[0] whether or not there is a start arrow;
      // only the drawn line begins later.
      corner = drawJoinArrow(shape, adjStart, vectors[0], guides[0], PointD.subtract(adjStart, start), lwh / 2);
      jointOffset = PointD.subtract(corner, start);

      // Point the third segment towards the end corner
      if (((end.x - corner.x) * vectors[2].x) < 0)
      {
        vectors[2].x = -vectors[2].x;
      }
      if (((end.y - corner.y) * vectors[2].y) < 0)
      {
        vectors[2].y = -vectors[2].y;
      }

      start = PointD.copyOf(corner);
      // needStartOffset 0 stops later steps from shortening again for the start arrow, so only the
      // first drawn segment carries it.
      needStartOffset = 0;
      seg = 1;
      // fall through
    case 35:
      if (needStartOffset != 0)
      {
        // Shorten for the start arrow
        adjStart = adjustForArrow(start, startRad, stroke, true);
        startOffset = PointD.subtract(adjStart, start);
      }
      else
      {
        adjStart = PointD.copyOf(start);
      }
      corner = drawJoinArrow(shape, adjStart, vectors[seg], guides[seg], startOffset, lwh / 2);
      startOffset = new PointD(0, 0);
      start = PointD.copyOf(corner);
      needStartOffset = 0;
      seg++;
      // fall through
    case 34:
      if (needStartOffset != 0)
      {
        adjStart = adjustForArrow(start, startRad, stroke, true);
        jointOffset = PointD.subtract(adjStart, start);
      }
      else
      {
        adjStart = PointD.copyOf(start);
      }
      // This keeps the final step from shortening for the start arrow a second time.
      needFinalOffset = 0;
      joint = drawJoinArrow(shape, adjStart, vectors[seg], guides[seg], jointOffset, lwh / 2);
      // start is copied because joint is overwritten in the last step.
      start = PointD.copyOf(joint);
      seg++;
      // fall through
    case 33:
    {
      if (needFinalOffset != 0)
      {
        adjStart = adjustForArrow(start, startRad, stroke, true);
        startOffset = PointD.subtract(adjStart, start);
      }
      else
      {
        adjStart = PointD.copyOf(start);
      }

      // Last bend runs along one axis, then straight to the end corner
      if (vectors[seg].x == 0)
      {
        joint.x = start.x;
        joint.y = end.y;
      }
      else
      {
        joint.x = end.x;
        joint.y = start.y;
      }
      // Scale 1.0 together with startOffset reaches joint exactly, even when the start was
      // shortened.
      corner = drawJoinArrow(shape, adjStart, PointD.subtract(joint, start), 1.0, startOffset, lwh / 2);
      PointD lastDirection = PointD.subtract(end, corner);
      double endRad = Math.atan2(lastDirection.y, lastDirection.x);
      arrowAngle = Math.toDegrees(endRad);
      // The last segment is shortened for the end arrow, and its direction sets the end arrow
      // angle.
      drawPlainLine(corner, adjustForArrow(end, endRad, stroke, false), shape);
      break;
    }
    default:
      break;
    }

    if (stroke.endArrowType != 0)
    {
      double arrowSpan = arrowSpan(stroke.endArrowType, stroke.endArrowLength, stroke.endArrowWidth, stroke.lineWidth);
      drawArrowHead(end, arrowAngle - 180, arrowSpan, stroke.endArrowType, arrowWidthScale(stroke.endArrowLength, stroke.lineWidth), arrowHeightScale(stroke.endArrowWidth, stroke.lineWidth), stroke);
    }

    out.grestore();
  }

  /**
  * Draws curved connector shapes (types 37 to 40) and their arrow heads.
  * @param shape owning DrawShape that defines geometry and styling.
  */
  final void drawCurved(DrawShape shape)
  {
    StrokeStyle stroke = shape.strokeStyle;
    if (stroke.hidden)
    {
      return;
    }

    byte idx = 0;
    PointD start = new PointD(0, 0);
    PointD end   = new PointD(0, 0);
    double angle = ((double)shape.getRotation(shape.page != null ? shape.page.currentSection.orientation : 0) / 65536.0);
    PointD offset = PointD.copyOf(shape.offset);
    double width = shape.getWidth();
    double height = shape.getHeight();
    boolean flipH = (shape.flipH) || ((shape.styleFlags & 0x40) != 0);
    boolean flipV = (shape.flipV) || ((shape.styleFlags & 0x80) != 0);
    PointD[] corners = { new PointD(offset.x, offset.y), new PointD(offset.x + width, offset.y), new PointD(offset.x + width, offset.y + height), new PointD(offset.x, offset.y + height) };
    PointD[] vectors = { new PointD(0, 0), new PointD(0, 0), new PointD(0, 0), new PointD(0, 0) };
    PointD[] curvVec = { new PointD(0, 0), new PointD(0, 0), new PointD(0, 0), new PointD(0, 0) };
    double[] guides = { 0, 0, 0 };
    double guideScale = shape.xmlFormat ? 100000 : 21600;
    byte[] opposite = { 1, 0, 3, 2 };
    byte[] oppositeFlip = { 3, 2, 1, 0 };
    byte[] nextCorner = { 2, 3, 0, 1 };
    PointD adjStart = new PointD(0, 0);
    PointD adjEnd = new PointD(0, 0);
    int lwh = stroke.lineWidth / 635;
    boolean horizontalFirst = false;
    int segCount = 0;

    Log.logPrintf(0, "CURVED type =%d flags=0x%x\n", shape.shapeType, shape.styleFlags);
    if (shape.page != null)
    {
      Log.logPrintf(0, "       t=%d l=%d b=%d r=%d\n", shape.getBoundTop(shape.page.currentSection.orientation), shape.getBoundLeft(shape.page.currentSection.orientation), shape.getBoundBottom(shape.page.currentSection.orientation), shape.getBoundRight(shape.page.currentSection.orientation));
    }
    Log.logPrintf(0, "       flipH=%d flipV=%d rot=%d\n", flipH ? 1 : 0, flipV ? 1 : 0, (int)angle);
    Log.logPrintf(0, "       a1=%d a2=%d a3=%d\n", shape.geometry.guideSlot1, shape.geometry.guideSlot2, shape.geometry.guideSlot3);

    // Pick the start corner from the rotation and flips
    idx = (byte)(angle / 90);
    // A negative quadrant -1 to -4 maps to 3 to 0.
    if (idx < 0)
    {
      idx += 4;
    }
    if (flipH)
    {
      idx = opposite[idx];
    }
    if (flipV)
    {
      idx = oppositeFlip[idx];
    }
    start = corners[idx];
    end = corners[nextCorner[idx]];

    if ((int)Math.round(angle / 90) % 2 == 0)
    {
      horizontalFirst = true;
      vectors[0].x = end.x - start.x;
      vectors[1].y = end.y - start.y;
      vectors[1].x = vectors[0].y = 0;
    }
    else
    {
      horizontalFirst = false;
      vectors[0].y = end.y - start.y;
      vectors[1].x = end.x - start.x;
      vectors[1].y = vectors[0].x = 0;
    }

    // Unlike in drawBent, the third vector repeats the first span instead of reversing it.
    vectors[2] = PointD.copyOf(vectors[0]);

    if (shape.geometry.guideSlot1 == -1)
    {
      guides[0] = 0.5;
    }
    else
    {
      guides[0] = shape.geometry.guideSlot1 / guideScale;
    }

    if (shape.geometry.guideSlot2 == -1)
    {
      guides[1] = 0.5;
    }
    else
    {
      guides[1] = shape.geometry.guideSlot2 / guideScale;
    }

    if (shape.geometry.guideSlot3 == -1)
    {
      guides[2] = 0.5;
    }
    else
    {
      guides[2] = shape.geometry.guideSlot3 / guideScale;
    }

    // The vectors now hold the guided distances; with guide 0.5 each one is half its span.
    vectors[0] = PointD.scale(vectors[0], guides[0]);
    vectors[1] = PointD.scale(vectors[1], guides[1]);
    vectors[2] = PointD.scale(vectors[2], guides[2]);

    // Control points of each curve segment
    switch (shape.shapeType)
    {
    case 37: // 1 segment
      segCount = 1;
      curvVec[0] = PointD.copyOf(end);
      break;
    case 38: // 2 segments
      segCount = 2;
      curvVec[0] = PointD.add(start, vectors[0]);
      curvVec[1] = PointD.copyOf(end);

      // The control point keeps its along-axis coordinate from its vector and takes its cross
      // coordinate from the midpoint of its neighbours, so each arc bends halfway.
      if (horizontalFirst)
      {
        curvVec[0].y = (start.y + curvVec[1].y) / 2;
      }
      else
      {
        curvVec[0].x = (start.x + curvVec[1].x) / 2;
      }
      break;
    case 39: // 3 segments
      segCount = 3;
      curvVec[0] = PointD.add(start, vectors[0]);
      curvVec[1] = PointD.add(start, vectors[1]);
      curvVec[2] = PointD.copyOf(end);

      if (horizontalFirst)
      {
        curvVec[0].y = (start.y + curvVec[1].y) / 2;
        curvVec[1].x = (curvVec[0].x + curvVec[2].x) / 2;
      }
      else
      {
        curvVec[0].x = (start.x + curvVec[1].x) / 2;
        curvVec[1].y = (curvVec[0].y + curvVec[2].y) / 2;
      }
      break;

    case 40: // 4 segments
      segCount = 4;
      curvVec[0] = PointD.add(start, vectors[0]);
      curvVec[1] = PointD.add(start, vectors[1]);
      curvVec[2] = PointD.add(start, vectors[2]);
      curvVec[3] = PointD.copyOf(end);

      if (horizontalFirst)
      {
        curvVec[0].y = (start.y + curvVec[1].y) / 2;
        curvVec[1].x = (curvVec[0].x + curvVec[2].x) / 2;
        curvVec[2].y = (curvVec[1].y + curvVec[3].y) / 2;

      }
      else
      {
        curvVec[0].x = (start.x + curvVec[1].x) / 2;
        curvVec[1].y = (curvVec[0].y + curvVec[2].y) / 2;
        curvVec[2].x = (curvVec[1].x + curvVec[3].x) / 2;
      }
      break;
    }

    // The matrix mode is switched on around the gsave/grestore pair and switched off only after
    // grestore.
    out.scaleMatrixInDrawShape(true);
    out.gsave();
    out.setLineWidth(lwh);
    applyDash(stroke, lwh, out);
    out.setRGBColor(stroke.color);

    // Start and end tangent directions
    PointD startTan = new PointD(0, 0);
    PointD endTan = new PointD(0, 0);
    double startAngle, endAngle;

    if (horizontalFirst)
    {
      startTan = new PointD((curvVec[0].x - start.x), 0);

      // A single segment ends perpendicular to its start. With more segments the axis alternates,
      // so an even count ends along the start axis.
      if (segCount == 1)
      {
        endTan = new PointD(0, end.y - start.y);
      }
      else if (segCount % 2 == 0)
      {
        endTan = new PointD((end.x - curvVec[segCount - 2].x), 0);
      }
      else
      {
        endTan = new PointD(0, (end.y - curvVec[segCount - 2].y));
      }
    }
    else
    {
      startTan = new PointD(0, (curvVec[0].y - start.y));

      if (segCount == 1)
      {
        endTan = new PointD(end.x - start.x, 0);
      }
      else if (segCount % 2 == 0)
      {
        endTan = new PointD(0, (end.y - curvVec[segCount - 2].y));
      }
      else
      {
        endTan = new PointD((end.x - curvVec[segCount - 2].x), 0);
      }
    }
    double startRad = Math.atan2(startTan.y, startTan.x);
    startAngle = Math.toDegrees(startRad);

    double endRad = Math.atan2(endTan.y, endTan.x);
    endAngle = Math.toDegrees(endRad);

    // Shorten line and draw arrowheads if needed
    adjStart = adjustForArrow(start, startRad, stroke, true);
    adjEnd = adjustForArrow(end, endRad, stroke, false);

    if (stroke.startArrowType != 0)
    {
      double arrowSpan = arrowSpan(stroke.startArrowType, stroke.startArrowLength, stroke.startArrowWidth, stroke.lineWidth);
      drawArrowHead(start, startAngle, arrowSpan, stroke.startArrowType, arrowWidthScale(stroke.startArrowLength, stroke.lineWidth), arrowHeightScale(stroke.startArrowWidth, stroke.lineWidth), stroke);
    }

    // The last control point is replaced by the shortened end, so the curve stops short of the end
    // arrow.
    curvVec[segCount - 1] = PointD.copyOf(adjEnd);
    path.moveTo(Units.roundDouble(adjStart.x), Units.roundDouble(adjStart.y));

    for (int i = 0; i < segCount; i++)
    {
      if (horizontalFirst)
      {
        path.tangentArcX(Units.roundDouble(curvVec[i].x), Units.roundDouble(curvVec[i].y));
      }
      else
      {
        path.tangentArcY(Units.roundDouble(curvVec[i].x), Units.roundDouble(curvVec[i].y));
      }
      // switch directions for next curve
      horizontalFirst = (horizontalFirst) ? false : true;
    }
    out.stroke();

    if (stroke.endArrowType != 0)
    {
      double arrowSpan = arrowSpan(stroke.endArrowType, stroke.endArrowLength, stroke.endArrowWidth, stroke.lineWidth);
      drawArrowHead(end, endAngle - 180, arrowSpan, stroke.endArrowType, arrowWidthScale(stroke.endArrowLength, stroke.lineWidth), arrowHeightScale(stroke.endArrowWidth, stroke.lineWidth), stroke);
    }

    out.grestore();
    out.scaleMatrixInDrawShape(false);
  }

  /**
   * Returns the line width divided by 635.
   * @return scaled line width, or 0 when the stroke is hidden.
   */
  public final int getStrokeWidth()
  {
    if (hidden)
    {
      return 0;
    }
    // This is integer division: the default 9525 gives 15, and any width under 635 gives 0.
    return lineWidth / 635;
  }

  /**
   * Applies line join and line cap values translated to PostScript.
   * @param shape draw shape providing geometry data that defines defaults.
   */
  public final void applyCapJoin(DrawShape shape)
  {
    byte cap = 0;
    StrokeStyle strokeStyle = shape.strokeStyle;

    // A non-zero cap is overwritten on the style itself, and later applyDash calls read it for
    // dash styles 2 and 5.
    if (strokeStyle.lineCap != 0)
    {
      // Take the line cap from the geometry, or flat for geometry kinds 1 and 3
      switch (shape.geometry.kind)
      {
      case 1:
      case 3:
        strokeStyle.lineCap = 2;
        cap = 2;
        break;
      default:
        strokeStyle.lineCap = shape.geometry.precision;
        cap = shape.geometry.precision;
        break;
      }
    }
    else // strokeStyle.lineCap == 0
    {
      cap = 0;
    }

    if (cap == 0)
    {
      // With round caps, dash styles 2 and 5 reset the style to a single line.
      if (strokeStyle.dashStyle == 5 || strokeStyle.dashStyle == 2)
      {
        strokeStyle.lineType = 0;
      }
    }

    // This maps to PostScript setlinecap: cap 0 gives round (1), 1 gives projecting square (2), 2
    // gives flat butt (0). Other values leave the current cap.
    switch (cap)
    {
    case 0:
      out.setLineCap(1);
      Log.logPrintf(0, "Line cap round");
      break;
    case 1:
      out.setLineCap(2);
      Log.logPrintf(0, "Line cap square");
      break;
    case 2:
      out.setLineCap(0);
      Log.logPrintf(0, "Line cap flat");
      break;
    default:
      break;
    }

    // PostScript setlinejoin codes are 0 miter, 1 round, 2 bevel. Style join 0 maps to bevel, 1 to
    // miter and 2 to round; other values leave the join unchanged.
    switch (strokeStyle.lineJoin)
    {
    case 0:
      out.setLineJoin(2);
      Log.logPrintf(0, " join bevel\n");
      break;
    case 1:
      out.setLineJoin(0);
      Log.logPrintf(0, " join miter\n");
      break;
    case 2:
      out.setLineJoin(1);
      Log.logPrintf(0, " join round\n");
      break;
    default:
      break;
    }
  }
  
  /**
   * Sets a dash pattern using the relevant stroke value
   * @param strokeStyle style attributes describing the dash mode.
   * @param lwh current stroke width, defaulting to 3 when zero.
   * @param ostream PostScript output stream to receive dash settings.
   */
  private void applyDash(StrokeStyle strokeStyle, int lwh, PostScriptOutput ostream)
  {
    Log.logPrintf(0, "Line dash %d, lw=%d\n", strokeStyle.dashStyle, lwh);
    // A width of 0 would give an all-zero dash array, so 3 is used for the pattern only; the line
    // width itself is not changed.
    if (lwh == 0)
    {
      lwh = 3;
    }
    // noDash overrides any dashStyle.
    if (strokeStyle.noDash != 0)
    {
      ostream.setNoDash();
    }
    else
    {
      switch (strokeStyle.dashStyle)
      {
      // Patterns are multiples of the width. For example, lwh 15 makes style 1 {45, 15} and style
      // 3 {45, 15, 15, 15}.
      case 0:
        ostream.setNoDash();
        break;
      case 1:
        ostream.setDash(new int[] { lwh * 3, lwh }, 0);
        break;
      case 2:
      {
        int[] dotDash = new int[] { lwh, lwh };
        // A 1-unit dash with round caps prints as a dot, with dots two widths apart.
        int[] dot = new int[] { 1, lwh * 2 };

        // Styles 2 and 5 depend on lineCap: flat (2) uses dashes and round (0) uses dots. lineCap
        // 1 sets no dash and keeps whatever dash is current.
        if (strokeStyle.lineCap == 2)
        {
          ostream.setDash(dotDash, 0);
        }
        if (strokeStyle.lineCap == 0)
        {
          ostream.setDash(dot, 0);
        }
        break;
      }
      case 3:
        ostream.setDash(new int[] { lwh * 3, lwh, lwh, lwh }, 0);
        break;
      case 4:
        ostream.setDash(new int[] { lwh * 3, lwh, lwh, lwh, lwh, lwh }, 0);
        break;
      case 5:
      {
        int[] squareDash = new int[] { lwh, lwh * 3 };
        int[] dot = new int[] { 1, lwh * 2 };

        if (strokeStyle.lineCap == 2)
        {
          ostream.setDash(squareDash, 0);
        }
        if (strokeStyle.lineCap == 0)
        {
          ostream.setDash(dot, 0);
        }
        break;
      }
      case 6:
        ostream.setDash(new int[] { lwh * 4, lwh * 3 }, 0);
        break;
      case 7:
        ostream.setDash(new int[] { lwh * 8, lwh * 3 }, 0);
        break;
      case 8:
        ostream.setDash(new int[] { lwh * 4, lwh * 3, lwh, lwh * 3 }, 0);
        break;
      case 9:
        ostream.setDash(new int[] { lwh * 8, lwh * 3, lwh, lwh * 3 }, 0);
        break;
      case 10:
        ostream.setDash(new int[] { lwh * 8, lwh * 3, lwh, lwh * 3, lwh, lwh * 3 }, 0);
        break;
      // Unknown styles leave the current dash in effect.
      default:
        break;
      }
    }
  }

  /**
   * Draws one connector segment and returns its end point. The drawn line is
   * extended by decorationSize along each axis the segment moves on.
   * @param shape owning DrawShape instance used for styling context.
   * @param start starting position of the segment.
   * @param direction direction vector of the segment.
   * @param scale scale applied to the direction.
   * @param offsetWithLast offset subtracted from the segment end.
   * @param decorationSize extension of the drawn line.
   * @return end point of the segment, without the extension.
   */
  private PointD drawJoinArrow(DrawShape shape, PointD start, PointD direction, double scale, PointD offsetWithLast, int decorationSize)
  {
    PointD decoration = new PointD(0, 0);
    PointD increment = new PointD(0, 0);

    PointD end = new PointD(0, 0);
    PointD arrowIncrement = PointD.scale(direction, scale);
    end = PointD.add(start, arrowIncrement);
    end = PointD.subtract(end, offsetWithLast);

    // Extending the drawn line by decorationSize along each moving axis makes consecutive segments
    // overlap at the corner, so flat caps leave no notch. lwh 15 gives an extension of 7.
    if (arrowIncrement.x > 0)
    {
      increment.x = decorationSize;
    }
    if (arrowIncrement.x < 0)
    {
      increment.x = -decorationSize;
    }
    if (arrowIncrement.y > 0)
    {
      increment.y = decorationSize;
    }
    if (arrowIncrement.y < 0)
    {
      increment.y = -decorationSize;
    }

    drawPlainLine(start, PointD.add(end, increment), shape);

    // The returned end excludes the extension, so the next segment starts at the exact corner.
    return end;
  }

  /**
   * Estimates arrowhead length for either the start or end caps.
   * @param style stroke style describing arrow configuration.
   * @param isStart true when calculating the start arrowhead length.
   * @return arrow length, 0 for arrow types without one.
   */
  public final double arrowLength(StrokeStyle style, boolean isStart)
  {
    // Only types 1, 2 and 5 shorten the line; types 3 and 4 sit over it. A medium size at widths
    // up to 25400 gives 80.
    double result = 0.0;

    if (isStart && (style.startArrowType == 1 || style.startArrowType == 2 || style.startArrowType == 5))
    {
      result = 80.0 * arrowWidthScale(style.startArrowLength, style.lineWidth);
    }

    if (!isStart && (style.endArrowType == 1 || style.endArrowType == 2 || style.endArrowType == 5))
    {
      result = 80.0 * arrowWidthScale(style.endArrowLength, style.lineWidth);
    }

    return result;
  }

  /**
   * Shortens a line segment to make room for an arrow symbol.
   * @param endPoint starting/ending point before adjustment.
   * @param angle angle of the segment in radians.
   * @param style stroke style containing arrow definition.
   * @param isStart true when adjusting the start point, false for the end point.
   * @return point adjusted to account for arrowhead length.
   */
  private PointD adjustForArrow(PointD endPoint, double angle, StrokeStyle style, boolean isStart)
  {
    PointD result = PointD.copyOf(endPoint);

    if (isStart)
    {
      double arrowLength = arrowLength(style, true);
      result.x += arrowLength * Math.cos(angle);
      result.y += arrowLength * Math.sin(angle);
    }
    else
    {
      double arrowLength = arrowLength(style, false);
      result.x -= arrowLength * Math.cos(angle);
      result.y -= arrowLength * Math.sin(angle);
    }

    Log.logPrintf(0, "Adjust arrowed start=%d segment length with a=%d ", isStart ? 1 : 0, (int)Math.toDegrees(angle));
    Log.logPrintf(0, " from (%d,%d) to (%d,%d)\n", (int)endPoint.x, (int)endPoint.y, (int)result.x, (int)result.y);

    return result;
  }

  /**
   * Scale factor for an arrow size setting (0 small, 1 medium, 2 large),
   * grown in proportion to line widths above 25400.
   * @param hOwidth arrow size setting.
   * @param LineWidth line width.
   * @return scale factor.
   */
  private static double arrowWidthScale(int hOwidth, int LineWidth)
  {
    // Settings 0, 1 and 2 give 2/3, 1 and 5/3, and any other value counts as 1. Widths above 25400
    // grow the factor linearly, so 50800 doubles it.
    double scaleFactor = 1.0;
    switch (hOwidth)
    {
      case 0:
        scaleFactor = (double)1 / 1.5;
        break;
      case 2:
        scaleFactor = 2.5 / 1.5;
        break;
      default:
        break;
    }
    if (LineWidth > 25400) return scaleFactor * LineWidth / 25400;
    return scaleFactor;
  }

  /**
   * Same scale factor as arrowWidthScale, used for the other arrow axis.
   * @param hOlong arrow size setting.
   * @param LineWidth line width.
   * @return scale factor.
   */
  private static double arrowHeightScale(int hOlong, int LineWidth)
  {
    double scaleFactor = 1.0;
    switch (hOlong)
    {
      case 0:
        scaleFactor = (double)1 / 1.5;
        break;
      case 2:
        scaleFactor = 2.5 / 1.5;
        break;
      default:
        break;
    }
    if (LineWidth > 25400) return scaleFactor * LineWidth / 25400;
    return scaleFactor;
  }

  // Forward offset used by arrow type 5; 0 for all other types
  private static double arrowSpan(int hOchev, int hOlong, int hOwidth, int LineWidth)
  {
    // Only type 5 has a span: sqrt(h^2 + (w/2)^2), where h is the line width scaled by both
    // settings. The width setting scales inversely here (0 gives 1.5, 2 gives 0.6). The default
    // 9525 at medium sizes gives 10649, which is 16 after /635.
    double ret = 0, hjlh = LineWidth;
    switch (hOchev)
    {
      case 5:
        switch (hOwidth)
        {
          case 0:
            hjlh *= 1.5;
            break;
          case 2:
            hjlh *= 0.60;
            break;
          default:
            break;
        }
        switch (hOlong)
        {
          case 0:
            hjlh *= (double)1 / 1.5;
            break;
          case 2:
            hjlh *= 2.5 / 1.5;
            break;
          default:
            break;
        }
        hjlh *= hjlh;
        hjlh += (double)LineWidth * (double)LineWidth / 4.0;
        ret = Math.sqrt(hjlh);
        break;
      default:
        ret = 0.0;
        break;
    }
    return ret;
  }

  /**
   * Draws an arrowhead at a point.
   * @param start insertion point of the arrow.
   * @param angle rotation angle in degrees.
   * @param span forward offset used by arrow type 5.
   * @param hOchev arrow type.
   * @param xscal horizontal scale factor.
   * @param yscal vertical scale factor.
   * @param style stroke style with colour information.
   */
  private void drawArrowHead(PointD start, double angle, double span, byte hOchev, double xscal, double yscal, StrokeStyle style)
  {
    // This is the base unit of the arrow shape: 20 times the size scale, truncated. Settings 0, 1
    // and 2 give 13, 20 and 33.
    double chev = 20.0 * xscal;
    double chev1 = 20.0 * yscal;
    int ispan = (int)(span / 635);
    int iofchv = (int)chev;
    int uofchv = (int)chev1;

    Log.logPrintf(0, "Draw arrow from pt=(%d,%d) with rot=%d\n", (int)start.x, (int)start.y, (int)angle);
    out.scaleMatrixInDrawShape(true);
    out.gsave();
    int lwh = style.lineWidth / 635;
    out.setLineWidth(lwh);
    // The arrow is always solid, with miter join and flat cap, whatever dash and cap the line
    // uses.
    out.setLineJoin(0);
    out.setLineCap(0);
    out.setNoDash();
    out.setRGBColor(style.color);

    out.newPath();
    out.moveTo(Units.roundDouble(start.x), Units.roundDouble(start.y));

    // Rotating after moveTo keeps the current point at start, so the relative moves below turn
    // around it.
    if (angle != 0)
    {
      out.rotate(angle);
    }

    switch (hOchev)
    {
    // Type 1 is a filled triangle with its tip at start, 6 units long and 3 units to each side, in
    // units of iofchv and uofchv.
    case 1:
      out.rLineTo(iofchv * 6, uofchv * -3);
      out.rLineTo(0, uofchv * 6);
      out.fill(0x00010000, 0);
      break;
    // Type 2 is the type 1 triangle with its back notched 2 units in.
    case 2:
      out.rLineTo(iofchv * 6, uofchv * -3);
      out.rLineTo(iofchv * -2, uofchv * 3);
      out.rLineTo(iofchv * 2, uofchv * 3);
      out.fill(0x00010000, 0);
      break;
    // Type 3 is a filled diamond centred on start.
    case 3:
      out.rMoveTo(0, uofchv * -3);
      out.rLineTo(iofchv * -3, uofchv * 3);
      out.rLineTo(iofchv * 3, uofchv * 3);
      out.rLineTo(iofchv * 3, uofchv * -3);
      out.fill(0x00010000, 0);
      break;
    case 4:
      // Type 4 draws the circle under its own scale so both size settings stretch it. The gsave
      // keeps that scale from affecting later drawing.
      out.gsave();
      out.scale(xscal, yscal);
      out.circle(60);
      out.fill(0x00010000, 0);
      out.grestore();
      break;
    case 5:
      // Type 5 is an open stroked chevron with its tip moved ispan forward, plus a 6-unit centre
      // stroke from the tip.
      out.rMoveTo(ispan + iofchv * 6, uofchv * -3);
      out.rLineTo(iofchv * -6, uofchv * 3);
      out.rLineTo(iofchv * 6, uofchv * 3);
      out.rMoveTo(iofchv * -6, uofchv * -3);
      out.rLineTo(iofchv * 6, 0);
      out.stroke();
      break;
    default:
      break;
    }
    out.grestore();
    out.scaleMatrixInDrawShape(false);
  }

  /**
   * Draws the arrow using the same routine used in @drawSegment
   * @param from point at which the arrow originates.
   * @param angle angle in degrees for the arrow.
   * @param style the stroke style controlling the arrow.
   * @param isStart if set, the start arrow is drawn, else the end arrow
   */
  public final void drawArrow(PointD from, double angle, StrokeStyle style, boolean isStart)
  {
    double arrowSpan;

    if (from == null)
    {
      throw new MetricsException("Trying to draw arrow with no position");
    }

    if (isStart)
    {
      arrowSpan = arrowSpan(style.startArrowType, style.startArrowLength, style.startArrowWidth, style.lineWidth);
      drawArrowHead(from, angle, arrowSpan, style.startArrowType, arrowWidthScale(style.startArrowLength, style.lineWidth), arrowHeightScale(style.startArrowWidth, style.lineWidth), style);
    }
    else
    {
      arrowSpan = arrowSpan(style.endArrowType, style.endArrowLength, style.endArrowWidth, style.lineWidth);
      // End arrows are turned 180 degrees, as in drawSegment.
      drawArrowHead(from, angle - 180, arrowSpan, style.endArrowType, arrowWidthScale(style.endArrowLength, style.lineWidth), arrowHeightScale(style.endArrowWidth, style.lineWidth), style);
    }
  }

  /**
   * Draws straight line having dash line properties
   * @param start line start point.
   * @param end line end point.
   * @param shape owning DrawShape that contains stroke styling.
   */
  private void drawPlainLine(PointD start, PointD end, DrawShape shape)
  {
    StrokeStyle stroke = shape.strokeStyle;
    int lwh = stroke.lineWidth / 635;
    // Width, dash and colour are set on every call, so each segment does not depend on earlier
    // output state.
    out.setLineWidth(lwh);

    applyDash(stroke, lwh, out);
    out.setRGBColor(stroke.color);
    out.drawLine(start, end);
  }

  /**
   * Draws straight line having same properties as in drawPlainLine, but observing
   *  the lineType and dashStyle properties
   * @param start line start point.
   * @param end line end point.
   * @param shape owning DrawShape that contains stroke styling.
   */
  private void drawStyledLine(PointD start, PointD end, DrawShape shape)
  {
    StrokeStyle stroke = shape.strokeStyle;
    int lwh = stroke.lineWidth / 635;
    PointD illIncrement = null;
    PointD endIncrement = null;
    // The angle is negated so that (sin, cos) of it is the unit normal of the segment direction.
    // Every parallel line below is offset along that normal, and the offsets are truncated to
    // whole units.
    double angle = -Math.atan2((end.y - start.y), (end.x - start.x));

    applyDash(stroke, lwh, out);
    out.setRGBColor(stroke.color);

    switch (stroke.lineType)
    {
    case 0: // Single line
      out.setLineWidth(lwh);
      out.drawLine(start, end);
      break;

    case 1: // Two thin lines
    {
      // Two lines of width lwh/3 centred at +-lwh/3 cover the full width. For example, lwh 15
      // gives width 5 at +-5, so the outer edges sit at +-7.5.
      int ilxlwh = lwh / 3;
      out.setLineWidth(ilxlwh);
      illIncrement = new PointD(start.x + (int)(ilxlwh * Math.sin(angle)), start.y + (int)(ilxlwh * Math.cos(angle)));
      endIncrement = new PointD(end.x + (int)(ilxlwh * Math.sin(angle)), end.y + (int)(ilxlwh * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
      illIncrement = new PointD(start.x - (int)(ilxlwh * Math.sin(angle)), start.y - (int)(ilxlwh * Math.cos(angle)));
      endIncrement = new PointD(end.x - (int)(ilxlwh * Math.sin(angle)), end.y - (int)(ilxlwh * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
    }
    break;

    case 2: // Thin line and thick line
    {
      // A thin line of 2 parts at +3.5 parts and a thick line of 5 parts at -2 parts span 9 parts.
      // For example, lwh 18 gives 2-unit parts spanning -9 to 9. Below 9, parts are 0 and both
      // lines get width 0.
      int ilxlwh = lwh / 9;
      out.setLineWidth(ilxlwh * 2);
      illIncrement = new PointD(start.x + (int)(ilxlwh * 3.5 * Math.sin(angle)), start.y + (int)(ilxlwh * 3.5 * Math.cos(angle)));
      endIncrement = new PointD(end.x + (int)(ilxlwh * 3.5 * Math.sin(angle)), end.y + (int)(ilxlwh * 3.5 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
      out.setLineWidth(ilxlwh * 5);
      illIncrement = new PointD(start.x - (int)(ilxlwh * 2 * Math.sin(angle)), start.y - (int)(ilxlwh * 2 * Math.cos(angle)));
      endIncrement = new PointD(end.x - (int)(ilxlwh * 2 * Math.sin(angle)), end.y - (int)(ilxlwh * 2 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
    }
    break;
    case 3: // Thin line and thick line, mirrored
    {
      int ilxlwh = lwh / 9;
      out.setLineWidth(ilxlwh * 2);
      illIncrement = new PointD(start.x - (int)(ilxlwh * 3.5 * Math.sin(angle)), start.y - (int)(ilxlwh * 3.5 * Math.cos(angle)));
      endIncrement = new PointD(end.x - (int)(ilxlwh * 3.5 * Math.sin(angle)), end.y - (int)(ilxlwh * 3.5 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
      out.setLineWidth(ilxlwh * 5);
      illIncrement = new PointD(start.x + (int)(ilxlwh * 2 * Math.sin(angle)), start.y + (int)(ilxlwh * 2 * Math.cos(angle)));
      endIncrement = new PointD(end.x + (int)(ilxlwh * 2 * Math.sin(angle)), end.y + (int)(ilxlwh * 2 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
    }
    break;

    case 4: // Three lines
    {
      // A centre line of 4 parts and two 2-part lines at +-5 parts span 12 parts. For example, lwh
      // 24 gives parts of 2 and outer edges at +-12.
      int ilxlwh = lwh / 12;
      out.setLineWidth(ilxlwh * 4);
      out.drawLine(start, end);
      out.setLineWidth(ilxlwh * 2);
      illIncrement = new PointD(start.x - (int)(ilxlwh * 5 * Math.sin(angle)), start.y - (int)(ilxlwh * 5 * Math.cos(angle)));
      endIncrement = new PointD(end.x - (int)(ilxlwh * 5 * Math.sin(angle)), end.y - (int)(ilxlwh * 5 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
      illIncrement = new PointD(start.x + (int)(ilxlwh * 5 * Math.sin(angle)), start.y + (int)(ilxlwh * 5 * Math.cos(angle)));
      endIncrement = new PointD(end.x + (int)(ilxlwh * 5 * Math.sin(angle)), end.y + (int)(ilxlwh * 5 * Math.cos(angle)));
      out.drawLine(illIncrement, endIncrement);
    }
    break;
    default:
    {
      break;
    }
    }
  }

  /**
   * Strokes the current path of a shape for its line type. Line types 1-4 redraw
   * the path at scaled sizes; a type 20 shape with a non-zero line type is drawn
   * as a single styled line instead.
   * @param shape owning draw shape carrying styling and geometry.
   * @param outStream PostScript destination receiving drawing instructions.
   */
  public final void draw(DrawShape shape, PostScriptOutput outStream)
  {
    StrokeStyle stroke = shape.strokeStyle;
    int ilxstrh = stroke.lineWidth / 635;
    int adjWd = shape.geometry.width();
    int adjHt = shape.geometry.height();

    // A type 20 shape with a multi-line style is drawn as one straight line from geometry values
    // 0-3 instead of scaling the path.
    if (stroke.lineType != 0 && shape.shapeType == 20)
    {
      outStream.saveMatrix("CTM");
      outStream.restoreMatrix("UnscaledCTM");

      GuideLayout pngeo = shape.geometry;
      // Coordinates are made relative to the geometry centre. For example, margins 0 and 2000 give
      // centre 1000 and dx -1000.
      int orxm = (pngeo.leftMargin + pngeo.rightEdge) / 2;    // X centre
      int orym = (pngeo.topMargin + pngeo.bottomEdge) / 2;    // Y centre
      int dx = pngeo.leftMargin - orxm;                // Left edge relative to the centre
      int dy = pngeo.topMargin - orym;                // Top edge relative to the centre

      PointD start = new PointD(0, 0);
      PointD end = new PointD(0, 0);
      start.x = (dx + shape.scaleXCoord(pngeo.values[0])) * shape.geoScaleX;
      start.y = (dy + shape.scaleYCoord(pngeo.values[1])) * shape.geoScaleY;
      end.x = (dx + shape.scaleXCoord(pngeo.values[2])) * shape.geoScaleX;
      end.y = (dy + shape.scaleYCoord(pngeo.values[3])) * shape.geoScaleY;
      drawStyledLine(start, end, shape);
      outStream.restoreMatrix("CTM");
    }
    else
    {
      applyDash(stroke, ilxstrh, outStream);
      outStream.setRGBColor(stroke.color);

      switch (stroke.lineType)
      {
      case 0: // Single line
        // Stroking under the unscaled matrix keeps the line width from being stretched by the
        // shape's scaling. The path was built under the scaled matrix and keeps its shape.
        outStream.saveMatrix("CTM");
        outStream.restoreMatrix("UnscaledCTM");

        outStream.setLineWidth(ilxstrh);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
        break;
      case 1: // Two thin lines
      {
        int ilxlwh = ilxstrh / 3;
        outStream.saveMatrix("CTM");
        // This factor turns geoScaleX into geoScaleX + 2*ilxlwh/adjWd, so adjWd*geoScaleX grows by
        // 2*ilxlwh. With adjWd 1000, geoScaleX 1 and ilxlwh 5 the factor is 1.01. adjWd and adjHt
        // must be non-zero.
        outStream.scale((shape.geoScaleX + 2.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY + 2.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        // stroke clears the current path, so each extra line rebuilds it under the new scale.
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh);
        outStream.stroke();
        // Restoring "CTM" first makes the second scale relative to the original matrix, not to the
        // enlarged one.
        outStream.restoreMatrix("CTM");
        outStream.scale((shape.geoScaleX - 2.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY - 2.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
      }
      break;
      case 2: // Thin line and thick line
      {
        int ilxlwh = ilxstrh / 9;
        outStream.saveMatrix("CTM");
        // The thin line goes on a path shrunk by 7 parts overall and the thick line on one grown
        // by 4. These are the same 3.5 and 2 part offsets per side that drawStyledLine uses.
        outStream.scale((shape.geoScaleX - 7.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY - 7.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 2);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
        outStream.scale((shape.geoScaleX + 4.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY + 4.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 5);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
      }
      break;
      case 3: // Thin line and thick line, mirrored
      {
        int ilxlwh = ilxstrh / 9;
        outStream.saveMatrix("CTM");
        outStream.scale((shape.geoScaleX + 7.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY + 7.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 2);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
        outStream.scale((shape.geoScaleX - 4.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY - 4.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 5);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
      }
      break;
      case 4: // Three lines
      {
        int ilxlwh = ilxstrh / 12;
        // The centre line strokes the path that is current on entry. The outer lines rebuild it
        // grown and shrunk by 10 parts overall, which is 5 per side.
        outStream.saveMatrix("CTM");
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 4);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
        outStream.scale((shape.geoScaleX + 10.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY + 10.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 2);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
        outStream.scale((shape.geoScaleX - 10.0 * ilxlwh / adjWd) / shape.geoScaleX, (shape.geoScaleY - 10.0 * ilxlwh / adjHt) / shape.geoScaleY);
        outStream.newPath();
        shape.redrawSubPath(shape, outStream);
        outStream.restoreMatrix("UnscaledCTM");
        outStream.setLineWidth(ilxlwh * 2);
        outStream.stroke();
        outStream.restoreMatrix("CTM");
      }
      break;

      default:
      {
        break;
      }

      } // switch lineType
    }
  }  // Method
} // class
