/*
 * Defines fixed numeric codes for drawing shapes and groups them into nested holder classes, one
 * group per kind of value: shape and group flag bits, fill, line, shadow, render and
 * text-alignment codes, shape type numbers, and several short-named code and bit groups. Nothing
 * here holds state or runs logic; there are only constant fields and a private constructor, so
 * every use is a plain read such as DrawTypes.LineJoin.MSO_LINE_JOIN_ROUND. Groups built from
 * powers of two can be combined with | and tested with &, while groups of consecutive small
 * numbers are compared with == or used as switch labels. Every field is a compile-time constant,
 * so the compiler copies its value into each class that reads it, and changing a value here
 * requires recompiling those classes as well.
 */
package com.syvinex.zmps.conversion.layout;

/**
 * The outer class serves only as a namespace; most nested groups are non-static inner classes,
 * which may declare these static fields because each one is a compile-time constant, and no
 * instance of either class is needed to read them.
 */
public class DrawTypes {

	/* flag for shapes */
	public class ShapeFlag {
		/**
		 * Bits 0 through 11 each carry one flag, so a flags word is tested with (flags & fFlipH)
		 * != 0 and flags are set together with |; for example fGroup | fPatriarch gives 0x0005.
		 */
		public static final int fGroup = 0x0001;
		public static final int fChild = 0x0002;
		public static final int fPatriarch = 0x0004;
		public static final int fDeleted = 0x0008;
		public static final int fOleShape = 0x0010;
		public static final int fHaveMaster = 0x0020;
		public static final int fFlipH = 0x0040;
		public static final int fFlipV = 0x0080;
		public static final int fConnector = 0x0100;
		public static final int fHaveAnchor = 0x0200;
		public static final int fBackground = 0x0400;
		public static final int fHaveSpt = 0x0800;
		/**
		 * Covers bits 12 through 31, which no named flag above uses; because bit 31 is set this
		 * int is negative, and flags & reserved is non-zero exactly when some unnamed bit is
		 * present.
		 */
		public static final int reserved = 0xfffff000;
	}// ShapeFlag

	/* Type value for Fill Style */
	public class FillType {
		/**
		 * Codes are consecutive bytes from 0 to 14, so a value can be range-checked between
		 * MSO_FILL_SOLID and DOP_FILL_ANDCLIP.
		 */
		public static final byte MSO_FILL_SOLID = (byte) 0;
		public static final byte MSO_FILL_PATTERN = (byte) 1;
		public static final byte MSO_FILL_TEXTURE = (byte) 2;
		public static final byte MSO_FILL_PICTURE = (byte) 3;
		public static final byte MSO_FILL_SHADE = (byte) 4;
		public static final byte MSO_FILL_SHADE_CENTER = (byte) 5;
		public static final byte MSO_FILL_SHADE_SHAPE = (byte) 6;
		public static final byte MSO_FILL_SHADE_SCALE = (byte) 7;
		public static final byte MSO_FILL_SHADE_TITLE = (byte) 8;
		public static final byte MSO_FILL_BACKGROUND = (byte) 9;
		/**
		 * The DOP_ codes continue the same numbering after MSO_FILL_BACKGROUND at 9, so both
		 * prefixes share one value space without collisions.
		 */
		public static final byte DOP_FILL_TRANSPARENT = (byte) 10;
		public static final byte DOP_FILL_SHADING = (byte) 11;
		public static final byte DOP_FILL_CLIP = (byte) 12;
		public static final byte DOP_FILL_UNCLIP = (byte) 13;
		public static final byte DOP_FILL_ANDCLIP = (byte) 14;
	}// class FillType

	/**
	 * Two naming styles, MSO_ in hex and msospt in decimal, draw from one shared numbering; before
	 * adding a shape, check both styles for the number, since two equal constants cannot both
	 * appear as labels in one switch.
	 */
	public class ShapeType {
		/**
		 * MSO_SHAPE_MIN and MSO_SHAPE_MAX span 0 to 0xcb, which is 203; msosptNil at 0x0fff lies
		 * outside that span, so a bounds check rejects it rather than treating it as a shape
		 * number.
		 */
		public static final short MSO_SHAPE_MIN = (short) 0x0;
		public static final short MSO_SHAPE_MAX = (short) 0xcb;
		/**
		 * Shares the value 0 with MSO_SHAPE_MIN, so a switch cannot list both as labels, and a
		 * comparison against either matches the same input.
		 */
		public static final short MSO_SHAPE_NOT_PRIMITIVE = (short) 0x0;
		public static final short MSO_SHAPE_RECTANGLE = (short) 0x1;
		public static final short MSO_SHAPE_ROUNDED_RECTANGLE = (short) 0x2;
		/**
		 * 0x14 is 20, filling the gap between msosptArc at 19 and msosptPlaque at 21.
		 */
		public static final short MSO_SHAPE_LINE = (short) 0x14;
		/**
		 * 0x4b is 75, between msosptHeart at 74 and msosptQuadArrow at 76.
		 */
		public static final short MSO_SHAPE_PICTURE_FRAME = (short) 0x4b;
		/**
		 * 0x18 is 24, between msosptDonut at 23 and msosptTextOctagon at 25.
		 */
		public static final short MSO_SHAPE_TEXT_SIMPLE = (short) 0x18;
		/**
		 * 0xca is 202, one above msosptHostControl at 201 and one below MSO_SHAPE_MAX at 203.
		 */
		public static final short MSO_SHAPE_TEXT_BOX = (short) 0xca;
		/**
		 * The nine connector constants run consecutively from 0x20 (32) to 0x28 (40), right after
		 * MSO_SHAPE_TEXT_ONRING at 0x1f (31) and right before msosptCallout1 at 41, so a connector
		 * test can be a single range check from STRAIGHT_CONNECTOR1 to CURVED_CONNECTOR5.
		 */
		public static final short MSO_SHAPE_STRAIGHT_CONNECTOR1 = (short) 0x20;
		public static final short MSO_SHAPE_BENT_CONNECTOR2 = (short) 0x21;
		public static final short MSO_SHAPE_BENT_CONNECTOR3 = (short) 0x22;
		public static final short MSO_SHAPE_BENT_CONNECTOR4 = (short) 0x23;
		public static final short MSO_SHAPE_BENT_CONNECTOR5 = (short) 0x24;
		public static final short MSO_SHAPE_CURVED_CONNECTOR2 = (short) 0x25;
		public static final short MSO_SHAPE_CURVED_CONNECTOR3 = (short) 0x26;
		public static final short MSO_SHAPE_CURVED_CONNECTOR4 = (short) 0x27;
		public static final short MSO_SHAPE_CURVED_CONNECTOR5 = (short) 0x28;
		public static final short MSO_SHAPE_TEXT_ONRING = (short) 0x1f;
		/**
		 * 0x88 is 136, between msosptFlowChartDelay at 135 and msosptTextStop at 137.
		 */
		public static final short MSO_SHAPE_PLAIN_TEXT = (short) 0x88;
		/**
		 * 0xac and 0xad are 172 and 173, filling the gap between msosptTextFadeDown at 171 and
		 * msosptTextCanUp at 174.
		 */
		public static final short MSO_TEXT_SLANT_UP = (short) 0xac;
		public static final short MSO_TEXT_SLANT_DOWN = (short) 0xad;
		/**
		 * 27 lies between msosptTextHexagon at 26 and msosptTextWave at 28 but is declared apart
		 * from them, so a search for a free number must scan the whole class.
		 */
		public final static short msosptTextCurve = 27;
		public final static short msosptNil = (short) 0x0fff;
		public static final short msosptCan = 22;
		public static final short msosptEllipse = 3;
		public static final short msosptDiamond = 4;
		public static final short msosptIsocelesTriangle = 5;
		public static final short msosptRightTriangle = 6;
		public static final short msosptParallelogram = 7;
		public static final short msosptTrapezoid = 8;
		public static final short msosptHexagon = 9;
		public static final short msosptOctagon = 10;
		public static final short msosptPlus = 11;
		public static final short msosptStar = 12;
		public static final short msosptArrow = 13;
		public static final short msosptThickArrow = 14;
		public static final short msosptHomePlate = 15;
		public static final short msosptCube = 16;
		public static final short msosptBalloon = 17;
		public static final short msosptSeal = 18;
		public static final short msosptArc = 19;
		public static final short msosptPlaque = 21;
		public static final short msosptDonut = 23;
		public static final short msosptTextOctagon = 25;
		public static final short msosptTextHexagon = 26;
		public static final short msosptTextWave = 28;
		public static final short msosptTextRing = 29;
		public static final short msosptTextOnCurve = 30;
		public static final short msosptCallout1 = 41;
		public static final short msosptCallout2 = 42;
		public static final short msosptCallout3 = 43;
		public static final short msosptAccentCallout1 = 44;
		public static final short msosptAccentCallout2 = 45;
		public static final short msosptAccentCallout3 = 46;
		public static final short msosptBorderCallout1 = 47;
		public static final short msosptBorderCallout2 = 48;
		public static final short msosptBorderCallout3 = 49;
		public static final short msosptAccentBorderCallout1 = 50;
		public static final short msosptAccentBorderCallout2 = 51;
		public static final short msosptAccentBorderCallout3 = 52;
		public static final short msosptRibbon = 53;
		public static final short msosptRibbon2 = 54;
		public static final short msosptChevron = 55;
		public static final short msosptPentagon = 56;
		public static final short msosptNoSmoking = 57;
		public static final short msosptSeal8 = 58;
		public static final short msosptSeal16 = 59;
		public static final short msosptSeal32 = 60;
		public static final short msosptWedgeRectCallout = 61;
		public static final short msosptWedgeRRectCallout = 62;
		public static final short msosptWedgeEllipseCallout = 63;
		public static final short msosptWave = 64;
		public static final short msosptFoldedCorner = 65;
		public static final short msosptLeftArrow = 66;
		public static final short msosptDownArrow = 67;
		public static final short msosptUpArrow = 68;
		public static final short msosptLeftRightArrow = 69;
		public static final short msosptUpDownArrow = 70;
		public static final short msosptIrregularSeal1 = 71;
		public static final short msosptIrregularSeal2 = 72;
		public static final short msosptLightningBolt = 73;
		public static final short msosptHeart = 74;
		public static final short msosptQuadArrow = 76;
		public static final short msosptLeftArrowCallout = 77;
		public static final short msosptRightArrowCallout = 78;
		public static final short msosptUpArrowCallout = 79;
		public static final short msosptDownArrowCallout = 80;
		public static final short msosptLeftRightArrowCallout = 81;
		public static final short msosptUpDownArrowCallout = 82;
		public static final short msosptQuadArrowCallout = 83;
		public static final short msosptBevel = 84;
		public static final short msosptLeftBracket = 85;
		public static final short msosptRightBracket = 86;
		public static final short msosptLeftBrace = 87;
		public static final short msosptRightBrace = 88;
		public static final short msosptLeftUpArrow = 89;
		public static final short msosptBentUpArrow = 90;
		public static final short msosptBentArrow = 91;
		public static final short msosptSeal24 = 92;
		public static final short msosptStripedRightArrow = 93;
		public static final short msosptNotchedRightArrow = 94;
		public static final short msosptBlockArc = 95;
		public static final short msosptSmileyFace = 96;
		public static final short msosptVerticalScroll = 97;
		public static final short msosptHorizontalScroll = 98;
		public static final short msosptCircularArrow = 99;
		public static final short msosptNotchedCircularArrow = 100;
		public static final short msosptUturnArrow = 101;
		public static final short msosptCurvedRightArrow = 102;
		public static final short msosptCurvedLeftArrow = 103;
		public static final short msosptCurvedUpArrow = 104;
		public static final short msosptCurvedDownArrow = 105;
		public static final short msosptCloudCallout = 106;
		public static final short msosptEllipseRibbon = 107;
		public static final short msosptEllipseRibbon2 = 108;
		public static final short msosptFlowChartProcess = 109;
		public static final short msosptFlowChartDecision = 110;
		public static final short msosptFlowChartInputOutput = 111;
		public static final short msosptFlowChartPredefinedProcess = 112;
		public static final short msosptFlowChartInternalStorage = 113;
		public static final short msosptFlowChartDocument = 114;
		public static final short msosptFlowChartMultidocument = 115;
		public static final short msosptFlowChartTerminator = 116;
		public static final short msosptFlowChartPreparation = 117;
		public static final short msosptFlowChartManualInput = 118;
		public static final short msosptFlowChartManualOperation = 119;
		public static final short msosptFlowChartConnector = 120;
		public static final short msosptFlowChartPunchedCard = 121;
		public static final short msosptFlowChartPunchedTape = 122;
		public static final short msosptFlowChartSummingJunction = 123;
		public static final short msosptFlowChartOr = 124;
		public static final short msosptFlowChartCollate = 125;
		public static final short msosptFlowChartSort = 126;
		public static final short msosptFlowChartExtract = 127;
		public static final short msosptFlowChartMerge = 128;
		public static final short msosptFlowChartOfflineStorage = 129;
		public static final short msosptFlowChartOnlineStorage = 130;
		public static final short msosptFlowChartMagneticTape = 131;
		public static final short msosptFlowChartMagneticDisk = 132;
		public static final short msosptFlowChartMagneticDrum = 133;
		public static final short msosptFlowChartDisplay = 134;
		public static final short msosptFlowChartDelay = 135;
		public static final short msosptTextStop = 137;
		public static final short msosptTextTriangle = 138;
		public static final short msosptTextTriangleInverted = 139;
		public static final short msosptTextChevron = 140;
		public static final short msosptTextChevronInverted = 141;
		public static final short msosptTextRingInside = 142;
		public static final short msosptTextRingOutside = 143;
		public static final short msosptTextArchUpCurve = 144;
		public static final short msosptTextArchDownCurve = 145;
		public static final short msosptTextCircleCurve = 146;
		public static final short msosptTextButtonCurve = 147;
		public static final short msosptTextArchUpPour = 148;
		public static final short msosptTextArchDownPour = 149;
		public static final short msosptTextCirclePour = 150;
		public static final short msosptTextButtonPour = 151;
		public static final short msosptTextCurveUp = 152;
		public static final short msosptTextCurveDown = 153;
		public static final short msosptTextCascadeUp = 154;
		public static final short msosptTextCascadeDown = 155;
		public static final short msosptTextWave1 = 156;
		public static final short msosptTextWave2 = 157;
		public static final short msosptTextWave3 = 158;
		public static final short msosptTextWave4 = 159;
		public static final short msosptTextInflate = 160;
		public static final short msosptTextDeflate = 161;
		public static final short msosptTextInflateBottom = 162;
		public static final short msosptTextDeflateBottom = 163;
		public static final short msosptTextInflateTop = 164;
		public static final short msosptTextDeflateTop = 165;
		public static final short msosptTextDeflateInflate = 166;
		/* DefFlate Inflate */
		public static final short msosptTextDeflateInflateDeflate = 167;
		/* Deflate Inflate Deflate */
		public static final short msosptTextFadeRight = 168;
		public static final short msosptTextFadeLeft = 169;
		public static final short msosptTextFadeUp = 170;
		public static final short msosptTextFadeDown = 171;
		public static final short msosptTextCanUp = 174;
		public static final short msosptTextCanDown = 175;
		public static final short msosptFlowChartAlternateProcess = 176;
		public static final short msosptFlowChartOffpageConnector = 177;
		public static final short msosptCallout90 = 178;
		public static final short msosptAccentCallout90 = 179;
		public static final short msosptBorderCallout90 = 180;
		public static final short msosptAccentBorderCallout90 = 181;
		public static final short msosptLeftRightUpArrow = 182;
		public static final short msosptSun = 183;
		public static final short msosptMoon = 184;
		public static final short msosptBracketPair = 185;
		public static final short msosptBracePair = 186;
		public static final short msosptSeal4 = 187;
		public static final short msosptDoubleWave = 188;
		public static final short msosptActionButtonBlank = 189;
		public static final short msosptActionButtonHome = 190;
		public static final short msosptActionButtonHelp = 191;
		public static final short msosptActionButtonInformation = 192;
		public static final short msosptActionButtonForwardNext = 193;
		public static final short msosptActionButtonBackPrevious = 194;
		public static final short msosptActionButtonEnd = 195;
		public static final short msosptActionButtonBeginning = 196;
		public static final short msosptActionButtonReturn = 197;
		public static final short msosptActionButtonDocument = 198;
		public static final short msosptActionButtonSound = 199;
		public static final short msosptActionButtonMovie = 200;
		public static final short msosptHostControl = 201;
	}// class ShapeType
	/* class 2 path dzType */

	public class DzType {
		/**
		 * Values run from 0 through 11 with no gaps.
		 */
		public static final byte MSO_DZTYPE_DEFAULT = (byte) 0; /* undefined, default results to hclEndAVector; */
		public static final byte MSO_DZTYPE_A = (byte) 1; /* hclMoveTo, hclLineTo, .... */
		public static final byte MSO_DZTYPE_V = (byte) 2; /* hclMoveTo, hclRLineTo, ... */
		public static final byte MSO_DZTYPE_SHAPE = (byte) 3; /* hclEndShape, only dzType used in shape path */
		public static final byte MSO_DZTYPE_FIXEDASPECT = (byte) 4; /* hclEndXYSet, bounds are fixed aspect at shape minimum */
		public static final byte MSO_DZTYPE_AFIXED = (byte) 5; /* hclEndXYSet, bounds are fixed aspect at original size */
		public static final byte MSO_DZTYPE_VFIXED = (byte) 6; /*
																* hclEndXYSet, bounds are not fixed, default aspect at
																* shape minimum
																*/
		public static final byte MSO_DZTYPE_SHAPEFIXED = (byte) 7; /*
																	 * hclEndShapeSet, shapes fixed bounds at original
																	 * size
																	 */
		public static final byte MSO_DZTYPE_FIXEDASPECTENLARGE = (byte) 8; /*
																			 * hclEndXYSet, bounds are fixed aspect at
																			 * greater of shape minimum or original size
																			 */
		public static final byte MSO_DZTYPE_AFIXEDBIG = (byte) 9; /*
																	 * hclEndXYSet, bounds are fixed aspect at greater of
																	 * shape minimum or original size
																	 */
		public static final byte MSO_DZTYPE_VFIXEDBIG = (byte) 10; /*
																	 * hclEndXYSet, bounds are not fixed, default aspect at
																	 * greater of shape minimum or original size
																	 */
		public static final byte MSO_DZTYPE_SHAPEFIXEDBIG = (byte) 11; /*
																	 * hclEndShapeSet, shapes fixed bounds at greater of
																	 * shape minimum or original size
																	 */
	}// class Dztype

	/* Type value for Line Style */
	public class LineDashing {
		/**
		 * Eleven consecutive codes from 0 to 10; LineType also declares MSO_LINE_SOLID with value
		 * 0, so statically importing both classes makes the bare name ambiguous and callers must
		 * qualify it with its class.
		 */
		public static final byte MSO_LINE_SOLID = 0;
		public static final byte MSO_LINE_DASH_SYS = 1;
		public static final byte MSO_LINE_DOT_SYS = 2;
		public static final byte MSO_LINE_DASH_DOT_SYS = 3;
		public static final byte MSO_LINE_DASH_DOT_DOT_SYS = 4;
		public static final byte MSO_LINE_DOT_GEL = 5;
		public static final byte MSO_LINE_DASH_GEL = 6;
		public static final byte MSO_LINE_LONG_DASH_GEL = 7;
		public static final byte MSO_LINE_DASH_DOT_GEL = 8;
		public static final byte MSO_LINE_LONG_DASH_DOT_GEL = 9;
		public static final byte MSO_LINE_LONG_DASH_DOT_DOT_GEL = 10;
	}// class LineDashing

	/* Type value for compound line style */
	public class LineStyle {
		/**
		 * Five consecutive codes from 0 to 4.
		 */
		public static final byte MSO_LINE_SIMPLE = 0;
		public static final byte MSO_LINE_DOUBLE = 1;
		public static final byte MSO_LINE_THICK_THIN = 2;
		public static final byte MSO_LINE_THIN_THICK = 3;
		public static final byte MSO_LINE_TRIPLE = 4;
	}// class LineStyle

	/* Type value for Line Type */
	public class LineType {
		/**
		 * Equal in name and value to LineDashing.MSO_LINE_SOLID yet part of a separate set of
		 * codes, so comparing a line-type value against the LineDashing constant compiles and
		 * matches on the number alone.
		 */
		public static final byte MSO_LINE_SOLID = 0;
		public static final byte MSO_LINE_PATTERN = 1;
		public static final byte MSO_LINE_TEXTURE = 2;
		public static final byte MSO_LINE_PICTURE = 3;
	}// class LineType

	/* Type value for Line Arrow */
	public class LineArrow {
		/**
		 * Six consecutive codes from 0 to 5.
		 */
		public static final byte MSO_LINE_NO_ARROW = 0;
		public static final byte MSO_LINE_ARROW_ARROW = 1;
		public static final byte MSO_LINE_ARROW_STEALTH_ARROW = 2;
		public static final byte MSO_LINE_ARROW_DIAMOND_ARROW = 3;
		public static final byte MSO_LINE_ARROW_OVAL_ARROW = 4;
		public static final byte MSO_LINE_ARROW_OPEN_ARROW = 5;
	}// class LineArrow

	/* Type value for Line Width of Arrow */
	public class LineArrowWidth {
		// narrow arrow
		public static final byte MSO_LINE_NARROW_ARROW = 0;
		// medium width arrow
		public static final byte MSO_LINE_MEDIUM_WIDTH_ARROW = 1;
		// wide arrow
		public static final byte MSO_LINE_WIDE_ARROW = 2;
	}// class LineArrowWidth

	/* Type value for Length of Arrow */
	public class LineArrowLength {
		// short arrow
		public static final byte MSO_LINE_SHORT_ARROW = 0;
		// medium length arrow
		public static final byte MSO_LINE_MEDIUM_LEN_ARROW = 1;
		// long arrow
		public static final byte MSO_LINE_LONG_ARROW = 2;
	}// class LineArrowLength

	/* Type value for Line Join */
	public class LineJoin {
		/**
		 * Codes 0 to 2; LineCap below reuses the same numbers, so a join value and a cap value are
		 * told apart only by where they came from, not by their value.
		 */
		public static final byte MSO_LINE_JOIN_BEVEL = 0;
		public static final byte MSO_LINE_JOIN_MITER = 1;
		public static final byte MSO_LINE_JOIN_ROUND = 2;
	}// clss LineJoin

	/* Type value for Line End Cap */
	public class LineCap {
		public static final byte MSO_LINE_END_CAP_ROUND = 0;
		public static final byte MSO_LINE_END_CAP_SQUARE = 1;
		public static final byte MSO_LINE_END_CAP_FLAT = 2;
	}// class LineCap

	/* Type value for Cx Style */
	public class CxStyle {
		/**
		 * Four consecutive codes from 0 to 3.
		 */
		public static final byte MSO_CX_STYLE_STRAIGHT = 0;
		public static final byte MSO_CX_STYLE_BENT = 1;
		public static final byte MSO_CX_STYLE_CURVED = 2;
		public static final byte MSO_CX_STYLE_NONE = 3;
	}// class CxStyle

	/* Type value for Shade Type */
	public class ShadeType {
		/**
		 * The first five codes are separate single bits from 0x1 to 0x10, so several can be set in
		 * one int and each tested with &; they occupy only the low half, leaving the high 16 bits
		 * to the parameter selected by the mask below.
		 */
		public static final int MSO_SHADE_NONE = 0x00000001;
		public static final int MSO_SHADE_GAMMA = 0x00000002;
		public static final int MSO_SHADE_SIGMA = 0x00000004;
		public static final int MSO_SHADE_BAND = 0x00000008;
		public static final int MSO_SHADE_ONE_COLOR = 0x00000010;
		/**
		 * Selects bits 16 to 31; since bit 31 lies inside the mask, the parameter must be
		 * extracted with an unsigned shift, (v & MSO_SHADE_PARAMETER_MASK) >>>
		 * MSO_SHADE_PARAMETER_SHIFT, because >> would copy a set top bit and yield a negative
		 * number.
		 */
		public static final int MSO_SHADE_PARAMETER_MASK = 0xffff0000;
		/**
		 * 0x10 is 16, the width of the low flag half. Traced for MSO_SHADE_DEFAULT, 0x40000006:
		 * the low half is 0x6, which equals MSO_SHADE_GAMMA | MSO_SHADE_SIGMA, and (0x40000006 &
		 * 0xffff0000) >>> 16 gives 0x4000, or 16384, as the parameter.
		 */
		public static final int MSO_SHADE_PARAMETER_SHIFT = 0x00000010;
		// Default Client Shading Style
		public static final int MSO_SHADE_DEFAULT = 0x40000006;
	}// class ShadeType

	/* Type value for Shape Path */
	public class ShapePath {
		/**
		 * Five consecutive codes from 0 to 4.
		 */
		public static final byte MSO_SHAPE_LINES = 0;
		public static final byte MSO_SHAPE_LINES_CLOSED = 1;
		public static final byte MSO_SHAPE_CURVES = 2;
		public static final byte MSO_SHAPE_CURVES_CLOSED = 3;
		public static final byte MSO_SHAPE_COMPLEX = 4;
	}// class ShapePath

	/* Type value for Shape Fill */
	public class ShapeFill {
		/**
		 * Two codes, 0 and 1.
		 */
		public static final byte MSO_SHAPE_RECT_FILL = 0;
		public static final byte MSO_SHAPE_CONCENTRIC_FILL = 1;
	}// class ShapeFill

	/* Type for Shadow Type */
	public class ShadowType {
		/**
		 * Six consecutive codes from 0 to 5.
		 */
		public static final byte MSO_SHADOW_OFFSET = 0;
		public static final byte MSO_SHADOW_DOUBLE = 1;
		public static final byte MSO_SHADOW_RICH = 2;
		public static final byte MSO_SHADOW_SHAPE = 3;
		public static final byte MSO_SHADOW_DRAWING = 4;
		public static final byte MSO_SHADOW_EMBOSSORENGRAVE = 5;
	}// class ShadowType

	/* Types for Render Mode */
	public class RenderMode {
		/**
		 * Written in hex unlike its neighbours, but the values are just 0, 1 and 2.
		 */
		public static final byte MSO_FULL_RENDER = 0x00;
		public static final byte MSO_WIRE_FRAME = 0x01;
		public static final byte MSO_BOUNDING_CUBE = 0x02;
	}// class RenderMode

	/* Types for Text Align */
	public class TextAlign {
		// align left and right
		public static final byte MSO_ALIGN_TEXT_STRETCH = 0x00;
		// align center
		public static final byte MSO_ALIGN_TEXT_CENTER = 0x01;
		// align left
		public static final byte MSO_ALIGN_TEXT_LEFT = 0x02;
		// align right
		public static final byte MSO_ALIGN_TEXT_RIGHT = 0x03;
		// letter justify
		public static final byte MSO_ALIGN_TEXT_LETTERJUST = 0x04;
		// word justify
		public static final byte MSO_ALIGN_TEXT_WORDJUST = 0x05;
	}// class TextAlign

	/* Flags for Group flags property */
	public static class GroupFlag {
		/**
		 * The low 16 bits hold the flags themselves, and each fUse constant below is its matching
		 * flag shifted left by 16: fPrint 0x1 pairs with fUsefPrint 0x10000, and fLayoutInCell
		 * 0x8000 pairs with fUsefLayoutInCell 0x80000000, so the pair for a flag f is f and f <<
		 * 16.
		 */
		public static final int fPrint = 0x00000001;
		public static final int fHidden = 0x00000002;
		public static final int fOneD = 0x00000004;
		public static final int fIsButton = 0x00000008;
		public static final int fOnDblClickNotify = 0x00000010;
		public static final int fBehindDocument = 0x00000020;
		public static final int fEditedWrap = 0x00000040;
		public static final int fScriptAnchor = 0x00000080;
		public static final int fReallyHidden = 0x00000100;
		public static final int fAllowOverlap = 0x00000200;
		public static final int fUserDrawn = 0x00000400;
		public static final int fHorizRule = 0x00000800;
		public static final int fNoShadeHR = 0x00001000;
		public static final int fStandardHR = 0x00002000;
		public static final int fIsBullet = 0x00004000;
		public static final int fLayoutInCell = 0x00008000;
		public static final int fUsefPrint = 0x00010000;
		public static final int fUsefHidden = 0x00020000;
		public static final int fUsefOneD = 0x00040000;
		public static final int fUsefIsButton = 0x00080000;
		public static final int fUsefOnDblClickNotify = 0x00100000;
		public static final int fUsefBehindDocument = 0x00200000;
		public static final int fUsefEditedWrap = 0x00400000;
		public static final int fUsefScriptAnchor = 0x00800000;
		public static final int fUsefReallyHidden = 0x01000000;
		public static final int fUsefAllowOverlap = 0x02000000;
		public static final int fUsefUserDrawn = 0x04000000;
		public static final int fUsefHorizRule = 0x08000000;
		public static final int fUsefNoshadeHR = 0x10000000;
		public static final int fUsefStandardHR = 0x20000000;
		public static final int fUsefIsBullet = 0x40000000;
		/**
		 * 0x80000000 is the sign bit, so this constant equals Integer.MIN_VALUE and any flags word
		 * with it set is negative; test it with & rather than with a comparison against zero.
		 */
		public static final int fUsefLayoutInCell = 0x80000000;
	}// class GroupFlag

	public static class FillFlag {
		/**
		 * Follows the same pairing as GroupFlag, each fUse constant being its flag shifted left by
		 * 16; for example fNoFillHitTest 0x1 pairs with fUseNoFillHitTest 0x10000.
		 */
		public static final int fNoFillHitTest = 0x00000001;
		public static final int fillUseRect = 0x00000002;
		public static final int fillShape = 0x00000004;
		public static final int fHitTestFill = 0x00000008;
		/**
		 * Declaration order is not bit order here: fUseShapeAnchor at 0x20 is listed before
		 * fFilled at 0x10, and further down fUsefFilled at 0x100000 comes before fUsefHitTestFill
		 * at 0x80000.
		 */
		public static final int fUseShapeAnchor = 0x00000020;
		public static final int fFilled = 0x00000010;
		public static final int fRecolorFillAsPicture = 0x00000040;
		/**
		 * Bits 7 through 15 carry no named flag, and the fUse bits stop at 0x400000, bit 22.
		 */
		public static final int fUseNoFillHitTest = 0x00010000;
		public static final int fUseFillUseRect = 0x00020000;
		public static final int fUseFillShape = 0x00040000;
		public static final int fUsefFilled = 0x00100000;
		public static final int fUsefHitTestFill = 0x00080000;
		public static final int fUsefUseShapeAnchor = 0x00200000;
		public static final int fUsefRecolorFillAsPicture = 0x00400000;
	}// class FillFlag

	/**
	 * The codes are all distinct, so they can serve as labels in one switch; they are not declared
	 * in numeric order, for example AE at 0x15 follows AR at 0x18, and NS at 0x1f comes before NF
	 * at 0x1e.
	 */
	public class PC {
		public static final short L = 0x00;
		public static final short C = 0x01;
		public static final short M = 0x02;
		public static final short X = 0x03;
		public static final short E = 0x04;
		public static final short R = 0x0a;
		public static final short V = 0x0b;
		public static final short T = 0x0c;
		/**
		 * FL to FC take 0x34 to 0x37, that is 52 to 55, apart from the other letter codes.
		 */
		public static final short FL = 0x34;
		public static final short FK = 0x35;
		public static final short FD = 0x36;
		public static final short FC = 0x37;
		public static final short AL = 0x16;
		public static final short AT = 0x17;
		public static final short AR = 0x18;
		/**
		 * AE through QB form a run from 0x15 to 0x1d, 21 to 29, continued by NF at 30 and NS at
		 * 31, directly after ESCAPES at 0x14, which is 20.
		 */
		public static final short AE = 0x15;
		public static final short WA = 0x19;
		public static final short WR = 0x1a;
		public static final short QX = 0x1b;
		public static final short QY = 0x1c;
		public static final short QB = 0x1d;
		public static final short NS = 0x1f;
		public static final short NF = 0x1e;
		/**
		 * XA and NP are 100 and 101, well above the other codes.
		 */
		public static final short XA = 0x64;
		public static final short NP = 0x65;
		public static final short ESCAPES = 0x14;
		/**
		 * These three take 5, 6 and 7, right after E at 4 and below R at 10; 8 and 9 have no name.
		 */
		public static final short MSO_PATH_ESCAPE = 0x05;
		public static final short MSO_PATH_CLIENT_ESCAPE = 0x06;
		public static final short MSO_PATH_INVALID = 0x07;
		/**
		 * 0x7f is 127, the largest value here and the largest a signed byte can hold, so every
		 * code in this class also fits in a byte.
		 */
		public static final short NOOP = 0x7f;
	}// class PC

	public class GF {
		/**
		 * Values run without gaps from 0x00 to 0x14; FUNDEFINED at 0x14 (20) is one past FPIN, so
		 * the other codes are exactly those below FUNDEFINED, and an array indexed by code needs
		 * FUNDEFINED + 1 slots to include it.
		 */
		public static final short FSUM = 0x00;
		public static final short FPROD = 0x01;
		public static final short FMID = 0x02;
		public static final short FABS = 0x03;
		public static final short FMIN = 0x04;
		public static final short FMAX = 0x05;
		public static final short FIF = 0x06;
		public static final short FMOD = 0x07;
		public static final short FATAN2 = 0x08;
		public static final short FSIN = 0x09;
		public static final short FCOS = 0x0a;
		public static final short FCOSATAN2 = 0x0b;
		public static final short FSINATAN2 = 0x0c;
		public static final short FSQRT = 0x0d;
		public static final short FSUMANGLE = 0x0e;
		public static final short FELLIPSE = 0x0f;
		public static final short FTAN = 0x10;
		public static final short FVAL = 0x11;
		public static final short FADDDIV = 0x12;
		public static final short FPIN = 0x13;
		public static final short FUNDEFINED = 0x14;
	}// GF

	public class VT {
		/**
		 * The four tag bits are 30, 29, 28 and 27, each a single power of two, with bit 31 left
		 * clear so a tagged value stays positive.
		 */
		public static final int P2 = 0x40000000;
		public static final int P1 = 0x20000000;
		public static final int V = 0x10000000;
		public static final int G = 0x08000000;
		/**
		 * The BIN flags take bits 13, 14 and 15 for V, P1 and P2, while GBIN is bit 10; bits 11
		 * and 12 have no name.
		 */
		public static final int VBIN = 0x00002000;
		public static final int P1BIN = 0x00004000;
		public static final int P2BIN = 0x00008000;
		public static final int GBIN = 0x00000400;
		/**
		 * 0x07ffffff sets exactly bits 0 to 26, the bits below G, so a number no greater than
		 * MAX_VT never overlaps P2, P1, V or G, can be or-ed with one of them, and is recovered
		 * with value & MAX_VT.
		 */
		public static final int MAX_VT = 0x07ffffff;
		/**
		 * 0x3ff sets bits 0 to 9, exactly the bits below GBIN, so a number up to 1023 fits beside
		 * that flag without touching it.
		 */
		public static final int MAX_BIN = 0x000003ff;
	}// class VT

	public class GV {
		/**
		 * Every other constant here is MINGV plus an offset, so changing MINGV shifts them all
		 * together; each sum is still a compile-time constant that fits a short, giving XCENTER
		 * 320, YCENTER 321, WIDTH 322 and HEIGHT 323.
		 */
		public static final short MINGV = 320;
		public static final short XCENTER = MINGV;
		public static final short YCENTER = MINGV + 1;
		public static final short WIDTH = MINGV + 2;
		public static final short HEIGHT = MINGV + 3;
		/**
		 * XLIMO and YLIMO are 339 and 340, declared before the ADJUST values although they come
		 * numerically after them.
		 */
		public static final short XLIMO = MINGV + 19;
		public static final short YLIMO = MINGV + 20;
		/**
		 * ADJUST0 to ADJUST9 are 327 to 336 in steps of one, so ADJUSTn equals ADJUST0 + n;
		 * offsets 4 to 6 (324 to 326) and 17 to 18 (337 and 338) have no name here.
		 */
		public static final short ADJUST0 = MINGV + 7;
		public static final short ADJUST1 = MINGV + 8;
		public static final short ADJUST2 = MINGV + 9;
		public static final short ADJUST3 = MINGV + 10;
		public static final short ADJUST4 = MINGV + 11;
		public static final short ADJUST5 = MINGV + 12;
		public static final short ADJUST6 = MINGV + 13;
		public static final short ADJUST7 = MINGV + 14;
		public static final short ADJUST8 = MINGV + 15;
		public static final short ADJUST9 = MINGV + 16;
	}// class GV

	/**
	 * 0x5460 is 21600 in decimal; unlike the byte and short codes in the nested classes, it is
	 * declared as an int.
	 */
	public static final int SHAPE_UNIT = 0x5460;

	/**
	 * Being private, the constructor stops other classes from creating a DrawTypes; since the
	 * non-static nested classes need an enclosing DrawTypes object, it also keeps them from being
	 * instantiated outside this class, so only their static constants are usable.
	 */
	private DrawTypes() {} // disable constructor
}
