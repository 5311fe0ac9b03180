/*
 * Builds a fixed table of ParamSet objects when the class is initialized, and applyStyles then
 * hands them out by position to an array of FontDescriptor objects. Each private static field
 * holds one ParamSet made from six numbers, a "PS" or "CID" tag and a short code. Every "CID" row
 * carries code 0. Read top to bottom, each "PS" code that appears for the first time is one more
 * than the last new one, running from 0 to 310, and later rows reuse earlier codes. applyStyles
 * reads the fields in declaration order and passes them to descriptors[0] through
 * descriptors[437], using apply and, for some indices, applyB, applyC and applyD. Nothing in the
 * class reassigns these private fields, so every call hands out the same instances.
 */
package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Static table of parameter sets used by the conversion.
 */
public final class CidTable {
    /**
     * The first row shows how the first four arguments of every row it is checked against are tied
     * together. Take the largest n with 2^n ≤ first, here 2^5 = 32 ≤ 36 < 64. The third argument
     * is then n = 5, the second is 2^(n+1) = 64, and the fourth is 2 × (36 − 32) = 8. Nothing in
     * this file computes or checks these ties; they hold only because each row is written out in
     * full. applyStyles passes this object to descriptors[0] through apply.
     */
    private static ParamSet paramSet0 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243, "PS",
            (short) 0);
    /**
     * Differs from paramSet0 only in its sixth argument, 244 against 243, and in its code. The
     * sixth argument is the one numeric argument passed without a (short) cast, so it is never
     * narrowed here. The fields are read in declaration order, so this one reaches descriptors[1].
     */
    private static ParamSet paramSet1 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 244, "PS",
            (short) 1);
    /**
     * The ties again, for first 43: 2^5 = 32 ≤ 43 < 64 gives third 5, second 64 and fourth 2 × (43
     * − 32) = 22. paramSet2 and paramSet2B carry identical arguments. Each is still made by its
     * own new, so descriptors[2] receives two distinct objects, through apply and applyB.
     */
    private static ParamSet paramSet2 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 298, "PS",
            (short) 2);
    private static ParamSet paramSet2B = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 298, "PS",
            (short) 2);
    /**
     * The first four numbers match paramSet0, but the fifth is 247 instead of 150 and the sixth
     * drops to 204. The fifth and sixth arguments vary freely against the tied first four, and no
     * line here relates them.
     */
    private static ParamSet paramSet3 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 247, 204, "PS",
            (short) 3);
    /**
     * With first 97, 2^6 = 64 ≤ 97 < 128, so third 6, second 128 and fourth 2 × (97 − 64) = 66.
     * This row and the four lettered rows after it share every argument, code 4 included.
     * applyStyles spreads them over descriptors[4] (apply, applyB), descriptors[5] (apply, applyB)
     * and descriptors[6] (apply). One set of numbers therefore reaches three descriptors as five
     * separate objects.
     */
    private static ParamSet paramSet4 = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852, "PS",
            (short) 4);
    private static ParamSet paramSet4B = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet4C = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    /**
     * This fourth code-4 row is the one descriptors[5] gets through applyB. Editing the numbers of
     * one lettered row changes only the descriptor slot that reads it, because the rows share no
     * object.
     */
    private static ParamSet paramSet4D = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    private static ParamSet paramSet4E = new ParamSet((short) 97, (short) 128, (short) 6, (short) 66, (short) 97, 852,
            "PS", (short) 4);
    /**
     * Code 5 follows directly after 4, and new codes keep rising one at a time from here. The tie
     * holds for 94: 2 × (94 − 64) = 60, with fifth 365 and sixth 659.
     */
    private static ParamSet paramSet5 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 365, 659,
            "PS", (short) 5);
    /**
     * This is the edge case where the first argument is itself a power of two. 2^3 = 8 ≤ 8 < 16
     * gives third 3, second 16 and fourth 2 × (8 − 8) = 0. psCode75, tableEntry31 and ENTRY_285
     * reach a zero fourth the same way.
     */
    private static ParamSet paramSet6 = new ParamSet((short) 8, (short) 16, (short) 3, (short) 0, (short) 10, 16, "PS",
            (short) 6);
    /**
     * For 53, 2 × (53 − 32) = 42. The fifth argument, 57, stays close to the first, unlike the
     * 150-range fifth values of the 36-wide rows around it.
     */
    private static ParamSet paramSet7 = new ParamSet((short) 53, (short) 64, (short) 5, (short) 42, (short) 57, 230, "PS",
            (short) 7);
    private static ParamSet paramSet8 = new ParamSet((short) 109, (short) 128, (short) 6, (short) 90, (short) 109, 327,
            "PS", (short) 8);
    /**
     * The first row with second 256. 2^7 = 128 ≤ 155 < 256 gives third 7 and fourth 2 × (155 −
     * 128) = 54. paramSet9 and paramSet10 match in every number but carry codes 9 and 10. Together
     * with paramSet11 and paramSet11B they fill all four slots of descriptors[11].
     */
    private static ParamSet paramSet9 = new ParamSet((short) 155, (short) 256, (short) 7, (short) 54, (short) 1650, 3415,
            "PS", (short) 9);
    private static ParamSet paramSet10 = new ParamSet((short) 155, (short) 256, (short) 7, (short) 54, (short) 1650, 3415,
            "PS", (short) 10);
    /**
     * Fourth 2 × (140 − 128) = 24. This row and paramSet11B are identical, so descriptors[11]
     * holds code 11 in both its applyC and applyD slots.
     */
    private static ParamSet paramSet11 = new ParamSet((short) 140, (short) 256, (short) 7, (short) 24, (short) 1240, 2550,
            "PS", (short) 11);
    private static ParamSet paramSet11B = new ParamSet((short) 140, (short) 256, (short) 7, (short) 24, (short) 1240,
            2550, "PS", (short) 11);
    /**
     * paramSet12 and paramSet12B are identical rows, and both go to descriptors[12], through apply
     * and applyB. For 96, 2 × (96 − 64) = 64.
     */
    private static ParamSet paramSet12 = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 361, 674,
            "PS", (short) 12);
    private static ParamSet paramSet12B = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 361, 674,
        "PS", (short) 12);
    /**
     * Codes 13, 14 and 15 come in order, and paramSet13B then repeats code 13. applyStyles follows
     * declaration order, so descriptors[13] gets codes 13, 14, 15 and 13 in its apply, applyB,
     * applyC and applyD slots. paramSet14 differs from its neighbours only in its sixth argument,
     * 664 against 663.
     */
    private static ParamSet paramSet13 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 13);
    private static ParamSet paramSet14 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 664,
            "PS", (short) 14);
    private static ParamSet paramSet15 = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 15);
    private static ParamSet paramSet13B = new ParamSet((short) 94, (short) 128, (short) 6, (short) 60, (short) 428, 663,
            "PS", (short) 13);
    /**
     * Repeats paramSet0 exactly, code 0 included, for descriptors[14]. The same numbers and code
     * return in metricEntry43, metricEntry46 and ENTRY_0, so a code can sit on several rows rather
     * than marking one row.
     */
    private static ParamSet paramSet0B = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243, "PS",
            (short) 0);
    /**
     * For 9, 2^3 = 8 ≤ 9 < 16 gives second 16, third 3 and fourth 2 × (9 − 8) = 2. The fifth (70)
     * and sixth (63) are far larger than the tied numbers.
     */
    private static ParamSet paramSet16 = new ParamSet((short) 9, (short) 16, (short) 3, (short) 2, (short) 70, 63, "PS",
            (short) 16);
    /**
     * Opens the four sets of descriptors[16]: code 17 here, then three code-18 rows with identical
     * numbers (47, 64, 5, 30, 143, 267) in applyB, applyC and applyD. For 48, 2 × 16 = 32, and for
     * 47, 2 × 15 = 30.
     */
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
    /**
     * The fifth argument equals the first here (49). paramSet20B is its twin, and applyStyles
     * hands it to descriptors[18] through applyC, skipping applyB. That slot of descriptors[18]
     * receives nothing from this method.
     */
    private static ParamSet paramSet20 = new ParamSet((short) 49, (short) 64, (short) 5, (short) 34, (short) 49, 272,
            "PS", (short) 20);
    private static ParamSet paramSet20B = new ParamSet((short) 49, (short) 64, (short) 5, (short) 34, (short) 49, 272,
            "PS", (short) 20);
    /**
     * Code 21 shows how reuse crosses row shapes. metricEntry47 to metricEntry49 keep code 21 and
     * sixth 0x010e = 270 but start from 0x24 = 36 with fourth 8. metricEntry52 and ENTRY_21 match
     * this row exactly: 37, 64, 5, 10, 150, 270.
     */
    private static ParamSet paramSet21 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 150, 270,
            "PS", (short) 21);
    private static ParamSet paramSet22 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 153, 249,
            "PS", (short) 22);
    /**
     * paramSet23 and its B and C twins go to descriptors[21] through apply, applyB and applyC, and
     * applyD is not called for it. psCode23 repeats the same numbers and code later, as a separate
     * object for descriptors[52].
     */
    private static ParamSet paramSet23 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    private static ParamSet paramSet23B = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    private static ParamSet paramSet23C = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 153, 243,
            "PS", (short) 23);
    /**
     * paramSet24 and paramSet24B are identical and fill apply and applyB of descriptors[22]. For
     * 44, 2 × (44 − 32) = 24.
     */
    private static ParamSet paramSet24 = new ParamSet((short) 44, (short) 64, (short) 5, (short) 24, (short) 161, 363,
            "PS", (short) 24);
    private static ParamSet paramSet24B = new ParamSet((short) 44, (short) 64, (short) 5, (short) 24, (short) 161, 363,
            "PS", (short) 24);
    private static ParamSet paramSet25 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 364,
            "PS", (short) 25);
    /**
     * Same numbers as paramSet1 (36, 64, 5, 8, 150, 244) under code 26. metricEntry85 writes this
     * row again in hexadecimal, 0x24 = 36, 0x96 = 150 and 0xf4 = 244, also with code 26.
     */
    private static ParamSet paramSet26 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 244,
            "PS", (short) 26);
    /**
     * For 50, 2 × (50 − 32) = 36. The fifth (52) sits just above the first, as in other rows where
     * the fifth stays near the first.
     */
    private static ParamSet paramSet27 = new ParamSet((short) 50, (short) 64, (short) 5, (short) 36, (short) 52, 358,
            "PS", (short) 27);
    private static ParamSet paramSet28 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 167, 231,
            "PS", (short) 28);
    /**
     * The first row with second 32. 2^4 = 16 ≤ 29 < 32 gives third 4 and fourth 2 × (29 − 16) =
     * 26. The same four numbers recur through paramSet33, where only the fifth, sixth and code
     * change.
     */
    private static ParamSet paramSet29 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 246, 232,
            "PS", (short) 29);
    /**
     * Codes 30 and 31 alternate here and in paramSet30B and paramSet31B, so descriptors[28]
     * receives 30, 31, 30, 31 in its four slots. The two codes differ only in their sixth
     * argument, 268 against 267.
     */
    private static ParamSet paramSet30 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet31 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 267,
            "PS", (short) 31);
    private static ParamSet paramSet30B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet31B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 267,
            "PS", (short) 31);
    /**
     * Three identical code-32 rows plus paramSet33 fill descriptors[29]. paramSet33 differs only
     * in its sixth argument, 270, one above the 269 used here.
     */
    private static ParamSet paramSet32 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet32B = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet32C = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 269,
            "PS", (short) 32);
    private static ParamSet paramSet33 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 270,
            "PS", (short) 33);
    /**
     * One more pair of code-30 rows, identical to paramSet30, used by descriptors[30] through
     * apply and applyB. With paramSet30 and paramSet30B that makes four separate objects with the
     * same numbers, spread over two descriptors.
     */
    private static ParamSet paramSet30C = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    private static ParamSet paramSet30D = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 192, 268,
            "PS", (short) 30);
    /**
     * For 34, 2 × (34 − 32) = 4. A first argument just above a power of two gives a small fourth
     * like this.
     */
    private static ParamSet paramSet34 = new ParamSet((short) 34, (short) 64, (short) 5, (short) 4, (short) 149, 244,
            "PS", (short) 34);
    /**
     * Code 35 comes back later with other numbers. ENTRY_35a and ENTRY_35b keep 38, 64, 5, 12 and
     * sixth 251 but take fifth 159 instead of 155. ENTRY_35c starts from 37 with fourth 10 and
     * fifth 158. A code alone does not fix a row's values.
     */
    private static ParamSet paramSet35 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 35);
    private static ParamSet paramSet36 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    private static ParamSet paramSet36B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    private static ParamSet paramSet36C = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 36);
    /**
     * The fifth argument (134) is lower than the 155 of the code-36 and code-38 rows around it.
     * paramSet37 and paramSet37B are twins, and descriptors[33] mixes codes 37, 37, 38 and 38
     * across its slots.
     */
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
    /**
     * Code 39 appears three times with different numbers. It is 38, ..., 155, 251 here, 39, 64, 5,
     * 14, 160, 251 in paramSet39B and 39, 64, 5, 14, 156, 251 in ENTRY_39. For 39, 2 × 7 = 14.
     */
    private static ParamSet paramSet39 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 251,
            "PS", (short) 39);
    private static ParamSet paramSet40 = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 40);
    private static ParamSet paramSet40B = new ParamSet((short) 38, (short) 64, (short) 5, (short) 12, (short) 155, 252,
            "PS", (short) 40);
    /**
     * For 43 the fourth is 22, and the fifth is 166. This is the single set of descriptors[35].
     */
    private static ParamSet paramSet41 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 166, 261,
            "PS", (short) 41);
    /**
     * Four identical code-42 rows fill every slot of descriptors[36]. For 96 the fourth is 64.
     * Their fifth, 368, is shared by paramSet43, paramSet45 and paramSet43B, which differ in the
     * first and fourth numbers (95, 62).
     */
    private static ParamSet paramSet42 = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42B = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42C = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    private static ParamSet paramSet42D = new ParamSet((short) 96, (short) 128, (short) 6, (short) 64, (short) 368, 669,
            "PS", (short) 42);
    /**
     * Codes 43, 44, 45 and then 43 again feed descriptors[37] in that order. paramSet44 stands
     * apart with fifth 369 and sixth 670, one above the others.
     */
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
    /**
     * Code 48 returns in psMetrics1 as 38, 64, 5, 12, 248, 252. The sixth and code match this row,
     * but the first, fourth and fifth differ.
     */
    private static ParamSet paramSet48 = new ParamSet((short) 37, (short) 64, (short) 5, (short) 10, (short) 249, 252,
            "PS", (short) 48);
    /**
     * Equal numbers do not mean an equal code. This row repeats paramSet0's six numbers (36, 64,
     * 5, 8, 150, 243) under code 49. paramSet51, ENTRY_266 and the two ENTRY_267 rows do the same
     * under codes 51, 266 and 267.
     */
    private static ParamSet paramSet49 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 49);
    /**
     * The same 29, 32, 4, 26 start as paramSet29. Fifth 195 and sixth 260 set it apart from the
     * code-30 to code-33 rows.
     */
    private static ParamSet paramSet50 = new ParamSet((short) 29, (short) 32, (short) 4, (short) 26, (short) 195, 260,
            "PS", (short) 50);
    /**
     * paramSet51 and paramSet51B go to descriptors[43] through apply and applyC, with applyB
     * skipped. psCode51 and tableEntry97 repeat the same row and code for descriptors[63] and
     * descriptors[200].
     */
    private static ParamSet paramSet51 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 51);
    private static ParamSet paramSet51B = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 243,
            "PS", (short) 51);
    /**
     * For 102, 2^6 = 64 ≤ 102 < 128 gives fourth 2 × 38 = 76. Codes 52 and 53 share the first five
     * numbers and differ only in sixth, 3874 against 3944. Each has a twin, so descriptors[44]
     * receives codes 52, 52, 53 and 53.
     */
    private static ParamSet paramSet52 = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3874,
            "PS", (short) 52);
    private static ParamSet paramSet52B = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3874,
        "PS", (short) 52);
    private static ParamSet paramSet53 = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3944,
            "PS", (short) 53);
    private static ParamSet paramSet53B = new ParamSet((short) 102, (short) 128, (short) 6, (short) 76, (short) 1908, 3944,
        "PS", (short) 53);
    /**
     * paramSet54 and paramSet56 match in every number (43, 64, 5, 22, 160, 381) yet carry codes 54
     * and 56. paramSet55 between them has sixth 276. All three feed descriptors[45], which gets no
     * applyD call.
     */
    private static ParamSet paramSet54 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 381,
            "PS", (short) 54);
    private static ParamSet paramSet55 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 276,
            "PS", (short) 55);
    private static ParamSet paramSet56 = new ParamSet((short) 43, (short) 64, (short) 5, (short) 22, (short) 160, 381,
            "PS", (short) 56);
    /**
     * paramSet57 and paramSet58 share 36, 64, 5, 8, 150, 245 under codes 57 and 58. With
     * paramSet59 (sixth 242) and then paramSet39B they fill descriptors[46]. Its last slot
     * therefore takes a code-39 row declared out of numeric order.
     */
    private static ParamSet paramSet57 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 245,
            "PS", (short) 57);
    private static ParamSet paramSet58 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 245,
            "PS", (short) 58);
    private static ParamSet paramSet59 = new ParamSet((short) 36, (short) 64, (short) 5, (short) 8, (short) 150, 242,
            "PS", (short) 59);
    private static ParamSet paramSet39B = new ParamSet((short) 39, (short) 64, (short) 5, (short) 14, (short) 160, 251,
            "PS", (short) 39);
    /**
     * paramSet60 and paramSet63 share sixth 6991 but differ in first, fourth and fifth: 100, 72,
     * 3056 against 107, 86, 3302. The fourth values follow the tie: 2 × (100 − 64) = 72 and 2 ×
     * (107 − 64) = 86.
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
     * The last paramSet row, for descriptors[49]. For 69, 2 × 5 = 10, and the psCode rows continue
     * the code count at 65 with no gap.
     */
    private static ParamSet paramSet64 = new ParamSet((short) 69, (short) 128, (short) 6, (short) 10, (short) 72, 443,
            "PS", (short) 64);

   /**
    * Codes 65 and 66 differ only in sixth, 1180 against 1184. With their b twins they fill all
    * four slots of descriptors[50]. For 71, 2 × (71 − 64) = 14.
    */
   private static ParamSet psCode65  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1180,"PS",(short)65);
   private static ParamSet psCode65b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1180,"PS",(short)65);
   private static ParamSet psCode66  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1184,"PS",(short)66);
   private static ParamSet psCode66b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1184,"PS",(short)66);
   /**
    * Fifth 278 sits above the 155 of other 38-wide rows, and sixth 208 falls below the values near
    * 250 used by the first rows.
    */
   private static ParamSet psCode67  = new ParamSet((short)38, (short) 64, (short)5, (short)12,(short)278,208,"PS",(short)67);
   /**
    * Same numbers and code as paramSet23. As its own field it is a separate object, passed to
    * descriptors[52] and not shared with descriptors[21].
    */
   private static ParamSet psCode23  = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)153,243,"PS",(short)23);
   private static ParamSet psCode68  = new ParamSet((short)97, (short)128, (short)6, (short)66,(short)369,670,"PS",(short)68);
   /**
    * Code 69 and the three code-70 rows after it carry identical numbers (95, 128, 6, 62, 365,
    * 666). Together they make up the four slots of descriptors[54].
    */
   private static ParamSet psCode69  = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)69);
   private static ParamSet psCode70  = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   private static ParamSet psCode70b = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   private static ParamSet psCode70c = new ParamSet((short)95, (short)128, (short)6, (short)62,(short)365,666,"PS",(short)70);
   /**
    * descriptors[55] mixes shapes: this 128-wide row in apply, then three 32-wide code-72 rows in
    * applyB to applyD. For 18, 2^4 = 16 ≤ 18 < 32 gives fourth 2 × 2 = 4.
    */
   private static ParamSet psCode71  = new ParamSet((short)96, (short)128, (short)6, (short)64,(short)368,669,"PS",(short)71);
   private static ParamSet psCode72  = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   private static ParamSet psCode72b = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   private static ParamSet psCode72c = new ParamSet((short)18, (short) 32, (short)4, (short) 4,(short)123,223,"PS",(short)72);
   /**
    * Same numbers as tableEntry87 to tableEntry89 and ENTRY_73a/ENTRY_73b, all with code 73. Each
    * is still a separate object for its own descriptor.
    */
   private static ParamSet psCode73  = new ParamSet((short)29, (short) 32, (short)4, (short)26,(short)184,234,"PS",(short)73);
   /**
    * The fifth equals the first (106), and 2 × (106 − 64) = 84. psCode74 and psCode74b go to
    * descriptors[57] through apply and applyB.
    */
   private static ParamSet psCode74  = new ParamSet((short)106,(short)128, (short)6, (short)84,(short)106,621,"PS",(short)74);
   private static ParamSet psCode74b = new ParamSet((short)106,(short)128, (short)6, (short)84,(short)106,621,"PS",(short)74);
   /**
    * The first argument, 16, is a power of two, so the tie gives third 4, second 32 and fourth 0.
    * This is the same edge case as paramSet6.
    */
   private static ParamSet psCode75  = new ParamSet((short)16, (short) 32, (short)4, (short) 0,(short)117,102,"PS",(short)75);
   private static ParamSet psCode76  = new ParamSet((short)109,(short)128, (short)6, (short)90,(short)212,643,"PS",(short)76);
   private static ParamSet psCode77  = new ParamSet((short)34, (short) 64, (short)5, (short) 4,(short)149,245,"PS",(short)77);
   /**
    * A narrow row: 2^2 = 4 ≤ 6 < 8 gives third 2, second 8 and fourth 2 × 2 = 4. The fifth (6)
    * equals the first, and the sixth is 18.
    */
   private static ParamSet psCode78  = new ParamSet((short) 6, (short)  8, (short)2, (short) 4,(short)  6, 18,"PS",(short)78);
   /**
    * For 61, 2 × (61 − 32) = 58. Three identical code-79 rows fill apply, applyB and applyC of
    * descriptors[62], and applyD is not called.
    */
   private static ParamSet psCode79  = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode79b = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode79c = new ParamSet((short)61, (short) 64, (short)5, (short)58,(short)160,436,"PS",(short)79);
   private static ParamSet psCode51  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,243,"PS",(short)51);
   /**
    * psCode80 and psCode80b are twins for descriptors[64]. For 67, 2 × 3 = 6, while the fifth is
    * 400.
    */
   private static ParamSet psCode80  = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)400,587,"PS",(short)80);
   private static ParamSet psCode80b = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)400,587,"PS",(short)80);
   /**
    * For 130, 2^7 = 128 ≤ 130 < 256 gives fourth 2 × 2 = 4, even though the fifth is 1908. Codes
    * 81 and 82 differ only in sixth, 2731 against 2740, and with their twins they fill
    * descriptors[65].
    */
   private static ParamSet psCode81  = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2731,"PS",(short)81);
   private static ParamSet psCode81b = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2731,"PS",(short)81);
   private static ParamSet psCode82  = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2740,"PS",(short)82);
   private static ParamSet psCode82b = new ParamSet((short)130,(short)256, (short)7, (short) 4,(short)1908,2740,"PS",(short)82);
   /**
    * Codes 83 and 84 differ in first, fourth and fifth (72, 16, 700 against 71, 14, 699) and in
    * sixth (1204 against 1208). descriptors[66] receives 83, 83, 84, 84.
    */
   private static ParamSet psCode83  = new ParamSet((short)72, (short)128, (short)6, (short)16,(short)700,1204,"PS",(short)83);
   private static ParamSet psCode83b = new ParamSet((short)72, (short)128, (short)6, (short)16,(short)700,1204,"PS",(short)83);
   private static ParamSet psCode84  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1208,"PS",(short)84);
   private static ParamSet psCode84b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1208,"PS",(short)84);
   private static ParamSet psCode85  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,252,"PS",(short)85);
   /**
    * For 47 the fourth is 30 and the fifth is only 49. tableEntry96 uses the same code 86 and
    * sixth 263 but starts from 48.
    */
   private static ParamSet psCode86  = new ParamSet((short)47, (short) 64, (short)5, (short)30,(short) 49,263,"PS",(short)86);
   private static ParamSet psCode87  = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,253,"PS",(short)87);
   private static ParamSet psCode87b = new ParamSet((short)36, (short) 64, (short)5, (short) 8,(short)150,253,"PS",(short)87);
   /**
    * Four identical code-88 rows give descriptors[71] the same numbers in all four slots, each
    * slot with its own object.
    */
   private static ParamSet psCode88  = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88b = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88c = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   private static ParamSet psCode88d = new ParamSet((short)71, (short)128, (short)6, (short)14,(short)699,1201,"PS",(short)88);
   /**
    * psCode89 and psCode90 match in every number (182, 256, 7, 108, 1645, 3248) and differ only in
    * code. For 182, 2 × (182 − 128) = 108.
    */
   private static ParamSet psCode89  = new ParamSet((short)182,(short)256, (short)7,(short)108,(short)1645,3248,"PS",(short)89);
   private static ParamSet psCode90  = new ParamSet((short)182,(short)256, (short)7,(short)108,(short)1645,3248,"PS",(short)90);
   private static ParamSet psCode91  = new ParamSet((short)142,(short)256, (short)7, (short)28,(short)1202,2377,"PS",(short)91);
   private static ParamSet psCode92  = new ParamSet((short)142,(short)256, (short)7, (short)28,(short)1202,2374,"PS",(short)92);
   private static ParamSet psCode93  = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)158,251,"PS",(short)93);
   /**
    * Codes 94 to 97 are declared once, then again with a b suffix. descriptors[74] receives the
    * plain rows and descriptors[75] the b rows, each in apply, applyB, applyC, applyD order. For
    * 233, 2 × (233 − 128) = 210, and the fifth repeats the first.
    */
   private static ParamSet psCode94  = new ParamSet((short)233,(short)256, (short)7,(short)210,(short)233,5928,"PS",(short)94);
   private static ParamSet psCode95  = new ParamSet((short)232,(short)256, (short)7,(short)208,(short)232,5854,"PS",(short)95);
   private static ParamSet psCode96  = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5155,"PS",(short)96);
   private static ParamSet psCode97  = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5085,"PS",(short)97);
   private static ParamSet psCode94b = new ParamSet((short)233,(short)256, (short)7,(short)210,(short)233,5928,"PS",(short)94);
   private static ParamSet psCode95b = new ParamSet((short)232,(short)256, (short)7,(short)208,(short)232,5854,"PS",(short)95);
   private static ParamSet psCode96b = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5155,"PS",(short)96);
   private static ParamSet psCode97b = new ParamSet((short)194,(short)256, (short)7,(short)132,(short)194,5085,"PS",(short)97);
   /**
    * For 254, 2 × (254 − 128) = 252, with the fifth again equal to the first. Codes 98 to 101 all
    * go to descriptors[76], and 98 and 99 differ only in sixth, 3289 against 3100.
    */
   private static ParamSet psCode98  = new ParamSet((short)254,(short)256, (short)7,(short)252,(short)254,3289,"PS",(short)98);
   private static ParamSet psCode99  = new ParamSet((short)254,(short)256, (short)7,(short)252,(short)254,3100,"PS",(short)99);
   private static ParamSet psCode100 = new ParamSet((short)211,(short)256, (short)7,(short)166,(short)211,2622,"PS",(short)100);
   private static ParamSet psCode101 = new ParamSet((short)211,(short)256, (short)7,(short)166,(short)211,2495,"PS",(short)101);
   /**
    * Same layout as codes 94 to 97: the plain rows go to descriptors[77] and the b rows to
    * descriptors[78]. Codes 103 and 105 differ only in sixth, 3321 against 3320.
    */
   private static ParamSet psCode102 = new ParamSet((short)173,(short)256, (short)7,(short) 90,(short)173,3399,"PS",(short)102);
   private static ParamSet psCode103 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3321,"PS",(short)103);
   private static ParamSet psCode104 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3449,"PS",(short)104);
   private static ParamSet psCode105 = new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3320,"PS",(short)105);
   private static ParamSet psCode102b= new ParamSet((short)173,(short)256, (short)7,(short) 90,(short)173,3399,"PS",(short)102);
   private static ParamSet psCode103b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3321,"PS",(short)103);
   private static ParamSet psCode104b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3449,"PS",(short)104);
   private static ParamSet psCode105b= new ParamSet((short)170,(short)256, (short)7,(short) 84,(short)170,3320,"PS",(short)105);
   private static ParamSet psCode106 = new ParamSet((short)39, (short) 64, (short)5, (short)14,(short)152,247,"PS",(short)106);
   /**
    * For 31, 2^4 = 16 ≤ 31 < 32 gives fourth 2 × 15 = 30, the largest fourth a 32-wide row can
    * reach under the tie.
    */
   private static ParamSet psCode107 = new ParamSet((short)31, (short) 32, (short)4, (short)30,(short)261,228,"PS",(short)107);
   /**
    * Codes 108, 109 and 110 feed descriptors[81] through apply, applyB and applyC. In each the
    * fifth equals the first (43, 43, 44).
    */
   private static ParamSet psCode108 = new ParamSet((short)43, (short) 64, (short)5, (short)22,(short)43,473,"PS",(short)108);
   private static ParamSet psCode109 = new ParamSet((short)43, (short) 64, (short)5, (short)22,(short)43,402,"PS",(short)109);
   private static ParamSet psCode110 = new ParamSet((short)44, (short) 64, (short)5, (short)24,(short)44,401,"PS",(short)110);
   private static ParamSet psCode111 = new ParamSet((short)46, (short) 64, (short)5, (short)28,(short)142,289,"PS",(short)111);
   /**
    * psCode112 and psCode112b are twins for descriptors[83]. For 73, 2 × 9 = 18.
    */
   private static ParamSet psCode112 = new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,901,"PS",(short)112);
   private static ParamSet psCode112b= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,901,"PS",(short)112);
   /**
    * For 67, 2^6 = 64 ≤ 67 < 128 gives fourth 2 × 3 = 6. The fifth is 666, unlike the code-112 and
    * code-114 rows beside it with fifth 161.
    */
   private static ParamSet psCode113 = new ParamSet((short)67, (short)128, (short)6, (short) 6,(short)666,900,"PS",(short)113);
   /**
    * Four identical code-114 rows fill descriptors[85]. They differ from psCode112 only in sixth,
    * 896 against 901, and in code.
    */
   private static ParamSet psCode114 = new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114b= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114c= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   private static ParamSet psCode114d= new ParamSet((short)73, (short)128, (short)6, (short)18,(short)161,896,"PS",(short)114);
   /**
    * For 33, 2 × (33 − 32) = 2. Codes 115, 116 and 117 differ only in sixth (400 or 408), and
    * codes 116 and 117 agree in every number.
    */
   private static ParamSet psCode115 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,400,"PS",(short)115);
   private static ParamSet psCode116 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)116);
   private static ParamSet psCode117 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)117);
   private static ParamSet psCode117b= new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)411,408,"PS",(short)117);
   private static ParamSet psCode118 = new ParamSet((short)42, (short) 64, (short)5, (short)20,(short)296,252,"PS",(short)118);
   /**
    * psCode119 and psCode119b share code 119 but differ in first, fourth and fifth (33, 2, 142
    * against 34, 4, 143). descriptors[88] takes them through apply and applyC.
    */
   private static ParamSet psCode119 = new ParamSet((short)33, (short) 64, (short)5, (short)2,(short)142,230,"PS",(short)119);
   private static ParamSet psCode119b= new ParamSet((short)34, (short) 64, (short)5, (short)4,(short)143,230,"PS",(short)119);
   /**
    * For 28, 2 × (28 − 16) = 24. Fifth 304 and sixth 261 complete the single set of
    * descriptors[89].
    */
   private static ParamSet psCode120 = new ParamSet((short)28, (short) 32, (short)4, (short)24,(short)304,261,"PS",(short)120);
   /**
    * Repeats paramSet1's numbers and code 1 for descriptors[90]. Code 1 breaks the rising code
    * order between 120 and 121.
    */
   private static ParamSet psCode1   = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)150,244,"PS",(short)1);
   /**
    * Four identical code-121 rows. Each goes to a different descriptor (91 to 94) through apply,
    * rather than to the four slots of one descriptor.
    */
   private static ParamSet psCode121 = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121b= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121c= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   private static ParamSet psCode121d= new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)154,250,"PS",(short)121);
   /**
    * Repeats paramSet22 (36, 64, 5, 8, 153, 249, code 22) as a separate object for
    * descriptors[95].
    */
   private static ParamSet psCode22  = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)153,249,"PS",(short)22);
   private static ParamSet psCode122 = new ParamSet((short)48, (short) 64, (short)5, (short)32,(short)298,450,"PS",(short)122);
   private static ParamSet psCode123 = new ParamSet((short)37, (short) 64, (short)5, (short)10,(short)249,271,"PS",(short)123);
   private static ParamSet psCode124 = new ParamSet((short)39, (short) 64, (short)5, (short)14,(short)156,251,"PS",(short)124);
   /**
    * Sixth 242 is one below paramSet0's 243, with the other numbers the same. Code 125 is the last
    * before the hexadecimal rows begin at 126.
    */
   private static ParamSet psCode125 = new ParamSet((short)36, (short) 64, (short)5, (short)8,(short)150,242,"PS",(short)125);



    /**
     * The hexadecimal rows use the same argument order. In decimal this one is 38, 64, 5, 12, 155
     * and 249, and the tie holds: 2^5 = 32 ≤ 38 < 64 and 2 × (38 − 32) = 12.
     */
    private static ParamSet metricEntry1 = new ParamSet((short) 0x0026, (short) 0x0040, (short) 0x0005, (short) 0x000c,
            (short) 0x009b, 0x0f9,  "PS", (short) 126);
    /**
     * In decimal 94, 128, 6, 60, 358, 660 with code 127. metricEntry3, metricEntry8 and
     * metricEntry10 reuse code 127. The last of them has fifth 0x0160 = 352 instead of 358.
     */
    private static ParamSet metricEntry2 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x294, "PS", (short) 127);
    private static ParamSet metricEntry3 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x294, "PS", (short) 127);

    /**
     * 0x0169 = 361 and 0x297 = 663. metricEntry5 is one higher in both (0x016a = 362, 0x298 =
     * 664). Codes 128 and 129 reach descriptors[102] through apply and applyC.
     */
    private static ParamSet metricEntry4 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0169, 0x297, "PS", (short) 128);
    private static ParamSet metricEntry5 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x016a, 0x298, "PS", (short) 129);
    private static ParamSet metricEntry6 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x297, "PS", (short) 130);
    /**
     * 0x005f = 95 gives fourth 2 × (95 − 64) = 62 = 0x003e. This row pairs with the code-127 row
     * metricEntry8 in descriptors[104].
     */
    private static ParamSet metricEntry7 = new ParamSet((short) 0x005f, (short) 0x0080, (short) 0x0006, (short) 0x003e,
            (short) 0x0162, 0x294, "PS", (short) 131);
    private static ParamSet metricEntry8 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x294, "PS", (short) 127);
    private static ParamSet metricEntry9 = new ParamSet((short) 0x005f, (short) 0x0080, (short) 0x0006, (short) 0x003e,
            (short) 0x0165, 0x299, "PS", (short) 132);
    private static ParamSet metricEntry10 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0160, 0x294, "PS", (short) 127);
    private static ParamSet metricEntry11 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x297, "PS", (short) 133);
    /**
     * 0x0091 = 145 with second 0x0100 = 256, third 7 and fourth 0x0022 = 34 = 2 × (145 − 128). The
     * fifth equals the first, and the sixth is 0xde3 = 3555. This row opens the four slots of
     * descriptors[107].
     */
    private static ParamSet metricEntry12 = new ParamSet((short) 0x0091, (short) 0x0100, (short) 0x0007, (short) 0x0022,
            (short) 0x0091, 0xde3, "PS", (short) 134);
    /**
     * 0x007b = 123 under second 128 gives fourth 0x0076 = 118 = 2 × 59. From metricEntry12 to
     * metricEntry19 the fifth repeats the first in each row.
     */
    private static ParamSet metricEntry13 = new ParamSet((short) 0x007b, (short) 0x0080, (short) 0x0006, (short) 0x0076,
            (short) 0x007b, 0x7b3, "PS", (short) 135);
    private static ParamSet metricEntry14 = new ParamSet((short) 0x0074, (short) 0x0080, (short) 0x0006, (short) 0x0068,
            (short) 0x0074, 0x848, "PS", (short) 136);
    private static ParamSet metricEntry15 = new ParamSet((short) 0x0068, (short) 0x0080, (short) 0x0006, (short) 0x0050,
            (short) 0x0068, 0x69e, "PS", (short) 137);
    /**
     * 0x00c1 = 193 gives fourth 0x0082 = 130 = 2 × (193 − 128), and the sixth is 0x14a9 = 5289.
     * Codes 138 to 141 fill descriptors[108].
     */
    private static ParamSet metricEntry16 = new ParamSet((short) 0x00c1, (short) 0x0100, (short) 0x0007, (short) 0x0082,
            (short) 0x00c1, 0x14a9, "PS", (short) 138);
    private static ParamSet metricEntry17 = new ParamSet((short) 0x00af, (short) 0x0100, (short) 0x0007, (short) 0x005e,
            (short) 0x00af, 0x74c, "PS", (short) 139);
    /**
     * 0x0082 = 130, just above 128, gives fourth 0x0004 = 4, the same start as psCode81.
     * metricEntry30 keeps these four numbers with fifth 0x0085 = 133.
     */
    private static ParamSet metricEntry18 = new ParamSet((short) 0x0082, (short) 0x0100, (short) 0x0007, (short) 0x0004,
            (short) 0x0082, 0x7c0, "PS", (short) 140);
    private static ParamSet metricEntry19 = new ParamSet((short) 0x007a, (short) 0x0080, (short) 0x0006, (short) 0x0074,
            (short) 0x007a, 0x55f, "PS", (short) 141);
    private static ParamSet metricEntry20 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x009e, 0x0fb,  "PS", (short) 142);
    private static ParamSet metricEntry21 = new ParamSet((short) 0x0023, (short) 0x0040, (short) 0x0005, (short) 0x0006,
            (short) 0x0096, 0x0f6,  "PS", (short) 143);
    /**
     * 0x0030 = 48, fourth 0x0020 = 32 = 2 × 16, fifth 0x0033 = 51, sixth 0x01a1 = 417.
     * descriptors[111] takes it through apply and metricEntry23 through applyD, so applyB and
     * applyC get nothing there.
     */
    private static ParamSet metricEntry22 = new ParamSet((short) 0x0030, (short) 0x0040, (short) 0x0005, (short) 0x0020,
            (short) 0x0033, 0x01a1, "PS", (short) 144);
    private static ParamSet metricEntry23 = new ParamSet((short) 0x002f, (short) 0x0040, (short) 0x0005, (short) 0x001e,
            (short) 0x0032, 0x01a0, "PS", (short) 145);
    private static ParamSet metricEntry24 = new ParamSet((short) 0x0031, (short) 0x0040, (short) 0x0005, (short) 0x0022,
            (short) 0x0034, 0x019c, "PS", (short) 146);
    private static ParamSet metricEntry25 = new ParamSet((short) 0x002f, (short) 0x0040, (short) 0x0005, (short) 0x001e,
            (short) 0x0032, 0x019d, "PS", (short) 147);
    /**
     * 0x0054 = 84, fourth 0x0028 = 40, fifth 0x0364 = 868, sixth 0x11a5 = 4517. metricEntry31
     * keeps the first four numbers but drops the fifth to 0x00af = 175.
     */
    private static ParamSet metricEntry26 = new ParamSet((short) 0x0054, (short) 0x0080, (short) 0x0006, (short) 0x0028,
            (short) 0x0364, 0x11a5, "PS", (short) 148);
    /**
     * metricEntry27 to metricEntry29 agree in all six numbers (93, 128, 6, 58, 351, 663). The
     * first has code 149 and the other two code 150. descriptors[114] receives them in apply,
     * applyB and applyC.
     */
    private static ParamSet metricEntry27 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 149);
    private static ParamSet metricEntry28 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 150);
    private static ParamSet metricEntry29 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 150);
            /**
             * Fifth 0x0085 = 133 and sixth 0xa9e = 2718 under code 151. Apart from the fifth, it
             * keeps metricEntry18's first four numbers.
             */
            private static ParamSet metricEntry30 = new ParamSet((short) 0x0082, (short) 0x0100, (short) 0x0007, (short) 0x0004,
            (short) 0x0085, 0xa9e, "PS", (short) 151);
    private static ParamSet metricEntry31 = new ParamSet((short) 0x0054, (short) 0x0080, (short) 0x0006, (short) 0x0028,
            (short) 0x00af, 0x6a3, "PS", (short) 152);
    private static ParamSet metricEntry32 = new ParamSet((short) 0x005c, (short) 0x0080, (short) 0x0006, (short) 0x0038,
            (short) 0x00b7, 0x677, "PS", (short) 153);
    /**
     * Four code-154 rows switch between 0x004a = 74 with fourth 0x0014 = 20 and 0x004b = 75 with
     * fourth 0x0016 = 22. One code carries two shapes inside descriptors[117].
     */
    private static ParamSet metricEntry33 = new ParamSet((short) 0x004a, (short) 0x0080, (short) 0x0006, (short) 0x0014,
            (short) 0x0196, 0x254, "PS", (short) 154);
    private static ParamSet metricEntry34 = new ParamSet((short) 0x004b, (short) 0x0080, (short) 0x0006, (short) 0x0016,
            (short) 0x0197, 0x254, "PS", (short) 154);
    private static ParamSet metricEntry35 = new ParamSet((short) 0x004a, (short) 0x0080, (short) 0x0006, (short) 0x0014,
            (short) 0x0196, 0x254, "PS", (short) 154);
    private static ParamSet metricEntry36 = new ParamSet((short) 0x004b, (short) 0x0080, (short) 0x0006, (short) 0x0016,
            (short) 0x0197, 0x254, "PS", (short) 154);
    private static ParamSet metricEntry37 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x009d, 0x0fd,  "PS", (short) 155);
    /**
     * Codes 156, 157, 156 and 158 fill descriptors[119]. metricEntry38, metricEntry40 and
     * metricEntry41 share every number (46, 64, 5, 28, 186, 300), while metricEntry39 has sixth
     * 0x012b = 299.
     */
    private static ParamSet metricEntry38 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x012c, "PS", (short) 156);
    private static ParamSet metricEntry39 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x012b, "PS", (short) 157);
    private static ParamSet metricEntry40 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x012c, "PS", (short) 156);
    private static ParamSet metricEntry41 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x012c, "PS", (short) 158);
    private static ParamSet metricEntry42 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x0128, "PS", (short) 159);
    /**
     * In decimal 36, 64, 5, 8, 150, 243 under code 0, the same row as paramSet0. metricEntry46
     * repeats it for descriptors[124].
     */
    private static ParamSet metricEntry43 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x00f3, "PS", (short) 0);
    private static ParamSet metricEntry44 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00c6, 0x0129, "PS", (short) 160);
    private static ParamSet metricEntry45 = new ParamSet((short) 0x002e, (short) 0x0040, (short) 0x0005, (short) 0x001c,
            (short) 0x00ba, 0x0127, "PS", (short) 161);
    private static ParamSet metricEntry46 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x00f3, "PS", (short) 0);
    /**
     * Sixth 0x010e = 270 with code 21 and first 0x24 = 36. Three identical rows fill apply, applyB
     * and applyC of descriptors[125].
     */
    private static ParamSet metricEntry47 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x010e, "PS", (short) 21);
    private static ParamSet metricEntry48 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x010e, "PS", (short) 21);
    private static ParamSet metricEntry49 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x010e, "PS", (short) 21);
    private static ParamSet metricEntry50 = new ParamSet((short) 0x002a, (short) 0x0040, (short) 0x0005, (short) 0x0014,
            (short) 0x00a2, 0x00f9, "PS", (short) 162);
    private static ParamSet metricEntry51 = new ParamSet((short) 0x005f, (short) 0x0080, (short) 0x0006, (short) 0x003e,
            (short) 0x01ad, 0x28e, "PS", (short) 163);
    private static ParamSet metricEntry52 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x0096, 0x010e, "PS", (short) 21);
    private static ParamSet metricEntry53 = new ParamSet((short) 0x002a, (short) 0x0040, (short) 0x0005, (short) 0x0014,
            (short) 0x0095, 0x00f8, "PS", (short) 164);
    /**
     * The largest second argument among the "PS" rows. 0x065f = 1631 with second 0x0800 = 2048,
     * third 0x000a = 10 and fourth 0x04be = 1214 = 2 × (1631 − 1024). The sixth is 0xb1c = 2844.
     */
    private static ParamSet metricEntry54 = new ParamSet((short) 0x065f, (short) 0x0800, (short) 0x000a, (short) 0x04be,
            (short) 0x065f, 0xb1c, "PS", (short) 165);
    /**
     * Four identical code-166 rows, 144, 256, 7, 32, 147, 2153 in decimal (0x0869 = 2153), fill
     * descriptors[131].
     */
    private static ParamSet metricEntry55 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry56 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry57 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry58 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    /**
     * 0x0047 = 71, fourth 0x000e = 14, fifth equal to the first, sixth 0x01d1 = 465, code 167.
     * This row is declared ten times, as metricEntry59 to metricEntry66, metricEntry68 and
     * metricEntry69. The ten objects are spread over descriptors 132 to 135 and 137.
     */
    private static ParamSet metricEntry59 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry60 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry61 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry62 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry63 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry64 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry65 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry66 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    /**
     * Breaks the code-167 run with code 168 for descriptors[136]: 0x002a = 42, fourth 0x0014 = 20,
     * fifth 42, sixth 0x0186 = 390.
     */
    private static ParamSet metricEntry67 = new ParamSet((short) 0x002a, (short) 0x0040, (short) 0x0005, (short) 0x0014,
            (short) 0x002a, 0x0186, "PS", (short) 168);
    private static ParamSet metricEntry68 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry69 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    /**
     * 0x0034 = 52 gives fourth 0x0028 = 40, with fifth equal to the first and sixth 0x0181 = 385.
     */
    private static ParamSet metricEntry70 = new ParamSet((short) 0x0034, (short) 0x0040, (short) 0x0005, (short) 0x0028,
            (short) 0x0034, 0x0181, "PS", (short) 169);
    /**
     * metricEntry71 and metricEntry72 differ only in sixth (0x0181 = 385 against 0x0115 = 277) and
     * in code. descriptors[139] takes them in apply and applyC.
     */
    private static ParamSet metricEntry71 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a0, 0x0181, "PS", (short) 170);
    private static ParamSet metricEntry72 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a0, 0x0115, "PS", (short) 171);
    /**
     * Codes 172 to 175 fill descriptors[140]. The code-173 row (88, 128, 6, 48, 88, 918) and the
     * code-175 row (89, 128, 6, 50, 92, 1087) are declared again as metricEntry77 and
     * metricEntry78 for descriptors[141].
     */
    private static ParamSet metricEntry73 = new ParamSet((short) 0x0059, (short) 0x0080, (short) 0x0006, (short) 0x0032,
            (short) 0x005c, 0x0498, "PS", (short) 172);
    private static ParamSet metricEntry74 = new ParamSet((short) 0x0058, (short) 0x0080, (short) 0x0006, (short) 0x0030,
            (short) 0x0058, 0x0396, "PS", (short) 173);
    private static ParamSet metricEntry75 = new ParamSet((short) 0x0059, (short) 0x0080, (short) 0x0006, (short) 0x0032,
            (short) 0x005c, 0x042f, "PS", (short) 174);
    private static ParamSet metricEntry76 = new ParamSet((short) 0x0059, (short) 0x0080, (short) 0x0006, (short) 0x0032,
            (short) 0x005c, 0x043f, "PS", (short) 175);
    private static ParamSet metricEntry77 = new ParamSet((short) 0x0058, (short) 0x0080, (short) 0x0006, (short) 0x0030,
            (short) 0x0058, 0x0396, "PS", (short) 173);
    private static ParamSet metricEntry78 = new ParamSet((short) 0x0059, (short) 0x0080, (short) 0x0006, (short) 0x0032,
            (short) 0x005c, 0x043f, "PS", (short) 175);
    /**
     * 0x0040 = 64 is exactly a power of two, so second 0x0080 = 128, third 6 and fourth 0.
     * metricEntry82 keeps code 176 but starts from 0x003f = 63, giving second 64, third 5 and
     * fourth 0x003e = 62. One code spans two widths.
     */
    private static ParamSet metricEntry79 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry80 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry81 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry82 = new ParamSet((short) 0x003f, (short) 0x0040, (short) 0x0005, (short) 0x003e,
            (short) 0x005f, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry83 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    /**
     * 0x0041 = 65 gives fourth 2 × (65 − 64) = 2. Its fifth, 0x0061 = 97, is one above the 0x0060
     * = 96 of the other code-176 rows.
     */
    private static ParamSet metricEntry84 = new ParamSet((short) 0x0041, (short) 0x0080, (short) 0x0006, (short) 0x0002,
            (short) 0x0061, 0x01fd, "PS", (short) 176);
            /**
             * The hexadecimal form of paramSet26's row: 0x24 = 36, 0x96 = 150, 0xf4 = 244, code
             * 26. It goes to descriptors[144].
             */
            private static ParamSet metricEntry85 = new ParamSet((short) 0x0024, (short) 0x0040, (short) 0x0005, (short) 0x0008,
            (short) 0x0096, 0x00f4, "PS", (short) 26);
    private static ParamSet metricEntry86 = new ParamSet((short) 0x005f, (short) 0x0080, (short) 0x0006, (short) 0x003e,
            (short) 0x015f, 0x29a, "PS", (short) 177);
    private static ParamSet metricEntry87 = new ParamSet((short) 0x002a, (short) 0x0040, (short) 0x0005, (short) 0x0014,
            (short) 0x00a8, 0x0113, "PS", (short) 178);
    private static ParamSet metricEntry88 = new ParamSet((short) 0x0026, (short) 0x0040, (short) 0x0005, (short) 0x000c,
            (short) 0x009e, 0x00f8, "PS", (short) 179);
    /**
     * In decimal 28, 32, 4, 24, 198, 261 with code 180. ENTRY_180 writes the same numbers and code
     * in decimal for descriptors[228].
     */
    private static ParamSet metricEntry89 = new ParamSet((short) 0x001c, (short) 0x0020, (short) 0x0004, (short) 0x0018,
            (short) 0x00c6, 0x0105, "PS", (short) 180);
    private static ParamSet metricEntry90 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a3, 0x00f9, "PS", (short) 181);
    /**
     * In decimal 37, 64, 5, 10, 154, 250 with code 182, matched exactly by ENTRY_182 for
     * descriptors[253].
     */
    private static ParamSet metricEntry91 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x009a, 0x00fa, "PS", (short) 182);
    /**
     * Three identical code-183 rows (94, 128, 6, 60, 318, 670) and a code-184 row with sixth 0x29d
     * = 669 fill descriptors[151].
     */
    private static ParamSet metricEntry92 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry93 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry94 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry95 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29d, "PS", (short) 184);
    /**
     * 0x0060 = 96 gives fourth 0x0040 = 64. Codes 185, 186, 186 and 186 fill descriptors[152] and
     * share all six numbers (96, 128, 6, 64, 322, 675).
     */
    private static ParamSet metricEntry96 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 185);
    private static ParamSet metricEntry97 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    private static ParamSet metricEntry98 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    private static ParamSet metricEntry99 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    /**
     * The code-187 rows with sixth 0x2a9 = 681 take apply and applyB of descriptors[153]. Its
     * applyC and applyD go to tableEntry1 and tableEntry2, so one descriptor draws from two groups
     * of fields.
     */
    private static ParamSet metricEntry100 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a9, "PS", (short) 187);
    private static ParamSet metricEntry101 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a9, "PS", (short) 187);


    // Static parameter-set table entries.
    private static ParamSet tableEntry1 = new ParamSet ((short)95, (short)128, (short)6, (short)62, (short)321, 682, "PS",(short)188);
    /**
     * Twin of tableEntry1 (95, 128, 6, 62, 321, 682, code 188) and the applyD set of
     * descriptors[153]. tableEntry3 starts descriptors[154].
     */
    private static ParamSet tableEntry2 = new ParamSet ((short)95, (short)128, (short)6, (short)62, (short)321, 682, "PS",(short)188);
    /**
     * Codes 189 to 192 switch between sixth 668 and 667 with the other numbers equal, and all four
     * go to descriptors[154].
     */
    private static ParamSet tableEntry3 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 668, "PS",(short)189);
    private static ParamSet tableEntry4 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 667, "PS",(short)190);
    private static ParamSet tableEntry5 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 668, "PS",(short)191);
    private static ParamSet tableEntry6 = new ParamSet ((short)96, (short)128, (short)6, (short)64, (short)322, 667, "PS",(short)192);
    /**
     * From here through tableEntry29, most rows share 37, 64, 5, 10, 150, 243 and differ only in
     * code (193, 194, 195, 198, 199). The code is the only thing that tells them apart. For 37, 2
     * × (37 − 32) = 10.
     */
    private static ParamSet tableEntry7 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)193);
    private static ParamSet tableEntry8 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry9 = new ParamSet ((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry10 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry11 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry12 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry13 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    /**
     * Breaks the run with 88, 128, 6, 48, 389, 667 and code 196. For 88, 2 × (88 − 64) = 48.
     */
    private static ParamSet tableEntry14 = new ParamSet((short)88, (short)128, (short)6, (short)48, (short)389, 667, "PS",(short)196);
    private static ParamSet tableEntry15 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry16 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry17 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry18 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    /**
     * For 139, 2 × (139 − 128) = 22. tableEntry19 and tableEntry20 are identical code-197 rows for
     * apply and applyB of descriptors[160].
     */
    private static ParamSet tableEntry19 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)580, 1266, "PS",(short)197);
    private static ParamSet tableEntry20 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)580, 1266, "PS",(short)197);
    private static ParamSet tableEntry21 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)194);
    private static ParamSet tableEntry22 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry23 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry24 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    private static ParamSet tableEntry25 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)198);
    private static ParamSet tableEntry26 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)199);
    private static ParamSet tableEntry27 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)199);
    /**
     * For 35 the fourth is 2 × 3 = 6, with sixth 245 under code 200. It sits in applyC of
     * descriptors[163], between rows of code 199 and 195.
     */
    private static ParamSet tableEntry28 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 245, "PS",(short)200);
    private static ParamSet tableEntry29 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 243, "PS",(short)195);
    /**
     * The single set of descriptors[164]: 69, 128, 6, 10 with fifth 1043 and sixth 1779.
     */
    private static ParamSet tableEntry30 = new ParamSet((short)69, (short)128, (short)6, (short)10, (short)1043, 1779, "PS",(short)201);
    /**
     * The first argument, 32, is a power of two, so second 64, third 5 and fourth 0. Twelve rows
     * of this shape (tableEntry31 to tableEntry42) split into codes 202, 203 and 204 by sixth 395,
     * 394 and 391. They fill descriptors 165 to 167, four each.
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
    /**
     * For 43 the fourth is 22, with sixth 291 under code 205, alone in descriptors[168].
     */
    private static ParamSet tableEntry43 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 291, "PS",(short)205);
    /**
     * descriptors[169] takes three shapes: 42 (fourth 20), 28 (second 32, fourth 24) and 33
     * (fourth 2), under codes 206, 207 and 208.
     */
    private static ParamSet tableEntry44 = new ParamSet((short)42, (short)64, (short)5, (short)20, (short)165, 260, "PS",(short)206);
    private static ParamSet tableEntry45 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)198, 259, "PS",(short)207);
    private static ParamSet tableEntry46 = new ParamSet((short)33, (short)64, (short)5, (short)2, (short)148, 244, "PS",(short)208);
    /**
     * tableEntry47 and tableEntry48 share code 209 and every number. Each goes to its own
     * descriptor (170 and 171) through apply.
     */
    private static ParamSet tableEntry47 = new ParamSet((short)90, (short)128, (short)6, (short)52, (short)94, 587, "PS",(short)209);
    private static ParamSet tableEntry48 = new ParamSet((short)90, (short)128, (short)6, (short)52, (short)94, 587, "PS",(short)209);
    /**
     * For 5, 2^2 = 4 ≤ 5 < 8 gives second 8, third 2 and fourth 2 × 1 = 2, with fifth 5 and sixth
     * 41. tableEntry80 has the same first five numbers with sixth 205 under code 241.
     */
    private static ParamSet tableEntry49 = new ParamSet((short)5, (short)8, (short)2, (short)2, (short)5, 41, "PS",(short)210);
    private static ParamSet tableEntry50 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)197, 260, "PS",(short)211);
    private static ParamSet tableEntry51 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 244, "PS",(short)212);
    private static ParamSet tableEntry52 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)245, 246, "PS",(short)213);
    /**
     * Codes 214 to 217 fill descriptors[176] in pairs. First come 198 with fourth 2 × 70 = 140 and
     * sixth 2708 or 2581, then 186 with fourth 116 and sixth 2440 or 2313.
     */
    private static ParamSet tableEntry53 = new ParamSet((short)198, (short)256, (short)7, (short)140, (short)198, 2708, "PS",(short)214);
    private static ParamSet tableEntry54 = new ParamSet((short)198, (short)256, (short)7, (short)140, (short)198, 2581, "PS",(short)215);
    private static ParamSet tableEntry55 = new ParamSet((short)186, (short)256, (short)7, (short)116, (short)186, 2440, "PS",(short)216);
    private static ParamSet tableEntry56 = new ParamSet((short)186, (short)256, (short)7, (short)116, (short)186, 2313, "PS",(short)217);
    private static ParamSet tableEntry57 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)151, 241, "PS",(short)218);
    private static ParamSet tableEntry58 = new ParamSet((short)22, (short)32, (short)4, (short)12, (short)62, 220, "PS",(short)219);
    /**
     * Codes 220 to 223 share 94, 128, 6, 60, 307 and differ only in sixth (846, 846, 848, 845).
     * All four go to descriptors[179].
     */
    private static ParamSet tableEntry59 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 846, "PS",(short)220);
    private static ParamSet tableEntry60 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 846, "PS",(short)221);
    private static ParamSet tableEntry61 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 848, "PS",(short)222);
    private static ParamSet tableEntry62 = new ParamSet((short)94, (short)128, (short)6, (short)60, (short)307, 845, "PS",(short)223);
    /**
     * descriptors[180] gets four 64-wide rows. Their first numbers 43, 44, 41 and 44 give fourth
     * values 22, 24, 18 and 24.
     */
    private static ParamSet tableEntry63 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)133, 222, "PS",(short)224);
    private static ParamSet tableEntry64 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)137, 223, "PS",(short)225);
    private static ParamSet tableEntry65 = new ParamSet((short)41, (short)64, (short)5, (short)18, (short)138, 223, "PS",(short)226);
    private static ParamSet tableEntry66 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)137, 222, "PS",(short)227);
    /**
     * descriptors[181] and descriptors[182] each take four 32-wide rows, codes 228 to 231 and 232
     * to 235. Their first numbers run from 23 to 28, giving fourth values from 14 to 24 through 2
     * × (first − 16).
     */
    private static ParamSet tableEntry67 = new ParamSet((short)23, (short)32, (short)4, (short)14, (short)58, 207, "PS",(short)228);
    private static ParamSet tableEntry68 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)58, 216, "PS",(short)229);
    private static ParamSet tableEntry69 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)48, 205, "PS",(short)230);
    private static ParamSet tableEntry70 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)51, 206, "PS",(short)231);
    private static ParamSet tableEntry71 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)55, 216, "PS",(short)232);
    private static ParamSet tableEntry72 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)54, 212, "PS",(short)233);
    private static ParamSet tableEntry73 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)52, 212, "PS",(short)234);
    private static ParamSet tableEntry74 = new ParamSet((short)26, (short)32, (short)4, (short)20, (short)52, 212, "PS",(short)235);
    /**
     * For 124 under second 128 the fourth is 2 × 60 = 120, with fifth 1691 and sixth 3077.
     */
    private static ParamSet tableEntry75 = new ParamSet((short)124, (short)128, (short)6, (short)120, (short)1691, 3077, "PS",(short)236);
    private static ParamSet tableEntry76 = new ParamSet((short)95, (short)128, (short)6, (short)62, (short)429, 666, "PS",(short)237);
    private static ParamSet tableEntry77 = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)142, 1678, "PS",(short)238);
    private static ParamSet tableEntry78 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 242, "PS",(short)239);
    private static ParamSet tableEntry79 = new ParamSet((short)95, (short)128, (short)6, (short)62, (short)367, 669, "PS",(short)240);
    private static ParamSet tableEntry80 = new ParamSet((short)5, (short)8, (short)2, (short)2, (short)5, 205, "PS",(short)241);
    private static ParamSet tableEntry81 = new ParamSet((short)154, (short)256, (short)7, (short)52, (short)698, 1193, "PS",(short)242);
    /**
     * tableEntry82 and tableEntry83 are code-243 twins. tableEntry84 (code 244) joins them in
     * applyC of descriptors[190], and applyD is not called there.
     */
    private static ParamSet tableEntry82 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)149, 243, "PS",(short)243);
    private static ParamSet tableEntry83 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)149, 243, "PS",(short)243);
    private static ParamSet tableEntry84 = new ParamSet((short)34, (short)64, (short)5, (short)4, (short)147, 239, "PS",(short)244);
    /**
     * tableEntry85 and tableEntry86 are identical code-245 rows given to separate descriptors, 191
     * and 192.
     */
    private static ParamSet tableEntry85 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 397, "PS",(short)245);
    private static ParamSet tableEntry86 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 397, "PS",(short)245);
    /**
     * These three rows repeat psCode73 (29, 32, 4, 26, 184, 234, code 73) and go one each to
     * descriptors 193, 194 and 195.
     */
    private static ParamSet tableEntry87 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry88 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry89 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS",(short)73);
    private static ParamSet tableEntry90 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)152, 244, "PS",(short)246);
    private static ParamSet tableEntry91 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 241, "PS",(short)247);
    /**
     * Four code-248 rows (48, 64, 5, 32, 50, 268) fill descriptors[198]. tableEntry96 keeps their
     * first five numbers but takes sixth 263 and code 86, where psCode86 has 47, 64, 5, 30, 49,
     * 263.
     */
    private static ParamSet tableEntry92 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry93 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry94 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry95 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 268, "PS",(short)248);
    private static ParamSet tableEntry96 = new ParamSet((short)48, (short)64, (short)5, (short)32, (short)50, 263, "PS",(short)86);
    private static ParamSet tableEntry97 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS",(short)51);
    /**
     * For 120 the fourth is 2 × 56 = 112. Four identical code-249 rows fill descriptors[201], and
     * 249 is the last code before the ENTRY_ rows start at 250.
     */
    private static ParamSet tableEntry98 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry99 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry100 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);
    private static ParamSet tableEntry101 = new ParamSet((short)120, (short)128, (short)6, (short)112, (short)1009, 1328, "PS",(short)249);


    /**
     * ENTRY_250 and ENTRY_251 share every number (35, 64, 5, 6, 150, 255) and differ only in code.
     * They go to descriptors 202 and 203.
     */
    private static ParamSet ENTRY_250 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 255, "PS", (short)250);
    private static ParamSet ENTRY_251 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 255, "PS", (short)251);
    private static ParamSet ENTRY_252 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)144, 201, "PS", (short)252);
    /**
     * descriptors[205] collects codes 253, 254, 35 and 35. The last two reuse an early code with
     * fifth 159, where paramSet35 has 155.
     */
    private static ParamSet ENTRY_253 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)157, 250, "PS", (short)253);
    private static ParamSet ENTRY_254 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)157, 250, "PS", (short)254);
    private static ParamSet ENTRY_35a = new ParamSet((short)38, (short)64, (short)5, (short)12, (short)159, 251, "PS", (short)35);
    private static ParamSet ENTRY_35b = new ParamSet((short)38, (short)64, (short)5, (short)12, (short)159, 251, "PS", (short)35);
    /**
     * ENTRY_255a and ENTRY_255b (36, 64, 5, 8, 150, 244, code 255) go to descriptors 206 and 207.
     * ENTRY_256 sits between them, matching the call order, since descriptors[206] takes it in
     * applyB.
     */
    private static ParamSet ENTRY_255a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 244, "PS", (short)255);
    private static ParamSet ENTRY_256 = new ParamSet((short)42, (short)64, (short)5, (short)20, (short)169, 263, "PS", (short)256);
    private static ParamSet ENTRY_255b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 244, "PS", (short)255);
    private static ParamSet ENTRY_257 = new ParamSet((short)31, (short)32, (short)4, (short)30, (short)161, 231, "PS", (short)257);
    /**
     * For 27, 2 × (27 − 16) = 22, with fifth 63 and sixth 311.
     */
    private static ParamSet ENTRY_258 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)63, 311, "PS", (short)258);
    private static ParamSet ENTRY_259 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)249, 258, "PS", (short)259);
    private static ParamSet ENTRY_260 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, 244, "PS", (short)260);
    private static ParamSet ENTRY_261 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)154, 247, "PS", (short)261);
    private static ParamSet ENTRY_262 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)154, 250, "PS", (short)262);
    /**
     * Four code-106 rows for descriptors[214]. They match psCode106 except for fifth, 150 against
     * 152.
     */
    private static ParamSet ENTRY_106a = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, 247, "PS", (short)106);
    private static ParamSet ENTRY_106b = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, 247, "PS", (short)106);
    private static ParamSet ENTRY_106c = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, 247, "PS", (short)106);
    private static ParamSet ENTRY_106d = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, 247, "PS", (short)106);
    private static ParamSet ENTRY_263 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 274, "PS", (short)263);
    /**
     * The fifth equals the first (72), and 2 × (72 − 64) = 16. Four identical rows fill
     * descriptors[216].
     */
    private static ParamSet ENTRY_264a = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, 949, "PS", (short)264);
    private static ParamSet ENTRY_264b = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, 949, "PS", (short)264);
    private static ParamSet ENTRY_264c = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, 949, "PS", (short)264);
    private static ParamSet ENTRY_264d = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, 949, "PS", (short)264);
    /**
     * For 99 the fourth is 2 × 35 = 70. Four identical code-265 rows with fifth 445 and sixth 908
     * fill descriptors[217].
     */
    private static ParamSet ENTRY_265a = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, 908, "PS", (short)265);
    private static ParamSet ENTRY_265b = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, 908, "PS", (short)265);
    private static ParamSet ENTRY_265c = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, 908, "PS", (short)265);
    private static ParamSet ENTRY_265d = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, 908, "PS", (short)265);
    /**
     * descriptors[218] takes ENTRY_266, the two ENTRY_267 rows and ENTRY_268. The first three
     * repeat paramSet0's six numbers under codes 266 and 267.
     */
    private static ParamSet ENTRY_266 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS", (short)266);
    private static ParamSet ENTRY_267a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS", (short)267);
    private static ParamSet ENTRY_267b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS", (short)267);
    private static ParamSet ENTRY_268 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)183, 296, "PS", (short)268);
    private static ParamSet ENTRY_269 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)156, 251, "PS", (short)269);
    private static ParamSet ENTRY_39 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)156, 251, "PS", (short)39);
    /**
     * Repeats paramSet0 once more, code 0 included, as a separate object for descriptors[220].
     */
    private static ParamSet ENTRY_0 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, 243, "PS", (short)0);
    private static ParamSet ENTRY_35c = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, 251, "PS", (short)35);
    /**
     * ENTRY_270 and ENTRY_271 differ in fifth (435, 440) and sixth (690, 688). For 105, 2 × (105 −
     * 64) = 82.
     */
    private static ParamSet ENTRY_270 = new ParamSet((short)105, (short)128, (short)6, (short)82, (short)435, 690, "PS", (short)270);
    private static ParamSet ENTRY_271 = new ParamSet((short)105, (short)128, (short)6, (short)82, (short)440, 688, "PS", (short)271);
    /**
     * For 79, 2 × (79 − 64) = 30. Codes 272 and 273 differ only in sixth, 1940 against 1942.
     */
    private static ParamSet ENTRY_272 = new ParamSet((short)79, (short)128, (short)6, (short)30, (short)522, 1940, "PS", (short)272);
    private static ParamSet ENTRY_273 = new ParamSet((short)79, (short)128, (short)6, (short)30, (short)522, 1942, "PS", (short)273);
    /**
     * 132, just over 128, gives fourth 8. descriptors[224] gets two code-274 rows, then codes 275
     * and 276, which share all numbers (117, 128, 6, 106, 1078, 2381).
     */
    private static ParamSet ENTRY_274a = new ParamSet((short)132, (short)256, (short)7, (short)8, (short)1589, 2899, "PS", (short)274);
    private static ParamSet ENTRY_274b = new ParamSet((short)132, (short)256, (short)7, (short)8, (short)1589, 2899, "PS", (short)274);
    private static ParamSet ENTRY_275 = new ParamSet((short)117, (short)128, (short)6, (short)106, (short)1078, 2381, "PS", (short)275);
    private static ParamSet ENTRY_276 = new ParamSet((short)117, (short)128, (short)6, (short)106, (short)1078, 2381, "PS", (short)276);
    /**
     * ENTRY_277 and ENTRY_278 agree in every number and go to descriptors 225 and 226 under codes
     * 277 and 278.
     */
    private static ParamSet ENTRY_277 = new ParamSet((short)114, (short)128, (short)6, (short)100, (short)1081, 2380, "PS", (short)277);
    private static ParamSet ENTRY_278 = new ParamSet((short)114, (short)128, (short)6, (short)100, (short)1081, 2380, "PS", (short)278);
    private static ParamSet ENTRY_279 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, 269, "PS", (short)279);
    private static ParamSet ENTRY_180 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)198, 261, "PS", (short)180);
    private static ParamSet ENTRY_280 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)195, 269, "PS", (short)280);
    private static ParamSet ENTRY_281 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)273, 232, "PS", (short)281);
    /**
     * ENTRY_282a and ENTRY_282b are identical code-282 rows for descriptors 231 and 233. ENTRY_283
     * between them goes to descriptors[232], so declaration order follows descriptor order here
     * too.
     */
    private static ParamSet ENTRY_282a = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)305, 261, "PS", (short)282);
    /**
     * For 10, 2^3 = 8 ≤ 10 < 16 gives second 16, third 3 and fourth 4. The fifth, 137, is well
     * above the first.
     */
    private static ParamSet ENTRY_283 = new ParamSet((short)10, (short)16, (short)3, (short)4, (short)137, 211, "PS", (short)283);
    private static ParamSet ENTRY_282b = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)305, 261, "PS", (short)282);
    private static ParamSet ENTRY_284 = new ParamSet((short)67, (short)128, (short)6, (short)6, (short)446, 734, "PS", (short)284);
    /**
     * The smallest first argument among the "PS" rows. 2 is a power of two, so second 4, third 1
     * and fourth 0, with fifth 226 and sixth 192.
     */
    private static ParamSet ENTRY_285 = new ParamSet((short)2, (short)4, (short)1, (short)0, (short)226, 192, "PS", (short)285);
    /**
     * 127 is one below 128, giving fourth 2 × 63 = 126, the largest a 128-wide row can reach under
     * the tie.
     */
    private static ParamSet ENTRY_286a = new ParamSet((short)127, (short)128, (short)6, (short)126, (short)1583, 3412, "PS", (short)286);
    private static ParamSet ENTRY_286b = new ParamSet((short)127, (short)128, (short)6, (short)126, (short)1583, 3412, "PS", (short)286);
    private static ParamSet ENTRY_287a = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, 251, "PS", (short)287);
    /**
     * descriptors[238] takes two code-288 rows (155, 256, 7, 54, 1646, 3414) and then two code-289
     * rows (139, 256, 7, 22, 1226, 2533).
     */
    private static ParamSet ENTRY_288a = new ParamSet((short)155, (short)256, (short)7, (short)54, (short)1646, 3414, "PS", (short)288);
    private static ParamSet ENTRY_288b = new ParamSet((short)155, (short)256, (short)7, (short)54, (short)1646, 3414, "PS", (short)288);
    private static ParamSet ENTRY_289a = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)1226, 2533, "PS", (short)289);
    private static ParamSet ENTRY_289b = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)1226, 2533, "PS", (short)289);
    /**
     * For 60, 2 × (60 − 32) = 56. Codes 290 and 291 differ only in sixth, 581 against 582, and
     * each has a twin, together filling descriptors[239].
     */
    private static ParamSet ENTRY_290a = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, 581, "PS", (short)290);
    private static ParamSet ENTRY_290b = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, 581, "PS", (short)290);
    private static ParamSet ENTRY_291a = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, 582, "PS", (short)291);
    private static ParamSet ENTRY_291b = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, 582, "PS", (short)291);
    /**
     * Seven rows start 45, 64, 5, 26, 185. ENTRY_292a to ENTRY_292d carry code 292 with sixth 297.
     * ENTRY_293 and ENTRY_295 match them except for code, and ENTRY_294 has sixth 296.
     */
    private static ParamSet ENTRY_292a = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)292);
    private static ParamSet ENTRY_293 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)293);
    private static ParamSet ENTRY_294 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 296, "PS", (short)294);
    /**
     * Comes after ENTRY_294, matching its use in applyD of descriptors[240]. ENTRY_292c and
     * ENTRY_292d then go to descriptors[241].
     */
    private static ParamSet ENTRY_292b = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)292);
    private static ParamSet ENTRY_292c = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)292);
    private static ParamSet ENTRY_292d = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)292);
    private static ParamSet ENTRY_295 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, 297, "PS", (short)295);
    /**
     * For 103 the fourth is 2 × 39 = 78, with fifth 132. Code 296 appears in three rows and code
     * 298 in three rows, spread over descriptors 243 and 245.
     */
    private static ParamSet ENTRY_296a = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1264, "PS", (short)296);
    private static ParamSet ENTRY_296b = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1264, "PS", (short)296);
    private static ParamSet ENTRY_297 = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1269, "PS", (short)297);
    private static ParamSet ENTRY_298a = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1269, "PS", (short)298);
    /**
     * 101 with fourth 74, fifth 130 and sixth 1263. It stands alone in descriptors[244], between
     * two four-slot descriptors.
     */
    private static ParamSet ENTRY_299 = new ParamSet((short)101, (short)128, (short)6, (short)74, (short)130, 1263, "PS", (short)299);
    private static ParamSet ENTRY_296c = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1264, "PS", (short)296);
    /**
     * Same numbers as ENTRY_296c but code 300. It sits in applyB of descriptors[245].
     */
    private static ParamSet ENTRY_300 = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1264, "PS", (short)300);
    private static ParamSet ENTRY_298b = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1269, "PS", (short)298);
    private static ParamSet ENTRY_298c = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, 1269, "PS", (short)298);
    /**
     * ENTRY_301a, ENTRY_73a, ENTRY_301b and ENTRY_73b alternate in declaration, matching
     * descriptors 246 to 249, which receive codes 301, 73, 301 and 73, one each.
     */
    private static ParamSet ENTRY_301a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)246, 567, "PS", (short)301);
    private static ParamSet ENTRY_73a = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS", (short)73);
    private static ParamSet ENTRY_301b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)246, 567, "PS", (short)301);
    private static ParamSet ENTRY_73b = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, 234, "PS", (short)73);
    /**
     * Four identical 32-wide rows (27, 32, 4, 22, 242, 231) fill descriptors[250].
     */
    private static ParamSet ENTRY_302a = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, 231, "PS", (short)302);
    private static ParamSet ENTRY_302b = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, 231, "PS", (short)302);
    private static ParamSet ENTRY_302c = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, 231, "PS", (short)302);
    private static ParamSet ENTRY_302d = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, 231, "PS", (short)302);
    /**
     * ENTRY_303 and the three ENTRY_304 rows share every number (100, 128, 6, 72, 502, 950).
     * descriptors[251] receives codes 303, 304, 304 and 304.
     */
    private static ParamSet ENTRY_303 = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, 950, "PS", (short)303);
    private static ParamSet ENTRY_304a = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, 950, "PS", (short)304);
    private static ParamSet ENTRY_304b = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, 950, "PS", (short)304);
    private static ParamSet ENTRY_304c = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, 950, "PS", (short)304);
    private static ParamSet ENTRY_21 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 270, "PS", (short)21);
    private static ParamSet ENTRY_182 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)154, 250, "PS", (short)182);
    /**
     * Twin of ENTRY_287a with code 287. It goes to descriptors[254] instead of descriptors[237].
     */
    private static ParamSet ENTRY_287b = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, 251, "PS", (short)287);
    /**
     * Sixth 816 sets these two code-305 rows apart from rows such as paramSet21 that share their
     * first five numbers. Both go to descriptors[255].
     */
    private static ParamSet ENTRY_305a = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 816, "PS", (short)305);
    private static ParamSet ENTRY_305b = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, 816, "PS", (short)305);
    /**
     * For 3, 2^1 = 2 ≤ 3 < 4 gives second 4, third 1 and fourth 2, with fifth 131 and sixth 227.
     * Code 306 is the last of the ENTRY_ rows.
     */
    private static ParamSet ENTRY_306 = new ParamSet((short)3, (short)4, (short)1, (short)2, (short)131, 227, "PS", (short)306);


    /**
     * Reuses code 48 with 38, 64, 5, 12, 248, 252. paramSet48 carries the same code with 37, 64,
     * 5, 10, 249, 252.
     */
    private static ParamSet psMetrics1 = new ParamSet((short) 38, (short) 64, (short) 5,  (short) 12,  (short) 248, 252, "PS", (short) 48);
    /**
     * psMetrics2 to psMetrics5 all start 3, 4, 1, 2 and differ in fifth (226, 3, 3, 207) and
     * sixth. They take the "PS" codes up to 310 and go one each to descriptors 258 to 261.
     */
    private static ParamSet psMetrics2 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 226, 226, "PS", (short) 307);
    private static ParamSet psMetrics3 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 3,   220, "PS", (short) 308);
    private static ParamSet psMetrics4 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 3,   211, "PS", (short) 309);
    private static ParamSet psMetrics5 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 207, 205, "PS", (short) 310);

    /**
     * The first row tagged "CID". From here each row carries code 0, so the code no longer tells
     * rows apart. The ties still hold: 2^8 = 256 ≤ 287 < 512 gives third 8 and fourth 2 × 31 = 62.
     * The sixth is negative (−13866), which happens only in "CID" rows. It goes to
     * descriptors[262].
     */
    private static ParamSet cidMetrics1  = new ParamSet((short) 287,  (short) 512,  (short) 8,  (short) 62,  (short) 589,   -13866, "CID", (short) 0);
    /**
     * 2^12 = 4096 ≤ 4962 < 8192 gives third 12 and fourth 2 × 866 = 1732. The fifth, 10276, fits
     * in a short, whose maximum is 32767. A larger literal would wrap under the (short) cast; for
     * example, (short) 40000 becomes −25536.
     */
    private static ParamSet cidMetrics2  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 14867, "CID", (short) 0);
    /**
     * cidMetrics3 and cidMetrics4 raise the fifth to 10303 with the same sixth, 14867. Later rows
     * of this shape use sixth 14863 or 14869.
     */
    private static ParamSet cidMetrics3  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14867, "CID", (short) 0);
    private static ParamSet cidMetrics4  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14867, "CID", (short) 0);
    /**
     * 4248 gives fourth 2 × 152 = 304, with the fifth equal to the first. Rows of this shape mix
     * with 4255/318 rows, and their sixth is 9424 or 9425.
     */
    private static ParamSet cidMetrics5  = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics6  = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics7  = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics8  = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9425,  "CID", (short) 0);
    private static ParamSet cidMetrics9  = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9425,  "CID", (short) 0);
    private static ParamSet cidMetrics10 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9425,  "CID", (short) 0);
    private static ParamSet cidMetrics11 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics12 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics13 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics14 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics15 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics16 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics17 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 14863, "CID", (short) 0);
    private static ParamSet cidMetrics18 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14863, "CID", (short) 0);
    private static ParamSet cidMetrics19 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14863, "CID", (short) 0);
    private static ParamSet cidMetrics20 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics21 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics22 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics23 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics24 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics25 = new ParamSet((short) 4255, (short) 8192, (short) 12, (short) 318,  (short) 4255,  9424,  "CID", (short) 0);
    private static ParamSet cidMetrics26 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 14869, "CID", (short) 0);
    private static ParamSet cidMetrics27 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14869, "CID", (short) 0);
    private static ParamSet cidMetrics28 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14869, "CID", (short) 0);
    /**
     * Same first five numbers as cidMetrics5 but sixth 7594. cidMetrics30 likewise keeps
     * cidMetrics2's first five with sixth 11779.
     */
    private static ParamSet cidMetrics29 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  7594,  "CID", (short) 0);
    private static ParamSet cidMetrics30 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 11779, "CID", (short) 0);
    /**
     * 4316 gives fourth 2 × 220 = 440. The fifth, 9404, exceeds the sixth, 8721, unlike the rows
     * above where the sixth is the larger.
     */
    private static ParamSet cidMetrics31 = new ParamSet((short) 4316, (short) 8192, (short) 12, (short) 440,  (short) 9404,  8721,  "CID", (short) 0);
    private static ParamSet cidMetrics32 = new ParamSet((short) 4351, (short) 8192, (short) 12, (short) 510,  (short) 9545,  9356,  "CID", (short) 0);
    /**
     * cidMetrics33 to cidMetrics40 mix 4954 (fourth 1716, fifth 15552) and 4947 (fourth 1702,
     * fifth 15448), with sixth 15977 or 16196.
     */
    private static ParamSet cidMetrics33 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics34 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics35 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 16196, "CID", (short) 0);
    private static ParamSet cidMetrics36 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 16196, "CID", (short) 0);
    private static ParamSet cidMetrics37 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics38 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics39 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics40 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    /**
     * Back to second 256: 2 × (162 − 128) = 68. The fifth, 28671, is the largest fifth argument in
     * the table and still below the short limit of 32767.
     */
    private static ParamSet cidMetrics41 = new ParamSet((short) 162,  (short) 256,  (short) 7,  (short) 68,   (short) 28671, 22359, "CID", (short) 0);
    private static ParamSet cidMetrics42 = new ParamSet((short) 162,  (short) 256,  (short) 7,  (short) 68,   (short) 28671, 22359, "CID", (short) 0);
    private static ParamSet cidMetrics43 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13142, 12728, "CID", (short) 0);
    private static ParamSet cidMetrics44 = new ParamSet((short) 4951, (short) 8192, (short) 12, (short) 1710, (short) 12981, 12728, "CID", (short) 0);
    private static ParamSet cidMetrics45 = new ParamSet((short) 5030, (short) 8192, (short) 12, (short) 1868, (short) 13077, 12218, "CID", (short) 0);
    private static ParamSet cidMetrics46 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13142, 12572, "CID", (short) 0);
    private static ParamSet cidMetrics47 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13058, 12572, "CID", (short) 0);
    private static ParamSet cidMetrics48 = new ParamSet((short) 4997, (short) 8192, (short) 12, (short) 1802, (short) 13686, 12218, "CID", (short) 0);
    /**
     * cidMetrics49 to cidMetrics53 start 4250 or 4249, with fourth 308 or 306 and the fifth equal
     * to the first. The sixth stays between 7625 and 7631.
     */
    private static ParamSet cidMetrics49 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7625,  "CID", (short) 0);
    private static ParamSet cidMetrics50 = new ParamSet((short) 4249, (short) 8192, (short) 12, (short) 306,  (short) 4249,  7630,  "CID", (short) 0);
    private static ParamSet cidMetrics51 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7631,  "CID", (short) 0);
    private static ParamSet cidMetrics52 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7625,  "CID", (short) 0);
    private static ParamSet cidMetrics53 = new ParamSet((short) 4249, (short) 8192, (short) 12, (short) 306,  (short) 4249,  7630,  "CID", (short) 0);
    /**
     * For 4273, 2 × (4273 − 4096) = 354, with the fifth equal to the first and sixth 14759.
     */
    private static ParamSet cidMetrics54 = new ParamSet((short) 4273, (short) 8192, (short) 12, (short) 354,  (short) 4273,  14759, "CID", (short) 0);
    /**
     * The 4674 row (fourth 1156, fifth 16746, sixth 20428) is declared ten times, as cidMetrics55
     * to cidMetrics58 and cidMetrics66 to cidMetrics71. cidMetrics59 differs slightly (4679, 1166,
     * 16760).
     */
    private static ParamSet cidMetrics55 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics56 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics57 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics58 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics59 = new ParamSet((short) 4679, (short) 8192, (short) 12, (short) 1166, (short) 16760, 20428, "CID", (short) 0);
    /**
     * The 4759 row (fourth 1326, fifth 10723, sixth 12089) repeats in cidMetrics60 to cidMetrics65
     * and cidMetrics72 to cidMetrics77. For 4759, 2 × (4759 − 4096) = 1326.
     */
    private static ParamSet cidMetrics60 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics61 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics62 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics63 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics64 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics65 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics66 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics67 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics68 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics69 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics70 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics71 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics72 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics73 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics74 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics75 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics76 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    private static ParamSet cidMetrics77 = new ParamSet((short) 4759, (short) 8192, (short) 12, (short) 1326, (short) 10723, 12089, "CID", (short) 0);
    /**
     * cidMetrics78 to cidMetrics81 all go to descriptors[339], and cidMetrics82 to cidMetrics85
     * fill descriptors[340]. All eight keep sixth 23942, while first and fifth shift by a few
     * units (4420/18207, 4419/18212, 4417/18171, 4416/18176).
     */
    private static ParamSet cidMetrics78 = new ParamSet((short) 4420, (short) 8192, (short) 12, (short) 648,  (short) 18207, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics79 = new ParamSet((short) 4420, (short) 8192, (short) 12, (short) 648,  (short) 18207, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics80 = new ParamSet((short) 4419, (short) 8192, (short) 12, (short) 646,  (short) 18212, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics81 = new ParamSet((short) 4419, (short) 8192, (short) 12, (short) 646,  (short) 18212, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics82 = new ParamSet((short) 4417, (short) 8192, (short) 12, (short) 642,  (short) 18171, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics83 = new ParamSet((short) 4417, (short) 8192, (short) 12, (short) 642,  (short) 18171, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics84 = new ParamSet((short) 4416, (short) 8192, (short) 12, (short) 640,  (short) 18176, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics85 = new ParamSet((short) 4416, (short) 8192, (short) 12, (short) 640,  (short) 18176, 23942, "CID", (short) 0);
    /**
     * 4306 gives fourth 420, with fifth 7801 and sixth 7225.
     */
    private static ParamSet cidMetrics86 = new ParamSet((short) 4306, (short) 8192, (short) 12, (short) 420,  (short) 7801,  7225,  "CID", (short) 0);
    /**
     * cidMetrics87 and cidMetrics88 are identical (4247, 8192, 12, 302, 4251, 7600) and go to
     * descriptors 342 and 343.
     */
    private static ParamSet cidMetrics87 = new ParamSet((short) 4247, (short) 8192, (short) 12, (short) 302,  (short) 4251,  7600,  "CID", (short) 0);
    private static ParamSet cidMetrics88 = new ParamSet((short) 4247, (short) 8192, (short) 12, (short) 302,  (short) 4251,  7600,  "CID", (short) 0);
    /**
     * cidMetrics89 and cidMetrics90 differ only in sixth, 22213 against 19321. cidMetrics91,
     * cidDescriptor01 and cidDescriptor02 use the same two sixth values with 4362, 532 and fifth
     * 4726.
     */
    private static ParamSet cidMetrics89 = new ParamSet((short) 4358, (short) 8192, (short) 12, (short) 524,  (short) 4358,  22213, "CID", (short) 0);
    private static ParamSet cidMetrics90 = new ParamSet((short) 4358, (short) 8192, (short) 12, (short) 524,  (short) 4358,  19321, "CID", (short) 0);
    private static ParamSet cidMetrics91 = new ParamSet((short) 4362, (short) 8192, (short) 12, (short) 532,  (short) 4726,  22213, "CID", (short) 0);


   /**
    * Continues the code-0 "CID" rows, read by applyStyles for descriptors 347 onward. Only the
    * field names separate this block from the cidMetrics rows.
    */
   private static ParamSet cidDescriptor01 = new ParamSet((short)4362, (short)8192, (short)12, (short)532, (short)4726, 19321, "CID", (short)0);
   private static ParamSet cidDescriptor02 = new ParamSet((short)4362, (short)8192, (short)12, (short)532, (short)4726, 22213, "CID", (short)0);
   /**
    * 4189 with fourth 186 and fifth 8421. cidDescriptor04 is one lower in first and fifth (4188,
    * 8420), with fourth 184 and sixth 7431. cidDescriptor05 repeats cidDescriptor03.
    */
   private static ParamSet cidDescriptor03 = new ParamSet((short)4189, (short)8192, (short)12, (short)186, (short)8421, 8121, "CID", (short)0);
   private static ParamSet cidDescriptor04 = new ParamSet((short)4188, (short)8192, (short)12, (short)184, (short)8420, 7431, "CID", (short)0);
   private static ParamSet cidDescriptor05 = new ParamSet((short)4189, (short)8192, (short)12, (short)186, (short)8421, 8121, "CID", (short)0);
   private static ParamSet cidDescriptor06 = new ParamSet((short)4322, (short)8192, (short)12, (short)452, (short)4322, 13119, "CID", (short)0);
   private static ParamSet cidDescriptor07 = new ParamSet((short)4290, (short)8192, (short)12, (short)388, (short)4290, 14603, "CID", (short)0);
   private static ParamSet cidDescriptor08 = new ParamSet((short)4430, (short)8192, (short)12, (short)668, (short)4430, 16481, "CID", (short)0);
   private static ParamSet cidDescriptor09 = new ParamSet((short)4416, (short)8192, (short)12, (short)640, (short)4416, 17083, "CID", (short)0);
   /**
    * Second 4096 and third 11: 2^11 = 2048 ≤ 3790 < 4096 gives fourth 2 × 1742 = 3484.
    * cidDescriptor12 repeats this row, and cidDescriptor11 and cidDescriptor13 repeat the 2594
    * row, alternating.
    */
   private static ParamSet cidDescriptor10 = new ParamSet((short)3790, (short)4096, (short)11, (short)3484, (short)18709, 17605, "CID", (short)0);
   private static ParamSet cidDescriptor11 = new ParamSet((short)2594, (short)4096, (short)11, (short)1092, (short)17068, 29065, "CID", (short)0);
   private static ParamSet cidDescriptor12 = new ParamSet((short)3790, (short)4096, (short)11, (short)3484, (short)18709, 17605, "CID", (short)0);
   private static ParamSet cidDescriptor13 = new ParamSet((short)2594, (short)4096, (short)11, (short)1092, (short)17068, 29065, "CID", (short)0);
   private static ParamSet cidDescriptor14 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)3881, 13695, "CID", (short)0);
   /**
    * 191 under second 256 gives fourth 126, with fifth 22121. cidDescriptor31 has the same first
    * five numbers and sixth 22550 instead of 22134.
    */
   private static ParamSet cidDescriptor15 = new ParamSet((short)191, (short)256, (short)7, (short)126, (short)22121, 22134, "CID", (short)0);
   /**
    * The 168 row (fourth 80, fifth 168, sixth 855) appears again as cidDescriptor20 and
    * cidDescriptor33.
    */
   private static ParamSet cidDescriptor16 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor17 = new ParamSet((short)4876, (short)8192, (short)12, (short)1560, (short)4876, 10832, "CID", (short)0);
   private static ParamSet cidDescriptor18 = new ParamSet((short)4914, (short)8192, (short)12, (short)1636, (short)4914, 10968, "CID", (short)0);
   private static ParamSet cidDescriptor19 = new ParamSet((short)3656, (short)4096, (short)11, (short)3216, (short)3750, 7719, "CID", (short)0);
   private static ParamSet cidDescriptor20 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor21 = new ParamSet((short)141, (short)256, (short)7, (short)26, (short)141, 21991, "CID", (short)0);
   private static ParamSet cidDescriptor22 = new ParamSet((short)113, (short)128, (short)6, (short)98, (short)308, 29220, "CID", (short)0);
   /**
    * For 395, 2^8 = 256 ≤ 395 < 512 gives third 8 and fourth 278. The sixth, 29354, is the largest
    * positive sixth argument in the table.
    */
   private static ParamSet cidDescriptor23 = new ParamSet((short)395, (short)512, (short)8, (short)278, (short)12459, 29354, "CID", (short)0);
   /**
    * Its negative sixth, −31490, is shared with cidDescriptor26. cidDescriptor25, cidDescriptor27
    * and cidDescriptor32 share −20661 on the narrow 19, 32, 4, 6, 39 row.
    */
   private static ParamSet cidDescriptor24 = new ParamSet((short)175, (short)256, (short)7, (short)94, (short)465, -31490, "CID", (short)0);
   private static ParamSet cidDescriptor25 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor26 = new ParamSet((short)3543, (short)4096, (short)11, (short)2990, (short)9299, -31490, "CID", (short)0);
   private static ParamSet cidDescriptor27 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor28 = new ParamSet((short)144, (short)256, (short)7, (short)32, (short)144, 99, "CID", (short)0);
   private static ParamSet cidDescriptor29 = new ParamSet((short)144, (short)256, (short)7, (short)32, (short)144, 99, "CID", (short)0);
   private static ParamSet cidDescriptor30 = new ParamSet((short)160, (short)256, (short)7, (short)64, (short)432, 22077, "CID", (short)0);
   private static ParamSet cidDescriptor31 = new ParamSet((short)191, (short)256, (short)7, (short)126, (short)22121, 22550, "CID", (short)0);
   private static ParamSet cidDescriptor32 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor33 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor34 = new ParamSet((short)160, (short)256, (short)7, (short)64, (short)432, 22077, "CID", (short)0);
   /**
    * The smallest "CID" row. 2 is a power of two, giving second 4, third 1 and fourth 0. The
    * fifth, 2, equals the first, and the sixth is 99, as in cidDescriptor28 and cidDescriptor29.
    */
   private static ParamSet cidDescriptor35 = new ParamSet((short)2, (short)4, (short)1, (short)0, (short)2, 99, "CID", (short)0);
   /**
    * The 3636 row (fourth 3176, fifth 8687, sixth 8159) and the 152 row (fourth 48, fifth 23915,
    * sixth 25185) interleave from cidDescriptor36 to cidDescriptor43. Each goes to its own
    * descriptor.
    */
   private static ParamSet cidDescriptor36 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor37 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   private static ParamSet cidDescriptor38 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor39 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor40 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   private static ParamSet cidDescriptor41 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor42 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor43 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   /**
    * cidDescriptor44 to cidDescriptor48 are 256-wide rows with negative sixth values: −16902 for
    * the first two and −20848 for the rest.
    */
   private static ParamSet cidDescriptor44 = new ParamSet((short)196, (short)256, (short)7, (short)136, (short)498, -16902, "CID", (short)0);
   private static ParamSet cidDescriptor45 = new ParamSet((short)197, (short)256, (short)7, (short)138, (short)576, -16902, "CID", (short)0);
   private static ParamSet cidDescriptor46 = new ParamSet((short)202, (short)256, (short)7, (short)148, (short)330, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor47 = new ParamSet((short)200, (short)256, (short)7, (short)144, (short)675, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor48 = new ParamSet((short)202, (short)256, (short)7, (short)148, (short)330, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor49 = new ParamSet((short)141, (short)256, (short)7, (short)26, (short)141, 21991, "CID", (short)0);
   /**
    * 5344 gives fourth 2 × 1248 = 2496, and the sixth, 8192, equals the second here.
    */
   private static ParamSet cidDescriptor50 = new ParamSet((short)5344, (short)8192, (short)12, (short)2496, (short)10947, 8192, "CID", (short)0);
   /**
    * The 3388 row (fourth 2680, fifth 6449) appears with sixth 17570, 265 and 17573.
    * cidDescriptor53 shares sixth 17570 with a 2048-wide row, 1578 with fourth 1108.
    */
   private static ParamSet cidDescriptor51 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 17570, "CID", (short)0);
   private static ParamSet cidDescriptor52 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 265, "CID", (short)0);
   private static ParamSet cidDescriptor53 = new ParamSet((short)1578, (short)2048, (short)10, (short)1108, (short)9195, 17570, "CID", (short)0);
   private static ParamSet cidDescriptor54 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 17573, "CID", (short)0);
   /**
    * cidDescriptor55 to cidDescriptor62 mix 4401 (fourth 610, fifth 10001), 4426 (fourth 660,
    * fifth 10308) and one 4389 row. Their sixth is −25856 or −25342.
    */
   private static ParamSet cidDescriptor55 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor56 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor57 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor58 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor59 = new ParamSet((short)4389, (short)8192, (short)12, (short)586, (short)10037, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor60 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor61 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor62 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25856, "CID", (short)0);
   /**
    * 130, just over 128, gives fourth 4, while the fifth is 11801 and the sixth 12747.
    */
   private static ParamSet cidDescriptor63 = new ParamSet((short)130, (short)256, (short)7, (short)4, (short)11801, 12747, "CID", (short)0);
   /**
    * cidDescriptor64 and cidDescriptor65 are identical and both go to descriptors[410], through
    * apply and applyB. Among the "CID" rows, only descriptors 339, 340, 410, 411, 419, 430, 431,
    * 434 and 436 take more than one set.
    */
   private static ParamSet cidDescriptor64 = new ParamSet((short)3837, (short)4096, (short)11, (short)3578, (short)14087, 18257, "CID", (short)0);
   private static ParamSet cidDescriptor65 = new ParamSet((short)3837, (short)4096, (short)11, (short)3578, (short)14087, 18257, "CID", (short)0);
   /**
    * cidDescriptor66 and cidDescriptor67 differ only in sixth, 20156 against 20249, and share
    * descriptors[411].
    */
   private static ParamSet cidDescriptor66 = new ParamSet((short)170, (short)256, (short)7, (short)84, (short)170, 20156, "CID", (short)0);
   private static ParamSet cidDescriptor67 = new ParamSet((short)170, (short)256, (short)7, (short)84, (short)170, 20249, "CID", (short)0);
   private static ParamSet cidDescriptor68 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)14048, 20569, "CID", (short)0);
   private static ParamSet cidDescriptor69 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)14048, 20769, "CID", (short)0);
   /**
    * For 1845, 2^10 = 1024 ≤ 1845 < 2048 gives third 10 and fourth 2 × 821 = 1642.
    */
   private static ParamSet cidDescriptor70 = new ParamSet((short)1845, (short)2048, (short)10, (short)1642, (short)1856, 5192, "CID", (short)0);
   private static ParamSet cidDescriptor71 = new ParamSet((short)3378, (short)4096, (short)11, (short)2660, (short)3379, 20551, "CID", (short)0);
   /**
    * The 145 row (fourth 34, fifth 145) appears with sixth 1144, 12858 or 1244 in cidDescriptor72
    * and cidDescriptor79 to cidDescriptor84. cidDescriptor84 raises the fifth to 146 and the sixth
    * to 12696.
    */
   private static ParamSet cidDescriptor72 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor73 = new ParamSet((short)140, (short)256, (short)7, (short)24, (short)141, 13118, "CID", (short)0);
   private static ParamSet cidDescriptor74 = new ParamSet((short)3385, (short)4096, (short)11, (short)2674, (short)3386, 19610, "CID", (short)0);
   /**
    * 146 with fifth 147. cidDescriptor75 and cidDescriptor76 differ only in sixth, 14906 against
    * 1144, and together fill descriptors[419].
    */
   private static ParamSet cidDescriptor75 = new ParamSet((short)146, (short)256, (short)7, (short)36, (short)147, 14906, "CID", (short)0);
   private static ParamSet cidDescriptor76 = new ParamSet((short)146, (short)256, (short)7, (short)36, (short)147, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor77 = new ParamSet((short)3403, (short)4096, (short)11, (short)2710, (short)3404, 1144, "CID", (short)0);
   /**
    * 112 under second 128 gives fourth 2 × 48 = 96, with the fifth equal to the first.
    */
   private static ParamSet cidDescriptor78 = new ParamSet((short)112, (short)128, (short)6, (short)96, (short)112, 12848, "CID", (short)0);
   private static ParamSet cidDescriptor79 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor80 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor81 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor82 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1244, "CID", (short)0);
   private static ParamSet cidDescriptor83 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1244, "CID", (short)0);
   private static ParamSet cidDescriptor84 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)146, 12696, "CID", (short)0);
   private static ParamSet cidDescriptor85 = new ParamSet((short)3402, (short)4096, (short)11, (short)2708, (short)3402, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor86 = new ParamSet((short)3402, (short)4096, (short)11, (short)2708, (short)3402, 1144, "CID", (short)0);
   /**
    * The same first four numbers as paramSet0 (36, 64, 5, 8), but fifth 473 and the "CID" tag.
    * cidDescriptor87/88 and cidDescriptor89/90 pair up in descriptors 430 and 431.
    */
   private static ParamSet cidDescriptor87 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 757, "CID", (short)0);
   private static ParamSet cidDescriptor88 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 758, "CID", (short)0);
   private static ParamSet cidDescriptor89 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 753, "CID", (short)0);
   private static ParamSet cidDescriptor90 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 753, "CID", (short)0);
   private static ParamSet cidDescriptor91 = new ParamSet((short)40, (short)64, (short)5, (short)16, (short)224, 273, "CID", (short)0);
   /**
    * For 9, 2^3 = 8 ≤ 9 < 16 gives third 3 and fourth 2, with fifth 9 and sixth 95.
    */
   private static ParamSet cidDescriptor92 = new ParamSet((short)9, (short)16, (short)3, (short)2, (short)9, 95, "CID", (short)0);
   private static ParamSet cidDescriptor93 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)379, 558, "CID", (short)0);
   private static ParamSet cidDescriptor94 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)379, 558, "CID", (short)0);
   /**
    * For 7, the second is 8, the third 2 and the fourth 6, with the fifth equal to the first.
    */
   private static ParamSet cidDescriptor95 = new ParamSet((short)7, (short)8, (short)2, (short)6, (short)7, 125, "CID", (short)0);
   /**
    * cidDescriptor96 and cidDescriptor97 are the last pair, both for descriptors[436]. For 14 the
    * fourth is 12.
    */
   private static ParamSet cidDescriptor96 = new ParamSet((short)14, (short)16, (short)3, (short)12, (short)14, 151, "CID", (short)0);
   private static ParamSet cidDescriptor97 = new ParamSet((short)14, (short)16, (short)3, (short)12, (short)14, 151, "CID", (short)0);
   /**
    * The last row of the table, read for descriptors[437]. 8 is a power of two, so the fourth is
    * 0.
    */
   private static ParamSet cidDescriptor98 = new ParamSet((short)8, (short)16, (short)3, (short)0, (short)53, 100, "CID", (short)0);



    /* Hands each parameter set to its descriptor; a descriptor takes up to four sets. */
    public static void applyStyles(FontDescriptor[] descriptors) {
        // The array must hold at least 438 elements, indices 0 to 437, and each of them must be
        // non-null. A null array fails here. A shorter array or a null element fails part-way,
        // after the earlier descriptors have already received their sets, since nothing checks the
        // array first or undoes earlier calls. The method returns nothing and writes no field of
        // this class; its effects lie inside the descriptors.
        descriptors[0].apply(CidTable.paramSet0);
        // Index and field advance together. Each descriptor in this stretch gets one set, so only
        // apply is called for it.
        descriptors[1].apply(CidTable.paramSet1);
        // When a descriptor takes more than one set, apply comes first and any others follow in B,
        // C, D order. descriptors[2] stops after applyB.
        descriptors[2].apply(CidTable.paramSet2);
        descriptors[2].applyB(CidTable.paramSet2B);
        descriptors[3].apply(CidTable.paramSet3);
        descriptors[4].apply(CidTable.paramSet4);
        descriptors[4].applyB(CidTable.paramSet4B);
        // descriptors[5] receives the third and fourth code-4 rows. Descriptors 4, 5 and 6 all get
        // the same numbers through five separate objects.
        descriptors[5].apply(CidTable.paramSet4C);
        descriptors[5].applyB(CidTable.paramSet4D);
        descriptors[6].apply(CidTable.paramSet4E);
        descriptors[7].apply(CidTable.paramSet5);
        descriptors[8].apply(CidTable.paramSet6);
        descriptors[9].apply(CidTable.paramSet7);
        descriptors[10].apply(CidTable.paramSet8);
        // descriptors[11] is the first to receive all four slots. Its sets carry codes 9, 10, 11
        // and 11.
        descriptors[11].apply(CidTable.paramSet9);
        descriptors[11].applyB(CidTable.paramSet10);
        descriptors[11].applyC(CidTable.paramSet11);
        descriptors[11].applyD(CidTable.paramSet11B);
        descriptors[12].apply(CidTable.paramSet12);
        descriptors[12].applyB(CidTable.paramSet12B);
        descriptors[13].apply(CidTable.paramSet13);
        descriptors[13].applyB(CidTable.paramSet14);
        descriptors[13].applyC(CidTable.paramSet15);
        descriptors[13].applyD(CidTable.paramSet13B);
        descriptors[14].apply(CidTable.paramSet0B);
        descriptors[15].apply(CidTable.paramSet16);
        descriptors[16].apply(CidTable.paramSet17);
        descriptors[16].applyB(CidTable.paramSet18);
        descriptors[16].applyC(CidTable.paramSet18B);
        descriptors[16].applyD(CidTable.paramSet18C);
        descriptors[17].apply(CidTable.paramSet19);
        descriptors[18].apply(CidTable.paramSet20);
        // applyC right after apply skips applyB. The same happens for descriptors 43, 88, 101,
        // 102, 104, 105, 116, 135, 137, 139, 141, 143 and 157, and descriptors[111] goes straight
        // from apply to applyD.
        descriptors[18].applyC(CidTable.paramSet20B);
        descriptors[19].apply(CidTable.paramSet21);
        descriptors[20].apply(CidTable.paramSet22);
        // descriptors[21] takes three code-23 sets and no applyD. Descriptors 21, 45, 62, 81, 114,
        // 125, 169 and 190 stop after applyC.
        descriptors[21].apply(CidTable.paramSet23);
        descriptors[21].applyB(CidTable.paramSet23B);
        descriptors[21].applyC(CidTable.paramSet23C);
        descriptors[22].apply(CidTable.paramSet24);
        descriptors[22].applyB(CidTable.paramSet24B);
        descriptors[23].apply(CidTable.paramSet25);
        descriptors[24].apply(CidTable.paramSet26);
        descriptors[25].apply(CidTable.paramSet27);
        descriptors[26].apply(CidTable.paramSet28);
        descriptors[27].apply(CidTable.paramSet29);
        // descriptors[28] gets codes 30, 31, 30 and 31 from four distinct fields. Reordering these
        // four calls would change which set lands in which slot, even though the numbers repeat in
        // pairs.
        descriptors[28].apply(CidTable.paramSet30);
        descriptors[28].applyB(CidTable.paramSet31);
        descriptors[28].applyC(CidTable.paramSet30B);
        descriptors[28].applyD(CidTable.paramSet31B);
        descriptors[29].apply(CidTable.paramSet32);
        descriptors[29].applyB(CidTable.paramSet32B);
        descriptors[29].applyC(CidTable.paramSet32C);
        descriptors[29].applyD(CidTable.paramSet33);
        // descriptors[30] takes the last two code-30 rows. With descriptors[28] that makes four
        // code-30 objects spread over two descriptors.
        descriptors[30].apply(CidTable.paramSet30C);
        descriptors[30].applyB(CidTable.paramSet30D);
        descriptors[31].apply(CidTable.paramSet34);
        descriptors[32].apply(CidTable.paramSet35);
        descriptors[32].applyB(CidTable.paramSet36);
        descriptors[32].applyC(CidTable.paramSet36B);
        descriptors[32].applyD(CidTable.paramSet36C);
        descriptors[33].apply(CidTable.paramSet37);
        descriptors[33].applyB(CidTable.paramSet37B);
        descriptors[33].applyC(CidTable.paramSet38);
        descriptors[33].applyD(CidTable.paramSet38B);
        descriptors[34].apply(CidTable.paramSet38C);
        descriptors[34].applyB(CidTable.paramSet39);
        descriptors[34].applyC(CidTable.paramSet40);
        descriptors[34].applyD(CidTable.paramSet40B);
        descriptors[35].apply(CidTable.paramSet41);
        descriptors[36].apply(CidTable.paramSet42);
        descriptors[36].applyB(CidTable.paramSet42B);
        descriptors[36].applyC(CidTable.paramSet42C);
        descriptors[36].applyD(CidTable.paramSet42D);
        descriptors[37].apply(CidTable.paramSet43);
        descriptors[37].applyB(CidTable.paramSet44);
        descriptors[37].applyC(CidTable.paramSet45);
        descriptors[37].applyD(CidTable.paramSet43B);
        descriptors[38].apply(CidTable.paramSet46);
        descriptors[39].apply(CidTable.paramSet47);
        descriptors[40].apply(CidTable.paramSet48);
        descriptors[41].apply(CidTable.paramSet49);
        descriptors[42].apply(CidTable.paramSet50);
        descriptors[43].apply(CidTable.paramSet51);
        descriptors[43].applyC(CidTable.paramSet51B);
        descriptors[44].apply(CidTable.paramSet52);
        descriptors[44].applyB(CidTable.paramSet52B);
        descriptors[44].applyC(CidTable.paramSet53);
        descriptors[44].applyD(CidTable.paramSet53B);
        descriptors[45].apply(CidTable.paramSet54);
        descriptors[45].applyB(CidTable.paramSet55);
        descriptors[45].applyC(CidTable.paramSet56);
        descriptors[46].apply(CidTable.paramSet57);
        descriptors[46].applyB(CidTable.paramSet58);
        descriptors[46].applyC(CidTable.paramSet59);
        // paramSet39B, declared after paramSet59, lands in applyD of descriptors[46]. That
        // descriptor mixes codes 57, 58, 59 and 39.
        descriptors[46].applyD(CidTable.paramSet39B);
        descriptors[47].apply(CidTable.paramSet60);
        descriptors[47].applyB(CidTable.paramSet61);
        descriptors[47].applyC(CidTable.paramSet62);
        descriptors[47].applyD(CidTable.paramSet62B);
        descriptors[48].apply(CidTable.paramSet63);
        descriptors[49].apply(CidTable.paramSet64);
        // The psCode fields take over at descriptors[50], and the index continues without a gap
        // from the paramSet block.
        descriptors[50].apply(CidTable.psCode65);
        descriptors[50].applyB(CidTable.psCode65b);
        descriptors[50].applyC(CidTable.psCode66);
        descriptors[50].applyD(CidTable.psCode66b);
        descriptors[51].apply(CidTable.psCode67);
        // psCode23 has the same numbers and code as the paramSet23 given to descriptors[21], but
        // it is a separate object.
        descriptors[52].apply(CidTable.psCode23);
        descriptors[53].apply(CidTable.psCode68);
        descriptors[54].apply(CidTable.psCode69);
        descriptors[54].applyB(CidTable.psCode70);
        descriptors[54].applyC(CidTable.psCode70b);
        descriptors[54].applyD(CidTable.psCode70c);
        descriptors[55].apply(CidTable.psCode71);
        // descriptors[55] gets a 128-wide code-71 set in apply and 32-wide code-72 sets in the
        // other three slots, so the slots of one descriptor need not share a shape.
        descriptors[55].applyB(CidTable.psCode72);
        descriptors[55].applyC(CidTable.psCode72b);
        descriptors[55].applyD(CidTable.psCode72c);
        descriptors[56].apply(CidTable.psCode73);
        descriptors[57].apply(CidTable.psCode74);
        descriptors[57].applyB(CidTable.psCode74b);
        descriptors[58].apply(CidTable.psCode75);
        descriptors[59].apply(CidTable.psCode76);
        descriptors[60].apply(CidTable.psCode77);
        descriptors[61].apply(CidTable.psCode78);
        descriptors[62].apply(CidTable.psCode79);
        descriptors[62].applyB(CidTable.psCode79b);
        descriptors[62].applyC(CidTable.psCode79c);
        descriptors[63].apply(CidTable.psCode51);
        descriptors[64].apply(CidTable.psCode80);
        descriptors[64].applyB(CidTable.psCode80b);
        descriptors[65].apply(CidTable.psCode81);
        descriptors[65].applyB(CidTable.psCode81b);
        descriptors[65].applyC(CidTable.psCode82);
        descriptors[65].applyD(CidTable.psCode82b);
        descriptors[66].apply(CidTable.psCode83);
        descriptors[66].applyB(CidTable.psCode83b);
        descriptors[66].applyC(CidTable.psCode84);
        descriptors[66].applyD(CidTable.psCode84b);
        descriptors[67].apply(CidTable.psCode85);
        descriptors[68].apply(CidTable.psCode86);
        descriptors[69].apply(CidTable.psCode87);
        descriptors[70].apply(CidTable.psCode87b);
        descriptors[71].apply(CidTable.psCode88);
        descriptors[71].applyB(CidTable.psCode88b);
        descriptors[71].applyC(CidTable.psCode88c);
        descriptors[71].applyD(CidTable.psCode88d);
        descriptors[72].apply(CidTable.psCode89);
        descriptors[72].applyB(CidTable.psCode90);
        descriptors[72].applyC(CidTable.psCode91);
        descriptors[72].applyD(CidTable.psCode92);
        descriptors[73].apply(CidTable.psCode93);
        // descriptors[74] and descriptors[75] receive the same four rows, codes 94 to 97, in the
        // same slot order, each from its own fields.
        descriptors[74].apply(CidTable.psCode94);
        descriptors[74].applyB(CidTable.psCode95);
        descriptors[74].applyC(CidTable.psCode96);
        descriptors[74].applyD(CidTable.psCode97);
        descriptors[75].apply(CidTable.psCode94b);
        descriptors[75].applyB(CidTable.psCode95b);
        descriptors[75].applyC(CidTable.psCode96b);
        descriptors[75].applyD(CidTable.psCode97b);
        descriptors[76].apply(CidTable.psCode98);
        descriptors[76].applyB(CidTable.psCode99);
        descriptors[76].applyC(CidTable.psCode100);
        descriptors[76].applyD(CidTable.psCode101);
        // descriptors[77] and descriptors[78] repeat the pattern of 74 and 75 for codes 102 to
        // 105.
        descriptors[77].apply(CidTable.psCode102);
        descriptors[77].applyB(CidTable.psCode103);
        descriptors[77].applyC(CidTable.psCode104);
        descriptors[77].applyD(CidTable.psCode105);
        descriptors[78].apply(CidTable.psCode102b);
        descriptors[78].applyB(CidTable.psCode103b);
        descriptors[78].applyC(CidTable.psCode104b);
        descriptors[78].applyD(CidTable.psCode105b);
        descriptors[79].apply(CidTable.psCode106);
        descriptors[80].apply(CidTable.psCode107);
        descriptors[81].apply(CidTable.psCode108);
        descriptors[81].applyB(CidTable.psCode109);
        descriptors[81].applyC(CidTable.psCode110);
        descriptors[82].apply(CidTable.psCode111);
        descriptors[83].apply(CidTable.psCode112);
        descriptors[83].applyB(CidTable.psCode112b);
        descriptors[84].apply(CidTable.psCode113);
        descriptors[85].apply(CidTable.psCode114);
        descriptors[85].applyB(CidTable.psCode114b);
        descriptors[85].applyC(CidTable.psCode114c);
        descriptors[85].applyD(CidTable.psCode114d);
        descriptors[86].apply(CidTable.psCode115);
        descriptors[86].applyB(CidTable.psCode116);
        descriptors[86].applyC(CidTable.psCode117);
        descriptors[86].applyD(CidTable.psCode117b);
        descriptors[87].apply(CidTable.psCode118);
        descriptors[88].apply(CidTable.psCode119);
        descriptors[88].applyC(CidTable.psCode119b);
        descriptors[89].apply(CidTable.psCode120);
        descriptors[90].apply(CidTable.psCode1);
        // Each code-121 row goes to a different descriptor, 91 through 94, always through apply.
        descriptors[91].apply(CidTable.psCode121);
        descriptors[92].apply(CidTable.psCode121b);
        descriptors[93].apply(CidTable.psCode121c);
        descriptors[94].apply(CidTable.psCode121d);
        descriptors[95].apply(CidTable.psCode22);
        descriptors[96].apply(CidTable.psCode122);
        descriptors[97].apply(CidTable.psCode123);
        descriptors[98].apply(CidTable.psCode124);
        descriptors[99].apply(CidTable.psCode125);
        // The hexadecimal metricEntry fields begin at descriptors[100]. The literal's form has no
        // effect on the value: 0x0026 and 38 are the same number.
        descriptors[100].apply(CidTable.metricEntry1);
        descriptors[101].apply(CidTable.metricEntry2);
        descriptors[101].applyC(CidTable.metricEntry3);
        descriptors[102].apply(CidTable.metricEntry4);
        descriptors[102].applyC(CidTable.metricEntry5);
        descriptors[103].apply(CidTable.metricEntry6);
        descriptors[104].apply(CidTable.metricEntry7);
        descriptors[104].applyC(CidTable.metricEntry8);
        descriptors[105].apply(CidTable.metricEntry9);
        descriptors[105].applyC(CidTable.metricEntry10);
        descriptors[106].apply(CidTable.metricEntry11);
        // descriptors[107] and descriptors[108] each take four sets with distinct codes, 134 to
        // 137 and 138 to 141.
        descriptors[107].apply(CidTable.metricEntry12);
        descriptors[107].applyB(CidTable.metricEntry13);
        descriptors[107].applyC(CidTable.metricEntry14);
        descriptors[107].applyD(CidTable.metricEntry15);
        descriptors[108].apply(CidTable.metricEntry16);
        descriptors[108].applyB(CidTable.metricEntry17);
        descriptors[108].applyC(CidTable.metricEntry18);
        descriptors[108].applyD(CidTable.metricEntry19);
        descriptors[109].apply(CidTable.metricEntry20);
        descriptors[110].apply(CidTable.metricEntry21);
        descriptors[111].apply(CidTable.metricEntry22);
        // Going straight from apply to applyD leaves applyB and applyC of descriptors[111] without
        // a set from this method.
        descriptors[111].applyD(CidTable.metricEntry23);
        descriptors[112].apply(CidTable.metricEntry24);
        descriptors[112].applyB(CidTable.metricEntry25);
        descriptors[113].apply(CidTable.metricEntry26);
        descriptors[114].apply(CidTable.metricEntry27);
        descriptors[114].applyB(CidTable.metricEntry28);
        descriptors[114].applyC(CidTable.metricEntry29);
        descriptors[115].apply(CidTable.metricEntry30);
        descriptors[116].apply(CidTable.metricEntry31);
        descriptors[116].applyC(CidTable.metricEntry32);
        descriptors[117].apply(CidTable.metricEntry33);
        descriptors[117].applyB(CidTable.metricEntry34);
        descriptors[117].applyC(CidTable.metricEntry35);
        descriptors[117].applyD(CidTable.metricEntry36);
        descriptors[118].apply(CidTable.metricEntry37);
        descriptors[119].apply(CidTable.metricEntry38);
        descriptors[119].applyB(CidTable.metricEntry39);
        descriptors[119].applyC(CidTable.metricEntry40);
        descriptors[119].applyD(CidTable.metricEntry41);
        descriptors[120].apply(CidTable.metricEntry42);
        // descriptors[121] and descriptors[124] both get paramSet0's numbers with code 0, written
        // in hexadecimal as metricEntry43 and metricEntry46.
        descriptors[121].apply(CidTable.metricEntry43);
        descriptors[122].apply(CidTable.metricEntry44);
        descriptors[123].apply(CidTable.metricEntry45);
        descriptors[124].apply(CidTable.metricEntry46);
        descriptors[125].apply(CidTable.metricEntry47);
        descriptors[125].applyB(CidTable.metricEntry48);
        descriptors[125].applyC(CidTable.metricEntry49);
        descriptors[126].apply(CidTable.metricEntry50);
        descriptors[127].apply(CidTable.metricEntry51);
        descriptors[128].apply(CidTable.metricEntry52);
        descriptors[129].apply(CidTable.metricEntry53);
        descriptors[130].apply(CidTable.metricEntry54);
        descriptors[131].apply(CidTable.metricEntry55);
        descriptors[131].applyB(CidTable.metricEntry56);
        descriptors[131].applyC(CidTable.metricEntry57);
        descriptors[131].applyD(CidTable.metricEntry58);
        // Descriptors 132 to 135 and 137 share the code-167 row through ten separate fields.
        // descriptors[136], between them, gets the code-168 row.
        descriptors[132].apply(CidTable.metricEntry59);
        descriptors[132].applyB(CidTable.metricEntry60);
        descriptors[132].applyC(CidTable.metricEntry61);
        descriptors[132].applyD(CidTable.metricEntry62);
        descriptors[133].apply(CidTable.metricEntry63);
        descriptors[134].apply(CidTable.metricEntry64);
        descriptors[135].apply(CidTable.metricEntry65);
        descriptors[135].applyC(CidTable.metricEntry66);
        descriptors[136].apply(CidTable.metricEntry67);
        descriptors[137].apply(CidTable.metricEntry68);
        descriptors[137].applyC(CidTable.metricEntry69);
        descriptors[138].apply(CidTable.metricEntry70);
        descriptors[139].apply(CidTable.metricEntry71);
        descriptors[139].applyC(CidTable.metricEntry72);
        descriptors[140].apply(CidTable.metricEntry73);
        descriptors[140].applyB(CidTable.metricEntry74);
        descriptors[140].applyC(CidTable.metricEntry75);
        descriptors[140].applyD(CidTable.metricEntry76);
        descriptors[141].apply(CidTable.metricEntry77);
        descriptors[141].applyC(CidTable.metricEntry78);
        descriptors[142].apply(CidTable.metricEntry79);
        descriptors[142].applyB(CidTable.metricEntry80);
        descriptors[142].applyC(CidTable.metricEntry81);
        descriptors[142].applyD(CidTable.metricEntry82);
        descriptors[143].apply(CidTable.metricEntry83);
        descriptors[143].applyC(CidTable.metricEntry84);
        // descriptors[144] receives the hexadecimal form of paramSet26's row, code 26.
        descriptors[144].apply(CidTable.metricEntry85);
        descriptors[145].apply(CidTable.metricEntry86);
        descriptors[146].apply(CidTable.metricEntry87);
        descriptors[147].apply(CidTable.metricEntry88);
        descriptors[148].apply(CidTable.metricEntry89);
        descriptors[149].apply(CidTable.metricEntry90);
        descriptors[150].apply(CidTable.metricEntry91);
        descriptors[151].apply(CidTable.metricEntry92);
        descriptors[151].applyB(CidTable.metricEntry93);
        descriptors[151].applyC(CidTable.metricEntry94);
        descriptors[151].applyD(CidTable.metricEntry95);
        descriptors[152].apply(CidTable.metricEntry96);
        descriptors[152].applyB(CidTable.metricEntry97);
        descriptors[152].applyC(CidTable.metricEntry98);
        descriptors[152].applyD(CidTable.metricEntry99);
        descriptors[153].apply(CidTable.metricEntry100);
        descriptors[153].applyB(CidTable.metricEntry101);
        // descriptors[153] takes its last two sets from tableEntry1 and tableEntry2. Its slots
        // span the metricEntry and tableEntry fields, with codes 187, 187, 188 and 188.
        descriptors[153].applyC(CidTable.tableEntry1);
        descriptors[153].applyD(CidTable.tableEntry2);
        descriptors[154].apply(CidTable.tableEntry3);
        descriptors[154].applyB(CidTable.tableEntry4);
        descriptors[154].applyC(CidTable.tableEntry5);
        descriptors[154].applyD(CidTable.tableEntry6);
        descriptors[155].apply(CidTable.tableEntry7);
        descriptors[156].apply(CidTable.tableEntry8);
        descriptors[156].applyB(CidTable.tableEntry9);
        descriptors[156].applyC(CidTable.tableEntry10);
        descriptors[156].applyD(CidTable.tableEntry11);
        descriptors[157].apply(CidTable.tableEntry12);
        descriptors[157].applyC(CidTable.tableEntry13);
        descriptors[158].apply(CidTable.tableEntry14);
        descriptors[159].apply(CidTable.tableEntry15);
        descriptors[159].applyB(CidTable.tableEntry16);
        descriptors[159].applyC(CidTable.tableEntry17);
        descriptors[159].applyD(CidTable.tableEntry18);
        descriptors[160].apply(CidTable.tableEntry19);
        descriptors[160].applyB(CidTable.tableEntry20);
        descriptors[161].apply(CidTable.tableEntry21);
        descriptors[162].apply(CidTable.tableEntry22);
        descriptors[162].applyB(CidTable.tableEntry23);
        descriptors[162].applyC(CidTable.tableEntry24);
        descriptors[162].applyD(CidTable.tableEntry25);
        descriptors[163].apply(CidTable.tableEntry26);
        descriptors[163].applyB(CidTable.tableEntry27);
        descriptors[163].applyC(CidTable.tableEntry28);
        descriptors[163].applyD(CidTable.tableEntry29);
        // descriptors[164] gets the single set tableEntry30. A single-set descriptor gets only
        // apply, and nothing is passed for its other slots.
        descriptors[164].apply(CidTable.tableEntry30);
        // The twelve 32-wide rows fill descriptors 165, 166 and 167 four at a time, in declaration
        // order.
        descriptors[165].apply(CidTable.tableEntry31);
        descriptors[165].applyB(CidTable.tableEntry32);
        descriptors[165].applyC(CidTable.tableEntry33);
        descriptors[165].applyD(CidTable.tableEntry34);
        descriptors[166].apply(CidTable.tableEntry35);
        descriptors[166].applyB(CidTable.tableEntry36);
        descriptors[166].applyC(CidTable.tableEntry37);
        descriptors[166].applyD(CidTable.tableEntry38);
        descriptors[167].apply(CidTable.tableEntry39);
        descriptors[167].applyB(CidTable.tableEntry40);
        descriptors[167].applyC(CidTable.tableEntry41);
        descriptors[167].applyD(CidTable.tableEntry42);
        descriptors[168].apply(CidTable.tableEntry43);
        descriptors[169].apply(CidTable.tableEntry44);
        descriptors[169].applyB(CidTable.tableEntry45);
        descriptors[169].applyC(CidTable.tableEntry46);
        descriptors[170].apply(CidTable.tableEntry47);
        descriptors[171].apply(CidTable.tableEntry48);
        descriptors[172].apply(CidTable.tableEntry49);
        descriptors[173].apply(CidTable.tableEntry50);
        descriptors[174].apply(CidTable.tableEntry51);
        descriptors[175].apply(CidTable.tableEntry52);
        descriptors[176].apply(CidTable.tableEntry53);
        descriptors[176].applyB(CidTable.tableEntry54);
        descriptors[176].applyC(CidTable.tableEntry55);
        descriptors[176].applyD(CidTable.tableEntry56);
        descriptors[177].apply(CidTable.tableEntry57);
        descriptors[178].apply(CidTable.tableEntry58);
        descriptors[179].apply(CidTable.tableEntry59);
        descriptors[179].applyB(CidTable.tableEntry60);
        descriptors[179].applyC(CidTable.tableEntry61);
        descriptors[179].applyD(CidTable.tableEntry62);
        descriptors[180].apply(CidTable.tableEntry63);
        descriptors[180].applyB(CidTable.tableEntry64);
        descriptors[180].applyC(CidTable.tableEntry65);
        descriptors[180].applyD(CidTable.tableEntry66);
        descriptors[181].apply(CidTable.tableEntry67);
        descriptors[181].applyB(CidTable.tableEntry68);
        descriptors[181].applyC(CidTable.tableEntry69);
        descriptors[181].applyD(CidTable.tableEntry70);
        descriptors[182].apply(CidTable.tableEntry71);
        descriptors[182].applyB(CidTable.tableEntry72);
        descriptors[182].applyC(CidTable.tableEntry73);
        descriptors[182].applyD(CidTable.tableEntry74);
        descriptors[183].apply(CidTable.tableEntry75);
        descriptors[184].apply(CidTable.tableEntry76);
        descriptors[185].apply(CidTable.tableEntry77);
        descriptors[186].apply(CidTable.tableEntry78);
        descriptors[187].apply(CidTable.tableEntry79);
        descriptors[188].apply(CidTable.tableEntry80);
        descriptors[189].apply(CidTable.tableEntry81);
        descriptors[190].apply(CidTable.tableEntry82);
        descriptors[190].applyB(CidTable.tableEntry83);
        descriptors[190].applyC(CidTable.tableEntry84);
        descriptors[191].apply(CidTable.tableEntry85);
        descriptors[192].apply(CidTable.tableEntry86);
        // The three code-73 rows go one each to descriptors 193 to 195.
        descriptors[193].apply(CidTable.tableEntry87);
        descriptors[194].apply(CidTable.tableEntry88);
        descriptors[195].apply(CidTable.tableEntry89);
        descriptors[196].apply(CidTable.tableEntry90);
        descriptors[197].apply(CidTable.tableEntry91);
        descriptors[198].apply(CidTable.tableEntry92);
        descriptors[198].applyB(CidTable.tableEntry93);
        descriptors[198].applyC(CidTable.tableEntry94);
        descriptors[198].applyD(CidTable.tableEntry95);
        descriptors[199].apply(CidTable.tableEntry96);
        descriptors[200].apply(CidTable.tableEntry97);
        descriptors[201].apply(CidTable.tableEntry98);
        descriptors[201].applyB(CidTable.tableEntry99);
        descriptors[201].applyC(CidTable.tableEntry100);
        descriptors[201].applyD(CidTable.tableEntry101);
        // The ENTRY_ fields begin at descriptors[202], continuing the index from the tableEntry
        // block.
        descriptors[202].apply(CidTable.ENTRY_250);
        descriptors[203].apply(CidTable.ENTRY_251);
        descriptors[204].apply(CidTable.ENTRY_252);
        descriptors[205].apply(CidTable.ENTRY_253);
        descriptors[205].applyB(CidTable.ENTRY_254);
        // descriptors[205] takes code 35 in applyC and applyD, from rows with fifth 159 rather
        // than the 155 of paramSet35.
        descriptors[205].applyC(CidTable.ENTRY_35a);
        descriptors[205].applyD(CidTable.ENTRY_35b);
        // ENTRY_255a and ENTRY_256 go to descriptors[206]. ENTRY_255b, the twin of ENTRY_255a,
        // goes alone to descriptors[207].
        descriptors[206].apply(CidTable.ENTRY_255a);
        descriptors[206].applyB(CidTable.ENTRY_256);
        descriptors[207].apply(CidTable.ENTRY_255b);
        descriptors[208].apply(CidTable.ENTRY_257);
        descriptors[209].apply(CidTable.ENTRY_258);
        descriptors[210].apply(CidTable.ENTRY_259);
        descriptors[211].apply(CidTable.ENTRY_260);
        descriptors[212].apply(CidTable.ENTRY_261);
        descriptors[213].apply(CidTable.ENTRY_262);
        descriptors[214].apply(CidTable.ENTRY_106a);
        descriptors[214].applyB(CidTable.ENTRY_106b);
        descriptors[214].applyC(CidTable.ENTRY_106c);
        descriptors[214].applyD(CidTable.ENTRY_106d);
        descriptors[215].apply(CidTable.ENTRY_263);
        descriptors[216].apply(CidTable.ENTRY_264a);
        descriptors[216].applyB(CidTable.ENTRY_264b);
        descriptors[216].applyC(CidTable.ENTRY_264c);
        descriptors[216].applyD(CidTable.ENTRY_264d);
        descriptors[217].apply(CidTable.ENTRY_265a);
        descriptors[217].applyB(CidTable.ENTRY_265b);
        descriptors[217].applyC(CidTable.ENTRY_265c);
        descriptors[217].applyD(CidTable.ENTRY_265d);
        descriptors[218].apply(CidTable.ENTRY_266);
        descriptors[218].applyB(CidTable.ENTRY_267a);
        descriptors[218].applyC(CidTable.ENTRY_267b);
        descriptors[218].applyD(CidTable.ENTRY_268);
        descriptors[219].apply(CidTable.ENTRY_269);
        descriptors[219].applyB(CidTable.ENTRY_39);
        descriptors[220].apply(CidTable.ENTRY_0);
        descriptors[221].apply(CidTable.ENTRY_35c);
        descriptors[222].apply(CidTable.ENTRY_270);
        descriptors[222].applyB(CidTable.ENTRY_271);
        descriptors[223].apply(CidTable.ENTRY_272);
        descriptors[223].applyB(CidTable.ENTRY_273);
        // descriptors[224] mixes two 256-wide code-274 rows with two 128-wide rows of codes 275
        // and 276.
        descriptors[224].apply(CidTable.ENTRY_274a);
        descriptors[224].applyB(CidTable.ENTRY_274b);
        descriptors[224].applyC(CidTable.ENTRY_275);
        descriptors[224].applyD(CidTable.ENTRY_276);
        descriptors[225].apply(CidTable.ENTRY_277);
        descriptors[226].apply(CidTable.ENTRY_278);
        descriptors[227].apply(CidTable.ENTRY_279);
        descriptors[228].apply(CidTable.ENTRY_180);
        descriptors[229].apply(CidTable.ENTRY_280);
        descriptors[230].apply(CidTable.ENTRY_281);
        descriptors[231].apply(CidTable.ENTRY_282a);
        descriptors[232].apply(CidTable.ENTRY_283);
        descriptors[233].apply(CidTable.ENTRY_282b);
        descriptors[234].apply(CidTable.ENTRY_284);
        descriptors[235].apply(CidTable.ENTRY_285);
        descriptors[236].apply(CidTable.ENTRY_286a);
        descriptors[236].applyB(CidTable.ENTRY_286b);
        descriptors[237].apply(CidTable.ENTRY_287a);
        descriptors[238].apply(CidTable.ENTRY_288a);
        descriptors[238].applyB(CidTable.ENTRY_288b);
        descriptors[238].applyC(CidTable.ENTRY_289a);
        descriptors[238].applyD(CidTable.ENTRY_289b);
        descriptors[239].apply(CidTable.ENTRY_290a);
        descriptors[239].applyB(CidTable.ENTRY_290b);
        descriptors[239].applyC(CidTable.ENTRY_291a);
        descriptors[239].applyD(CidTable.ENTRY_291b);
        // descriptors[240] takes codes 292, 293, 294 and 292, and descriptors[241] takes the
        // remaining two code-292 rows.
        descriptors[240].apply(CidTable.ENTRY_292a);
        descriptors[240].applyB(CidTable.ENTRY_293);
        descriptors[240].applyC(CidTable.ENTRY_294);
        descriptors[240].applyD(CidTable.ENTRY_292b);
        descriptors[241].apply(CidTable.ENTRY_292c);
        descriptors[241].applyB(CidTable.ENTRY_292d);
        descriptors[242].apply(CidTable.ENTRY_295);
        descriptors[243].apply(CidTable.ENTRY_296a);
        descriptors[243].applyB(CidTable.ENTRY_296b);
        descriptors[243].applyC(CidTable.ENTRY_297);
        descriptors[243].applyD(CidTable.ENTRY_298a);
        descriptors[244].apply(CidTable.ENTRY_299);
        descriptors[245].apply(CidTable.ENTRY_296c);
        descriptors[245].applyB(CidTable.ENTRY_300);
        descriptors[245].applyC(CidTable.ENTRY_298b);
        descriptors[245].applyD(CidTable.ENTRY_298c);
        // Codes 301 and 73 alternate over descriptors 246 to 249, one set each.
        descriptors[246].apply(CidTable.ENTRY_301a);
        descriptors[247].apply(CidTable.ENTRY_73a);
        descriptors[248].apply(CidTable.ENTRY_301b);
        descriptors[249].apply(CidTable.ENTRY_73b);
        descriptors[250].apply(CidTable.ENTRY_302a);
        descriptors[250].applyB(CidTable.ENTRY_302b);
        descriptors[250].applyC(CidTable.ENTRY_302c);
        descriptors[250].applyD(CidTable.ENTRY_302d);
        descriptors[251].apply(CidTable.ENTRY_303);
        descriptors[251].applyB(CidTable.ENTRY_304a);
        descriptors[251].applyC(CidTable.ENTRY_304b);
        descriptors[251].applyD(CidTable.ENTRY_304c);
        descriptors[252].apply(CidTable.ENTRY_21);
        descriptors[253].apply(CidTable.ENTRY_182);
        descriptors[254].apply(CidTable.ENTRY_287b);
        descriptors[255].apply(CidTable.ENTRY_305a);
        descriptors[255].applyB(CidTable.ENTRY_305b);
        descriptors[256].apply(CidTable.ENTRY_306);
        // The psMetrics fields close the "PS" part at descriptors 257 to 261.
        descriptors[257].apply(CidTable.psMetrics1);
        descriptors[258].apply(CidTable.psMetrics2);
        descriptors[259].apply(CidTable.psMetrics3);
        descriptors[260].apply(CidTable.psMetrics4);
        descriptors[261].apply(CidTable.psMetrics5);
        // descriptors[262] is the first to receive a "CID" set. From here the sets carry code 0,
        // and descriptors 262 to 338 each take exactly one.
        descriptors[262].apply(CidTable.cidMetrics1);
        descriptors[263].apply(CidTable.cidMetrics2);
        descriptors[264].apply(CidTable.cidMetrics3);
        descriptors[265].apply(CidTable.cidMetrics4);
        descriptors[266].apply(CidTable.cidMetrics5);
        descriptors[267].apply(CidTable.cidMetrics6);
        descriptors[268].apply(CidTable.cidMetrics7);
        descriptors[269].apply(CidTable.cidMetrics8);
        descriptors[270].apply(CidTable.cidMetrics9);
        descriptors[271].apply(CidTable.cidMetrics10);
        descriptors[272].apply(CidTable.cidMetrics11);
        descriptors[273].apply(CidTable.cidMetrics12);
        descriptors[274].apply(CidTable.cidMetrics13);
        descriptors[275].apply(CidTable.cidMetrics14);
        descriptors[276].apply(CidTable.cidMetrics15);
        descriptors[277].apply(CidTable.cidMetrics16);
        descriptors[278].apply(CidTable.cidMetrics17);
        descriptors[279].apply(CidTable.cidMetrics18);
        descriptors[280].apply(CidTable.cidMetrics19);
        descriptors[281].apply(CidTable.cidMetrics20);
        descriptors[282].apply(CidTable.cidMetrics21);
        descriptors[283].apply(CidTable.cidMetrics22);
        descriptors[284].apply(CidTable.cidMetrics23);
        descriptors[285].apply(CidTable.cidMetrics24);
        descriptors[286].apply(CidTable.cidMetrics25);
        descriptors[287].apply(CidTable.cidMetrics26);
        descriptors[288].apply(CidTable.cidMetrics27);
        descriptors[289].apply(CidTable.cidMetrics28);
        descriptors[290].apply(CidTable.cidMetrics29);
        descriptors[291].apply(CidTable.cidMetrics30);
        descriptors[292].apply(CidTable.cidMetrics31);
        descriptors[293].apply(CidTable.cidMetrics32);
        descriptors[294].apply(CidTable.cidMetrics33);
        descriptors[295].apply(CidTable.cidMetrics34);
        descriptors[296].apply(CidTable.cidMetrics35);
        descriptors[297].apply(CidTable.cidMetrics36);
        descriptors[298].apply(CidTable.cidMetrics37);
        descriptors[299].apply(CidTable.cidMetrics38);
        descriptors[300].apply(CidTable.cidMetrics39);
        descriptors[301].apply(CidTable.cidMetrics40);
        descriptors[302].apply(CidTable.cidMetrics41);
        descriptors[303].apply(CidTable.cidMetrics42);
        descriptors[304].apply(CidTable.cidMetrics43);
        descriptors[305].apply(CidTable.cidMetrics44);
        descriptors[306].apply(CidTable.cidMetrics45);
        descriptors[307].apply(CidTable.cidMetrics46);
        descriptors[308].apply(CidTable.cidMetrics47);
        descriptors[309].apply(CidTable.cidMetrics48);
        descriptors[310].apply(CidTable.cidMetrics49);
        descriptors[311].apply(CidTable.cidMetrics50);
        descriptors[312].apply(CidTable.cidMetrics51);
        descriptors[313].apply(CidTable.cidMetrics52);
        descriptors[314].apply(CidTable.cidMetrics53);
        descriptors[315].apply(CidTable.cidMetrics54);
        descriptors[316].apply(CidTable.cidMetrics55);
        descriptors[317].apply(CidTable.cidMetrics56);
        descriptors[318].apply(CidTable.cidMetrics57);
        descriptors[319].apply(CidTable.cidMetrics58);
        descriptors[320].apply(CidTable.cidMetrics59);
        descriptors[321].apply(CidTable.cidMetrics60);
        descriptors[322].apply(CidTable.cidMetrics61);
        descriptors[323].apply(CidTable.cidMetrics62);
        descriptors[324].apply(CidTable.cidMetrics63);
        descriptors[325].apply(CidTable.cidMetrics64);
        descriptors[326].apply(CidTable.cidMetrics65);
        descriptors[327].apply(CidTable.cidMetrics66);
        descriptors[328].apply(CidTable.cidMetrics67);
        descriptors[329].apply(CidTable.cidMetrics68);
        descriptors[330].apply(CidTable.cidMetrics69);
        descriptors[331].apply(CidTable.cidMetrics70);
        descriptors[332].apply(CidTable.cidMetrics71);
        descriptors[333].apply(CidTable.cidMetrics72);
        descriptors[334].apply(CidTable.cidMetrics73);
        descriptors[335].apply(CidTable.cidMetrics74);
        descriptors[336].apply(CidTable.cidMetrics75);
        descriptors[337].apply(CidTable.cidMetrics76);
        descriptors[338].apply(CidTable.cidMetrics77);
        descriptors[339].apply(CidTable.cidMetrics78);
        // descriptors[339] and descriptors[340] are the only descriptors from 262 to 346 that take
        // four sets.
        descriptors[339].applyB(CidTable.cidMetrics79);
        descriptors[339].applyC(CidTable.cidMetrics80);
        descriptors[339].applyD(CidTable.cidMetrics81);
        descriptors[340].apply(CidTable.cidMetrics82);
        descriptors[340].applyB(CidTable.cidMetrics83);
        descriptors[340].applyC(CidTable.cidMetrics84);
        descriptors[340].applyD(CidTable.cidMetrics85);
        descriptors[341].apply(CidTable.cidMetrics86);
        descriptors[342].apply(CidTable.cidMetrics87);
        descriptors[343].apply(CidTable.cidMetrics88);
        descriptors[344].apply(CidTable.cidMetrics89);
        descriptors[345].apply(CidTable.cidMetrics90);
        descriptors[346].apply(CidTable.cidMetrics91);
        // The cidDescriptor fields continue at descriptors[347], and most of them go to a
        // descriptor through apply alone.
        descriptors[347].apply(CidTable.cidDescriptor01);
        descriptors[348].apply(CidTable.cidDescriptor02);
        descriptors[349].apply(CidTable.cidDescriptor03);
        descriptors[350].apply(CidTable.cidDescriptor04);
        descriptors[351].apply(CidTable.cidDescriptor05);
        descriptors[352].apply(CidTable.cidDescriptor06);
        descriptors[353].apply(CidTable.cidDescriptor07);
        descriptors[354].apply(CidTable.cidDescriptor08);
        descriptors[355].apply(CidTable.cidDescriptor09);
        descriptors[356].apply(CidTable.cidDescriptor10);
        descriptors[357].apply(CidTable.cidDescriptor11);
        descriptors[358].apply(CidTable.cidDescriptor12);
        descriptors[359].apply(CidTable.cidDescriptor13);
        descriptors[360].apply(CidTable.cidDescriptor14);
        descriptors[361].apply(CidTable.cidDescriptor15);
        descriptors[362].apply(CidTable.cidDescriptor16);
        descriptors[363].apply(CidTable.cidDescriptor17);
        descriptors[364].apply(CidTable.cidDescriptor18);
        descriptors[365].apply(CidTable.cidDescriptor19);
        descriptors[366].apply(CidTable.cidDescriptor20);
        descriptors[367].apply(CidTable.cidDescriptor21);
        descriptors[368].apply(CidTable.cidDescriptor22);
        descriptors[369].apply(CidTable.cidDescriptor23);
        descriptors[370].apply(CidTable.cidDescriptor24);
        descriptors[371].apply(CidTable.cidDescriptor25);
        descriptors[372].apply(CidTable.cidDescriptor26);
        descriptors[373].apply(CidTable.cidDescriptor27);
        descriptors[374].apply(CidTable.cidDescriptor28);
        descriptors[375].apply(CidTable.cidDescriptor29);
        descriptors[376].apply(CidTable.cidDescriptor30);
        descriptors[377].apply(CidTable.cidDescriptor31);
        descriptors[378].apply(CidTable.cidDescriptor32);
        descriptors[379].apply(CidTable.cidDescriptor33);
        descriptors[380].apply(CidTable.cidDescriptor34);
        descriptors[381].apply(CidTable.cidDescriptor35);
        descriptors[382].apply(CidTable.cidDescriptor36);
        descriptors[383].apply(CidTable.cidDescriptor37);
        descriptors[384].apply(CidTable.cidDescriptor38);
        descriptors[385].apply(CidTable.cidDescriptor39);
        descriptors[386].apply(CidTable.cidDescriptor40);
        descriptors[387].apply(CidTable.cidDescriptor41);
        descriptors[388].apply(CidTable.cidDescriptor42);
        descriptors[389].apply(CidTable.cidDescriptor43);
        descriptors[390].apply(CidTable.cidDescriptor44);
        descriptors[391].apply(CidTable.cidDescriptor45);
        descriptors[392].apply(CidTable.cidDescriptor46);
        descriptors[393].apply(CidTable.cidDescriptor47);
        descriptors[394].apply(CidTable.cidDescriptor48);
        descriptors[395].apply(CidTable.cidDescriptor49);
        descriptors[396].apply(CidTable.cidDescriptor50);
        descriptors[397].apply(CidTable.cidDescriptor51);
        descriptors[398].apply(CidTable.cidDescriptor52);
        descriptors[399].apply(CidTable.cidDescriptor53);
        descriptors[400].apply(CidTable.cidDescriptor54);
        descriptors[401].apply(CidTable.cidDescriptor55);
        descriptors[402].apply(CidTable.cidDescriptor56);
        descriptors[403].apply(CidTable.cidDescriptor57);
        descriptors[404].apply(CidTable.cidDescriptor58);
        descriptors[405].apply(CidTable.cidDescriptor59);
        descriptors[406].apply(CidTable.cidDescriptor60);
        descriptors[407].apply(CidTable.cidDescriptor61);
        descriptors[408].apply(CidTable.cidDescriptor62);
        descriptors[409].apply(CidTable.cidDescriptor63);
        descriptors[410].apply(CidTable.cidDescriptor64);
        // descriptors[410] and descriptors[411] take two sets each, through apply and applyB.
        descriptors[410].applyB(CidTable.cidDescriptor65);
        descriptors[411].apply(CidTable.cidDescriptor66);
        descriptors[411].applyB(CidTable.cidDescriptor67);
        descriptors[412].apply(CidTable.cidDescriptor68);
        descriptors[413].apply(CidTable.cidDescriptor69);
        descriptors[414].apply(CidTable.cidDescriptor70);
        descriptors[415].apply(CidTable.cidDescriptor71);
        descriptors[416].apply(CidTable.cidDescriptor72);
        descriptors[417].apply(CidTable.cidDescriptor73);
        descriptors[418].apply(CidTable.cidDescriptor74);
        descriptors[419].apply(CidTable.cidDescriptor75);
        // descriptors[419] receives cidDescriptor75 and cidDescriptor76, which differ only in
        // their sixth argument.
        descriptors[419].applyB(CidTable.cidDescriptor76);
        descriptors[420].apply(CidTable.cidDescriptor77);
        descriptors[421].apply(CidTable.cidDescriptor78);
        descriptors[422].apply(CidTable.cidDescriptor79);
        descriptors[423].apply(CidTable.cidDescriptor80);
        descriptors[424].apply(CidTable.cidDescriptor81);
        descriptors[425].apply(CidTable.cidDescriptor82);
        descriptors[426].apply(CidTable.cidDescriptor83);
        descriptors[427].apply(CidTable.cidDescriptor84);
        descriptors[428].apply(CidTable.cidDescriptor85);
        descriptors[429].apply(CidTable.cidDescriptor86);
        descriptors[430].apply(CidTable.cidDescriptor87);
        // descriptors[430] and descriptors[431] take two sets each, with sixth 757 and 758, then
        // 753 and 753.
        descriptors[430].applyB(CidTable.cidDescriptor88);
        descriptors[431].apply(CidTable.cidDescriptor89);
        descriptors[431].applyB(CidTable.cidDescriptor90);
        descriptors[432].apply(CidTable.cidDescriptor91);
        descriptors[433].apply(CidTable.cidDescriptor92);
        descriptors[434].apply(CidTable.cidDescriptor93);
        // descriptors[434] takes two rows with identical numbers (35, 64, 5, 6, 379, 558).
        descriptors[434].applyB(CidTable.cidDescriptor94);
        descriptors[435].apply(CidTable.cidDescriptor95);
        descriptors[436].apply(CidTable.cidDescriptor96);
        descriptors[436].applyB(CidTable.cidDescriptor97);
        // The last call uses index 437, the highest here, so the array needs a length of 438 or
        // more. Elements past 437 are left untouched. Calling the method again hands the same
        // objects to the same descriptors, because the fields are never reassigned.
        descriptors[437].apply(CidTable.cidDescriptor98);
    }
}


/* vim: set shiftwidth=4 tabstop=4 smarttab expandtab textwidth=125 linebreak: */
