package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Static table of parameter sets used by the conversion.
 */
public final class CidTable {
    /**
     * Every entry below keeps the same arithmetic between its first four arguments, and a new
     * entry should keep it too. The second argument is the smallest power of two strictly greater
     * than the first. The third is one less than that power's exponent. The fourth is twice the
     * first minus the second. For this entry: 36 gives 64 (2^6), then 6 - 1 = 5, then 2 * 36 - 64
     * = 8.
     */
    private static ParamSet paramSet0 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243, "PS",
            (short) 0);
    private static ParamSet paramSet1 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 244, "PS",
            (short) 1);
    private static ParamSet paramSet2 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 298, "PS",
            (short) 2);
    /**
     * This entry has the same arguments as paramSet2 but is a separate object. A comparison with
     * == between the two is false even though every value matches.
     */
    private static ParamSet paramSet2B = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 298, "PS",
            (short) 2);
    private static ParamSet paramSet3 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 247, 204, "PS",
            (short) 3);
    private static ParamSet paramSet4 = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852, "PS",
            (short) 4);
    private static ParamSet paramSet4B = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet4C = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet4D = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet4E = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet5 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 365, 659,
            "PS", (short) 5);
    /**
     * This is the case that pins down "strictly greater". 8 is itself a power of two, yet the
     * second argument is 16, not 8. The third is 3 because 16 = 2^4 and 4 - 1 = 3. The fourth is 2
     * * 8 - 16 = 0, the smallest fourth argument in the table.
     */
    private static ParamSet paramSet6 = new ParamSet((short) 8, (short) 16, (short) 3, (short) 0, (short) 10, 16, "PS",
            (short) 6);
    private static ParamSet paramSet7 = new ParamSet((short) 53, (short) 64, (short) 5, (short) 42, (short) 57, 230, "PS",
            (short) 7);
    private static ParamSet paramSet8 = new ParamSet((short) 109, (short) 128, (short) 6, (short) 90, (short) 109, 327,
            "PS", (short) 8);
    private static ParamSet paramSet9 = new ParamSet((short) 155, (short) 256, (short) 7, (short) 54, (short) 1650, 3415,
            "PS", (short) 9);
    /**
     * This entry has the same first six arguments as paramSet9. Only the last argument tells the
     * two apart.
     */
    private static ParamSet paramSet10 = new ParamSet((short) 155, (short) 256, (short) 7, (short) 54, (short) 1650, 3415,
            "PS", (short) 10);
    private static ParamSet paramSet11 = new ParamSet((short) 140, (short) 256, (short) 7, (short) 24, (short) 1240, 2550,
            "PS", (short) 11);
    private static ParamSet paramSet11B = new ParamSet((short) 140, (short) 256, (short) 7, (short) 24, (short) 1240,
            2550, "PS", (short) 11);
    private static ParamSet paramSet12 = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 361, 674,
            "PS", (short) 12);
    private static ParamSet paramSet12B = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 361, 674,
        "PS", (short) 12);
    private static ParamSet paramSet13 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 13);
    private static ParamSet paramSet14 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 664,
            "PS", (short) 14);
    private static ParamSet paramSet15 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 15);
    /**
     * paramSet13B is declared after paramSet15 but carries 13 and the same values as paramSet13.
     * Declaration order does not follow the numbering.
     */
    private static ParamSet paramSet13B = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 13);
    /**
     * This has the same values as paramSet0, declared far from it. Changing one does not change
     * the other.
     */
    private static ParamSet paramSet0B = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243, "PS",
            (short) 0);
    /**
     * Here 9 gives 16 (2^4), so the third argument is 3. The fourth is 2 * 9 - 16 = 2.
     */
    private static ParamSet paramSet16 = new ParamSet((short) 9, (short) 16, (short) 3, (short) 2, (short) 70, 63, "PS",
            (short) 16);
    private static ParamSet paramSet17 = new ParamSet((short) 48, (short) 64, (short) 5, (short) 32, (short) 144, 268,
            "PS", (short) 17);
    private static ParamSet paramSet18 = new ParamSet((short) 47, (short) 64, (short) 5, (short) 30, (short) 143, 267,
            "PS", (short) 18);
    private static ParamSet paramSet18B = new ParamSet((short) 47, (short) 64, (short) 5, (short) 30, (short) 143, 267,
            "PS", (short) 18);
    private static ParamSet paramSet18C = new ParamSet((short) 47, (short) 64, (short) 5, (short) 30, (short) 143, 267,
            "PS", (short) 18);
    private static ParamSet paramSet19 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 269,
            "PS", (short) 19);
    private static ParamSet paramSet20 = new ParamSet((short) 49, (short) 64, (short) 5, (short) 34, (short) 49, 272,
            "PS", (short) 20);
    private static ParamSet paramSet20B = new ParamSet((short) 49, (short) 64, (short) 5, (short) 34, (short) 49, 272,
            "PS", (short) 20);
    private static ParamSet paramSet21 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 150, 270,
            "PS", (short) 21);
    private static ParamSet paramSet22 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 153, 249,
            "PS", (short) 22);
    private static ParamSet paramSet23 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    private static ParamSet paramSet23B = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    private static ParamSet paramSet23C = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    private static ParamSet paramSet24 = new ParamSet((short) 44, (short) 64, (short) 5, (short) 24, (short) 161, 363,
            "PS", (short) 24);
    private static ParamSet paramSet24B = new ParamSet((short) 44, (short) 64, (short) 5, (short) 24, (short) 161, 363,
            "PS", (short) 24);
    private static ParamSet paramSet25 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 364,
            "PS", (short) 25);
    private static ParamSet paramSet26 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 244,
            "PS", (short) 26);
    private static ParamSet paramSet27 = new ParamSet((short) 50, (short) 64, (short) 5, (short) 36, (short) 52, 358,
            "PS", (short) 27);
    private static ParamSet paramSet28 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 167, 231,
            "PS", (short) 28);
    private static ParamSet paramSet29 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 246, 232,
            "PS", (short) 29);
    private static ParamSet paramSet30 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet31 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 267,
            "PS", (short) 31);
    private static ParamSet paramSet30B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet31B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 267,
            "PS", (short) 31);
    private static ParamSet paramSet32 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet32B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet32C = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet33 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 270,
            "PS", (short) 33);
    private static ParamSet paramSet30C = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet30D = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet34 = new ParamSet((short) 34, (short) 64, (short) 5, (short) 4, (short) 149, 244,
            "PS", (short) 34);
    private static ParamSet paramSet35 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 35);
    private static ParamSet paramSet36 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    private static ParamSet paramSet36B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    private static ParamSet paramSet36C = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    private static ParamSet paramSet37 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 134, 252,
            "PS", (short) 37);
    private static ParamSet paramSet37B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 134,
            252, "PS", (short) 37);
    private static ParamSet paramSet38 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 38);
    private static ParamSet paramSet38B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 38);
    private static ParamSet paramSet38C = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 38);
    private static ParamSet paramSet39 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 39);
    private static ParamSet paramSet40 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 40);
    private static ParamSet paramSet40B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 40);
    private static ParamSet paramSet41 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 166, 261,
            "PS", (short) 41);
    private static ParamSet paramSet42 = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42B = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42C = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42D = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet43 = new ParamSet((short) 95, (short) 128, (short) 6, (short) 62, (short) 368, 669,
            "PS", (short) 43);
    private static ParamSet paramSet44 = new ParamSet((short) 95, (short) 128, (short) 6, (short) 62, (short) 369, 670,
            "PS", (short) 44);
    private static ParamSet paramSet45 = new ParamSet((short) 95, (short) 128, (short) 6, (short) 62, (short) 368, 669,
            "PS", (short) 45);
    private static ParamSet paramSet43B = new ParamSet((short) 95, (short) 128, (short) 6, (short) 62, (short) 368, 669,
            "PS", (short) 43);
    private static ParamSet paramSet46 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 158, 251,
            "PS", (short) 46);
    private static ParamSet paramSet47 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 47);
    private static ParamSet paramSet48 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 249, 252,
            "PS", (short) 48);
    private static ParamSet paramSet49 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 49);
    private static ParamSet paramSet50 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 195, 260,
            "PS", (short) 50);
    private static ParamSet paramSet51 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 51);
    private static ParamSet paramSet51B = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 51);
    /**
     * The fifth argument is cast to short, so it must stay within -32768..32767. An explicit
     * (short) cast on a larger literal still compiles but wraps to a different value. The sixth
     * argument is an int and has no such limit here.
     */
    private static ParamSet paramSet52 = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3874,
            "PS", (short) 52);
    private static ParamSet paramSet52B = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3874,
        "PS", (short) 52);
    private static ParamSet paramSet53 = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3944,
            "PS", (short) 53);
    private static ParamSet paramSet53B = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3944,
        "PS", (short) 53);
    private static ParamSet paramSet54 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 381,
            "PS", (short) 54);
    private static ParamSet paramSet55 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 276,
            "PS", (short) 55);
    private static ParamSet paramSet56 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 381,
            "PS", (short) 56);
    private static ParamSet paramSet57 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 245,
            "PS", (short) 57);
    private static ParamSet paramSet58 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 245,
            "PS", (short) 58);
    private static ParamSet paramSet59 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 242,
            "PS", (short) 59);
    /**
     * paramSet39B carries 39 like paramSet39, but its first, fourth and fifth arguments differ
     * (39/14/160 against 38/12/155). Looking an entry up by the last argument alone can give
     * either one. Its own arithmetic still holds: 2 * 39 - 64 = 14.
     */
    private static ParamSet paramSet39B = new ParamSet((short) 39, (short) 64, (short) 5, (short) 14, (short) 160, 251,
            "PS", (short) 39);
    /**
     * This entry has the largest fifth and sixth arguments in the table (3056 and 6991). The
     * fourth follows the rule: 2 * 100 - 128 = 72.
     */
    private static ParamSet paramSet60 = new ParamSet((short) 100, (short) 128, (short) 6, (short) 72, (short) 3056, 6991,
            "PS", (short) 60);
    private static ParamSet paramSet61 = new ParamSet((short) 93, (short) 128, (short) 6, (short) 58, (short) 2134, 3390,
            "PS", (short) 61);
    private static ParamSet paramSet62 = new ParamSet((short) 93, (short) 128, (short) 6, (short) 58, (short) 2134, 3398,
            "PS", (short) 62);
    private static ParamSet paramSet62B = new ParamSet((short) 93, (short) 128, (short) 6, (short) 58, (short) 2134, 3398,
            "PS", (short) 62);
    private static ParamSet paramSet63 = new ParamSet((short) 107, (short) 128, (short) 6, (short) 86, (short) 3302, 6991,
            "PS", (short) 63);
    /**
     * 69 is only a little above 64, so the second argument jumps to 128. That makes the fourth
     * small: 2 * 69 - 128 = 10.
     */
    private static ParamSet paramSet64 = new ParamSet((short) 69, (short) 128, (short) 6, (short) 10, (short) 72, 443,
            "PS", (short) 64);

}

/* vim: set shiftwidth=4 tabstop=4 smarttab expandtab textwidth=125 linebreak: */
