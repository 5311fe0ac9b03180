/*
 * Builds a fixed table of 44 GuideLayout entries, each keyed by a shape name, that pairs per-shape
 * guide and path formula constants from GuideFormulas with default adjustment values. Every entry
 * follows the same argument pattern: the name, the bytes 0, 1 and 2, seven guide constants, ten
 * integer adjustment slots, two path constants and two trailing integers. The table holds data
 * only; it has no methods, and it is filled once when the class initializes.
 */
package com.syvinex.zmps.conversion.shapes;

import com.syvinex.zmps.conversion.layout.GuideLayout;

/*
 * Preset shape layouts, one per shape name. Each entry carries up to ten
 * adjustment defaults (-1 marks an unused slot) followed by the path size.
 */
public final class ShapePresets {
    /**
     * Entries are in ordinal, case-sensitive name order, so star10 and star12 come before star6,
     * and snip1Rect comes before snipRoundRect. Adjustment values always fill the slots from the
     * first one onward; only -1 means unused, so 0 (pie, snip2DiagRect) and other negatives such
     * as -1142319 (leftCircularArrow) are real defaults. The most slots used is five, by both
     * circular arrows. In every entry the two trailing integers are equal: 10 for the three chart
     * shapes, 43200 for cloud, and 0 for all others.
     */
    public static final GuideLayout[] presets = {
        // chartPlus
        new GuideLayout("chartPlus", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CHART_PLUS_GUIDE_0, GuideFormulas.CHART_PLUS_GUIDE_1, GuideFormulas.CHART_PLUS_GUIDE_2, GuideFormulas.CHART_PLUS_GUIDE_3, GuideFormulas.CHART_PLUS_GUIDE_4, GuideFormulas.CHART_PLUS_GUIDE_5, GuideFormulas.CHART_PLUS_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CHART_PLUS_PATH_0, GuideFormulas.CHART_PLUS_PATH_1, 10, 10),
        // chartStar
        new GuideLayout("chartStar", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CHART_STAR_GUIDE_0, GuideFormulas.CHART_STAR_GUIDE_1, GuideFormulas.CHART_STAR_GUIDE_2, GuideFormulas.CHART_STAR_GUIDE_3, GuideFormulas.CHART_STAR_GUIDE_4, GuideFormulas.CHART_STAR_GUIDE_5, GuideFormulas.CHART_STAR_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CHART_STAR_PATH_0, GuideFormulas.CHART_STAR_PATH_1, 10, 10),
        // chartX
        new GuideLayout("chartX", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CHART_X_GUIDE_0, GuideFormulas.CHART_X_GUIDE_1, GuideFormulas.CHART_X_GUIDE_2, GuideFormulas.CHART_X_GUIDE_3, GuideFormulas.CHART_X_GUIDE_4, GuideFormulas.CHART_X_GUIDE_5, GuideFormulas.CHART_X_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CHART_X_PATH_0, GuideFormulas.CHART_X_PATH_1, 10, 10),
        // chord
        new GuideLayout("chord", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CHORD_GUIDE_0, GuideFormulas.CHORD_GUIDE_1, GuideFormulas.CHORD_GUIDE_2, GuideFormulas.CHORD_GUIDE_3, GuideFormulas.CHORD_GUIDE_4, GuideFormulas.CHORD_GUIDE_5, GuideFormulas.CHORD_GUIDE_6, 2700000,
            16200000, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CHORD_PATH_0, GuideFormulas.CHORD_PATH_1, 0, 0),
        // cloud
        new GuideLayout("cloud", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CLOUD_GUIDE_0, GuideFormulas.CLOUD_GUIDE_1, GuideFormulas.CLOUD_GUIDE_2, GuideFormulas.CLOUD_GUIDE_3, GuideFormulas.CLOUD_GUIDE_4, GuideFormulas.CLOUD_GUIDE_5, GuideFormulas.CLOUD_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CLOUD_PATH_0, GuideFormulas.CLOUD_PATH_1, 43200, 43200),
        // corner
        new GuideLayout("corner", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CORNER_GUIDE_0, GuideFormulas.CORNER_GUIDE_1, GuideFormulas.CORNER_GUIDE_2, GuideFormulas.CORNER_GUIDE_3, GuideFormulas.CORNER_GUIDE_4, GuideFormulas.CORNER_GUIDE_5, GuideFormulas.CORNER_GUIDE_6, 50000,
            50000, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CORNER_PATH_0, GuideFormulas.CORNER_PATH_1, 0, 0),
        // cornerTabs
        new GuideLayout("cornerTabs", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.CORNER_TABS_GUIDE_0, GuideFormulas.CORNER_TABS_GUIDE_1, GuideFormulas.CORNER_TABS_GUIDE_2, GuideFormulas.CORNER_TABS_GUIDE_3, GuideFormulas.CORNER_TABS_GUIDE_4, GuideFormulas.CORNER_TABS_GUIDE_5, GuideFormulas.CORNER_TABS_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.CORNER_TABS_PATH_0, GuideFormulas.CORNER_TABS_PATH_1, 0, 0),
        // decagon
        new GuideLayout("decagon", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.DECAGON_GUIDE_0, GuideFormulas.DECAGON_GUIDE_1, GuideFormulas.DECAGON_GUIDE_2, GuideFormulas.DECAGON_GUIDE_3, GuideFormulas.DECAGON_GUIDE_4, GuideFormulas.DECAGON_GUIDE_5, GuideFormulas.DECAGON_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.DECAGON_PATH_0, GuideFormulas.DECAGON_PATH_1, 0, 0),
        // diagStripe
        new GuideLayout("diagStripe", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.DIAG_STRIPE_GUIDE_0, GuideFormulas.DIAG_STRIPE_GUIDE_1, GuideFormulas.DIAG_STRIPE_GUIDE_2, GuideFormulas.DIAG_STRIPE_GUIDE_3, GuideFormulas.DIAG_STRIPE_GUIDE_4, GuideFormulas.DIAG_STRIPE_GUIDE_5, GuideFormulas.DIAG_STRIPE_GUIDE_6, 50000,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.DIAG_STRIPE_PATH_0, GuideFormulas.DIAG_STRIPE_PATH_1, 0, 0),
        // dodecagon
        new GuideLayout("dodecagon", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.DODECAGON_GUIDE_0, GuideFormulas.DODECAGON_GUIDE_1, GuideFormulas.DODECAGON_GUIDE_2, GuideFormulas.DODECAGON_GUIDE_3, GuideFormulas.DODECAGON_GUIDE_4, GuideFormulas.DODECAGON_GUIDE_5, GuideFormulas.DODECAGON_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.DODECAGON_PATH_0, GuideFormulas.DODECAGON_PATH_1, 0, 0),
        // frame
        new GuideLayout("frame", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.FRAME_GUIDE_0, GuideFormulas.FRAME_GUIDE_1, GuideFormulas.FRAME_GUIDE_2, GuideFormulas.FRAME_GUIDE_3, GuideFormulas.FRAME_GUIDE_4, GuideFormulas.FRAME_GUIDE_5, GuideFormulas.FRAME_GUIDE_6, 12500,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.FRAME_PATH_0, GuideFormulas.FRAME_PATH_1, 0, 0),
        // funnel
        new GuideLayout("funnel", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.FUNNEL_GUIDE_0, GuideFormulas.FUNNEL_GUIDE_1, GuideFormulas.FUNNEL_GUIDE_2, GuideFormulas.FUNNEL_GUIDE_3, GuideFormulas.FUNNEL_GUIDE_4, GuideFormulas.FUNNEL_GUIDE_5, GuideFormulas.FUNNEL_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.FUNNEL_PATH_0, GuideFormulas.FUNNEL_PATH_1, 0, 0),
        // gear6
        new GuideLayout("gear6", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.GEAR6_GUIDE_0, GuideFormulas.GEAR6_GUIDE_1, GuideFormulas.GEAR6_GUIDE_2, GuideFormulas.GEAR6_GUIDE_3, GuideFormulas.GEAR6_GUIDE_4, GuideFormulas.GEAR6_GUIDE_5, GuideFormulas.GEAR6_GUIDE_6, 15000,
            3526, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.GEAR6_PATH_0, GuideFormulas.GEAR6_PATH_1, 0, 0),
        // gear9
        new GuideLayout("gear9", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.GEAR9_GUIDE_0, GuideFormulas.GEAR9_GUIDE_1, GuideFormulas.GEAR9_GUIDE_2, GuideFormulas.GEAR9_GUIDE_3, GuideFormulas.GEAR9_GUIDE_4, GuideFormulas.GEAR9_GUIDE_5, GuideFormulas.GEAR9_GUIDE_6, 10000,
            1763, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.GEAR9_PATH_0, GuideFormulas.GEAR9_PATH_1, 0, 0),
        // halfFrame
        new GuideLayout("halfFrame", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.HALF_FRAME_GUIDE_0, GuideFormulas.HALF_FRAME_GUIDE_1, GuideFormulas.HALF_FRAME_GUIDE_2, GuideFormulas.HALF_FRAME_GUIDE_3, GuideFormulas.HALF_FRAME_GUIDE_4, GuideFormulas.HALF_FRAME_GUIDE_5, GuideFormulas.HALF_FRAME_GUIDE_6, 33333,
            33333, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.HALF_FRAME_PATH_0, GuideFormulas.HALF_FRAME_PATH_1, 0, 0),
        // heptagon
        new GuideLayout("heptagon", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.HEPTAGON_GUIDE_0, GuideFormulas.HEPTAGON_GUIDE_1, GuideFormulas.HEPTAGON_GUIDE_2, GuideFormulas.HEPTAGON_GUIDE_3, GuideFormulas.HEPTAGON_GUIDE_4, GuideFormulas.HEPTAGON_GUIDE_5, GuideFormulas.HEPTAGON_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.HEPTAGON_PATH_0, GuideFormulas.HEPTAGON_PATH_1, 0, 0),
        // leftCircularArrow
        new GuideLayout("leftCircularArrow", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_0, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_1, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_2, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_3, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_4, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_5, GuideFormulas.LEFT_CIRCULAR_ARROW_GUIDE_6, 12500,
            -1142319, 1142319, 10800000, 12500, -1, -1, -1, -1, -1, GuideFormulas.LEFT_CIRCULAR_ARROW_PATH_0, GuideFormulas.LEFT_CIRCULAR_ARROW_PATH_1, 0, 0),
        // leftRightCircularArrow
        new GuideLayout("leftRightCircularArrow", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_0, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_1, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_2, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_3, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_4, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_5, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_6, 12500,
            1142319, 20457681, 11942319, 12500, -1, -1, -1, -1, -1, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_PATH_0, GuideFormulas.LEFT_RIGHT_CIRCULAR_ARROW_PATH_1, 0, 0),
        // leftRightRibbon
        new GuideLayout("leftRightRibbon", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_0, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_1, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_2, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_3, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_4, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_5, GuideFormulas.LEFT_RIGHT_RIBBON_GUIDE_6, 50000,
            50000, 16667, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.LEFT_RIGHT_RIBBON_PATH_0, GuideFormulas.LEFT_RIGHT_RIBBON_PATH_1, 0, 0),
        // lineInv
        new GuideLayout("lineInv", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.LINE_INV_GUIDE_0, GuideFormulas.LINE_INV_GUIDE_1, GuideFormulas.LINE_INV_GUIDE_2, GuideFormulas.LINE_INV_GUIDE_3, GuideFormulas.LINE_INV_GUIDE_4, GuideFormulas.LINE_INV_GUIDE_5, GuideFormulas.LINE_INV_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.LINE_INV_PATH_0, GuideFormulas.LINE_INV_PATH_1, 0, 0),
        // mathDivide
        new GuideLayout("mathDivide", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_DIVIDE_GUIDE_0, GuideFormulas.MATH_DIVIDE_GUIDE_1, GuideFormulas.MATH_DIVIDE_GUIDE_2, GuideFormulas.MATH_DIVIDE_GUIDE_3, GuideFormulas.MATH_DIVIDE_GUIDE_4, GuideFormulas.MATH_DIVIDE_GUIDE_5, GuideFormulas.MATH_DIVIDE_GUIDE_6, 23520,
            5880, 11760, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_DIVIDE_PATH_0, GuideFormulas.MATH_DIVIDE_PATH_1, 0, 0),
        // mathEqual
        new GuideLayout("mathEqual", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_EQUAL_GUIDE_0, GuideFormulas.MATH_EQUAL_GUIDE_1, GuideFormulas.MATH_EQUAL_GUIDE_2, GuideFormulas.MATH_EQUAL_GUIDE_3, GuideFormulas.MATH_EQUAL_GUIDE_4, GuideFormulas.MATH_EQUAL_GUIDE_5, GuideFormulas.MATH_EQUAL_GUIDE_6, 23520,
            11760, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_EQUAL_PATH_0, GuideFormulas.MATH_EQUAL_PATH_1, 0, 0),
        // mathMinus
        new GuideLayout("mathMinus", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_MINUS_GUIDE_0, GuideFormulas.MATH_MINUS_GUIDE_1, GuideFormulas.MATH_MINUS_GUIDE_2, GuideFormulas.MATH_MINUS_GUIDE_3, GuideFormulas.MATH_MINUS_GUIDE_4, GuideFormulas.MATH_MINUS_GUIDE_5, GuideFormulas.MATH_MINUS_GUIDE_6, 23520,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_MINUS_PATH_0, GuideFormulas.MATH_MINUS_PATH_1, 0, 0),
        // mathMultiply
        new GuideLayout("mathMultiply", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_MULTIPLY_GUIDE_0, GuideFormulas.MATH_MULTIPLY_GUIDE_1, GuideFormulas.MATH_MULTIPLY_GUIDE_2, GuideFormulas.MATH_MULTIPLY_GUIDE_3, GuideFormulas.MATH_MULTIPLY_GUIDE_4, GuideFormulas.MATH_MULTIPLY_GUIDE_5, GuideFormulas.MATH_MULTIPLY_GUIDE_6, 23520,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_MULTIPLY_PATH_0, GuideFormulas.MATH_MULTIPLY_PATH_1, 0, 0),
        // mathNotEqual
        new GuideLayout("mathNotEqual", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_NOT_EQUAL_GUIDE_0, GuideFormulas.MATH_NOT_EQUAL_GUIDE_1, GuideFormulas.MATH_NOT_EQUAL_GUIDE_2, GuideFormulas.MATH_NOT_EQUAL_GUIDE_3, GuideFormulas.MATH_NOT_EQUAL_GUIDE_4, GuideFormulas.MATH_NOT_EQUAL_GUIDE_5, GuideFormulas.MATH_NOT_EQUAL_GUIDE_6, 23520,
            6600000, 11760, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_NOT_EQUAL_PATH_0, GuideFormulas.MATH_NOT_EQUAL_PATH_1, 0, 0),
        // mathPlus
        new GuideLayout("mathPlus", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.MATH_PLUS_GUIDE_0, GuideFormulas.MATH_PLUS_GUIDE_1, GuideFormulas.MATH_PLUS_GUIDE_2, GuideFormulas.MATH_PLUS_GUIDE_3, GuideFormulas.MATH_PLUS_GUIDE_4, GuideFormulas.MATH_PLUS_GUIDE_5, GuideFormulas.MATH_PLUS_GUIDE_6, 23520,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.MATH_PLUS_PATH_0, GuideFormulas.MATH_PLUS_PATH_1, 0, 0),
        // nonIsoscelesTrapezoid
        new GuideLayout("nonIsoscelesTrapezoid", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_0, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_1, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_2, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_3, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_4, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_5, GuideFormulas.NON_ISOSCELES_TRAPEZOID_GUIDE_6, 25000,
            25000, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.NON_ISOSCELES_TRAPEZOID_PATH_0, GuideFormulas.NON_ISOSCELES_TRAPEZOID_PATH_1, 0, 0),
        // pie
        new GuideLayout("pie", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.PIE_GUIDE_0, GuideFormulas.PIE_GUIDE_1, GuideFormulas.PIE_GUIDE_2, GuideFormulas.PIE_GUIDE_3, GuideFormulas.PIE_GUIDE_4, GuideFormulas.PIE_GUIDE_5, GuideFormulas.PIE_GUIDE_6, 0,
            16200000, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.PIE_PATH_0, GuideFormulas.PIE_PATH_1, 0, 0),
        // pieWedge
        new GuideLayout("pieWedge", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.PIE_WEDGE_GUIDE_0, GuideFormulas.PIE_WEDGE_GUIDE_1, GuideFormulas.PIE_WEDGE_GUIDE_2, GuideFormulas.PIE_WEDGE_GUIDE_3, GuideFormulas.PIE_WEDGE_GUIDE_4, GuideFormulas.PIE_WEDGE_GUIDE_5, GuideFormulas.PIE_WEDGE_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.PIE_WEDGE_PATH_0, GuideFormulas.PIE_WEDGE_PATH_1, 0, 0),
        // plaqueTabs
        new GuideLayout("plaqueTabs", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.PLAQUE_TABS_GUIDE_0, GuideFormulas.PLAQUE_TABS_GUIDE_1, GuideFormulas.PLAQUE_TABS_GUIDE_2, GuideFormulas.PLAQUE_TABS_GUIDE_3, GuideFormulas.PLAQUE_TABS_GUIDE_4, GuideFormulas.PLAQUE_TABS_GUIDE_5, GuideFormulas.PLAQUE_TABS_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.PLAQUE_TABS_PATH_0, GuideFormulas.PLAQUE_TABS_PATH_1, 0, 0),
        // round1Rect
        new GuideLayout("round1Rect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.ROUND1_RECT_GUIDE_0, GuideFormulas.ROUND1_RECT_GUIDE_1, GuideFormulas.ROUND1_RECT_GUIDE_2, GuideFormulas.ROUND1_RECT_GUIDE_3, GuideFormulas.ROUND1_RECT_GUIDE_4, GuideFormulas.ROUND1_RECT_GUIDE_5, GuideFormulas.ROUND1_RECT_GUIDE_6, 16667,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.ROUND1_RECT_PATH_0, GuideFormulas.ROUND1_RECT_PATH_1, 0, 0),
        // round2DiagRect
        new GuideLayout("round2DiagRect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.ROUND2_DIAG_RECT_GUIDE_0, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_1, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_2, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_3, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_4, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_5, GuideFormulas.ROUND2_DIAG_RECT_GUIDE_6, 16667,
            0, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.ROUND2_DIAG_RECT_PATH_0, GuideFormulas.ROUND2_DIAG_RECT_PATH_1, 0, 0),
        // round2SameRect
        new GuideLayout("round2SameRect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.ROUND2_SAME_RECT_GUIDE_0, GuideFormulas.ROUND2_SAME_RECT_GUIDE_1, GuideFormulas.ROUND2_SAME_RECT_GUIDE_2, GuideFormulas.ROUND2_SAME_RECT_GUIDE_3, GuideFormulas.ROUND2_SAME_RECT_GUIDE_4, GuideFormulas.ROUND2_SAME_RECT_GUIDE_5, GuideFormulas.ROUND2_SAME_RECT_GUIDE_6, 16667,
            0, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.ROUND2_SAME_RECT_PATH_0, GuideFormulas.ROUND2_SAME_RECT_PATH_1, 0, 0),
        // snip1Rect
        new GuideLayout("snip1Rect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SNIP1_RECT_GUIDE_0, GuideFormulas.SNIP1_RECT_GUIDE_1, GuideFormulas.SNIP1_RECT_GUIDE_2, GuideFormulas.SNIP1_RECT_GUIDE_3, GuideFormulas.SNIP1_RECT_GUIDE_4, GuideFormulas.SNIP1_RECT_GUIDE_5, GuideFormulas.SNIP1_RECT_GUIDE_6, 16667,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SNIP1_RECT_PATH_0, GuideFormulas.SNIP1_RECT_PATH_1, 0, 0),
        // snip2DiagRect
        new GuideLayout("snip2DiagRect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SNIP2_DIAG_RECT_GUIDE_0, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_1, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_2, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_3, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_4, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_5, GuideFormulas.SNIP2_DIAG_RECT_GUIDE_6, 0,
            16667, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SNIP2_DIAG_RECT_PATH_0, GuideFormulas.SNIP2_DIAG_RECT_PATH_1, 0, 0),
        // snip2SameRect
        new GuideLayout("snip2SameRect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SNIP2_SAME_RECT_GUIDE_0, GuideFormulas.SNIP2_SAME_RECT_GUIDE_1, GuideFormulas.SNIP2_SAME_RECT_GUIDE_2, GuideFormulas.SNIP2_SAME_RECT_GUIDE_3, GuideFormulas.SNIP2_SAME_RECT_GUIDE_4, GuideFormulas.SNIP2_SAME_RECT_GUIDE_5, GuideFormulas.SNIP2_SAME_RECT_GUIDE_6, 16667,
            0, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SNIP2_SAME_RECT_PATH_0, GuideFormulas.SNIP2_SAME_RECT_PATH_1, 0, 0),
        // snipRoundRect
        new GuideLayout("snipRoundRect", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SNIP_ROUND_RECT_GUIDE_0, GuideFormulas.SNIP_ROUND_RECT_GUIDE_1, GuideFormulas.SNIP_ROUND_RECT_GUIDE_2, GuideFormulas.SNIP_ROUND_RECT_GUIDE_3, GuideFormulas.SNIP_ROUND_RECT_GUIDE_4, GuideFormulas.SNIP_ROUND_RECT_GUIDE_5, GuideFormulas.SNIP_ROUND_RECT_GUIDE_6, 16667,
            16667, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SNIP_ROUND_RECT_PATH_0, GuideFormulas.SNIP_ROUND_RECT_PATH_1, 0, 0),
        // squareTabs
        new GuideLayout("squareTabs", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SQUARE_TABS_GUIDE_0, GuideFormulas.SQUARE_TABS_GUIDE_1, GuideFormulas.SQUARE_TABS_GUIDE_2, GuideFormulas.SQUARE_TABS_GUIDE_3, GuideFormulas.SQUARE_TABS_GUIDE_4, GuideFormulas.SQUARE_TABS_GUIDE_5, GuideFormulas.SQUARE_TABS_GUIDE_6, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SQUARE_TABS_PATH_0, GuideFormulas.SQUARE_TABS_PATH_1, 0, 0),
        // star10
        new GuideLayout("star10", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.STAR10_GUIDE_0, GuideFormulas.STAR10_GUIDE_1, GuideFormulas.STAR10_GUIDE_2, GuideFormulas.STAR10_GUIDE_3, GuideFormulas.STAR10_GUIDE_4, GuideFormulas.STAR10_GUIDE_5, GuideFormulas.STAR10_GUIDE_6, 42533,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.STAR10_PATH_0, GuideFormulas.STAR10_PATH_1, 0, 0),
        // star12
        new GuideLayout("star12", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.STAR12_GUIDE_0, GuideFormulas.STAR12_GUIDE_1, GuideFormulas.STAR12_GUIDE_2, GuideFormulas.STAR12_GUIDE_3, GuideFormulas.STAR12_GUIDE_4, GuideFormulas.STAR12_GUIDE_5, GuideFormulas.STAR12_GUIDE_6, 37500,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.STAR12_PATH_0, GuideFormulas.STAR12_PATH_1, 0, 0),
        // star6
        new GuideLayout("star6", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.STAR6_GUIDE_0, GuideFormulas.STAR6_GUIDE_1, GuideFormulas.STAR6_GUIDE_2, GuideFormulas.STAR6_GUIDE_3, GuideFormulas.STAR6_GUIDE_4, GuideFormulas.STAR6_GUIDE_5, GuideFormulas.STAR6_GUIDE_6, 28868,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.STAR6_PATH_0, GuideFormulas.STAR6_PATH_1, 0, 0),
        // star7
        new GuideLayout("star7", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.STAR7_GUIDE_0, GuideFormulas.STAR7_GUIDE_1, GuideFormulas.STAR7_GUIDE_2, GuideFormulas.STAR7_GUIDE_3, GuideFormulas.STAR7_GUIDE_4, GuideFormulas.STAR7_GUIDE_5, GuideFormulas.STAR7_GUIDE_6, 34601,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.STAR7_PATH_0, GuideFormulas.STAR7_PATH_1, 0, 0),
        // swooshArrow
        new GuideLayout("swooshArrow", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.SWOOSH_ARROW_GUIDE_0, GuideFormulas.SWOOSH_ARROW_GUIDE_1, GuideFormulas.SWOOSH_ARROW_GUIDE_2, GuideFormulas.SWOOSH_ARROW_GUIDE_3, GuideFormulas.SWOOSH_ARROW_GUIDE_4, GuideFormulas.SWOOSH_ARROW_GUIDE_5, GuideFormulas.SWOOSH_ARROW_GUIDE_6, 25000,
            16667, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.SWOOSH_ARROW_PATH_0, GuideFormulas.SWOOSH_ARROW_PATH_1, 0, 0),
        // teardrop
        new GuideLayout("teardrop", (byte) 0, (byte) 1, (byte) 2,
            GuideFormulas.TEARDROP_GUIDE_0, GuideFormulas.TEARDROP_GUIDE_1, GuideFormulas.TEARDROP_GUIDE_2, GuideFormulas.TEARDROP_GUIDE_3, GuideFormulas.TEARDROP_GUIDE_4, GuideFormulas.TEARDROP_GUIDE_5, GuideFormulas.TEARDROP_GUIDE_6, 100000,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, GuideFormulas.TEARDROP_PATH_0, GuideFormulas.TEARDROP_PATH_1, 0, 0),
    };
}
