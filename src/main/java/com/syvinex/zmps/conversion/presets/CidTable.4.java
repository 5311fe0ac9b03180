package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Holds the parameter-set table, built once in declaration order when the class is first
 * initialized. Every entry carries the same "PS" string and follows fixed arithmetic: the second
 * value is a power of two and the third is its base-2 exponent (64 pairs with 5, 256 with 7). The
 * fourth value equals twice the first minus the second, so the first always lies from half the
 * second up to just under it. New or edited entries should keep all of these relations.
 */
public final class CidTable {
    // Static parameter-set table entries.
    private static ParamSet tableEntry1 = new ParamSet ((short)95, (short)128, (short)6, (short)62, (short)321, 682, "PS",(short)188);
    /**
     * Identical to the entry above, last value 188 included. Throughout the table, entries that
     * share a last value also share every other argument.
     */
    private static ParamSet tableEntry2 = new ParamSet ((short)95, (short)128, (short)6, (short)62, (short)321, 682, "PS",(short)188);
    /**
     * This entry matches the one two below in all but the last value (189 against 191), as do the
     * next one and the one after that (190 against 192). Equal leading arguments therefore do not
     * make two entries the same; only the last value tells them apart.
     */
    private static ParamSet tableEntry3 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 668, "PS",(short)189);
    private static ParamSet tableEntry4 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 667, "PS",(short)190);
    private static ParamSet tableEntry5 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 668, "PS",(short)191);
    private static ParamSet tableEntry6 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 667, "PS",(short)192);
    /**
     * This begins the most reused shape, 37/64/5/10/150/243, which appears with last values 193,
     * 194, 195, 198 and 199. Check: 2 * 37 - 64 = 10.
     */
    private static ParamSet tableEntry7 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)193);
    private static ParamSet tableEntry8 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry9 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry10 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry11 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry12 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry13 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry14 = new ParamSet((short)88, (short)128, (short)6, (short)48, (short)389, 667, "PS",(short)196);
    private static ParamSet tableEntry15 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry16 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry17 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry18 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry19 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)580, 1266, "PS",(short)197);
    private static ParamSet tableEntry20 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)580, 1266, "PS",(short)197);
    private static ParamSet tableEntry21 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry22 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry23 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry24 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry25 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)198);
    private static ParamSet tableEntry26 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)199);
    private static ParamSet tableEntry27 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)199);
    private static ParamSet tableEntry28 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 245, "PS",(short)200);
    private static ParamSet tableEntry29 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry30 = new ParamSet((short)69, (short)128, (short)6, (short)10, (short)1043, 1779, "PS",(short)201);
    /**
     * The fourth value is zero because the first is exactly half the second, 32 of 64, the lowest
     * the first may be. The sixth value drifts (395, 394, 391) while the other arguments stay
     * fixed, so it is not derived from them.
     */
    private static ParamSet tableEntry31 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 395, "PS",(short)202);
    private static ParamSet tableEntry32 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 395, "PS",(short)202);
    private static ParamSet tableEntry33 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 394, "PS",(short)203);
    private static ParamSet tableEntry34 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 394, "PS",(short)203);
    private static ParamSet tableEntry35 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry36 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry37 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry38 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry39 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry40 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry41 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry42 = new ParamSet((short)32, (short)64, (short)5, (short)0, (short)280, 391, "PS",(short)204);
    private static ParamSet tableEntry43 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 291, "PS",(short)205);
    private static ParamSet tableEntry44 = new ParamSet((short)42, (short)64, (short)5, (short)20, (short)165, 260, "PS",(short)206);
    private static ParamSet tableEntry45 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)198, 259, "PS",(short)207);
    private static ParamSet tableEntry46 = new ParamSet((short)33, (short)64, (short)5, (short)2, (short)148, 244, "PS",(short)208);
    private static ParamSet tableEntry47 = new ParamSet((short)90, (short)128, (short)6, (short)52, (short)94, 587, "PS",(short)209);
    private static ParamSet tableEntry48 = new ParamSet((short)90, (short)128, (short)6, (short)52, (short)94, 587, "PS",(short)209);
    /**
     * This is the smallest entry: 8 = 2^2, and 2 * 5 - 8 = 2.
     */
    private static ParamSet tableEntry49 = new ParamSet((short)5, (short)8, (short)2, (short)2, (short)5, 41, "PS",(short)210);
    private static ParamSet tableEntry50 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)197, 260, "PS",(short)211);
    private static ParamSet tableEntry51 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 244, "PS",(short)212);
    /**
     * The fifth value is below the sixth in every entry; this one has the narrowest gap, 245
     * against 246.
     */
    private static ParamSet tableEntry52 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)245, 246, "PS",(short)213);
    /**
     * This is the largest first value in the table: 2 * 198 - 256 = 140. The next entry differs
     * only in its sixth and last values.
     */
    private static ParamSet tableEntry53 = new ParamSet((short)198, (short)256, (short)7, (short)140, (short)198, 2708, "PS",(short)214);
    private static ParamSet tableEntry54 = new ParamSet((short)198, (short)256, (short)7, (short)140, (short)198, 2581, "PS",(short)215);
    private static ParamSet tableEntry55 = new ParamSet((short)186, (short)256, (short)7, (short)116, (short)186, 2440, "PS",(short)216);
    private static ParamSet tableEntry56 = new ParamSet((short)186, (short)256, (short)7, (short)116, (short)186, 2313, "PS",(short)217);
    private static ParamSet tableEntry57 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)151, 241, "PS",(short)218);
    private static ParamSet tableEntry58 = new ParamSet((short)22, (short)32, (short)4, (short)12, (short)62, 220, "PS",(short)219);
    private static ParamSet tableEntry59 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 846, "PS",(short)220);
    private static ParamSet tableEntry60 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 846, "PS",(short)221);
    private static ParamSet tableEntry61 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 848, "PS",(short)222);
    private static ParamSet tableEntry62 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 845, "PS",(short)223);
    private static ParamSet tableEntry63 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)133, 222, "PS",(short)224);
    private static ParamSet tableEntry64 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)137, 223, "PS",(short)225);
    private static ParamSet tableEntry65 = new ParamSet((short)41, (short)64, (short)5, (short)18, (short)138, 223, "PS",(short)226);
    private static ParamSet tableEntry66 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)137, 222, "PS",(short)227);
    private static ParamSet tableEntry67 = new ParamSet((short)23, (short)32, (short)4, (short)14, (short)58, 207, "PS",(short)228);
    private static ParamSet tableEntry68 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)58, 216, "PS",(short)229);
    private static ParamSet tableEntry69 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)48, 205, "PS",(short)230);
    private static ParamSet tableEntry70 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)51, 206, "PS",(short)231);
    private static ParamSet tableEntry71 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)55, 216, "PS",(short)232);
    private static ParamSet tableEntry72 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)54, 212, "PS",(short)233);
    private static ParamSet tableEntry73 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)52, 212, "PS",(short)234);
    private static ParamSet tableEntry74 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)52, 212, "PS",(short)235);
    /**
     * The first value sits near the top of its range, 124 of 128, giving 2 * 124 - 128 = 120. It
     * also holds the largest fifth value, 1691, and the largest sixth, 3077. The (short) casts
     * wrap any literal above 32767 to a negative number without a compile error, so larger values
     * must be checked by hand. The sixth value is passed without a cast.
     */
    private static ParamSet tableEntry75 = new ParamSet((short)124, (short)128, (short)6, (short)120, (short)1691, 3077, "PS",(short)236);
    private static ParamSet tableEntry76 = new ParamSet((short)95, (short)128, (short)6, (short)62, (short)429, 666, "PS",(short)237);
    private static ParamSet tableEntry77 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)142, 1678, "PS",(short)238);
    private static ParamSet tableEntry78 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 242, "PS",(short)239);
    private static ParamSet tableEntry79 = new ParamSet((short)95, (short)128, (short)6, (short)62, (short)367, 669, "PS",(short)240);
    private static ParamSet tableEntry80 = new ParamSet((short)5, (short)8, (short)2, (short)2, (short)5, 205, "PS",(short)241);
    private static ParamSet tableEntry81 = new ParamSet((short)154, (short)256, (short)7, (short)52, (short)698, 1193, "PS",(short)242);
    private static ParamSet tableEntry82 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)149, 243, "PS",(short)243);
    private static ParamSet tableEntry83 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)149, 243, "PS",(short)243);
    private static ParamSet tableEntry84 = new ParamSet((short)34, (short)64, (short)5, (short)4, (short)147, 239, "PS",(short)244);
    private static ParamSet tableEntry85 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 397, "PS",(short)245);
    private static ParamSet tableEntry86 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 397, "PS",(short)245);
    /**
     * The last values do not rise in order. Here they drop from 245 to 73, and 86 and 51 appear
     * further down, between runs in the 240s. Code that walks this table cannot assume the last
     * values are sorted.
     */
    private static ParamSet tableEntry87 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry88 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry89 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry90 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)152, 244, "PS",(short)246);
    private static ParamSet tableEntry91 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 241, "PS",(short)247);
    private static ParamSet tableEntry92 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry93 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry94 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry95 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    /**
     * This entry has the same first five values as the four above but a different sixth (263
     * against 268) and a different last value, 86.
     */
    private static ParamSet tableEntry96 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 263, "PS",(short)86);
    private static ParamSet tableEntry97 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS",(short)51);
    private static ParamSet tableEntry98 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry99 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry100 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry101 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
}
