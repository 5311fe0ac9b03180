/*
 * Converts border style strings into constants. Each constant keeps its exact string, and
 * fromValue walks a copy of the constant array in declaration order, returning the first constant
 * whose string equals the input. The strings are camel case while the constant names are upper
 * case with underscores, so Enum.valueOf cannot parse them and fromValue is the lookup path. Input
 * that matches nothing, including null or a string differing only in case, ends in an
 * IllegalArgumentException carrying that input.
 */
package wordml.props;

/**
 * Specifies different border styles which are applicable to
 * each border or rule specified within Open XML Wordprocessing.
 */
public enum BorderStyle {

	/**
	 * Declaration order fixes ordinal() and the order in which fromValue tests candidates, so
	 * fromValue("nil") returns after one comparison while later entries need more.
	 */
	NIL("nil"),
	NONE("none"),
	SINGLE("single"),
	THICK("thick"),
	DOUBLE("double"),
	DOTTED("dotted"),
	DASHED("dashed"),
	/**
	 * Example: fromValue("dotDash") fails against the seven constants above and matches here at
	 * ordinal 7; "DotDash" matches nothing and throws.
	 */
	DOT_DASH("dotDash"),
	DOT_DOT_DASH("dotDotDash"),
	TRIPLE("triple"),
	THIN_THICK_SMALL_GAP("thinThickSmallGap"),
	THICK_THIN_SMALL_GAP("thickThinSmallGap"),
	THIN_THICK_THIN_SMALL_GAP("thinThickThinSmallGap"),
	THIN_THICK_MEDIUM_GAP("thinThickMediumGap"),
	THICK_THIN_MEDIUM_GAP("thickThinMediumGap"),
	THIN_THICK_THIN_MEDIUM_GAP("thinThickThinMediumGap"),
	THIN_THICK_LARGE_GAP("thinThickLargeGap"),
	THICK_THIN_LARGE_GAP("thickThinLargeGap"),
	THIN_THICK_THIN_LARGE_GAP("thinThickThinLargeGap"),
	WAVE("wave"),
	DOUBLE_WAVE("doubleWave"),
	DASH_SMALL_GAP("dashSmallGap"),
	DASH_DOT_STROKED("dashDotStroked"),
	THREE_D_EMBOSS("threeDEmboss"),
	THREE_D_ENGRAVE("threeDEngrave"),
	OUTSET("outset"),
	INSET("inset"),
	APPLES("apples"),
	ARCHED_SCALLOPS("archedScallops"),
	BABY_PACIFIER("babyPacifier"),
	BABY_RATTLE("babyRattle"),
	BALLOONS_3_COLORS("balloons3Colors"),
	BALLOONS_HOT_AIR("balloonsHotAir"),
	BASIC_BLACK_DASHES("basicBlackDashes"),
	BASIC_BLACK_DOTS("basicBlackDots"),
	BASIC_BLACK_SQUARES("basicBlackSquares"),
	BASIC_THIN_LINES("basicThinLines"),
	BASIC_WHITE_DASHES("basicWhiteDashes"),
	BASIC_WHITE_DOTS("basicWhiteDots"),
	BASIC_WHITE_SQUARES("basicWhiteSquares"),
	BASIC_WIDE_INLINE("basicWideInline"),
	BASIC_WIDE_MIDLINE("basicWideMidline"),
	BASIC_WIDE_OUTLINE("basicWideOutline"),
	BATS("bats"),
	BIRDS("birds"),
	BIRDS_FLIGHT("birdsFlight"),
	CABINS("cabins"),
	CAKE_SLICE("cakeSlice"),
	CANDY_CORN("candyCorn"),
	CELTIC_KNOTWORK("celticKnotwork"),
	CERTIFICATE_BANNER("certificateBanner"),
	CHAIN_LINK("chainLink"),
	CHAMPAGNE_BOTTLE("champagneBottle"),
	CHECKED_BAR_BLACK("checkedBarBlack"),
	CHECKED_BAR_COLOR("checkedBarColor"),
	CHECKERED("checkered"),
	CHRISTMAS_TREE("christmasTree"),
	CIRCLES_LINES("circlesLines"),
	CIRCLES_RECTANGLES("circlesRectangles"),
	CLASSICAL_WAVE("classicalWave"),
	CLOCKS("clocks"),
	COMPASS("compass"),
	CONFETTI("confetti"),
	CONFETTI_GRAYS("confettiGrays"),
	CONFETTI_OUTLINE("confettiOutline"),
	CONFETTI_STREAMERS("confettiStreamers"),
	CONFETTI_WHITE("confettiWhite"),
	CORNER_TRIANGLES("cornerTriangles"),
	COUPON_CUTOUT_DASHES("couponCutoutDashes"),
	COUPON_CUTOUT_DOTS("couponCutoutDots"),
	CRAZY_MAZE("crazyMaze"),
	CREATURES_BUTTERFLY("creaturesButterfly"),
	CREATURES_FISH("creaturesFish"),
	CREATURES_INSECTS("creaturesInsects"),
	CREATURES_LADY_BUG("creaturesLadyBug"),
	CROSS_STITCH("crossStitch"),
	CUP("cup"),
	DECO_ARCH("decoArch"),
	DECO_ARCH_COLOR("decoArchColor"),
	DECO_BLOCKS("decoBlocks"),
	DIAMONDS_GRAY("diamondsGray"),
	DOUBLE_D("doubleD"),
	DOUBLE_DIAMONDS("doubleDiamonds"),
	EARTH_1("earth1"),
	EARTH_2("earth2"),
	EARTH_3("earth3"),
	ECLIPSING_SQUARES_1("eclipsingSquares1"),
	ECLIPSING_SQUARES_2("eclipsingSquares2"),
	EGGS_BLACK("eggsBlack"),
	FANS("fans"),
	FILM("film"),
	FIRECRACKERS("firecrackers"),
	FLOWERS_BLOCK_PRINT("flowersBlockPrint"),
	FLOWERS_DAISIES("flowersDaisies"),
	FLOWERS_MODERN_1("flowersModern1"),
	FLOWERS_MODERN_2("flowersModern2"),
	FLOWERS_PANSY("flowersPansy"),
	FLOWERS_RED_ROSE("flowersRedRose"),
	FLOWERS_ROSES("flowersRoses"),
	FLOWERS_TEACUP("flowersTeacup"),
	FLOWERS_TINY("flowersTiny"),
	GEMS("gems"),
	GINGERBREAD_MAN("gingerbreadMan"),
	GRADIENT("gradient"),
	HANDMADE_1("handmade1"),
	HANDMADE_2("handmade2"),
	HEART_BALLOON("heartBalloon"),
	HEART_GRAY("heartGray"),
	HEARTS("hearts"),
	HEEBIE_JEEBIES("heebieJeebies"),
	HOLLY("holly"),
	HOUSE_FUNKY("houseFunky"),
	HYPNOTIC("hypnotic"),
	ICE_CREAM_CONES("iceCreamCones"),
	LIGHT_BULB("lightBulb"),
	LIGHTNING_1("lightning1"),
	LIGHTNING_2("lightning2"),
	MAP_PINS("mapPins"),
	MAPLE_LEAF("mapleLeaf"),
	MAPLE_MUFFINS("mapleMuffins"),
	MARQUEE("marquee"),
	MARQUEE_TOOTHED("marqueeToothed"),
	MOONS("moons"),
	MOSAIC("mosaic"),
	MUSIC_NOTES("musicNotes"),
	NORTHWEST("northwest"),
	OVALS("ovals"),
	PACKAGES("packages"),
	PALMS_BLACK("palmsBlack"),
	PALMS_COLOR("palmsColor"),
	PAPER_CLIPS("paperClips"),
	PAPYRUS("papyrus"),
	PARTY_FAVOR("partyFavor"),
	PARTY_GLASS("partyGlass"),
	PENCILS("pencils"),
	PEOPLE("people"),
	PEOPLE_WAVING("peopleWaving"),
	PEOPLE_HATS("peopleHats"),
	POINSETTIAS("poinsettias"),
	POSTAGE_STAMP("postageStamp"),
	PUMPKIN_1("pumpkin1"),
	PUSH_PIN_NOTE_2("pushPinNote2"),
	PUSH_PIN_NOTE_1("pushPinNote1"),
	PYRAMIDS("pyramids"),
	PYRAMIDS_ABOVE("pyramidsAbove"),
	QUADRANTS("quadrants"),
	RINGS("rings"),
	SAFARI("safari"),
	SAWTOOTH("sawtooth"),
	SAWTOOTH_GRAY("sawtoothGray"),
	SCARED_CAT("scaredCat"),
	SEATTLE("seattle"),
	SHADOWED_SQUARES("shadowedSquares"),
	SHARKS_TEETH("sharksTeeth"),
	SHOREBIRD_TRACKS("shorebirdTracks"),
	SKYROCKET("skyrocket"),
	SNOWFLAKE_FANCY("snowflakeFancy"),
	SNOWFLAKES("snowflakes"),
	SOMBRERO("sombrero"),
	SOUTHWEST("southwest"),
	STARS("stars"),
	STARS_TOP("starsTop"),
	/**
	 * The stored string ends in a lower-case "d", so fromValue("stars3d") returns this constant
	 * while "stars3D" throws.
	 */
	STARS_3_D("stars3d"),
	STARS_BLACK("starsBlack"),
	STARS_SHADOWED("starsShadowed"),
	SUN("sun"),
	SWIRLIGIG("swirligig"),
	TORN_PAPER("tornPaper"),
	TORN_PAPER_BLACK("tornPaperBlack"),
	TREES("trees"),
	TRIANGLE_PARTY("triangleParty"),
	TRIANGLES("triangles"),
	TRIANGLE_1("triangle1"),
	TRIANGLE_2("triangle2"),
	TRIANGLE_CIRCLE_1("triangleCircle1"),
	TRIANGLE_CIRCLE_2("triangleCircle2"),
	SHAPES_1("shapes1"),
	SHAPES_2("shapes2"),
	TWISTED_LINES_1("twistedLines1"),
	TWISTED_LINES_2("twistedLines2"),
	VINE("vine"),
	WAVELINE("waveline"),
	WEAVING_ANGLES("weavingAngles"),
	WEAVING_BRAID("weavingBraid"),
	WEAVING_RIBBON("weavingRibbon"),
	WEAVING_STRIPS("weavingStrips"),
	WHITE_FLOWERS("whiteFlowers"),
	WOODWORK("woodwork"),
	X_ILLUSIONS("xIllusions"),
	ZANY_TRIANGLES("zanyTriangles"),
	ZIG_ZAG("zigZag"),
	ZIG_ZAG_STITCH("zigZagStitch"),
	/**
	 * This is the last constant, so a lookup for "custom" is compared with every other constant
	 * first, and a failed lookup likewise passes all of them before throwing.
	 */
	CUSTOM("custom");

	/**
	 * String form used only by fromValue; no accessor exposes it, so callers cannot turn a
	 * constant back into this string through this enum.
	 */
	private final String value;

	/**
	 * Returns a clone of values(), so a caller that rewrites the returned array cannot change what
	 * fromValue sees on its next call.
	 */
	static public BorderStyle[] getValues() {
		final BorderStyle[] vs = BorderStyle.values();
		return (BorderStyle[]) vs.clone();
	}

	/**
	 * Each constant passes a literal, so value is set once and is never null.
	 */
	BorderStyle(final String v) {
		value = v;
	}

	/**
	 * Each call copies the array and compares strings one by one, with no cached map, so the cost
	 * grows with the number of constants.
	 */
	public static BorderStyle fromValue(final String v) {
		final BorderStyle[] exs = getValues();
		for (int i = 0; i < exs.length; ++i) {
			// equals is called on the stored string, which is never null, so a null v yields false
			// here rather than a NullPointerException.
			if (exs[i].value.equals(v)) {
				return exs[i];
			}
		}
		// The exception message is v itself, so a null input produces an exception with a null
		// message.
		throw new IllegalArgumentException(v);
	}
}
