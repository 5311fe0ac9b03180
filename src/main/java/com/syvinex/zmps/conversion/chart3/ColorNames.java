/*
 * Converts a chart color name into a packed RGB int. A static block fills a private map from exact
 * color names to the numbers 1 to 139 once, when the class is initialized. nameToRgb first
 * rewrites a fixed set of alternate spellings, matched ignoring case, onto names that are keys of
 * that map. It then looks the name up and switches on the stored number to choose the red, green
 * and blue triple passed to ChartConverter.ColorResolver.packRgb. The numbers only link a name to
 * its switch case, so the map and the switch must be kept in step.
 */
package com.syvinex.zmps.conversion.chart3;

import java.util.HashMap;

/**
 * Has only static members and is declared final, so callers use nameToRgb directly and no subclass
 * can change it.
 */
public final class ColorNames
{
  /**
   * Keys are exact, case-sensitive spellings, such as "cornSilk" with a capital S. Each value is a
   * distinct number from 1 to 139 that selects one case in nameToRgb's switch. The map is private
   * and only written in the static block below, so after class initialization nothing in this
   * class changes it.
   */
  private static final HashMap<String, Integer> colorIndex;
  /**
   * Runs once during class initialization, which finishes before nameToRgb can execute, so every
   * call sees all 139 entries.
   */
  static
  {
     // 139 equals the number of entries put below. It is only a sizing hint for the HashMap, not a
     // limit, so adding entries still works.
     colorIndex = new HashMap<String, Integer>(139);
     // Numbers run consecutively from 1 to 139 with no gap or repeat, and the number is all the
     // switch sees. Changing a number here without changing the matching case gives the name a
     // different triple. For example, "aliceBlue" maps to 1, and case 1 calls packRgb(240, 248,
     // 255).
     colorIndex.put("aliceBlue", new Integer(1));
     colorIndex.put("antiqueWhite", new Integer(2));
     colorIndex.put("aqua", new Integer(3));
     colorIndex.put("aquamarine", new Integer(4));
     colorIndex.put("azure", new Integer(5));
     colorIndex.put("beige", new Integer(6));
     colorIndex.put("bisque", new Integer(7));
     colorIndex.put("black", new Integer(8));
     colorIndex.put("blanchedAlmond", new Integer(9));
     colorIndex.put("blue", new Integer(10));
     colorIndex.put("blueViolet", new Integer(11));
     colorIndex.put("brown", new Integer(12));
     colorIndex.put("burlyWood", new Integer(13));
     colorIndex.put("cadetBlue", new Integer(14));
     colorIndex.put("chartreuse", new Integer(15));
     colorIndex.put("chocolate", new Integer(16));
     colorIndex.put("coral", new Integer(17));
     colorIndex.put("cornflowerBlue", new Integer(18));
     // Only this exact casing finds entry 19. "cornsilk" matches no alias, so nothing rewrites it,
     // and it misses the map and returns 0.
     colorIndex.put("cornSilk", new Integer(19));
     colorIndex.put("crimson", new Integer(20));
     colorIndex.put("darkBlue", new Integer(21));
     colorIndex.put("darkCyan", new Integer(22));
     colorIndex.put("darkGoldenrod", new Integer(23));
     colorIndex.put("darkGray", new Integer(24));
     colorIndex.put("darkGreen", new Integer(25));
     colorIndex.put("darkKhaki", new Integer(26));
     colorIndex.put("darkMagenta", new Integer(27));
     colorIndex.put("darkOliveGreen", new Integer(28));
     colorIndex.put("darkOrange", new Integer(29));
     colorIndex.put("darkOrchid", new Integer(30));
     colorIndex.put("darkRed", new Integer(31));
     colorIndex.put("darkSalmon", new Integer(32));
     colorIndex.put("darkSeaGreen", new Integer(33));
     colorIndex.put("darkSlateBlue", new Integer(34));
     // Only the "Gray" spelling is stored. nameToRgb rewrites "dkSlateGrey", "dkSlateGray" and
     // "darkSlateGrey" onto this key before the lookup.
     colorIndex.put("darkSlateGray", new Integer(35));
     colorIndex.put("darkTurquoise", new Integer(36));
     colorIndex.put("darkViolet", new Integer(37));
     colorIndex.put("deepPink", new Integer(38));
     colorIndex.put("deepSkyBlue", new Integer(39));
     colorIndex.put("dimGray", new Integer(40));
     // This is a key of its own rather than an alias of "darkSeaGreen" (entry 33), so it is looked
     // up directly and takes case 41.
     colorIndex.put("dkSeaGreen", new Integer(41));
     colorIndex.put("dodgerBlue", new Integer(42));
     colorIndex.put("firebrick", new Integer(43));
     colorIndex.put("floralWhite", new Integer(44));
     colorIndex.put("forestGreen", new Integer(45));
     // Besides its own name, this entry also receives "magenta" in any letter case, through the
     // alias step in nameToRgb.
     colorIndex.put("fuchsia", new Integer(46));
     colorIndex.put("gainsboro", new Integer(47));
     colorIndex.put("ghostWhite", new Integer(48));
     colorIndex.put("gold", new Integer(49));
     colorIndex.put("goldenrod", new Integer(50));
     // Any casing of "grey" is rewritten to this exact key, so "GREY" resolves to entry 51. "GRAY"
     // is not an alias, is not rewritten, and misses the case-sensitive lookup.
     colorIndex.put("gray", new Integer(51));
     colorIndex.put("green", new Integer(52));
     colorIndex.put("greenYellow", new Integer(53));
     colorIndex.put("honeydew", new Integer(54));
     colorIndex.put("hotPink", new Integer(55));
     colorIndex.put("indianRed", new Integer(56));
     colorIndex.put("indigo", new Integer(57));
     colorIndex.put("ivory", new Integer(58));
     colorIndex.put("khaki", new Integer(59));
     colorIndex.put("lavender", new Integer(60));
     colorIndex.put("lavenderBlush", new Integer(61));
     colorIndex.put("lawnGreen", new Integer(62));
     colorIndex.put("lemonChiffon", new Integer(63));
     colorIndex.put("lightBlue", new Integer(64));
     colorIndex.put("lightCoral", new Integer(65));
     colorIndex.put("lightCyan", new Integer(66));
     colorIndex.put("lightGoldenrodYellow", new Integer(67));
     colorIndex.put("lightGray", new Integer(68));
     colorIndex.put("lightGreen", new Integer(69));
     colorIndex.put("lightPink", new Integer(70));
     colorIndex.put("lightSalmon", new Integer(71));
     colorIndex.put("lightSeaGreen", new Integer(72));
     colorIndex.put("lightSkyBlue", new Integer(73));
     colorIndex.put("lightSlateGray", new Integer(74));
     colorIndex.put("lightSteelBlue", new Integer(75));
     colorIndex.put("lightYellow", new Integer(76));
     colorIndex.put("lime", new Integer(77));
     colorIndex.put("limeGreen", new Integer(78));
     colorIndex.put("linen", new Integer(79));
     colorIndex.put("maroon", new Integer(80));
     // For these two colors the short "med" spelling is the stored key, while for the other medium
     // colors the long "medium" spelling is stored. The alias step covers both directions.
     colorIndex.put("medAquamarine", new Integer(81));
     colorIndex.put("medBlue", new Integer(82));
     colorIndex.put("mediumOrchid", new Integer(83));
     colorIndex.put("mediumPurple", new Integer(84));
     colorIndex.put("mediumSeaGreen", new Integer(85));
     colorIndex.put("mediumSlateBlue", new Integer(86));
     colorIndex.put("mediumSpringGreen", new Integer(87));
     colorIndex.put("mediumTurquoise", new Integer(88));
     colorIndex.put("mediumVioletRed", new Integer(89));
     colorIndex.put("midnightBlue", new Integer(90));
     colorIndex.put("mintCream", new Integer(91));
     colorIndex.put("mistyRose", new Integer(92));
     colorIndex.put("moccasin", new Integer(93));
     colorIndex.put("navajoWhite", new Integer(94));
     colorIndex.put("navy", new Integer(95));
     colorIndex.put("oldLace", new Integer(96));
     colorIndex.put("olive", new Integer(97));
     colorIndex.put("oliveDrab", new Integer(98));
     colorIndex.put("orange", new Integer(99));
     colorIndex.put("orangeRed", new Integer(100));
     colorIndex.put("orchid", new Integer(101));
     colorIndex.put("paleGoldenrod", new Integer(102));
     colorIndex.put("paleGreen", new Integer(103));
     colorIndex.put("paleTurquoise", new Integer(104));
     colorIndex.put("paleVioletRed", new Integer(105));
     colorIndex.put("papayaWhip", new Integer(106));
     colorIndex.put("peachPuff", new Integer(107));
     colorIndex.put("peru", new Integer(108));
     colorIndex.put("pink", new Integer(109));
     colorIndex.put("plum", new Integer(110));
     colorIndex.put("powderBlue", new Integer(111));
     colorIndex.put("purple", new Integer(112));
     colorIndex.put("red", new Integer(113));
     colorIndex.put("rosyBrown", new Integer(114));
     colorIndex.put("royalBlue", new Integer(115));
     colorIndex.put("saddleBrown", new Integer(116));
     colorIndex.put("salmon", new Integer(117));
     colorIndex.put("sandyBrown", new Integer(118));
     colorIndex.put("seaGreen", new Integer(119));
     colorIndex.put("seaShell", new Integer(120));
     colorIndex.put("sienna", new Integer(121));
     colorIndex.put("silver", new Integer(122));
     colorIndex.put("skyBlue", new Integer(123));
     colorIndex.put("slateBlue", new Integer(124));
     colorIndex.put("slateGray", new Integer(125));
     colorIndex.put("snow", new Integer(126));
     colorIndex.put("springGreen", new Integer(127));
     colorIndex.put("steelBlue", new Integer(128));
     colorIndex.put("tan", new Integer(129));
     colorIndex.put("teal", new Integer(130));
     colorIndex.put("thistle", new Integer(131));
     colorIndex.put("tomato", new Integer(132));
     colorIndex.put("turquoise", new Integer(133));
     colorIndex.put("violet", new Integer(134));
     colorIndex.put("wheat", new Integer(135));
     colorIndex.put("white", new Integer(136));
     colorIndex.put("whiteSmoke", new Integer(137));
     colorIndex.put("yellow", new Integer(138));
     // A new color needs a put here with the next number, 140, and a matching case 140 in the
     // switch. Without the case it falls to the default and resolves to 0.
     colorIndex.put("yellowGreen", new Integer(139));
     
  }
  /**
   * Maps a color name to the value ChartConverter.ColorResolver.packRgb gives for its red, green and blue
   * components. Alias spellings are matched ignoring case, but the final map lookup is
   * case-sensitive. So "CYAN" becomes "aqua" and resolves to (0, 255, 255), while "Aqua" matches
   * no alias, misses the map and returns 0. A null name throws NullPointerException at the first
   * equalsIgnoreCase. An empty name matches nothing and returns 0.
   */
  public static int nameToRgb(String colorName)
  {
    // Handle the aliases.
    if (colorName.equalsIgnoreCase("cyan")) colorName = "aqua";
    // Each alias test runs in turn on the name as possibly rewritten by earlier tests. No rewrite
    // target equals any alias spelling, ignoring case, so at most one rewrite happens per call and
    // reordering these tests does not change the result. Keep that true when adding aliases, or
    // one name could be rewritten twice.
    if (colorName.equalsIgnoreCase("dkBlue")) colorName = "darkBlue";
    if (colorName.equalsIgnoreCase("dkCyan")) colorName = "darkCyan";
    if (colorName.equalsIgnoreCase("dkGoldenrod")) colorName = "darkGoldenrod";
    // equalsIgnoreCase compares whole strings, so each spelling needs its own test. For example,
    // "DKGREY" matches the third test, becomes "darkGray" and resolves to entry 24.
    if (colorName.equalsIgnoreCase("darkGrey") ||
        colorName.equalsIgnoreCase("dkGray") ||
        colorName.equalsIgnoreCase("dkGrey")) colorName = "darkGray";
    if (colorName.equalsIgnoreCase("dkGreen")) colorName = "darkGreen";
    if (colorName.equalsIgnoreCase("dkKhaki")) colorName = "darkKhaki";
    if (colorName.equalsIgnoreCase("dkMagenta")) colorName = "darkMagenta";
    if (colorName.equalsIgnoreCase("dkOliveGreen")) colorName = "darkOliveGreen";
    if (colorName.equalsIgnoreCase("dkOrange")) colorName = "darkOrange";
    if (colorName.equalsIgnoreCase("dkOrchid")) colorName = "darkOrchid";
    if (colorName.equalsIgnoreCase("dkRed")) colorName = "darkRed";
    if (colorName.equalsIgnoreCase("dkSalmon")) colorName = "darkSalmon";
    if (colorName.equalsIgnoreCase("dkSlateBlue")) colorName = "darkSlateBlue";
    // Three spellings fold onto one key here, including the full-prefix "darkSlateGrey", which the
    // plain "grey" test below would not catch because it compares the whole name.
    if (colorName.equalsIgnoreCase("dkSlateGrey") ||
        colorName.equalsIgnoreCase("dkSlateGray") ||
        colorName.equalsIgnoreCase("darkSlateGrey")) colorName = "darkSlateGray";
    if (colorName.equalsIgnoreCase("dkTurquoise")) colorName = "darkTurquoise";
    if (colorName.equalsIgnoreCase("dkViolet")) colorName = "darkViolet";
    if (colorName.equalsIgnoreCase("dimGrey")) colorName = "dimGray";
    // After this rewrite, "magenta" and "fuchsia" both reach entry 46, which calls packRgb(255, 0,
    // 255).
    if (colorName.equalsIgnoreCase("magenta")) colorName = "fuchsia";
    // Matches only the bare word. Compound names such as "dimGrey" or "slateGrey" rely on their
    // own tests.
    if (colorName.equalsIgnoreCase("grey")) colorName = "gray";
    if (colorName.equalsIgnoreCase("ltBlue")) colorName = "lightBlue";
    if (colorName.equalsIgnoreCase("ltCoral")) colorName = "lightCoral";
    if (colorName.equalsIgnoreCase("ltCyan")) colorName = "lightCyan";
    if (colorName.equalsIgnoreCase("ltGoldenrodYellow")) colorName = "lightGoldenrodYellow";
    // "lightGrey", "ltGrey" and "ltGray" all become "lightGray" and resolve to entry 68, which
    // calls packRgb(211, 211, 211).
    if (colorName.equalsIgnoreCase("ltGrey") ||
        colorName.equalsIgnoreCase("lightGrey") ||
        colorName.equalsIgnoreCase("ltGray")) colorName = "lightGray";
    if (colorName.equalsIgnoreCase("ltGreen")) colorName = "lightGreen";
    if (colorName.equalsIgnoreCase("ltPink")) colorName = "lightPink";
    if (colorName.equalsIgnoreCase("ltSalmon")) colorName = "lightSalmon";
    if (colorName.equalsIgnoreCase("ltSeaGreen")) colorName = "lightSeaGreen";
    if (colorName.equalsIgnoreCase("ltSkyBlue")) colorName = "lightSkyBlue";
    if (colorName.equalsIgnoreCase("lightSlateGrey") ||
        colorName.equalsIgnoreCase("ltSlateGrey") ||
        colorName.equalsIgnoreCase("ltSlateGray")) colorName = "lightSlateGray";
    if (colorName.equalsIgnoreCase("ltSteelBlue")) colorName = "lightSteelBlue";
    if (colorName.equalsIgnoreCase("ltYellow")) colorName = "lightYellow";
    // The long spellings of these two colors map to the stored short keys, and the tests that
    // follow map short "med" spellings to stored long keys. Together they make both spellings
    // reach the same entry for all nine medium colors.
    if (colorName.equalsIgnoreCase("mediumAquamarine")) colorName = "medAquamarine";
    if (colorName.equalsIgnoreCase("mediumBlue")) colorName = "medBlue";
    if (colorName.equalsIgnoreCase("medOrchid")) colorName = "mediumOrchid";
    if (colorName.equalsIgnoreCase("medPurple")) colorName = "mediumPurple";
    if (colorName.equalsIgnoreCase("medSeaGreen")) colorName = "mediumSeaGreen";
    if (colorName.equalsIgnoreCase("medSlateBlue")) colorName = "mediumSlateBlue";
    if (colorName.equalsIgnoreCase("medSpringGreen")) colorName = "mediumSpringGreen";
    if (colorName.equalsIgnoreCase("medTurquoise")) colorName = "mediumTurquoise";
    if (colorName.equalsIgnoreCase("medVioletRed")) colorName = "mediumVioletRed";
    // The last alias. From here on the name is either a rewritten key or the caller's spelling,
    // left unchanged.
    if (colorName.equalsIgnoreCase("slateGrey")) colorName = "slateGray";

    // The lookup uses the name exactly as it now stands, so a name that matched no alias must
    // already have the key's casing. For example, "red" finds 113, while "Red" gets null and falls
    // to the else branch.
    Integer key = colorIndex.get(colorName);
    // Every path below (each case, the default and the else) assigns value before the return,
    // which Java's definite-assignment rule requires.
    int value;
    // A null from get means the name is not a key after aliasing.
    if(key != null)
    {
      // Unboxes the stored number and selects the case with the same number. Each case k must
      // describe the color whose put above stores k.
      switch (key.intValue())
      {
        // Handle the recognised color names...
        case  1: value = ChartConverter.ColorResolver.packRgb(240, 248, 255); break;
        // Each case passes red, green and blue in that order. For example, "antiqueWhite" maps to
        // 2, which calls packRgb(250, 235, 215).
        case  2: value = ChartConverter.ColorResolver.packRgb(250, 235, 215); break;
        // Reached by "aqua" and, through the alias step, by "cyan" in any casing.
        case  3: value = ChartConverter.ColorResolver.packRgb(0, 255, 255); break;
        case  4: value = ChartConverter.ColorResolver.packRgb(127, 255, 212); break;
        case  5: value = ChartConverter.ColorResolver.packRgb(240, 255, 255); break;
        case  6: value = ChartConverter.ColorResolver.packRgb(245, 245, 220); break;
        case  7: value = ChartConverter.ColorResolver.packRgb(255, 228, 196); break;
        // Entry 8, "black", passes all three components as 0.
        case  8: value = ChartConverter.ColorResolver.packRgb(0, 0, 0); break;
        case  9: value = ChartConverter.ColorResolver.packRgb(255, 235, 205); break;
        case  10: value = ChartConverter.ColorResolver.packRgb(0, 0, 255); break;
        case  11: value = ChartConverter.ColorResolver.packRgb(138, 43, 226); break;
        case  12: value = ChartConverter.ColorResolver.packRgb(165, 42, 42); break;
        case  13: value = ChartConverter.ColorResolver.packRgb(222, 184, 135); break;
        case  14: value = ChartConverter.ColorResolver.packRgb(95, 158, 160); break;
        case  15: value = ChartConverter.ColorResolver.packRgb(127, 255, 0); break;
        case  16: value = ChartConverter.ColorResolver.packRgb(210, 105, 30); break;
        case  17: value = ChartConverter.ColorResolver.packRgb(255, 127, 80); break;
        case  18: value = ChartConverter.ColorResolver.packRgb(100, 149, 237); break;
        case  19: value = ChartConverter.ColorResolver.packRgb(255, 248, 220); break;
        case  20: value = ChartConverter.ColorResolver.packRgb(220, 20, 60); break;
        case  21: value = ChartConverter.ColorResolver.packRgb(0, 0, 139); break;
        case  22: value = ChartConverter.ColorResolver.packRgb(0, 139, 139); break;
        case  23: value = ChartConverter.ColorResolver.packRgb(184, 134, 11); break;
        // Reached by "darkGray" and by the rewritten spellings "darkGrey", "dkGray" and "dkGrey".
        case  24: value = ChartConverter.ColorResolver.packRgb(169, 169, 169); break;
        case  25: value = ChartConverter.ColorResolver.packRgb(0, 100, 0); break;
        case  26: value = ChartConverter.ColorResolver.packRgb(189, 183, 107); break;
        case  27: value = ChartConverter.ColorResolver.packRgb(139, 0, 139); break;
        case  28: value = ChartConverter.ColorResolver.packRgb(85, 107, 47); break;
        case  29: value = ChartConverter.ColorResolver.packRgb(255, 140, 0); break;
        case  30: value = ChartConverter.ColorResolver.packRgb(153, 50, 204); break;
        case  31: value = ChartConverter.ColorResolver.packRgb(139, 0, 0); break;
        case  32: value = ChartConverter.ColorResolver.packRgb(233, 150, 122); break;
        case  33: value = ChartConverter.ColorResolver.packRgb(143, 188, 143); break;
        case  34: value = ChartConverter.ColorResolver.packRgb(72, 61, 139); break;
        case  35: value = ChartConverter.ColorResolver.packRgb(47, 79, 79); break;
        case  36: value = ChartConverter.ColorResolver.packRgb(0, 206, 209); break;
        case  37: value = ChartConverter.ColorResolver.packRgb(148, 0, 211); break;
        case  38: value = ChartConverter.ColorResolver.packRgb(255, 20, 147); break;
        case  39: value = ChartConverter.ColorResolver.packRgb(0, 191, 255); break;
        case  40: value = ChartConverter.ColorResolver.packRgb(105, 105, 105); break;
        // Reached only by the exact key "dkSeaGreen", since no alias rewrites any name to it.
        case  41: value = ChartConverter.ColorResolver.packRgb(143, 188, 139); break;
        case  42: value = ChartConverter.ColorResolver.packRgb(30, 144, 255); break;
        case  43: value = ChartConverter.ColorResolver.packRgb(178, 34, 34); break;
        case  44: value = ChartConverter.ColorResolver.packRgb(255, 250, 240); break;
        case  45: value = ChartConverter.ColorResolver.packRgb(34, 139, 34); break;
        // Shared by "fuchsia" and the "magenta" alias.
        case  46: value = ChartConverter.ColorResolver.packRgb(255, 0, 255); break;
        case  47: value = ChartConverter.ColorResolver.packRgb(220, 220, 220); break;
        case  48: value = ChartConverter.ColorResolver.packRgb(248, 248, 255); break;
        case  49: value = ChartConverter.ColorResolver.packRgb(255, 215, 0); break;
        case  50: value = ChartConverter.ColorResolver.packRgb(218, 165, 32); break;
        // Reached by "gray" and by "grey" in any casing.
        case  51: value = ChartConverter.ColorResolver.packRgb(128, 128, 128); break;
        case  52: value = ChartConverter.ColorResolver.packRgb(0, 128, 0); break;
        case  53: value = ChartConverter.ColorResolver.packRgb(173, 255, 47); break;
        case  54: value = ChartConverter.ColorResolver.packRgb(240, 255, 240); break;
        case  55: value = ChartConverter.ColorResolver.packRgb(255, 105, 180); break;
        case  56: value = ChartConverter.ColorResolver.packRgb(205, 92, 92); break;
        case  57: value = ChartConverter.ColorResolver.packRgb(75, 0, 130); break;
        case  58: value = ChartConverter.ColorResolver.packRgb(255, 255, 240); break;
        case  59: value = ChartConverter.ColorResolver.packRgb(240, 230, 140); break;
        case  60: value = ChartConverter.ColorResolver.packRgb(230, 230, 250); break;
        case  61: value = ChartConverter.ColorResolver.packRgb(255, 240, 245); break;
        case  62: value = ChartConverter.ColorResolver.packRgb(124, 252, 0); break;
        case  63: value = ChartConverter.ColorResolver.packRgb(255, 250, 205); break;
        case  64: value = ChartConverter.ColorResolver.packRgb(173, 216, 230); break;
        case  65: value = ChartConverter.ColorResolver.packRgb(240, 128, 128); break;
        case  66: value = ChartConverter.ColorResolver.packRgb(224, 255, 255); break;
        case  67: value = ChartConverter.ColorResolver.packRgb(250, 250, 210); break;
        case  68: value = ChartConverter.ColorResolver.packRgb(211, 211, 211); break;
        case  69: value = ChartConverter.ColorResolver.packRgb(144, 238, 144); break;
        case  70: value = ChartConverter.ColorResolver.packRgb(255, 182, 193); break;
        case  71: value = ChartConverter.ColorResolver.packRgb(255, 160, 122); break;
        case  72: value = ChartConverter.ColorResolver.packRgb(32, 178, 170); break;
        case  73: value = ChartConverter.ColorResolver.packRgb(135, 206, 250); break;
        case  74: value = ChartConverter.ColorResolver.packRgb(119, 136, 153); break;
        case  75: value = ChartConverter.ColorResolver.packRgb(176, 196, 222); break;
        case  76: value = ChartConverter.ColorResolver.packRgb(255, 255, 224); break;
        case  77: value = ChartConverter.ColorResolver.packRgb(0, 255, 0); break;
        case  78: value = ChartConverter.ColorResolver.packRgb(50, 205, 50); break;
        case  79: value = ChartConverter.ColorResolver.packRgb(250, 240, 230); break;
        case  80: value = ChartConverter.ColorResolver.packRgb(128, 0, 0); break;
        // Reached by the key "medAquamarine" and by "mediumAquamarine" after aliasing.
        case  81: value = ChartConverter.ColorResolver.packRgb(102, 205, 170); break;
        // Reached by the key "medBlue" and by "mediumBlue" after aliasing.
        case  82: value = ChartConverter.ColorResolver.packRgb(0, 0, 205); break;
        case  83: value = ChartConverter.ColorResolver.packRgb(186, 85, 211); break;
        case  84: value = ChartConverter.ColorResolver.packRgb(147, 112, 219); break;
        case  85: value = ChartConverter.ColorResolver.packRgb(60, 179, 113); break;
        case  86: value = ChartConverter.ColorResolver.packRgb(123, 104, 238); break;
        case  87: value = ChartConverter.ColorResolver.packRgb(0, 250, 154); break;
        case  88: value = ChartConverter.ColorResolver.packRgb(72, 209, 204); break;
        case  89: value = ChartConverter.ColorResolver.packRgb(199, 21, 133); break;
        case  90: value = ChartConverter.ColorResolver.packRgb(25, 25, 112); break;
        case  91: value = ChartConverter.ColorResolver.packRgb(245, 255, 250); break;
        case  92: value = ChartConverter.ColorResolver.packRgb(255, 228, 225); break;
        case  93: value = ChartConverter.ColorResolver.packRgb(255, 228, 181); break;
        case  94: value = ChartConverter.ColorResolver.packRgb(255, 222, 173); break;
        case  95: value = ChartConverter.ColorResolver.packRgb(0, 0, 128); break;
        case  96: value = ChartConverter.ColorResolver.packRgb(253, 245, 230); break;
        case  97: value = ChartConverter.ColorResolver.packRgb(128, 128, 0); break;
        case  98: value = ChartConverter.ColorResolver.packRgb(107, 142, 35); break;
        case  99: value = ChartConverter.ColorResolver.packRgb(255, 165, 0); break;
        case  100: value = ChartConverter.ColorResolver.packRgb(255, 69, 0); break;
        case  101: value = ChartConverter.ColorResolver.packRgb(218, 112, 214); break;
        case  102: value = ChartConverter.ColorResolver.packRgb(238, 232, 170); break;
        case  103: value = ChartConverter.ColorResolver.packRgb(152, 251, 152); break;
        case  104: value = ChartConverter.ColorResolver.packRgb(175, 238, 238); break;
        case  105: value = ChartConverter.ColorResolver.packRgb(219, 112, 147); break;
        case  106: value = ChartConverter.ColorResolver.packRgb(255, 239, 213); break;
        case  107: value = ChartConverter.ColorResolver.packRgb(255, 218, 185); break;
        case  108: value = ChartConverter.ColorResolver.packRgb(205, 133, 63); break;
        case  109: value = ChartConverter.ColorResolver.packRgb(255, 192, 203); break;
        case  110: value = ChartConverter.ColorResolver.packRgb(221, 160, 221); break;
        case  111: value = ChartConverter.ColorResolver.packRgb(176, 224, 230); break;
        case  112: value = ChartConverter.ColorResolver.packRgb(128, 0, 128); break;
        // Entry 113, reached only by the exact lowercase key "red".
        case  113: value = ChartConverter.ColorResolver.packRgb(255, 0, 0); break;
        case  114: value = ChartConverter.ColorResolver.packRgb(188, 143, 143); break;
        case  115: value = ChartConverter.ColorResolver.packRgb(65, 105, 225); break;
        case  116: value = ChartConverter.ColorResolver.packRgb(139, 69, 19); break;
        case  117: value = ChartConverter.ColorResolver.packRgb(250, 128, 114); break;
        case  118: value = ChartConverter.ColorResolver.packRgb(244, 164, 96); break;
        case  119: value = ChartConverter.ColorResolver.packRgb(46, 139, 87); break;
        case  120: value = ChartConverter.ColorResolver.packRgb(255, 245, 238); break;
        case  121: value = ChartConverter.ColorResolver.packRgb(160, 82, 45); break;
        case  122: value = ChartConverter.ColorResolver.packRgb(192, 192, 192); break;
        case  123: value = ChartConverter.ColorResolver.packRgb(135, 206, 235); break;
        case  124: value = ChartConverter.ColorResolver.packRgb(106, 90, 205); break;
        // Reached by "slateGray" and by "slateGrey" after aliasing.
        case  125: value = ChartConverter.ColorResolver.packRgb(112, 128, 144); break;
        case  126: value = ChartConverter.ColorResolver.packRgb(255, 250, 250); break;
        case  127: value = ChartConverter.ColorResolver.packRgb(0, 255, 127); break;
        case  128: value = ChartConverter.ColorResolver.packRgb(70, 130, 180); break;
        case  129: value = ChartConverter.ColorResolver.packRgb(210, 180, 140); break;
        case  130: value = ChartConverter.ColorResolver.packRgb(0, 128, 128); break;
        case  131: value = ChartConverter.ColorResolver.packRgb(216, 191, 216); break;
        case  132: value = ChartConverter.ColorResolver.packRgb(255, 99, 71); break;
        case  133: value = ChartConverter.ColorResolver.packRgb(64, 224, 208); break;
        case  134: value = ChartConverter.ColorResolver.packRgb(238, 130, 238); break;
        case  135: value = ChartConverter.ColorResolver.packRgb(245, 222, 179); break;
        case  136: value = ChartConverter.ColorResolver.packRgb(255, 255, 255); break;
        case  137: value = ChartConverter.ColorResolver.packRgb(245, 245, 245); break;
        case  138: value = ChartConverter.ColorResolver.packRgb(255, 255, 0); break;
        // The highest number stored in the map. A new entry must continue from here.
        case  139: value = ChartConverter.ColorResolver.packRgb(154, 205, 50); break;
        // With the current map this default is not reached, because every stored number from 1 to
        // 139 has a case. It catches a key added to the map without a matching case, and that name
        // then resolves to 0.
        default: value = 0;
      }
    }
    // Unknown color names map to 0.
    else value = 0;

    // Returns the packed triple for a recognised name, or 0 when the name, after the alias step,
    // is not a key in the map.
    return value;
  }
}
