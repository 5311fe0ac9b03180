/*
 * Builds one data label for a chart point and passes it to the converter through addExtraItem.
 * drawLabel stores its inputs in fields first, so that placeOnArc can later read the slice angles
 * and write into the same label. The label text goes into label.numberFormat, and the label box
 * goes into label.fill.numberFormat. Kind 4 places the label on the slice bisector through
 * placeOnArc. Kinds 1, 2 and 3 place it against the given shape's bounds, often clamped to the
 * converter's frames. Any other kind only logs a message. The fields are overwritten on every
 * call, so one instance serves one label at a time.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;

public final class ItemDrawer {
    /**
     * Label item built by the latest drawLabel call; placeOnArc writes its box.
     */
    private ChartOptions label;
    /**
     * Options of the current call; their yTitle keyword selects the placement.
     */
    private ChartOptions seriesOptions;
    /**
     * Slice start in degrees, as placeOnArc passes the derived angle through Math.toRadians.
     */
    private double startAngle = 0;
    /**
     * Slice sweep in degrees, halved by placeOnArc to find the bisector.
     */
    private double sweepAngle = 0;
    private DrawShape frame;
    /**
     * Converter of the current call; placeOnArc reads its centre from here.
     */
    private ChartConverter converter;

    /**
     * The label text is built from up to four pieces: series name, category, value and percentage.
     * It is then placed according to chartType and options.yTitle and handed to
     * converter.addExtraItem. The options object is changed in place: a missing fill or font is
     * filled in, seriesIndex is overwritten, and yTitle may get a default.
     */
    public final void drawLabel(SeriesData series, ChartOptions options, int i_index, DrawShape shape, ChartConverter converter, double start, double angle) {
        // The fields are set before anything else, because placeOnArc reads them instead of taking
        // parameters.
        seriesOptions = options;
        frame = shape;
        this.converter = converter;
        startAngle = start;
        sweepAngle = angle;

        // A fresh label is built on every call: a fill with showHighlight on, an empty Bounds that
        // will hold the box, and a default font that is replaced when options are given.
        label = new ChartOptions();

        label.fill = new SeriesSettings();
        label.fill.showHighlight = true;
        label.fill.numberFormat = new Bounds();
        label.font = new FontInfo();

        int nLabelWidth;
        double dLabelHeight;
        int nLabelHeight;

        // With null options no text is composed and no position keyword exists, but the switch
        // below still measures the label and adds it with its default box.
        if (options != null) {
            if (options.fill == null) {
                options.fill = new SeriesSettings();
            }

            if (options.font == null) {
                options.font = new FontInfo();

                // The Arial size 20 default is stored back into options, so later calls with the
                // same options reuse it.
                options.font.setFamily("Arial");
                options.font.size = 20;
            }

            // A non-empty options.numberFormat becomes the first piece of the text.
            if (options.numberFormat != null && options.numberFormat.length() > 0) {
                label.numberFormat = options.numberFormat;
            }

            // The label shares the options' font object rather than a copy.
            label.font = options.font;

            label.fill.fontStyle = options.fill.fontStyle;

            // seriesIndex is overwritten with the series' axisIndex, which decides the
            // value-format branch below.
            options.seriesIndex = series.axisIndex;

            // With reversed set, the current series name replaces any text built so far.
            if (options.reversed) {
                label.numberFormat = converter.currentSeries.name;
                converter.textMeasurer.stringWidth(label.font, converter.currentSeries.name);
            }

            // logScale adds the category piece: options.numberFormat when it is non-empty,
            // otherwise the category at i_index. With an xTitle separator it is always appended,
            // for example "Sales" + ", " + "Q1" gives "Sales, Q1". Without a separator it is only
            // used when the text is still empty.
            if (options.logScale && converter.currentSeries.labels != null) {
                String szValue = options.numberFormat;

                if (szValue == null || szValue.length() <= 0) {
                    szValue = converter.currentSeries.labels[i_index];
                }

                if (options.xTitle != null) {
                    label.numberFormat = label.numberFormat + options.xTitle + szValue;
                } else if (label.numberFormat.length() <= 0) {
                    label.numberFormat = label.numberFormat + szValue;
                }

                converter.textMeasurer.stringWidth(label.font, converter.currentSeries.labels[i_index]);
            }

            // showLegend adds the point's value, but only when i_index is inside the values array.
            if (options.showLegend && i_index < converter.currentSeries.values.length) {
                double value = converter.currentSeries.values[i_index];
                String numberFormat;

                // A non-negative seriesIndex, now equal to axisIndex, formats through that axis
                // with no format string. Otherwise a title serves as the format string. Failing
                // both, the value is truncated, so 12.7 gives "12".
                if (options.seriesIndex >= 0) {
                    numberFormat = converter.textMeasurer.formatNumber(value, series.axisIndex, null);
                } else if (options.title != null) {
                    numberFormat = converter.textMeasurer.formatNumber(value, options.seriesIndex, options.title);
                } else {
                    numberFormat = Integer.toString((int) value);
                }

                if (options.xTitle != null) {
                    label.numberFormat = label.numberFormat + options.xTitle + numberFormat;
                } else if (label.numberFormat.length() <= 0) {
                    label.numberFormat = label.numberFormat + numberFormat;
                }

                converter.textMeasurer.stringWidth(label.font, String.valueOf(converter.currentSeries.values[i_index]));
            }

            // showGrid adds the point's share of the series total. Values 1 and 3 with i_index 1
            // give 3 / 4 × 100 = "75%". Unlike the other pieces, it is appended even when text
            // already exists and no separator is set.
            if (options.showGrid && i_index < converter.currentSeries.values.length) {
                double total = 0;

                for (int j = 0; j < converter.currentSeries.values.length; j++) {
                    total += converter.currentSeries.values[j];
                }

                String percentage = String.valueOf(Units.roundToNearestInt((converter.currentSeries.values[i_index] / total) * 100)) + "%";

                if (options.xTitle != null) {
                    label.numberFormat = label.numberFormat + options.xTitle + percentage;
                } else {
                    label.numberFormat = label.numberFormat + percentage;
                }

                converter.textMeasurer.stringWidth(label.font, percentage);
            }

            // default label position depends on the chart kind
            if (converter.chartSpec.isPie || converter.chartSpec.isRadial) {
                // Pie and radial charts default to "ctr". Otherwise kinds 1, 2 and 4 default to
                // "outsideEnd" and kind 3 to "right", and any other kind keeps a null keyword, so
                // no box is computed later.
                if (options.yTitle == null) {
                    options.yTitle = "ctr";
                }
            } else if (options.yTitle == null) {
                if (converter.chartSpec.chartType == 1 || converter.chartSpec.chartType == 2 ||
                        converter.chartSpec.chartType == 4) {
                    options.yTitle = "outsideEnd";
                }

                if (converter.chartSpec.chartType == 3) {
                    options.yTitle = "right";
                }
            }
        }

        // The switch follows the chart kind, not the keyword. Unsupported kinds log at level 2 and
        // add no label.
        switch (converter.chartSpec.chartType) {
            default:
                Log.logPrintf(2, "Data Labels not supported for this chart yet!\n");
                break;

            case 4: {

                // labels are placed around the centre, so infinite angles cannot be placed
                if (start == Double.POSITIVE_INFINITY ||
                        start == Double.NEGATIVE_INFINITY ||
                        angle == Double.POSITIVE_INFINITY ||
                        angle == Double.NEGATIVE_INFINITY) {
                    break;
                }

                // Width is the text width plus 288 of padding. Height is the truncated line height
                // times the number of "\n"-separated lines, at least one: a 240-high font and
                // "A\nB" give 480.
                nLabelWidth = (int) converter.textMeasurer.stringWidth(label.font, label.numberFormat) + 288;
                dLabelHeight = converter.textMeasurer.textHeight(label.font);
                String[] labels = label.numberFormat.split("\n");
                int nLines = labels.length;
                nLabelHeight = (int) dLabelHeight * (nLines > 0 ? nLines : 1);

                // outsideEnd and bestFit both sit at 1.5 radii, ctr at half a radius and inEnd at
                // three quarters. Any other keyword leaves the default box.
                if (seriesOptions != null && seriesOptions.yTitle != null) {
                    if (seriesOptions.yTitle.equalsIgnoreCase("outsideEnd")) {
                        placeOnArc(converter.options.radius * (3.0 / 2.0), nLabelWidth, nLabelHeight);
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("bestFit")) {
                        placeOnArc(converter.options.radius * (3.0 / 2.0), nLabelWidth, nLabelHeight);
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("ctr")) {
                        placeOnArc(converter.options.radius * (1.0 / 2.0), nLabelWidth, nLabelHeight);
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("inEnd")) {
                        placeOnArc(converter.options.radius * (3.0 / 4.0), nLabelWidth, nLabelHeight);
                    }
                }

                converter.addExtraItem(label);

                break;
            }

            case 1: {

                nLabelWidth = (int) converter.textMeasurer.stringWidth(label.font, label.numberFormat);
                dLabelHeight = converter.textMeasurer.textHeight(label.font);
                String[] labels = label.numberFormat.split("\n");
                int nLines = labels.length;
                nLabelHeight = (int) dLabelHeight * (nLines > 0 ? nLines : 1);

                if (seriesOptions != null && seriesOptions.yTitle != null) {
                    if (seriesOptions.yTitle.equalsIgnoreCase("outsideEnd")) {
                        // The box extends half the label width past each side of the shape: a
                        // shape from 1000 to 1400 with width 600 gives 700 to 1700. It sits just
                        // above the shape's top and is pushed down when it would cross the primary
                        // frame's top.
                        label.fill.numberFormat.left = shape.getBoundLeft(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = shape.getBoundRight(0) + nLabelWidth / 2;
                        label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight;

                        if (label.fill.numberFormat.top < converter.primaryFrame.numberFormat.top) {
                            label.fill.numberFormat.top = converter.primaryFrame.numberFormat.top;
                        }

                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("inBase")) {
                        label.fill.numberFormat.left = shape.getBoundLeft(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = shape.getBoundRight(0) + nLabelWidth / 2;
                        // inBase puts the box's bottom 72 above the shape's bottom, capped at the
                        // primary frame's bottom.
                        label.fill.numberFormat.bottom = shape.getBoundBottom(0) - 72;

                        if (label.fill.numberFormat.bottom > converter.primaryFrame.numberFormat.bottom) {
                            label.fill.numberFormat.bottom = converter.primaryFrame.numberFormat.bottom;
                        }

                        label.fill.numberFormat.top = label.fill.numberFormat.bottom - nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("ctr")) {
                        label.fill.numberFormat.left = shape.getBoundLeft(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = shape.getBoundRight(0) + nLabelWidth / 2;
                        label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight;
                        // ctr uses the same box as outsideEnd but with no clamp, ending exactly at
                        // the shape's top.
                        label.fill.numberFormat.bottom = shape.getBoundTop(0);
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("inEnd")) {
                        label.fill.numberFormat.left = shape.getBoundLeft(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = shape.getBoundRight(0) + nLabelWidth / 2;
                        // inEnd starts the box 72 below the shape's top.
                        label.fill.numberFormat.top = shape.getBoundTop(0) + 72;
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    }
                }

                converter.addExtraItem(label);

                break;
            }

            case 2: {

                nLabelWidth = (int) (converter.textMeasurer.stringWidth(label.font, label.numberFormat) + 288.0);
                dLabelHeight = converter.textMeasurer.textHeight(label.font);
                String[] labels = label.numberFormat.split("\n");
                int nLines = labels.length;
                nLabelHeight = (int) dLabelHeight * (nLines > 0 ? nLines : 1);

                if (seriesOptions != null && seriesOptions.yTitle != null) {
                    if (seriesOptions.yTitle.equalsIgnoreCase("outsideEnd")) {
                        // outsideEnd starts at the shape's right edge. If that overruns the
                        // primary frame, the box is shifted left with its full width kept.
                        label.fill.numberFormat.left = shape.getBoundRight(0);
                        label.fill.numberFormat.right = shape.getBoundRight(0) + nLabelWidth;

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        // The box top is 72 above the shape's top.
                        label.fill.numberFormat.top = shape.getBoundTop(0) - 72;
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("inBase")) {
                        label.fill.numberFormat.left = shape.getBoundLeft(0);
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;

                        // Only left is raised to the secondary frame's left; right is not
                        // recomputed.
                        if (label.fill.numberFormat.left < converter.secondaryFrame.numberFormat.left) {
                            label.fill.numberFormat.left = converter.secondaryFrame.numberFormat.left;
                        }

                        // Vertical placement is the shape's middle minus 144: top 1000 and bottom
                        // 1600 give 1156.
                        label.fill.numberFormat.top = shape.getBoundTop(0) + (shape.getBoundBottom(0) - shape.getBoundTop(0)) / 2 - 144;
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("ctr")) {
                        // ctr starts at the shape's horizontal middle and extends right by the
                        // padded width.
                        label.fill.numberFormat.left = shape.getBoundLeft(0) + (shape.getBoundRight(0) - shape.getBoundLeft(0)) / 2;
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;
                        label.fill.numberFormat.top = shape.getBoundTop(0) + (shape.getBoundBottom(0) - shape.getBoundTop(0)) / 2 - 144;
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("inEnd")) {
                        // the padding added to the width is taken back inside the bar
                        label.fill.numberFormat.right = shape.getBoundRight(0);
                        label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth + 288;

                        if (label.fill.numberFormat.left < converter.primaryFrame.numberFormat.left) {
                            label.fill.numberFormat.left = converter.primaryFrame.numberFormat.left;
                        }

                        label.fill.numberFormat.top = shape.getBoundTop(0) + (shape.getBoundBottom(0) - shape.getBoundTop(0)) / 2 - 144;
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    }
                }

                converter.addExtraItem(label);

                break;
            }

            case 3: {

                nLabelWidth = (int) converter.textMeasurer.stringWidth(label.font, label.numberFormat);
                dLabelHeight = converter.textMeasurer.textHeight(label.font);
                String[] labels = label.numberFormat.split("\n");
                int nLines = labels.length;
                nLabelHeight = (int) dLabelHeight * (nLines > 0 ? nLines : 1);

                if (seriesOptions != null && seriesOptions.yTitle != null) {
                    if (seriesOptions.yTitle.equalsIgnoreCase("ctr")) {
                        // ctr centres the box horizontally on the shape's right edge and shifts it
                        // left if it passes the primary frame's right.
                        label.fill.numberFormat.left = shape.getBoundRight(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        // With flipV the vertical anchor is the shape's top edge, otherwise its
                        // bottom edge; the box is centred on that edge.
                        if (shape.flipV) {
                            label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight / 2;
                        } else {
                            label.fill.numberFormat.top = shape.getBoundBottom(0) - nLabelHeight / 2;
                        }

                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("left")) {
                        // left ends the box at the shape's right edge. It is then kept inside the
                        // primary frame on both sides at full width, and the right-side check runs
                        // last, so it wins.
                        label.fill.numberFormat.right = shape.getBoundRight(0);
                        label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;

                        if (label.fill.numberFormat.left < converter.primaryFrame.numberFormat.left) {
                            label.fill.numberFormat.left = converter.primaryFrame.numberFormat.left;
                            label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;
                        }

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        if (shape.flipV) {
                            label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight / 2;
                        } else {
                            label.fill.numberFormat.top = shape.getBoundBottom(0) - nLabelHeight / 2;
                        }

                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("right")) {
                        // right starts the box at the shape's right edge, with the same two-sided
                        // clamp as left.
                        label.fill.numberFormat.left = shape.getBoundRight(0);
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;

                        if (label.fill.numberFormat.left < converter.primaryFrame.numberFormat.left) {
                            label.fill.numberFormat.left = converter.primaryFrame.numberFormat.left;
                            label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;
                        }

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        if (shape.flipV) {
                            label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight / 2;
                        } else {
                            label.fill.numberFormat.top = shape.getBoundBottom(0) - nLabelHeight / 2;
                        }

                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("above")) {
                        // above puts the box's bottom on the anchor edge, centred horizontally
                        // like ctr.
                        label.fill.numberFormat.left = shape.getBoundRight(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        if (shape.flipV) {
                            label.fill.numberFormat.top = shape.getBoundTop(0) - nLabelHeight;
                        } else {
                            label.fill.numberFormat.top = shape.getBoundBottom(0) - nLabelHeight;
                        }

                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight;
                    } else if (seriesOptions.yTitle.equalsIgnoreCase("below")) {
                        // below starts the box half a label height below the anchor edge.
                        label.fill.numberFormat.left = shape.getBoundRight(0) - nLabelWidth / 2;
                        label.fill.numberFormat.right = label.fill.numberFormat.left + nLabelWidth;

                        if (label.fill.numberFormat.right > converter.primaryFrame.numberFormat.right) {
                            label.fill.numberFormat.right = converter.primaryFrame.numberFormat.right;
                            label.fill.numberFormat.left = label.fill.numberFormat.right - nLabelWidth;
                        }

                        if (shape.flipV) {
                            label.fill.numberFormat.top = shape.getBoundTop(0) + nLabelHeight / 2;
                        } else {
                            label.fill.numberFormat.top = shape.getBoundBottom(0) + nLabelHeight / 2;
                        }

                        // This box is only half a label height tall, unlike every other case.
                        label.fill.numberFormat.bottom = label.fill.numberFormat.top + nLabelHeight / 2;
                    }
                }

                converter.addExtraItem(label);

                break;
            }
        }
    }

    // Centres the label on the bisector of the slice, at the given distance from the centre.
    private void placeOnArc(double radius, int w, int h) {
        // The bisector is start minus half the sweep and is wrapped into 0 to 360: start 30 and
        // sweep 90 give -15, which becomes 345.
        double angle = startAngle - (sweepAngle / 2);

        if ((startAngle - (sweepAngle / 2)) < 0.0) {
            angle = 360.0 + (startAngle - (sweepAngle / 2));
        }

        double x = converter.options.centerX + (Math.cos(Math.toRadians(angle)) * radius);
        // y is subtracted, so larger angles move the label toward smaller top values. A centre of
        // (1000, 1000), radius 400 and angle 90 give (1000, 600).
        double y = converter.options.centerY - (Math.sin(Math.toRadians(angle)) * radius);

        // w / 2 and h / 2 are integer halves; the box is w by h and centred on the point.
        label.fill.numberFormat.left = (int) (x - (w / 2));
        label.fill.numberFormat.right = label.fill.numberFormat.left + w;
        label.fill.numberFormat.top = (int) (y - (h / 2));
        label.fill.numberFormat.bottom = label.fill.numberFormat.top + h;
    }
}
