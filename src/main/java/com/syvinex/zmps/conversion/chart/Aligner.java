/*
 * Builds straight line shapes for a chart's axes and grid and hands each one to the converter
 * through addItem. The constructor fixes the plot rectangle from the converter's secondary frame,
 * or a default Bounds, and then adds one axis line per styled axis, unless the chart is a pie.
 * align then reuses that rectangle to add minor and major grid lines for the first axisCount axes,
 * dropping any line that falls outside it. The constructor must run before align, because bounds
 * is only set there. align reads converter.axes up to axisCount, so that array must hold at least
 * that many entries.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.DrawShape;

public final class Aligner {
    /**
     * Plot rectangle that every line is placed against; set once in the constructor and read by
     * align.
     */
    private Bounds bounds = null;

    Aligner(ChartConverter converter) {
        bounds = new Bounds();

        // The frame's box replaces the default only when both the frame and its numberFormat
        // exist.
        if (converter.secondaryFrame != null && converter.secondaryFrame.numberFormat != null) {
            bounds = new Bounds(converter.secondaryFrame.numberFormat);
        }

        if (converter.axes != null && converter.axes.length > 0) {
            // Pie charts get no axis lines here, even when axes are present.
            if (!converter.chartSpec.isPie) {
                for (int i = 0; i < converter.axes.length; i++) {
                    ChartSettings axis = converter.axes[i];

                    // An auto-ranged axis without a style is given a new TickMark, so it still
                    // gets an axis line; the axis object is changed in place.
                    if (axis.autoRange && axis.titleStyle == null) {
                        axis.titleStyle = new TickMark();
                    }

                    if (axis.titleStyle != null) {
                        DrawShape shape = new DrawShape();
                        // Every shape made in this class uses type 20.
                        shape.shapeType = 20;

                        // Axes with chartType 0 get a horizontal line; every other value gets a
                        // vertical one.
                        if (axis.chartType == 0) {
                            // axis line along the bottom edge
                            shape.setBoundLeft(bounds.left);
                            shape.setBoundRight(bounds.right);
                            // The top is taken from what setBoundBottom returns; this same
                            // chaining is used wherever a line should have one shared coordinate.
                            shape.setBoundTop(shape.setBoundBottom(bounds.bottom));
                        } else {
                            // axis line along the left edge
                            shape.setBoundLeft(bounds.left);
                            // Left and right are both bounds.left, so the line has zero width and
                            // runs from top to bottom.
                            shape.setBoundRight(bounds.left);
                            shape.setBoundTop(bounds.top);
                            shape.setBoundBottom(bounds.bottom);
                        }

                        // The stroke comes from buildBorder with kind 2 and the style's start, and
                        // its width is then overwritten from the style's index.
                        shape.strokeStyle = converter.buildBorder(2, axis.titleStyle, axis.titleStyle.start);
                        shape.strokeStyle.lineWidth = ChartConverter.lineWidth(axis.titleStyle.index, axis.titleStyle);

                        converter.addItem(shape, null);
                    }
                }
            }
        }
    }

    /**
     * Walks axes 0 to axisCount-1 and, for each major position j, adds minor lines when
     * subtitleVisible is set (and the chart is not radial) and one major line when titleVisible is
     * set. Axis 0 divides the plot evenly by columnCount / step. The other axes step by majorUnit
     * scaled by sizeScale or heightScale.
     */
    public final void align(ChartConverter converter) {
        for (int i = 0; i < converter.axisCount; i++) {
            DrawShape shape = new DrawShape();
            shape.shapeType = 20;

            shape.setBoundLeft(bounds.left);
            shape.setBoundRight(bounds.right);
            shape.setBoundTop(bounds.top);
            shape.setBoundBottom(bounds.bottom);

            // A step of zero or less becomes 1, so the later divisions by step cannot divide by
            // zero; the axis itself keeps the new value.
            if (converter.axes[i].step <= 0) {
                converter.axes[i].step = 1;
            }

            // The bound is inclusive, so columnCount 4 gives five positions, from j = 0 through 4,
            // covering both edges.
            for (int j = 0; j <= converter.axes[i].columnCount; j++) {
                // minor grid lines between the major ones
                if (converter.axes[i].subtitleVisible && !converter.chartSpec.isRadial) {
                    // The default is five minor lines a fifth of majorUnit apart. Equal majorUnit and
                    // minorUnit give one line. Otherwise, with a positive minorUnit, axis 0 uses
                    // columnCount / step lines and the other axes use majorUnit / minorUnit lines
                    // spaced by minorUnit. For example, majorUnit 10 and minorUnit 2 give 5 lines, 2
                    // apart.
                    double dInterval = converter.axes[i].majorUnit / 5;

                    int nMarkingCount = 5;

                    if (converter.axes[i].majorUnit == converter.axes[i].minorUnit) {
                        dInterval = converter.axes[i].majorUnit;
                        nMarkingCount = 1;
                    } else if (converter.axes[i].majorUnit != converter.axes[i].minorUnit && converter.axes[i].minorUnit > 0.0) {
                        if (i == 0) {
                            // Integer division, for example columnCount 12 and step 3 give 4
                            // lines.
                            nMarkingCount = converter.axes[i].columnCount / converter.axes[i].step;
                        } else {
                            // The cast truncates: majorUnit 10 and minorUnit 3 give 3 lines.
                            nMarkingCount = (int) (converter.axes[i].majorUnit / (converter.axes[i].minorUnit));
                            dInterval = converter.axes[i].minorUnit;
                        }
                    }

                    for (int k = 0; k < nMarkingCount; k++) {
                        DrawShape shape2 = new DrawShape();
                        shape2.shapeType = 20;

                        // Without a footerStyle the shape keeps the stroke DrawShape starts with.
                        if (converter.axes[i].subtitleVisible && converter.axes[i].footerStyle != null) {
                            shape2.strokeStyle = converter.buildBorder(2, converter.axes[i].footerStyle, converter.axes[i].footerStyle.start);
                            shape2.strokeStyle.lineWidth = ChartConverter.lineWidth(converter.axes[i].footerStyle.index, converter.axes[i].footerStyle);
                        }

                        int nCoordinate;

                        // chart kinds 2 and 101 have the category axis running vertically
                        if (converter.chartSpec.chartType == 2 || converter.chartSpec.chartType == 101) {
                            if (i == 0) {
                                // For axis 0 the span is split into 2 × nMarkingCount slots using
                                // integer division. Two slots make one major step and each k adds
                                // one slot. With top 0, bottom 1000 and 5 markings, dInterval is
                                // 100, and j 1, k 3 gives 0 + 200 + 300 = 500.
                                dInterval = (bounds.bottom - bounds.top) / (nMarkingCount << 1);
                                nCoordinate = (int) (bounds.top + 2 * dInterval * j + k * dInterval);
                                shape2.setBoundLeft(bounds.left);
                                shape2.setBoundRight(bounds.right);
                                shape2.setBoundTop(shape2.setBoundBottom(nCoordinate));
                            } else {
                                shape2.setBoundTop(bounds.top);
                                shape2.setBoundBottom(bounds.bottom);
                                // Offset from the left edge: with majorUnit 10, dInterval 2 and
                                // sizeScale 5, j 1 and k 2 give 50 + 20 = 70.
                                nCoordinate = bounds.left + (int) Math.floor(converter.axes[i].majorUnit * j * converter.sizeScale +
                                        k * dInterval * converter.sizeScale);
                                // A minor line past the next major position is skipped; only this
                                // k is dropped.
                                if (nCoordinate > (bounds.left + (int) (Math.floor(converter.axes[i].majorUnit * (j + 1) * converter.sizeScale))))
                                    continue;
                                shape2.setBoundLeft(shape2.setBoundRight(nCoordinate));
                            }
                        } else {
                            if (i == 0) {
                                dInterval = (bounds.right - bounds.left) / (nMarkingCount << 1);
                                nCoordinate = (int) (bounds.left + 2 * dInterval * j + k * dInterval);
                                shape2.setBoundLeft(shape2.setBoundRight(nCoordinate));
                                shape2.setBoundTop(bounds.top);
                                shape2.setBoundBottom(bounds.bottom);
                            } else {
                                shape2.setBoundLeft(bounds.left);
                                shape2.setBoundRight(bounds.right);
                                // Same as the vertical-category case but measured upward from the
                                // bottom with heightScale.
                                nCoordinate = bounds.bottom -
                                        (int) (Math.floor(converter.axes[i].majorUnit * j * converter.heightScale +
                                                k * dInterval * converter.heightScale));
                                // Later k values lie even higher, so once one passes the next
                                // major line the rest for this j are abandoned.
                                if (nCoordinate < (bounds.bottom -
                                        (int) (Math.floor(converter.axes[i].majorUnit * (j + 1) * converter.heightScale))))
                                    break;
                                shape2.setBoundTop(shape2.setBoundBottom(nCoordinate));
                            }
                        }

                        // A line is dropped when its top is above or below the plot, or its right
                        // edge is past bounds.right.
                        if (shape2.getBoundTop(0) < bounds.top || shape2.getBoundTop(0) > bounds.bottom) {
                            continue;
                        } else if (shape2.getBoundRight(0) > bounds.right) {
                            continue;
                        } else if (shape2.getBoundTop(0) == bounds.bottom) {
                            // a line on the bottom edge is only drawn, at half width, for the default style
                            if (shape2.strokeStyle.noDash != 0) {
                                continue;
                            }

                            shape2.strokeStyle.lineWidth = shape2.strokeStyle.lineWidth / 2;
                        }

                        converter.addItem(shape2, null);
                    }
                }

                // major grid line
                if (converter.axes[i].titleVisible) {
                    DrawShape shape2 = new DrawShape();
                    shape2.shapeType = 20;

                    // Major lines take their stroke from subtitleStyle, while minor lines use
                    // footerStyle.
                    if (converter.axes[i].titleVisible && converter.axes[i].subtitleStyle != null) {
                        shape2.strokeStyle = converter.buildBorder(2, converter.axes[i].subtitleStyle, converter.axes[i].subtitleStyle.start);
                        shape2.strokeStyle.lineWidth = ChartConverter.lineWidth(converter.axes[i].subtitleStyle.index, converter.axes[i].subtitleStyle);
                    }

                    if (converter.chartSpec.chartType == 2 || converter.chartSpec.chartType == 101) {
                        if (i == 0) {
                            // The span is divided by the number of categories, floored to at least
                            // 1 so that columnCount < step cannot divide by zero, and then
                            // multiplied by j. A span of 1000 with columnCount 4 and step 1 puts
                            // lines at 0, 250, 500, 750 and 1000 below the top.
                            int nCoordinate = ((bounds.bottom - bounds.top) /
                                    Math.max(1, (converter.axes[i].columnCount / converter.axes[i].step)) * j + bounds.top);
                            shape2.setBoundLeft(bounds.left);
                            shape2.setBoundRight(bounds.right);
                            shape2.setBoundTop(shape2.setBoundBottom(nCoordinate));
                        } else {
                            // Vertical line at bounds.left plus floor(majorUnit × j × sizeScale).
                            shape2.setBoundLeft(shape2.setBoundRight(bounds.left + ((int) Math.floor(converter.axes[i].majorUnit * j * converter.sizeScale))));
                            shape2.setBoundTop(bounds.top);
                            shape2.setBoundBottom(bounds.bottom);
                        }
                    } else {
                        if (i == 0) {
                            int nCoordinate = ((bounds.right - bounds.left) /
                                    Math.max(1, (converter.axes[i].columnCount / converter.axes[i].step)) * j + bounds.left);
                            shape2.setBoundLeft(shape2.setBoundRight(nCoordinate));
                            shape2.setBoundTop(bounds.top);
                            shape2.setBoundBottom(bounds.bottom);
                        } else {
                            shape2.setBoundLeft(bounds.left);
                            shape2.setBoundRight(bounds.right);
                            // Horizontal line raised from the bottom: majorUnit 20, heightScale 2
                            // and j 3 put it 120 above bounds.bottom.
                            shape2.setBoundTop(shape2.setBoundBottom(bounds.bottom - ((int) Math.floor(converter.axes[i].majorUnit * j * converter.heightScale))));
                        }
                    }

                    // The same bounds filter as for minor lines; continue here moves on to the
                    // next j.
                    if (shape2.getBoundTop(0) < bounds.top || shape2.getBoundTop(0) > bounds.bottom) {
                        continue;
                    } else if (shape2.getBoundRight(0) > bounds.right) {
                        continue;
                    } else if (shape2.getBoundTop(0) == bounds.bottom) {
                        if (shape2.strokeStyle.noDash != 0) {
                            continue;
                        }

                        shape2.strokeStyle.lineWidth = shape2.strokeStyle.lineWidth / 2;
                    }

                    converter.addItem(shape2, null);
                }
            }
        }
    }
}
