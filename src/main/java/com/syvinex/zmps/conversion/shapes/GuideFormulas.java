package com.syvinex.zmps.conversion.shapes;

/**
 * The geometry arrays of the presets of ShapePresets, read through GeometryConstants from the
 * preset shape definitions.
 */
public final class GuideFormulas {
    private static final GeometryConstants.Preset CHART_PLUS = GeometryConstants.preset("chartPlus");
    public static final short[] CHART_PLUS_GUIDE_0 = CHART_PLUS.commands;
    public static final short[] CHART_PLUS_GUIDE_1 = CHART_PLUS.counts;
    public static final int[] CHART_PLUS_GUIDE_2 = CHART_PLUS.values;
    public static final int[] CHART_PLUS_GUIDE_3 = CHART_PLUS.ops;
    public static final int[] CHART_PLUS_GUIDE_4 = CHART_PLUS.arg1;
    public static final int[] CHART_PLUS_GUIDE_5 = CHART_PLUS.arg2;
    public static final int[] CHART_PLUS_GUIDE_6 = CHART_PLUS.arg3;
    public static final int[] CHART_PLUS_PATH_0 = CHART_PLUS.pointX;
    public static final int[] CHART_PLUS_PATH_1 = CHART_PLUS.pointY;

    private static final GeometryConstants.Preset CHART_STAR = GeometryConstants.preset("chartStar");
    public static final short[] CHART_STAR_GUIDE_0 = CHART_STAR.commands;
    public static final short[] CHART_STAR_GUIDE_1 = CHART_STAR.counts;
    public static final int[] CHART_STAR_GUIDE_2 = CHART_STAR.values;
    public static final int[] CHART_STAR_GUIDE_3 = CHART_STAR.ops;
    public static final int[] CHART_STAR_GUIDE_4 = CHART_STAR.arg1;
    public static final int[] CHART_STAR_GUIDE_5 = CHART_STAR.arg2;
    public static final int[] CHART_STAR_GUIDE_6 = CHART_STAR.arg3;
    public static final int[] CHART_STAR_PATH_0 = CHART_STAR.pointX;
    public static final int[] CHART_STAR_PATH_1 = CHART_STAR.pointY;

    private static final GeometryConstants.Preset CHART_X = GeometryConstants.preset("chartX");
    public static final short[] CHART_X_GUIDE_0 = CHART_X.commands;
    public static final short[] CHART_X_GUIDE_1 = CHART_X.counts;
    public static final int[] CHART_X_GUIDE_2 = CHART_X.values;
    public static final int[] CHART_X_GUIDE_3 = CHART_X.ops;
    public static final int[] CHART_X_GUIDE_4 = CHART_X.arg1;
    public static final int[] CHART_X_GUIDE_5 = CHART_X.arg2;
    public static final int[] CHART_X_GUIDE_6 = CHART_X.arg3;
    public static final int[] CHART_X_PATH_0 = CHART_X.pointX;
    public static final int[] CHART_X_PATH_1 = CHART_X.pointY;

    private static final GeometryConstants.Preset CHORD = GeometryConstants.preset("chord");
    public static final short[] CHORD_GUIDE_0 = CHORD.commands;
    public static final short[] CHORD_GUIDE_1 = CHORD.counts;
    public static final int[] CHORD_GUIDE_2 = CHORD.values;
    public static final int[] CHORD_GUIDE_3 = CHORD.ops;
    public static final int[] CHORD_GUIDE_4 = CHORD.arg1;
    public static final int[] CHORD_GUIDE_5 = CHORD.arg2;
    public static final int[] CHORD_GUIDE_6 = CHORD.arg3;
    public static final int[] CHORD_PATH_0 = CHORD.pointX;
    public static final int[] CHORD_PATH_1 = CHORD.pointY;

    private static final GeometryConstants.Preset CLOUD = GeometryConstants.preset("cloud");
    public static final short[] CLOUD_GUIDE_0 = CLOUD.commands;
    public static final short[] CLOUD_GUIDE_1 = CLOUD.counts;
    public static final int[] CLOUD_GUIDE_2 = CLOUD.values;
    public static final int[] CLOUD_GUIDE_3 = CLOUD.ops;
    public static final int[] CLOUD_GUIDE_4 = CLOUD.arg1;
    public static final int[] CLOUD_GUIDE_5 = CLOUD.arg2;
    public static final int[] CLOUD_GUIDE_6 = CLOUD.arg3;
    public static final int[] CLOUD_PATH_0 = CLOUD.pointX;
    public static final int[] CLOUD_PATH_1 = CLOUD.pointY;

    private static final GeometryConstants.Preset CORNER = GeometryConstants.preset("corner");
    public static final short[] CORNER_GUIDE_0 = CORNER.commands;
    public static final short[] CORNER_GUIDE_1 = CORNER.counts;
    public static final int[] CORNER_GUIDE_2 = CORNER.values;
    public static final int[] CORNER_GUIDE_3 = CORNER.ops;
    public static final int[] CORNER_GUIDE_4 = CORNER.arg1;
    public static final int[] CORNER_GUIDE_5 = CORNER.arg2;
    public static final int[] CORNER_GUIDE_6 = CORNER.arg3;
    public static final int[] CORNER_PATH_0 = CORNER.pointX;
    public static final int[] CORNER_PATH_1 = CORNER.pointY;

    private static final GeometryConstants.Preset CORNER_TABS = GeometryConstants.preset("cornerTabs");
    public static final short[] CORNER_TABS_GUIDE_0 = CORNER_TABS.commands;
    public static final short[] CORNER_TABS_GUIDE_1 = CORNER_TABS.counts;
    public static final int[] CORNER_TABS_GUIDE_2 = CORNER_TABS.values;
    public static final int[] CORNER_TABS_GUIDE_3 = CORNER_TABS.ops;
    public static final int[] CORNER_TABS_GUIDE_4 = CORNER_TABS.arg1;
    public static final int[] CORNER_TABS_GUIDE_5 = CORNER_TABS.arg2;
    public static final int[] CORNER_TABS_GUIDE_6 = CORNER_TABS.arg3;
    public static final int[] CORNER_TABS_PATH_0 = CORNER_TABS.pointX;
    public static final int[] CORNER_TABS_PATH_1 = CORNER_TABS.pointY;

    private static final GeometryConstants.Preset DECAGON = GeometryConstants.preset("decagon");
    public static final short[] DECAGON_GUIDE_0 = DECAGON.commands;
    public static final short[] DECAGON_GUIDE_1 = DECAGON.counts;
    public static final int[] DECAGON_GUIDE_2 = DECAGON.values;
    public static final int[] DECAGON_GUIDE_3 = DECAGON.ops;
    public static final int[] DECAGON_GUIDE_4 = DECAGON.arg1;
    public static final int[] DECAGON_GUIDE_5 = DECAGON.arg2;
    public static final int[] DECAGON_GUIDE_6 = DECAGON.arg3;
    public static final int[] DECAGON_PATH_0 = DECAGON.pointX;
    public static final int[] DECAGON_PATH_1 = DECAGON.pointY;

    private static final GeometryConstants.Preset DIAG_STRIPE = GeometryConstants.preset("diagStripe");
    public static final short[] DIAG_STRIPE_GUIDE_0 = DIAG_STRIPE.commands;
    public static final short[] DIAG_STRIPE_GUIDE_1 = DIAG_STRIPE.counts;
    public static final int[] DIAG_STRIPE_GUIDE_2 = DIAG_STRIPE.values;
    public static final int[] DIAG_STRIPE_GUIDE_3 = DIAG_STRIPE.ops;
    public static final int[] DIAG_STRIPE_GUIDE_4 = DIAG_STRIPE.arg1;
    public static final int[] DIAG_STRIPE_GUIDE_5 = DIAG_STRIPE.arg2;
    public static final int[] DIAG_STRIPE_GUIDE_6 = DIAG_STRIPE.arg3;
    public static final int[] DIAG_STRIPE_PATH_0 = DIAG_STRIPE.pointX;
    public static final int[] DIAG_STRIPE_PATH_1 = DIAG_STRIPE.pointY;

    private static final GeometryConstants.Preset DODECAGON = GeometryConstants.preset("dodecagon");
    public static final short[] DODECAGON_GUIDE_0 = DODECAGON.commands;
    public static final short[] DODECAGON_GUIDE_1 = DODECAGON.counts;
    public static final int[] DODECAGON_GUIDE_2 = DODECAGON.values;
    public static final int[] DODECAGON_GUIDE_3 = DODECAGON.ops;
    public static final int[] DODECAGON_GUIDE_4 = DODECAGON.arg1;
    public static final int[] DODECAGON_GUIDE_5 = DODECAGON.arg2;
    public static final int[] DODECAGON_GUIDE_6 = DODECAGON.arg3;
    public static final int[] DODECAGON_PATH_0 = DODECAGON.pointX;
    public static final int[] DODECAGON_PATH_1 = DODECAGON.pointY;

    private static final GeometryConstants.Preset FRAME = GeometryConstants.preset("frame");
    public static final short[] FRAME_GUIDE_0 = FRAME.commands;
    public static final short[] FRAME_GUIDE_1 = FRAME.counts;
    public static final int[] FRAME_GUIDE_2 = FRAME.values;
    public static final int[] FRAME_GUIDE_3 = FRAME.ops;
    public static final int[] FRAME_GUIDE_4 = FRAME.arg1;
    public static final int[] FRAME_GUIDE_5 = FRAME.arg2;
    public static final int[] FRAME_GUIDE_6 = FRAME.arg3;
    public static final int[] FRAME_PATH_0 = FRAME.pointX;
    public static final int[] FRAME_PATH_1 = FRAME.pointY;

    private static final GeometryConstants.Preset FUNNEL = GeometryConstants.preset("funnel");
    public static final short[] FUNNEL_GUIDE_0 = FUNNEL.commands;
    public static final short[] FUNNEL_GUIDE_1 = FUNNEL.counts;
    public static final int[] FUNNEL_GUIDE_2 = FUNNEL.values;
    public static final int[] FUNNEL_GUIDE_3 = FUNNEL.ops;
    public static final int[] FUNNEL_GUIDE_4 = FUNNEL.arg1;
    public static final int[] FUNNEL_GUIDE_5 = FUNNEL.arg2;
    public static final int[] FUNNEL_GUIDE_6 = FUNNEL.arg3;
    public static final int[] FUNNEL_PATH_0 = FUNNEL.pointX;
    public static final int[] FUNNEL_PATH_1 = FUNNEL.pointY;

    private static final GeometryConstants.Preset GEAR6 = GeometryConstants.preset("gear6");
    public static final short[] GEAR6_GUIDE_0 = GEAR6.commands;
    public static final short[] GEAR6_GUIDE_1 = GEAR6.counts;
    public static final int[] GEAR6_GUIDE_2 = GEAR6.values;
    public static final int[] GEAR6_GUIDE_3 = GEAR6.ops;
    public static final int[] GEAR6_GUIDE_4 = GEAR6.arg1;
    public static final int[] GEAR6_GUIDE_5 = GEAR6.arg2;
    public static final int[] GEAR6_GUIDE_6 = GEAR6.arg3;
    public static final int[] GEAR6_PATH_0 = GEAR6.pointX;
    public static final int[] GEAR6_PATH_1 = GEAR6.pointY;

    private static final GeometryConstants.Preset GEAR9 = GeometryConstants.preset("gear9");
    public static final short[] GEAR9_GUIDE_0 = GEAR9.commands;
    public static final short[] GEAR9_GUIDE_1 = GEAR9.counts;
    public static final int[] GEAR9_GUIDE_2 = GEAR9.values;
    public static final int[] GEAR9_GUIDE_3 = GEAR9.ops;
    public static final int[] GEAR9_GUIDE_4 = GEAR9.arg1;
    public static final int[] GEAR9_GUIDE_5 = GEAR9.arg2;
    public static final int[] GEAR9_GUIDE_6 = GEAR9.arg3;
    public static final int[] GEAR9_PATH_0 = GEAR9.pointX;
    public static final int[] GEAR9_PATH_1 = GEAR9.pointY;

    private static final GeometryConstants.Preset HALF_FRAME = GeometryConstants.preset("halfFrame");
    public static final short[] HALF_FRAME_GUIDE_0 = HALF_FRAME.commands;
    public static final short[] HALF_FRAME_GUIDE_1 = HALF_FRAME.counts;
    public static final int[] HALF_FRAME_GUIDE_2 = HALF_FRAME.values;
    public static final int[] HALF_FRAME_GUIDE_3 = HALF_FRAME.ops;
    public static final int[] HALF_FRAME_GUIDE_4 = HALF_FRAME.arg1;
    public static final int[] HALF_FRAME_GUIDE_5 = HALF_FRAME.arg2;
    public static final int[] HALF_FRAME_GUIDE_6 = HALF_FRAME.arg3;
    public static final int[] HALF_FRAME_PATH_0 = HALF_FRAME.pointX;
    public static final int[] HALF_FRAME_PATH_1 = HALF_FRAME.pointY;

    private static final GeometryConstants.Preset HEPTAGON = GeometryConstants.preset("heptagon");
    public static final short[] HEPTAGON_GUIDE_0 = HEPTAGON.commands;
    public static final short[] HEPTAGON_GUIDE_1 = HEPTAGON.counts;
    public static final int[] HEPTAGON_GUIDE_2 = HEPTAGON.values;
    public static final int[] HEPTAGON_GUIDE_3 = HEPTAGON.ops;
    public static final int[] HEPTAGON_GUIDE_4 = HEPTAGON.arg1;
    public static final int[] HEPTAGON_GUIDE_5 = HEPTAGON.arg2;
    public static final int[] HEPTAGON_GUIDE_6 = HEPTAGON.arg3;
    public static final int[] HEPTAGON_PATH_0 = HEPTAGON.pointX;
    public static final int[] HEPTAGON_PATH_1 = HEPTAGON.pointY;

    private static final GeometryConstants.Preset LEFT_CIRCULAR_ARROW = GeometryConstants.preset("leftCircularArrow");
    public static final short[] LEFT_CIRCULAR_ARROW_GUIDE_0 = LEFT_CIRCULAR_ARROW.commands;
    public static final short[] LEFT_CIRCULAR_ARROW_GUIDE_1 = LEFT_CIRCULAR_ARROW.counts;
    public static final int[] LEFT_CIRCULAR_ARROW_GUIDE_2 = LEFT_CIRCULAR_ARROW.values;
    public static final int[] LEFT_CIRCULAR_ARROW_GUIDE_3 = LEFT_CIRCULAR_ARROW.ops;
    public static final int[] LEFT_CIRCULAR_ARROW_GUIDE_4 = LEFT_CIRCULAR_ARROW.arg1;
    public static final int[] LEFT_CIRCULAR_ARROW_GUIDE_5 = LEFT_CIRCULAR_ARROW.arg2;
    public static final int[] LEFT_CIRCULAR_ARROW_GUIDE_6 = LEFT_CIRCULAR_ARROW.arg3;
    public static final int[] LEFT_CIRCULAR_ARROW_PATH_0 = LEFT_CIRCULAR_ARROW.pointX;
    public static final int[] LEFT_CIRCULAR_ARROW_PATH_1 = LEFT_CIRCULAR_ARROW.pointY;

    private static final GeometryConstants.Preset LEFT_RIGHT_CIRCULAR_ARROW = GeometryConstants.preset("leftRightCircularArrow");
    public static final short[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_0 = LEFT_RIGHT_CIRCULAR_ARROW.commands;
    public static final short[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_1 = LEFT_RIGHT_CIRCULAR_ARROW.counts;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_2 = LEFT_RIGHT_CIRCULAR_ARROW.values;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_3 = LEFT_RIGHT_CIRCULAR_ARROW.ops;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_4 = LEFT_RIGHT_CIRCULAR_ARROW.arg1;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_5 = LEFT_RIGHT_CIRCULAR_ARROW.arg2;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_GUIDE_6 = LEFT_RIGHT_CIRCULAR_ARROW.arg3;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_PATH_0 = LEFT_RIGHT_CIRCULAR_ARROW.pointX;
    public static final int[] LEFT_RIGHT_CIRCULAR_ARROW_PATH_1 = LEFT_RIGHT_CIRCULAR_ARROW.pointY;

    private static final GeometryConstants.Preset LEFT_RIGHT_RIBBON = GeometryConstants.preset("leftRightRibbon");
    public static final short[] LEFT_RIGHT_RIBBON_GUIDE_0 = LEFT_RIGHT_RIBBON.commands;
    public static final short[] LEFT_RIGHT_RIBBON_GUIDE_1 = LEFT_RIGHT_RIBBON.counts;
    public static final int[] LEFT_RIGHT_RIBBON_GUIDE_2 = LEFT_RIGHT_RIBBON.values;
    public static final int[] LEFT_RIGHT_RIBBON_GUIDE_3 = LEFT_RIGHT_RIBBON.ops;
    public static final int[] LEFT_RIGHT_RIBBON_GUIDE_4 = LEFT_RIGHT_RIBBON.arg1;
    public static final int[] LEFT_RIGHT_RIBBON_GUIDE_5 = LEFT_RIGHT_RIBBON.arg2;
    public static final int[] LEFT_RIGHT_RIBBON_GUIDE_6 = LEFT_RIGHT_RIBBON.arg3;
    public static final int[] LEFT_RIGHT_RIBBON_PATH_0 = LEFT_RIGHT_RIBBON.pointX;
    public static final int[] LEFT_RIGHT_RIBBON_PATH_1 = LEFT_RIGHT_RIBBON.pointY;

    private static final GeometryConstants.Preset LINE_INV = GeometryConstants.preset("lineInv");
    public static final short[] LINE_INV_GUIDE_0 = LINE_INV.commands;
    public static final short[] LINE_INV_GUIDE_1 = LINE_INV.counts;
    public static final int[] LINE_INV_GUIDE_2 = LINE_INV.values;
    public static final int[] LINE_INV_GUIDE_3 = LINE_INV.ops;
    public static final int[] LINE_INV_GUIDE_4 = LINE_INV.arg1;
    public static final int[] LINE_INV_GUIDE_5 = LINE_INV.arg2;
    public static final int[] LINE_INV_GUIDE_6 = LINE_INV.arg3;
    public static final int[] LINE_INV_PATH_0 = LINE_INV.pointX;
    public static final int[] LINE_INV_PATH_1 = LINE_INV.pointY;

    private static final GeometryConstants.Preset MATH_DIVIDE = GeometryConstants.preset("mathDivide");
    public static final short[] MATH_DIVIDE_GUIDE_0 = MATH_DIVIDE.commands;
    public static final short[] MATH_DIVIDE_GUIDE_1 = MATH_DIVIDE.counts;
    public static final int[] MATH_DIVIDE_GUIDE_2 = MATH_DIVIDE.values;
    public static final int[] MATH_DIVIDE_GUIDE_3 = MATH_DIVIDE.ops;
    public static final int[] MATH_DIVIDE_GUIDE_4 = MATH_DIVIDE.arg1;
    public static final int[] MATH_DIVIDE_GUIDE_5 = MATH_DIVIDE.arg2;
    public static final int[] MATH_DIVIDE_GUIDE_6 = MATH_DIVIDE.arg3;
    public static final int[] MATH_DIVIDE_PATH_0 = MATH_DIVIDE.pointX;
    public static final int[] MATH_DIVIDE_PATH_1 = MATH_DIVIDE.pointY;

    private static final GeometryConstants.Preset MATH_EQUAL = GeometryConstants.preset("mathEqual");
    public static final short[] MATH_EQUAL_GUIDE_0 = MATH_EQUAL.commands;
    public static final short[] MATH_EQUAL_GUIDE_1 = MATH_EQUAL.counts;
    public static final int[] MATH_EQUAL_GUIDE_2 = MATH_EQUAL.values;
    public static final int[] MATH_EQUAL_GUIDE_3 = MATH_EQUAL.ops;
    public static final int[] MATH_EQUAL_GUIDE_4 = MATH_EQUAL.arg1;
    public static final int[] MATH_EQUAL_GUIDE_5 = MATH_EQUAL.arg2;
    public static final int[] MATH_EQUAL_GUIDE_6 = MATH_EQUAL.arg3;
    public static final int[] MATH_EQUAL_PATH_0 = MATH_EQUAL.pointX;
    public static final int[] MATH_EQUAL_PATH_1 = MATH_EQUAL.pointY;

    private static final GeometryConstants.Preset MATH_MINUS = GeometryConstants.preset("mathMinus");
    public static final short[] MATH_MINUS_GUIDE_0 = MATH_MINUS.commands;
    public static final short[] MATH_MINUS_GUIDE_1 = MATH_MINUS.counts;
    public static final int[] MATH_MINUS_GUIDE_2 = MATH_MINUS.values;
    public static final int[] MATH_MINUS_GUIDE_3 = MATH_MINUS.ops;
    public static final int[] MATH_MINUS_GUIDE_4 = MATH_MINUS.arg1;
    public static final int[] MATH_MINUS_GUIDE_5 = MATH_MINUS.arg2;
    public static final int[] MATH_MINUS_GUIDE_6 = MATH_MINUS.arg3;
    public static final int[] MATH_MINUS_PATH_0 = MATH_MINUS.pointX;
    public static final int[] MATH_MINUS_PATH_1 = MATH_MINUS.pointY;

    private static final GeometryConstants.Preset MATH_MULTIPLY = GeometryConstants.preset("mathMultiply");
    public static final short[] MATH_MULTIPLY_GUIDE_0 = MATH_MULTIPLY.commands;
    public static final short[] MATH_MULTIPLY_GUIDE_1 = MATH_MULTIPLY.counts;
    public static final int[] MATH_MULTIPLY_GUIDE_2 = MATH_MULTIPLY.values;
    public static final int[] MATH_MULTIPLY_GUIDE_3 = MATH_MULTIPLY.ops;
    public static final int[] MATH_MULTIPLY_GUIDE_4 = MATH_MULTIPLY.arg1;
    public static final int[] MATH_MULTIPLY_GUIDE_5 = MATH_MULTIPLY.arg2;
    public static final int[] MATH_MULTIPLY_GUIDE_6 = MATH_MULTIPLY.arg3;
    public static final int[] MATH_MULTIPLY_PATH_0 = MATH_MULTIPLY.pointX;
    public static final int[] MATH_MULTIPLY_PATH_1 = MATH_MULTIPLY.pointY;

    private static final GeometryConstants.Preset MATH_NOT_EQUAL = GeometryConstants.preset("mathNotEqual");
    public static final short[] MATH_NOT_EQUAL_GUIDE_0 = MATH_NOT_EQUAL.commands;
    public static final short[] MATH_NOT_EQUAL_GUIDE_1 = MATH_NOT_EQUAL.counts;
    public static final int[] MATH_NOT_EQUAL_GUIDE_2 = MATH_NOT_EQUAL.values;
    public static final int[] MATH_NOT_EQUAL_GUIDE_3 = MATH_NOT_EQUAL.ops;
    public static final int[] MATH_NOT_EQUAL_GUIDE_4 = MATH_NOT_EQUAL.arg1;
    public static final int[] MATH_NOT_EQUAL_GUIDE_5 = MATH_NOT_EQUAL.arg2;
    public static final int[] MATH_NOT_EQUAL_GUIDE_6 = MATH_NOT_EQUAL.arg3;
    public static final int[] MATH_NOT_EQUAL_PATH_0 = MATH_NOT_EQUAL.pointX;
    public static final int[] MATH_NOT_EQUAL_PATH_1 = MATH_NOT_EQUAL.pointY;

    private static final GeometryConstants.Preset MATH_PLUS = GeometryConstants.preset("mathPlus");
    public static final short[] MATH_PLUS_GUIDE_0 = MATH_PLUS.commands;
    public static final short[] MATH_PLUS_GUIDE_1 = MATH_PLUS.counts;
    public static final int[] MATH_PLUS_GUIDE_2 = MATH_PLUS.values;
    public static final int[] MATH_PLUS_GUIDE_3 = MATH_PLUS.ops;
    public static final int[] MATH_PLUS_GUIDE_4 = MATH_PLUS.arg1;
    public static final int[] MATH_PLUS_GUIDE_5 = MATH_PLUS.arg2;
    public static final int[] MATH_PLUS_GUIDE_6 = MATH_PLUS.arg3;
    public static final int[] MATH_PLUS_PATH_0 = MATH_PLUS.pointX;
    public static final int[] MATH_PLUS_PATH_1 = MATH_PLUS.pointY;

    private static final GeometryConstants.Preset NON_ISOSCELES_TRAPEZOID = GeometryConstants.preset("nonIsoscelesTrapezoid");
    public static final short[] NON_ISOSCELES_TRAPEZOID_GUIDE_0 = NON_ISOSCELES_TRAPEZOID.commands;
    public static final short[] NON_ISOSCELES_TRAPEZOID_GUIDE_1 = NON_ISOSCELES_TRAPEZOID.counts;
    public static final int[] NON_ISOSCELES_TRAPEZOID_GUIDE_2 = NON_ISOSCELES_TRAPEZOID.values;
    public static final int[] NON_ISOSCELES_TRAPEZOID_GUIDE_3 = NON_ISOSCELES_TRAPEZOID.ops;
    public static final int[] NON_ISOSCELES_TRAPEZOID_GUIDE_4 = NON_ISOSCELES_TRAPEZOID.arg1;
    public static final int[] NON_ISOSCELES_TRAPEZOID_GUIDE_5 = NON_ISOSCELES_TRAPEZOID.arg2;
    public static final int[] NON_ISOSCELES_TRAPEZOID_GUIDE_6 = NON_ISOSCELES_TRAPEZOID.arg3;
    public static final int[] NON_ISOSCELES_TRAPEZOID_PATH_0 = NON_ISOSCELES_TRAPEZOID.pointX;
    public static final int[] NON_ISOSCELES_TRAPEZOID_PATH_1 = NON_ISOSCELES_TRAPEZOID.pointY;

    private static final GeometryConstants.Preset PIE = GeometryConstants.preset("pie");
    public static final short[] PIE_GUIDE_0 = PIE.commands;
    public static final short[] PIE_GUIDE_1 = PIE.counts;
    public static final int[] PIE_GUIDE_2 = PIE.values;
    public static final int[] PIE_GUIDE_3 = PIE.ops;
    public static final int[] PIE_GUIDE_4 = PIE.arg1;
    public static final int[] PIE_GUIDE_5 = PIE.arg2;
    public static final int[] PIE_GUIDE_6 = PIE.arg3;
    public static final int[] PIE_PATH_0 = PIE.pointX;
    public static final int[] PIE_PATH_1 = PIE.pointY;

    private static final GeometryConstants.Preset PIE_WEDGE = GeometryConstants.preset("pieWedge");
    public static final short[] PIE_WEDGE_GUIDE_0 = PIE_WEDGE.commands;
    public static final short[] PIE_WEDGE_GUIDE_1 = PIE_WEDGE.counts;
    public static final int[] PIE_WEDGE_GUIDE_2 = PIE_WEDGE.values;
    public static final int[] PIE_WEDGE_GUIDE_3 = PIE_WEDGE.ops;
    public static final int[] PIE_WEDGE_GUIDE_4 = PIE_WEDGE.arg1;
    public static final int[] PIE_WEDGE_GUIDE_5 = PIE_WEDGE.arg2;
    public static final int[] PIE_WEDGE_GUIDE_6 = PIE_WEDGE.arg3;
    public static final int[] PIE_WEDGE_PATH_0 = PIE_WEDGE.pointX;
    public static final int[] PIE_WEDGE_PATH_1 = PIE_WEDGE.pointY;

    private static final GeometryConstants.Preset PLAQUE_TABS = GeometryConstants.preset("plaqueTabs");
    public static final short[] PLAQUE_TABS_GUIDE_0 = PLAQUE_TABS.commands;
    public static final short[] PLAQUE_TABS_GUIDE_1 = PLAQUE_TABS.counts;
    public static final int[] PLAQUE_TABS_GUIDE_2 = PLAQUE_TABS.values;
    public static final int[] PLAQUE_TABS_GUIDE_3 = PLAQUE_TABS.ops;
    public static final int[] PLAQUE_TABS_GUIDE_4 = PLAQUE_TABS.arg1;
    public static final int[] PLAQUE_TABS_GUIDE_5 = PLAQUE_TABS.arg2;
    public static final int[] PLAQUE_TABS_GUIDE_6 = PLAQUE_TABS.arg3;
    public static final int[] PLAQUE_TABS_PATH_0 = PLAQUE_TABS.pointX;
    public static final int[] PLAQUE_TABS_PATH_1 = PLAQUE_TABS.pointY;

    private static final GeometryConstants.Preset ROUND1_RECT = GeometryConstants.preset("round1Rect");
    public static final short[] ROUND1_RECT_GUIDE_0 = ROUND1_RECT.commands;
    public static final short[] ROUND1_RECT_GUIDE_1 = ROUND1_RECT.counts;
    public static final int[] ROUND1_RECT_GUIDE_2 = ROUND1_RECT.values;
    public static final int[] ROUND1_RECT_GUIDE_3 = ROUND1_RECT.ops;
    public static final int[] ROUND1_RECT_GUIDE_4 = ROUND1_RECT.arg1;
    public static final int[] ROUND1_RECT_GUIDE_5 = ROUND1_RECT.arg2;
    public static final int[] ROUND1_RECT_GUIDE_6 = ROUND1_RECT.arg3;
    public static final int[] ROUND1_RECT_PATH_0 = ROUND1_RECT.pointX;
    public static final int[] ROUND1_RECT_PATH_1 = ROUND1_RECT.pointY;

    private static final GeometryConstants.Preset ROUND2_DIAG_RECT = GeometryConstants.preset("round2DiagRect");
    public static final short[] ROUND2_DIAG_RECT_GUIDE_0 = ROUND2_DIAG_RECT.commands;
    public static final short[] ROUND2_DIAG_RECT_GUIDE_1 = ROUND2_DIAG_RECT.counts;
    public static final int[] ROUND2_DIAG_RECT_GUIDE_2 = ROUND2_DIAG_RECT.values;
    public static final int[] ROUND2_DIAG_RECT_GUIDE_3 = ROUND2_DIAG_RECT.ops;
    public static final int[] ROUND2_DIAG_RECT_GUIDE_4 = ROUND2_DIAG_RECT.arg1;
    public static final int[] ROUND2_DIAG_RECT_GUIDE_5 = ROUND2_DIAG_RECT.arg2;
    public static final int[] ROUND2_DIAG_RECT_GUIDE_6 = ROUND2_DIAG_RECT.arg3;
    public static final int[] ROUND2_DIAG_RECT_PATH_0 = ROUND2_DIAG_RECT.pointX;
    public static final int[] ROUND2_DIAG_RECT_PATH_1 = ROUND2_DIAG_RECT.pointY;

    private static final GeometryConstants.Preset ROUND2_SAME_RECT = GeometryConstants.preset("round2SameRect");
    public static final short[] ROUND2_SAME_RECT_GUIDE_0 = ROUND2_SAME_RECT.commands;
    public static final short[] ROUND2_SAME_RECT_GUIDE_1 = ROUND2_SAME_RECT.counts;
    public static final int[] ROUND2_SAME_RECT_GUIDE_2 = ROUND2_SAME_RECT.values;
    public static final int[] ROUND2_SAME_RECT_GUIDE_3 = ROUND2_SAME_RECT.ops;
    public static final int[] ROUND2_SAME_RECT_GUIDE_4 = ROUND2_SAME_RECT.arg1;
    public static final int[] ROUND2_SAME_RECT_GUIDE_5 = ROUND2_SAME_RECT.arg2;
    public static final int[] ROUND2_SAME_RECT_GUIDE_6 = ROUND2_SAME_RECT.arg3;
    public static final int[] ROUND2_SAME_RECT_PATH_0 = ROUND2_SAME_RECT.pointX;
    public static final int[] ROUND2_SAME_RECT_PATH_1 = ROUND2_SAME_RECT.pointY;

    private static final GeometryConstants.Preset SNIP1_RECT = GeometryConstants.preset("snip1Rect");
    public static final short[] SNIP1_RECT_GUIDE_0 = SNIP1_RECT.commands;
    public static final short[] SNIP1_RECT_GUIDE_1 = SNIP1_RECT.counts;
    public static final int[] SNIP1_RECT_GUIDE_2 = SNIP1_RECT.values;
    public static final int[] SNIP1_RECT_GUIDE_3 = SNIP1_RECT.ops;
    public static final int[] SNIP1_RECT_GUIDE_4 = SNIP1_RECT.arg1;
    public static final int[] SNIP1_RECT_GUIDE_5 = SNIP1_RECT.arg2;
    public static final int[] SNIP1_RECT_GUIDE_6 = SNIP1_RECT.arg3;
    public static final int[] SNIP1_RECT_PATH_0 = SNIP1_RECT.pointX;
    public static final int[] SNIP1_RECT_PATH_1 = SNIP1_RECT.pointY;

    private static final GeometryConstants.Preset SNIP2_DIAG_RECT = GeometryConstants.preset("snip2DiagRect");
    public static final short[] SNIP2_DIAG_RECT_GUIDE_0 = SNIP2_DIAG_RECT.commands;
    public static final short[] SNIP2_DIAG_RECT_GUIDE_1 = SNIP2_DIAG_RECT.counts;
    public static final int[] SNIP2_DIAG_RECT_GUIDE_2 = SNIP2_DIAG_RECT.values;
    public static final int[] SNIP2_DIAG_RECT_GUIDE_3 = SNIP2_DIAG_RECT.ops;
    public static final int[] SNIP2_DIAG_RECT_GUIDE_4 = SNIP2_DIAG_RECT.arg1;
    public static final int[] SNIP2_DIAG_RECT_GUIDE_5 = SNIP2_DIAG_RECT.arg2;
    public static final int[] SNIP2_DIAG_RECT_GUIDE_6 = SNIP2_DIAG_RECT.arg3;
    public static final int[] SNIP2_DIAG_RECT_PATH_0 = SNIP2_DIAG_RECT.pointX;
    public static final int[] SNIP2_DIAG_RECT_PATH_1 = SNIP2_DIAG_RECT.pointY;

    private static final GeometryConstants.Preset SNIP2_SAME_RECT = GeometryConstants.preset("snip2SameRect");
    public static final short[] SNIP2_SAME_RECT_GUIDE_0 = SNIP2_SAME_RECT.commands;
    public static final short[] SNIP2_SAME_RECT_GUIDE_1 = SNIP2_SAME_RECT.counts;
    public static final int[] SNIP2_SAME_RECT_GUIDE_2 = SNIP2_SAME_RECT.values;
    public static final int[] SNIP2_SAME_RECT_GUIDE_3 = SNIP2_SAME_RECT.ops;
    public static final int[] SNIP2_SAME_RECT_GUIDE_4 = SNIP2_SAME_RECT.arg1;
    public static final int[] SNIP2_SAME_RECT_GUIDE_5 = SNIP2_SAME_RECT.arg2;
    public static final int[] SNIP2_SAME_RECT_GUIDE_6 = SNIP2_SAME_RECT.arg3;
    public static final int[] SNIP2_SAME_RECT_PATH_0 = SNIP2_SAME_RECT.pointX;
    public static final int[] SNIP2_SAME_RECT_PATH_1 = SNIP2_SAME_RECT.pointY;

    private static final GeometryConstants.Preset SNIP_ROUND_RECT = GeometryConstants.preset("snipRoundRect");
    public static final short[] SNIP_ROUND_RECT_GUIDE_0 = SNIP_ROUND_RECT.commands;
    public static final short[] SNIP_ROUND_RECT_GUIDE_1 = SNIP_ROUND_RECT.counts;
    public static final int[] SNIP_ROUND_RECT_GUIDE_2 = SNIP_ROUND_RECT.values;
    public static final int[] SNIP_ROUND_RECT_GUIDE_3 = SNIP_ROUND_RECT.ops;
    public static final int[] SNIP_ROUND_RECT_GUIDE_4 = SNIP_ROUND_RECT.arg1;
    public static final int[] SNIP_ROUND_RECT_GUIDE_5 = SNIP_ROUND_RECT.arg2;
    public static final int[] SNIP_ROUND_RECT_GUIDE_6 = SNIP_ROUND_RECT.arg3;
    public static final int[] SNIP_ROUND_RECT_PATH_0 = SNIP_ROUND_RECT.pointX;
    public static final int[] SNIP_ROUND_RECT_PATH_1 = SNIP_ROUND_RECT.pointY;

    private static final GeometryConstants.Preset SQUARE_TABS = GeometryConstants.preset("squareTabs");
    public static final short[] SQUARE_TABS_GUIDE_0 = SQUARE_TABS.commands;
    public static final short[] SQUARE_TABS_GUIDE_1 = SQUARE_TABS.counts;
    public static final int[] SQUARE_TABS_GUIDE_2 = SQUARE_TABS.values;
    public static final int[] SQUARE_TABS_GUIDE_3 = SQUARE_TABS.ops;
    public static final int[] SQUARE_TABS_GUIDE_4 = SQUARE_TABS.arg1;
    public static final int[] SQUARE_TABS_GUIDE_5 = SQUARE_TABS.arg2;
    public static final int[] SQUARE_TABS_GUIDE_6 = SQUARE_TABS.arg3;
    public static final int[] SQUARE_TABS_PATH_0 = SQUARE_TABS.pointX;
    public static final int[] SQUARE_TABS_PATH_1 = SQUARE_TABS.pointY;

    private static final GeometryConstants.Preset STAR10 = GeometryConstants.preset("star10");
    public static final short[] STAR10_GUIDE_0 = STAR10.commands;
    public static final short[] STAR10_GUIDE_1 = STAR10.counts;
    public static final int[] STAR10_GUIDE_2 = STAR10.values;
    public static final int[] STAR10_GUIDE_3 = STAR10.ops;
    public static final int[] STAR10_GUIDE_4 = STAR10.arg1;
    public static final int[] STAR10_GUIDE_5 = STAR10.arg2;
    public static final int[] STAR10_GUIDE_6 = STAR10.arg3;
    public static final int[] STAR10_PATH_0 = STAR10.pointX;
    public static final int[] STAR10_PATH_1 = STAR10.pointY;

    private static final GeometryConstants.Preset STAR12 = GeometryConstants.preset("star12");
    public static final short[] STAR12_GUIDE_0 = STAR12.commands;
    public static final short[] STAR12_GUIDE_1 = STAR12.counts;
    public static final int[] STAR12_GUIDE_2 = STAR12.values;
    public static final int[] STAR12_GUIDE_3 = STAR12.ops;
    public static final int[] STAR12_GUIDE_4 = STAR12.arg1;
    public static final int[] STAR12_GUIDE_5 = STAR12.arg2;
    public static final int[] STAR12_GUIDE_6 = STAR12.arg3;
    public static final int[] STAR12_PATH_0 = STAR12.pointX;
    public static final int[] STAR12_PATH_1 = STAR12.pointY;

    private static final GeometryConstants.Preset STAR6 = GeometryConstants.preset("star6");
    public static final short[] STAR6_GUIDE_0 = STAR6.commands;
    public static final short[] STAR6_GUIDE_1 = STAR6.counts;
    public static final int[] STAR6_GUIDE_2 = STAR6.values;
    public static final int[] STAR6_GUIDE_3 = STAR6.ops;
    public static final int[] STAR6_GUIDE_4 = STAR6.arg1;
    public static final int[] STAR6_GUIDE_5 = STAR6.arg2;
    public static final int[] STAR6_GUIDE_6 = STAR6.arg3;
    public static final int[] STAR6_PATH_0 = STAR6.pointX;
    public static final int[] STAR6_PATH_1 = STAR6.pointY;

    private static final GeometryConstants.Preset STAR7 = GeometryConstants.preset("star7");
    public static final short[] STAR7_GUIDE_0 = STAR7.commands;
    public static final short[] STAR7_GUIDE_1 = STAR7.counts;
    public static final int[] STAR7_GUIDE_2 = STAR7.values;
    public static final int[] STAR7_GUIDE_3 = STAR7.ops;
    public static final int[] STAR7_GUIDE_4 = STAR7.arg1;
    public static final int[] STAR7_GUIDE_5 = STAR7.arg2;
    public static final int[] STAR7_GUIDE_6 = STAR7.arg3;
    public static final int[] STAR7_PATH_0 = STAR7.pointX;
    public static final int[] STAR7_PATH_1 = STAR7.pointY;

    private static final GeometryConstants.Preset SWOOSH_ARROW = GeometryConstants.preset("swooshArrow");
    public static final short[] SWOOSH_ARROW_GUIDE_0 = SWOOSH_ARROW.commands;
    public static final short[] SWOOSH_ARROW_GUIDE_1 = SWOOSH_ARROW.counts;
    public static final int[] SWOOSH_ARROW_GUIDE_2 = SWOOSH_ARROW.values;
    public static final int[] SWOOSH_ARROW_GUIDE_3 = SWOOSH_ARROW.ops;
    public static final int[] SWOOSH_ARROW_GUIDE_4 = SWOOSH_ARROW.arg1;
    public static final int[] SWOOSH_ARROW_GUIDE_5 = SWOOSH_ARROW.arg2;
    public static final int[] SWOOSH_ARROW_GUIDE_6 = SWOOSH_ARROW.arg3;
    public static final int[] SWOOSH_ARROW_PATH_0 = SWOOSH_ARROW.pointX;
    public static final int[] SWOOSH_ARROW_PATH_1 = SWOOSH_ARROW.pointY;

    private static final GeometryConstants.Preset TEARDROP = GeometryConstants.preset("teardrop");
    public static final short[] TEARDROP_GUIDE_0 = TEARDROP.commands;
    public static final short[] TEARDROP_GUIDE_1 = TEARDROP.counts;
    public static final int[] TEARDROP_GUIDE_2 = TEARDROP.values;
    public static final int[] TEARDROP_GUIDE_3 = TEARDROP.ops;
    public static final int[] TEARDROP_GUIDE_4 = TEARDROP.arg1;
    public static final int[] TEARDROP_GUIDE_5 = TEARDROP.arg2;
    public static final int[] TEARDROP_GUIDE_6 = TEARDROP.arg3;
    public static final int[] TEARDROP_PATH_0 = TEARDROP.pointX;
    public static final int[] TEARDROP_PATH_1 = TEARDROP.pointY;
}
