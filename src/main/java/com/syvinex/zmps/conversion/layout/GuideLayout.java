/*
 * Holds a shape geometry description and resolves its references to numbers. The description has
 * ten adjustable slot values, a list of guide formulas, value and point entries that may refer to
 * guides, and a bounding rectangle. Callers build it, set scaleX and scaleY for non-strict mode,
 * and call computeGuides to evaluate every formula into guideResults in index order. They then
 * call finalizeValues, which replaces flagged entries in values, pointX and pointY and derives
 * x1..y2 from the first two points. Both passes look names up through getGuideValue. saveState and
 * restoreState keep one snapshot in static fields shared by every instance.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

public final class GuideLayout {
    public String name;
    public int leftMargin;
    public int topMargin;
    /**
     * With leftMargin and topMargin at 0, the 21600 defaults give a 21600 by 21600 box; width()
     * and height() subtract the margins from these edges.
     */
    public int rightEdge;
    public int bottomEdge;
    
    /**
     * finalizeValues overwrites these from the first two points; in strict mode with a format
     * version below 635 they hold fractions of 21600 instead of raw units.
     */
    public double x1;
    public double y1;
    public double x2;
    public double y2;
    
    public byte kind;
    
    private byte flags;
    public byte units;
    public byte precision;
    /**
     * Copied pairwise by the copy constructor; stopCount follows the length of lowShorts only.
     */
    public short[] lowShorts;
    public short[] highShorts;
    
    /**
     * A positive entry with the DrawTypes.VT.G bit set names a guide, and finalizeValues replaces
     * it with a number; other entries are kept as they are.
     */
    public int[] values;
    public int stopCount;
    public int valueCount;
    /**
     * Read through DrawTypes.GV.ADJUST0..ADJUST9 in getGuideValue; -1 is the default and also the
     * value restoreState treats as "not saved".
     */
    public int guideSlot1 = -1;
    public int guideSlot2 = -1;
    public int guideSlot3 = -1;
    public int guideSlot4 = -1;
    public int guideSlot5 = -1;
    public int guideSlot6 = -1;
    public int guideSlot7 = -1;
    public int guideSlot8 = -1;
    public int guideSlot9 = -1;
    public int guideSlot10 = -1;
    /**
     * Compared with 635 in finalizeValues to choose fractional scaling, and readable by guides as
     * ids 339 and 340.
     */
    public int formatVersionX = 0;
    public int formatVersionY = 0;
    
    /**
     * Parallel arrays indexed by guide number; computeGuides requires the four input arrays to
     * have length guideCount.
     */
    public int[] guideOps;
    public int[] guideArg1;
    public int[] guideArg2;
    public int[] guideArg3;
    public double[] guideResults;
    public int guideCount;
    
    public int[] pointX;
    public int[] pointY;
    public int pointCount;
    
    /**
     * Static, so one snapshot serves all instances: saving on one object and restoring on another
     * copies state across.
     */
    private static int[] savedValues;
    private static int savedLeft;
    private static int savedRight;
    private static int savedTop;
    private static int savedBottom;
    private static int savedGuideSlot1 = -0;
    private static int savedGuideSlot2 = -0;
    private static int savedGuideSlot3 = -0;
    private static int savedGuideSlot4 = -0;
    private static int savedGuideSlot5 = -0;
    private static int savedGuideSlot6 = -0;
    private static int savedGuideSlot7 = -0;
    private static int savedGuideSlot8 = -0;
    private static int savedGuideSlot9 = -0;
    private static int savedGuideSlot10 = -0;
    private static int savedValueCount = -0;
    /**
     * In non-strict mode the WIDTH and HEIGHT lookups multiply the edges by these, and
     * computeGuides divides by them again; they start at 0.0 and the copy constructor does not
     * copy them.
     */
    public double scaleX;
    public double scaleY;

    // Default constructor
    public GuideLayout() {
        // No arrays are allocated, so with guideCount and pointCount at 0 both computeGuides and
        // finalizeValues do nothing until the arrays are filled.
        name = "";
        leftMargin = 0;
        topMargin = 0;
        rightEdge = 21600;
        bottomEdge = 21600;
        x1 = 0.0;
        y1 = 0.0;
        x2 = 21600.0;
        y2 = 21600.0;
        kind = 1;
        flags = 0;
        units = 1;
        precision = 2;
        stopCount = 0;
        valueCount = 0;
        guideSlot1 = -1;
        guideSlot2 = -1;
        guideSlot3 = -1;
        guideSlot4 = -1;
        guideSlot5 = -1;
        guideSlot6 = -1;
        guideSlot7 = -1;
        guideSlot8 = -1;
        guideSlot9 = -1;
        guideSlot10 = -1;
        formatVersionX = 0;
        formatVersionY = 0;
        guideCount = 0;
        pointCount = 0;
    }

    // Deep copy constructor
    public GuideLayout(GuideLayout cString) {
        // One counter is reused for every copy loop and reset to 0 before each loop.
        int count = 0;

        leftMargin = cString.leftMargin;
        topMargin = cString.topMargin;
        rightEdge = cString.rightEdge;
        bottomEdge = cString.bottomEdge;
        x1 = cString.x1;
        y1 = cString.y1;
        x2 = cString.x2;
        y2 = cString.y2;
        kind = cString.kind;
        // Throws NullPointerException if the source name is null.
        name = new String(cString.name);
        flags = cString.flags;
        units = cString.units;
        precision = cString.precision;

        valueCount = cString.valueCount;
        // The copy is sized by the source's counts rather than its array lengths, so each source
        // array must hold at least that many entries.
        values = new int[valueCount];
        while (count < valueCount) {
            values[count] = cString.values[count];
            count++;
        }

        stopCount = cString.stopCount;
        lowShorts = new short[stopCount];
        highShorts = new short[stopCount];
        count = 0;

        while (count < stopCount) {
            lowShorts[count] = cString.lowShorts[count];
            highShorts[count] = cString.highShorts[count];
            count++;
        }

        guideSlot1 = cString.guideSlot1;
        guideSlot2 = cString.guideSlot2;
        guideSlot3 = cString.guideSlot3;
        guideSlot4 = cString.guideSlot4;
        guideSlot5 = cString.guideSlot5;
        guideSlot6 = cString.guideSlot6;
        guideSlot7 = cString.guideSlot7;
        guideSlot8 = cString.guideSlot8;
        guideSlot9 = cString.guideSlot9;
        guideSlot10 = cString.guideSlot10;

        formatVersionX = cString.formatVersionX;
        formatVersionY = cString.formatVersionY;
        guideCount = cString.guideCount;
        guideOps = new int[guideCount];
        guideArg1 = new int[guideCount];
        guideArg2 = new int[guideCount];
        guideArg3 = new int[guideCount];
        // guideResults is allocated zero-filled rather than copied, so computeGuides has to run on
        // the copy before its results are read.
        guideResults = new double[guideCount];
        count = 0;

        while (count < guideCount) {
            guideOps[count] = cString.guideOps[count];
            guideArg1[count] = cString.guideArg1[count];
            guideArg2[count] = cString.guideArg2[count];
            guideArg3[count] = cString.guideArg3[count];
            count++;
        }

        pointCount = cString.pointCount;
        pointX = new int[pointCount];
        pointY = new int[pointCount];

        count = 0;
        while (count < pointCount) {
            pointX[count] = cString.pointX[count];
            pointY[count] = cString.pointY[count];
            count++;
        }
    }

    // Full constructor; the ninth and tenth guide slot arguments are ignored
    public GuideLayout(
        String name, 
        byte flags1, 
        byte units1, 
        byte precision1, 
        short[] lowShorts1, 
        short[] highShorts1, 
        int[] values1, 
        int[] guideOps1, 
        int[] guideArg1_1, 
        int[] guideArg2_1, 
        int[] guideArg3_1, 
        int guideSlot1_1, 
        int guideSlot2_1, 
        int guideSlot3_1, 
        int guideSlot4_1, 
        int guideSlot5_1, 
        int guideSlot6_1, 
        int guideSlot7_1, 
        int guideSlot8_1, 
        int guideSlot9_1, 
        int guideSlot10_1, 
        int[] pointX1, 
        int[] pointY1, 
        int formatVersionX1, 
        int formatVersionY1){
        
        // Starts from the same defaults as the default constructor; the later assignments then
        // overwrite the fields the arguments supply.
        this.name = "";
        leftMargin = 0;
        topMargin = 0;
        rightEdge = 21600;
        bottomEdge = 21600;
        x1 = 0.0;
        y1 = 0.0;
        x2 = 21600.0;
        y2 = 21600.0;
        kind = 1;
        flags = 0;
        units = 1;
        precision = 2;
        stopCount = 0;
        valueCount = 0;
        guideSlot1 = -1;
        guideSlot2 = -1;
        guideSlot3 = -1;
        guideSlot4 = -1;
        guideSlot5 = -1;
        guideSlot6 = -1;
        guideSlot7 = -1;
        guideSlot8 = -1;
        guideSlot9 = -1;
        guideSlot10 = -1;
        formatVersionX = 0;
        formatVersionY = 0;
        guideCount = 0;
        pointCount = 0;
        leftMargin = 0;
        x1 = 0.0;
        topMargin = 0;
        y1 = 0.0;
        rightEdge = 21600;
        x2 = 21600.0;
        bottomEdge = 21600;
        y2 = 21600.0;
        kind = 1;
        this.name = new String(name);
        flags = flags1;
        units = units1;
        precision = precision1;
        // The arrays are stored by reference, so the caller and this object share them. Each count
        // is taken from an array length, so a null values, lowShorts, guideOps or pointX throws
        // NullPointerException.
        values = values1;
        valueCount = values.length;
        lowShorts = lowShorts1;
        stopCount = lowShorts.length;
        // Its length is not compared with stopCount.
        highShorts = highShorts1;
        guideSlot1 = guideSlot1_1;
        guideSlot2 = guideSlot2_1;
        guideSlot3 = guideSlot3_1;
        guideSlot4 = guideSlot4_1;
        guideSlot5 = guideSlot5_1;
        guideSlot6 = guideSlot6_1;
        guideSlot7 = guideSlot7_1;
        guideSlot8 = guideSlot8_1;
        guideSlot9 = -1;
        guideSlot10 = -1;
        formatVersionX = formatVersionX1;
        formatVersionY = formatVersionY1;
        guideOps = guideOps1;
        guideCount = guideOps.length;
        guideArg1 = guideArg1_1;
        guideArg2 = guideArg2_1;
        guideArg3 = guideArg3_1;
        pointX = pointX1;
        pointY = pointY1;
        pointCount = pointX.length;
        // Sized to guideCount and zero-filled until computeGuides writes it.
        guideResults = new double[guideCount];
    }

    public final GuideLayout copy() {
        return new GuideLayout(this);
    }

    public final int width() {
        // For example, leftMargin 100 and rightEdge 21600 give 21500.
        return rightEdge - leftMargin;
    }

    public final int height() {
        return bottomEdge - topMargin;
    }

    public final void saveState() {
        // The snapshot goes into static fields, so a later saveState on any instance replaces it.
        savedGuideSlot1 = guideSlot1;
        savedGuideSlot2 = guideSlot2;
        savedGuideSlot3 = guideSlot3;
        savedGuideSlot4 = guideSlot4;
        savedGuideSlot5 = guideSlot5;
        savedGuideSlot6 = guideSlot6;
        savedGuideSlot7 = guideSlot7;
        savedGuideSlot8 = guideSlot8;
        savedGuideSlot9 = guideSlot9;
        savedGuideSlot10 = guideSlot10;
        savedLeft = leftMargin;
        savedBottom = bottomEdge;
        savedRight = rightEdge;
        savedTop = topMargin;
        savedValueCount = valueCount;

        // values are copied only when there are some; a zero count keeps whatever array an earlier
        // save left in savedValues.
        if (savedValueCount > 0) {
            savedValues = new int[savedValueCount];
            int count = 0;

            while (count < savedValueCount) {
                savedValues[count] = values[count];
                count++;
            }
        }
    }

    public final void restoreState() {
        // A slot is restored only when its saved value is not -1, so a slot saved as -1 keeps its
        // current value.
        if (savedGuideSlot1 != -1) guideSlot1 = savedGuideSlot1;
        if (savedGuideSlot2 != -1) guideSlot2 = savedGuideSlot2;
        if (savedGuideSlot3 != -1) guideSlot3 = savedGuideSlot3;
        if (savedGuideSlot4 != -1) guideSlot4 = savedGuideSlot4;
        if (savedGuideSlot5 != -1) guideSlot5 = savedGuideSlot5;
        if (savedGuideSlot6 != -1) guideSlot6 = savedGuideSlot6;
        if (savedGuideSlot7 != -1) guideSlot7 = savedGuideSlot7;
        if (savedGuideSlot8 != -1) guideSlot8 = savedGuideSlot8;
        if (savedGuideSlot9 != -1) guideSlot9 = savedGuideSlot9;
        if (savedGuideSlot10 != -1) guideSlot10 = savedGuideSlot10;

        // When the saved count is positive, a fresh array replaces values, so arrays shared
        // through the full constructor are not written.
        if (savedValueCount > 0) {
            valueCount = savedValueCount;
            values = new int[valueCount];
            int count = 0;

            while (count < valueCount) {
                values[count] = savedValues[count];
                count++;
            }
        }

        // Each edge is restored only when its saved value differs from its default (0 or 21600). A
        // saved default therefore never overwrites a changed current value.
        if (savedLeft != 0) leftMargin = savedLeft;
        if (savedRight != 21600) rightEdge = savedRight;
        if (savedTop != 0) topMargin = savedTop;
        if (savedBottom != 21600) bottomEdge = savedBottom;
    }

    public final void computeGuides(boolean inStrict) {
        // With no guides this returns at once, so null guide arrays are allowed.
        if (guideCount != 0) {
            // guideResults is not part of this check; it must also have at least guideCount
            // entries.
            if (guideOps.length != guideCount || guideArg1.length != guideCount || 
                guideArg2.length != guideCount || guideArg3.length != guideCount) {
                throw new MetricsException("Guide arrays are different!");
            }

            boolean isScaleX = false;
            boolean isScaleY = false;

            // Guides are evaluated in index order. A guide that refers to its own or a later index
            // reads whatever guideResults held before: zero after construction, or the result of
            // an earlier run.
            for (int count = 0; count < guideCount; count++) {
                isScaleX = false;
                isScaleY = false;
                // Each of these bits marks its argument as a name to look up through
                // getGuideValue; without the bit the argument is used as a literal number.
                boolean isArg1 = (guideOps[count] & DrawTypes.VT.V) != 0;
                boolean isArg2 = (guideOps[count] & DrawTypes.VT.P1) != 0;
                boolean isArg3 = (guideOps[count] & DrawTypes.VT.P2) != 0;
                // The masked low bits choose the formula. For example, func 0 with literals 100,
                // 50 and 30 gives (100 + 50) - 30 = 120.
                int func = guideOps[count] & DrawTypes.VT.MAX_VT;
                double arg1 = guideArg1[count];
                double arg2 = guideArg2[count];
                double arg3 = guideArg3[count];

                if (isArg1) {
                    // Only the first argument is checked for WIDTH or HEIGHT, so only that one
                    // triggers the division by scale at the end of the loop.
                    isScaleX = (arg1 == DrawTypes.GV.WIDTH);
                    isScaleY = (arg1 == DrawTypes.GV.HEIGHT);
                    arg1 = getGuideValue((int) arg1, inStrict);
                }

                if (isArg2) arg2 = getGuideValue((int) arg2, inStrict);
                if (isArg3) arg3 = getGuideValue((int) arg3, inStrict);

                switch (func) {
                    case 0:
                        guideResults[count] = (arg1 + arg2) - arg3;
                        break;
                    case 1:
                        // Division is in double, so arg3 of 0 gives an infinity or NaN;
                        // finalizeValues clamps such values to the int range or to 0.
                        guideResults[count] = (arg1 * arg2) / arg3;
                        break;
                    case 2:
                        guideResults[count] = (arg1 + arg2) / 2.0;
                        break;
                    case 3:
                        guideResults[count] = Math.abs(arg1);
                        break;
                    case 4:
                        guideResults[count] = Math.min(arg1, arg2);
                        break;
                    case 5:
                        guideResults[count] = Math.max(arg1, arg2);
                        break;
                    case 6:
                        guideResults[count] = (arg1 > 0.0) ? arg2 : arg3;
                        break;
                    case 7:
                        // Length of a three-component vector; for example 3, 4, 0 gives 5.
                        guideResults[count] = Math.sqrt(arg3 * arg3 + (arg2 * arg2 + arg1 * arg1));
                        break;
                    case 8:
                        // The angle is returned in scaled degree units: atan2(1, 1) is 45 degrees,
                        // giving 2,700,000 in strict mode and 2,949,120 otherwise.
                        guideResults[count] = fromRadiansScaled(Math.atan2(arg2, arg1), inStrict);
                        break;
                    case 9:
                        guideResults[count] = Math.sin(toRadiansScaled(arg2, inStrict)) * arg1;
                        break;
                    case 10:
                        guideResults[count] = Math.cos(toRadiansScaled(arg2, inStrict)) * arg1;
                        break;
                    case 11:
                        guideResults[count] = Math.cos(Math.atan2(arg3, arg2)) * arg1;
                        break;
                    case 12:
                        guideResults[count] = Math.sin(Math.atan2(arg3, arg2)) * arg1;
                        break;
                    case 13:
                        guideResults[count] = Math.sqrt(arg1);
                        break;
                    case 14:
                        // Only arg1 is in scaled units; arg2 and arg3 are taken as plain degrees.
                        guideResults[count] = fromRadiansScaled(toRadiansScaled(arg1, inStrict) + 
                            Math.toRadians(arg2) - Math.toRadians(arg3), inStrict);
                        break;
                    case 15:
                        // Computes arg3 * sqrt(1 - (arg1/arg2)^2). For example, 3, 5, 10 gives 10
                        // * sqrt(0.64) = 8. The result is NaN when |arg1| exceeds |arg2|.
                        guideResults[count] = arg3 * Math.sqrt(1.0 - (arg1 * (arg1 / arg2) / arg2));
                        break;
                    case 16:
                        guideResults[count] = Math.tan(toRadiansScaled(arg2, inStrict)) * arg1;
                        break;
                    case 17:
                        guideResults[count] = arg1;
                        break;
                    case 18:
                        guideResults[count] = (arg2 + arg1) / arg3;
                        break;
                    case 19:
                        // Clamps arg2 into the range arg1..arg3: 10, 5, 20 gives 10, and 10, 25,
                        // 20 gives 20.
                        guideResults[count] = (arg2 < arg1) ? arg1 : (arg2 > arg3) ? arg3 : arg2;
                        break;
                    default:
                        // Unknown formula codes produce 0.
                        guideResults[count] = 0.0;
                }

                // This cancels the scale applied in the lookup. With rightEdge 21600 and scaleX
                // 0.5, WIDTH reads as 10800, and formula 17 then stores 10800 / 0.5 = 21600.
                if (!inStrict) {
                    if (isScaleX) {
                        guideResults[count] /= scaleX;
                    }
                    if (isScaleY) {
                        guideResults[count] /= scaleY;
                    }
                }
            }
        }
    }

    public final void finalizeValues(boolean isStrict) {
        int idx;
        int varId = 0;

        for (idx = 0; idx < valueCount; idx++) {
            // The masked bits give the guide number the entry refers to.
            varId = values[idx] & DrawTypes.VT.MAX_VT;
            // Zero and negative entries are never treated as references.
            if (values[idx] > 0) {
                if ((values[idx] & DrawTypes.VT.G) != 0) {
                    // A number below guideCount indexes guideResults directly; a larger one goes
                    // through getGuideValue, so it can reach slots, edges and the other special
                    // ids.
                    if (varId < guideCount) {
                        double val = guideResults[varId];
                        // NaN becomes 0 and out-of-range values are clamped before the cast; for
                        // example 3e9 becomes 2147483647.
                        if (Double.isNaN(val)) {
                            val = 0.0;
                        } else if (val < Integer.MIN_VALUE) {
                            val = Integer.MIN_VALUE;
                        } else if (val > Integer.MAX_VALUE) {
                            val = Integer.MAX_VALUE;
                        }
                        values[idx] = (int) val;
                    } else {
                        values[idx] = (int) getGuideValue(varId, isStrict);
                    }
                }
            }
        }

        for (idx = 0; idx < pointCount; idx++) {
            // The low 27 bits hold the name and bit 27 (0x8000000) marks the coordinate as a
            // reference.
            varId = pointX[idx] & 0x7FFFFFF;
            // Negative coordinates are cleared first, so they are never read as references.
            if (pointX[idx] < 0) pointX[idx] = 0;
            if ((pointX[idx] & 0x8000000) != 0) {
                double guideValue = getGuideValue(varId, isStrict);
                pointX[idx] = (int) guideValue;
                // In strict mode with a format version below 635, the guide value is a fraction of
                // the box; for example 0.25 becomes 5400.
                if (isStrict && formatVersionX < 635) {
                    pointX[idx] = (int) (guideValue * 21600.0);
                }
            }
            // A resolved value below zero is clamped to 0.
            if (pointX[idx] < 0) pointX[idx] = 0;

            varId = pointY[idx] & 0x7FFFFFF;
            if (pointY[idx] < 0) pointY[idx] = 0;
            if ((pointY[idx] & 0x8000000) != 0) {
                double guideValue = getGuideValue(varId, isStrict);
                pointY[idx] = (int) guideValue;
                if (isStrict && formatVersionY < 635) {
                    pointY[idx] = (int) (guideValue * 21600.0);
                }
            }
            if (pointY[idx] < 0) pointY[idx] = 0;
        }

        // The bounds come from points 0 and 1. Under the same strict, old-format condition they
        // are divided back into fractions, so 5400 becomes 0.25.
        if (pointCount > 0) {
            x1 = pointX[0];
            y1 = pointY[0];
            x2 = pointX[1];
            y2 = pointY[1];
            if (isStrict && formatVersionX < 635) {
                x1 /= 21600.0;
                x2 /= 21600.0;
            }
            if (isStrict && formatVersionY < 635) {
                y1 /= 21600.0;
                y2 /= 21600.0;
            }
        }
    }
    /**
     * Resolves a name in fixed priority order: adjust slots, ids 339 and 340, WIDTH and HEIGHT
     * (which depend on the mode flag), ids 320 and 321, and finally an index into guideResults.
     */
    private double getGuideValue(int var, boolean scale) {
        double value;

        // Check guide slot values
        if (var == DrawTypes.GV.ADJUST0) {
            value = guideSlot1;
        } else if (var == DrawTypes.GV.ADJUST1) {
            value = guideSlot2;
        } else if (var == DrawTypes.GV.ADJUST2) {
            value = guideSlot3;
        } else if (var == DrawTypes.GV.ADJUST3) {
            value = guideSlot4;
        } else if (var == DrawTypes.GV.ADJUST4) {
            value = guideSlot5;
        } else if (var == DrawTypes.GV.ADJUST5) {
            value = guideSlot6;
        } else if (var == DrawTypes.GV.ADJUST6) {
            value = guideSlot7;
        } else if (var == DrawTypes.GV.ADJUST7) {
            value = guideSlot8;
        } else if (var == DrawTypes.GV.ADJUST8) {
            value = guideSlot9;
        } else if (var == DrawTypes.GV.ADJUST9) {
            value = guideSlot10;
        
        // Check format versions
        } else if (var == 339) {
            value = formatVersionX;
        } else if (var == 340) {
            value = formatVersionY;
        } else {
            // Check scaled coordinates
            if (scale) {
                if (var == DrawTypes.GV.WIDTH) {
                    // In strict mode WIDTH and HEIGHT resolve to the format version fields rather
                    // than the edges.
                    return formatVersionX;
                }
                if (var == DrawTypes.GV.HEIGHT) {
                    return formatVersionY;
                }
            } else {
                if (var == DrawTypes.GV.WIDTH) {
                    // Non-strict mode multiplies the edge by the scale; computeGuides divides its
                    // results by the same scale.
                    return rightEdge * scaleX;
                }
                if (var == DrawTypes.GV.HEIGHT) {
                    return bottomEdge * scaleY;
                }
            }

            // Check margins and bounds
            if (var == 320) {
                value = leftMargin;
            } else if (var == 321) {
                value = topMargin;
            } else if (var >= guideResults.length) {
                // An index past the end of guideResults logs a warning and reads as 0 instead of
                // throwing.
                Log.logPrintf(1, "Warning: var too big for guidesResult");
                value = 0.0;
            } else {
                value = guideResults[var];
            }
        }

        return value;
    }

    private static double toRadiansScaled(double value, boolean scale) {
        // Strict mode uses 60000 units per degree and non-strict 65536; for example, 5,400,000 in
        // strict mode is 90 degrees.
        return scale ? Math.toRadians(value / 60000.0) : Math.toRadians(value / 65536.0);
    }

    private static double fromRadiansScaled(double value, boolean scale) {
        // The inverse of toRadiansScaled with the same unit choice, so a round trip returns the
        // input value.
        return scale ? Math.toDegrees(value) * 60000.0 : Math.toDegrees(value) * 65536.0;
    }
}
