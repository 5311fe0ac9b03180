/*
 * Converts a Path2 verb and coordinate stream into an Android Path. build walks the verbs and maps
 * each one to moveTo, lineTo, cubicTo, quadTo or close, and sends arcs to addArc. addArc may
 * rotate the path built so far so that an elliptical arc's axes line up with the canvas axes, and
 * setRotation keeps the path and workMatrix in that rotated frame. At the end the leftover
 * rotation is undone and the source transform is applied. Each build call appends to the same path
 * field.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class PathBuilder {
    private final Path2 source;
    private final Path path = new Path();
    private final AffineTransform workMatrix = new AffineTransform();
    /**
     * Degrees by which the path built so far is currently rotated; workMatrix holds the same
     * rotation for mapping arc points into that frame.
     */
    private float rotation;

    PathBuilder(Path2 path) {
        source = path;
    }

    final Path build() {
        if(source != null) {
            path.setFillType(source.getFillType() == Path.FillType.EVEN_ODD.ordinal() ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);

            // Restarts verb iteration so nextVerb begins at the first segment.
            source.rewind();

            try {
                final float coords[] = source.getCoords();

                // current point
                PointF curPoint = new PointF();
                // start point of the current subpath
                PointF startPoint = new PointF();
                while (true) {
                    byte segmentType = source.nextVerb();

                    if (segmentType == 10) {
                        // exit from command parsing loop
                        break;
                    }

                    int offset = source.getCoordOffset();

                    // The arc's end point is at coords 7 and 8 and becomes the new current point.
                    if(segmentType == 8) {
                        // arc segment
                        ArcCurve arc = new ArcCurve(curPoint, coords, offset);
                        addArc(arc);
                        curPoint.x = arc.coords[7];
                        curPoint.y = arc.coords[8];
                    } else {
                        // Non-arc segments are added in the unrotated frame, so any rotation left
                        // by an earlier arc is undone first.
                        setRotation(0);
                        switch(segmentType) {
                            case 1:
                                path.close();
                                curPoint.x = startPoint.x;
                                curPoint.y = startPoint.y;
                                break;
                            case 0:
                                curPoint.x = coords[offset];
                                curPoint.y = coords[offset + 1];
                                startPoint.x = curPoint.x;
                                startPoint.y = curPoint.y;
                                path.moveTo(curPoint.x, curPoint.y);
                                break;
                            case 2:
                                curPoint.x = coords[offset];
                                curPoint.y = coords[offset + 1];
                                path.lineTo(curPoint.x, curPoint.y);
                                break;
                            case 3:
                                // horizontal line
                                curPoint.x = coords[offset];
                                path.lineTo(curPoint.x, curPoint.y);
                                break;
                            case 4:
                                // vertical line
                                curPoint.y = coords[offset];
                                path.lineTo(curPoint.x, curPoint.y);
                                break;
                            case 5: {
                                    // Java evaluates the arguments left to right, so six
                                    // consecutive coords are consumed and offset ends just past
                                    // the end point, read back at offset - 2 and offset - 1.
                                    path.cubicTo(coords[offset++], coords[offset++],
                                        coords[offset++], coords[offset++],
                                        coords[offset++], coords[offset++]);
                                    curPoint.x = coords[offset - 2];
                                    curPoint.y = coords[offset - 1];
                                    break;
                                }
                            case 7: {
                                path.quadTo(coords[offset++], coords[offset++],
                                    coords[offset++], coords[offset++]);
                                curPoint.x = coords[offset - 2];
                                curPoint.y = coords[offset - 1];
                                break;
                            }                                
                            default:
                              throw new UnsupportedOperationException("Not supported yet.");
                        }
                    }
                }

                Matrix matrix = ShapeUtils.toMatrix(source.getTransform());
                // preRotate makes the leftover arc rotation be undone before the source transform
                // is applied to every point.
                matrix.preRotate(-rotation);
                path.transform(matrix);

            } catch(QuotaException qe) {
                // On this exception the segments added so far are returned without the source
                // transform.
                LogFacade.logException(qe);
            }
        }

        return path;
    }

    private final void addArc(ArcCurve arc) {
        final float[] pts = new float[2];
        // A positive result puts the oval's center into pts; otherwise the arc falls back to a
        // straight line to its end point.
        if(arc.findIntersection(pts) > 0) {
            float rx = Math.abs(arc.coords[2]);
            float ry = Math.abs(arc.coords[3]);
            // The arc's coords[4] angle is negated and taken relative to the current rotation.
            float angle = - arc.coords[4];
            angle -= rotation;
            
            // A circle needs no alignment. A tilt that is not a multiple of 90 rotates the frame.
            // A tilt of 90 or 270 only swaps the radii, since 90 % 90 == 0 but 90 % 180 != 0,
            // while 180 keeps them.
            if(rx != ry) {
                if(angle%90 != 0) {
                    // rotate the path so that the ellipse axes become axis-aligned
                    setRotation(-arc.coords[4]);
                } else if(angle%180 != 0) {
                    float temp = rx;
                    rx = ry;
                    ry = temp;
                }
            }
            // Start point, end point and center are mapped into the rotated frame so that they
            // match the axis-aligned oval.
            final float[] startP = workMatrix.transformCoords(arc.coords, 0, 2);
            final float[] endP = workMatrix.transformCoords(arc.coords, 7, 2);
            workMatrix.transformCoordsInPlace(pts);

            // Dividing the offsets by the radii scales them onto a unit circle before atan2.
            float startAngle = (float)Math.toDegrees(Math.atan2((startP[1] - pts[1])/ry, (startP[0] - pts[0])/rx));
            float endAngle = (float)Math.toDegrees(Math.atan2((endP[1] - pts[1])/ry, (endP[0] - pts[0])/rx));

            final RectF oval = new RectF(pts[0] - rx, pts[1] - ry, pts[0] + rx, pts[1] + ry);

            float sweepAngle = endAngle - startAngle;
            // isSweep picks the direction. For example, a start at 0 and an end at 90 with isSweep
            // false gives a sweep of -270, and an end at -90 with isSweep true gives 270.
            if(sweepAngle >= 0) {
                if(arc.isSweep() == false) {
                    sweepAngle -= 360;
                }
            } else {
                if(arc.isSweep()) {
                    sweepAngle += 360;
                }
            }

            path.arcTo(oval, startAngle, sweepAngle);
        } else {
            setRotation(0);
            path.lineTo(arc.coords[7], arc.coords[8]);
        }
    }

    /**
     * Rotates the existing path by the difference, so going from 30 to 0 rotates it by -30, while
     * workMatrix is reset to the new absolute angle.
     */
    private final void setRotation(float angle) {
        if(rotation != angle) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(angle - rotation);
            path.transform(matrix);
            workMatrix.reset();
            workMatrix.rotateDegrees(angle, true);
            rotation = angle;
        }
    }
}
