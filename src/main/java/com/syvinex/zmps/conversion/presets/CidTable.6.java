package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Holds fixed ParamSet presets, five tagged "PS" and ninety-one tagged "CID". All of them are
 * built once, when the class is initialized. In every row the first four arguments follow one
 * rule. The third argument is floor(log2(first)). The second is 2^(third + 1), the smallest power
 * of two above the first. The fourth is 2 * first - second. Editing the first argument without
 * recomputing the next three breaks that rule.
 */
public final class CidTable {
    /**
     * Worked check of the rule. 32 <= 38 < 64, so the second argument is 64 and the third is 5.
     * The fourth is 2 * 38 - 64 = 12. The "PS" rows end in a nonzero last argument (48, then 307
     * to 310). Every "CID" row ends in 0.
     */
    private static ParamSet psMetrics1 = new ParamSet((short) 38, (short) 64, (short) 5,  (short) 12,  (short) 248, 252, "PS", (short) 48);
    /**
     * This is the smallest case in the table. 2 <= 3 < 4, so the third argument is 1 and the
     * fourth is 2 * 3 - 4 = 2. The same four leading values repeat in the next three rows, and
     * only the fifth and sixth arguments differ.
     */
    private static ParamSet psMetrics2 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 226, 226, "PS", (short) 307);
    private static ParamSet psMetrics3 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 3,   220, "PS", (short) 308);
    private static ParamSet psMetrics4 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 3,   211, "PS", (short) 309);
    private static ParamSet psMetrics5 = new ParamSet((short) 3,  (short) 4,  (short) 1,  (short) 2,   (short) 207, 205, "PS", (short) 310);

    /**
     * Worked check. 256 <= 287 < 512, so the third argument is 8. The fourth is 2 * 287 - 512 =
     * 574 - 512 = 62. The sixth argument here is the only negative one in the table. It is an int
     * literal, while the other numeric arguments go through a short cast.
     */
    private static ParamSet cidMetrics1  = new ParamSet((short) 287,  (short) 512,  (short) 8,  (short) 62,  (short) 589,   -13866, "CID", (short) 0);
    /**
     * This is the common 8192 band, which covers every first value from 4096 to 8191 and always
     * has a third argument of 12. Worked check: 2 * 4962 - 8192 = 9924 - 8192 = 1732. A first
     * value of 8192 or more would need a second argument of 16384 and a third of 13.
     */
    private static ParamSet cidMetrics2  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 14867, "CID", (short) 0);
    private static ParamSet cidMetrics3  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14867, "CID", (short) 0);
    /**
     * This row has the same arguments as the row above, but it is a separate instance. Changing
     * either row's arguments leaves the other row as it was. The same holds for every repeated row
     * below.
     */
    private static ParamSet cidMetrics4  = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10303, 14867, "CID", (short) 0);
    /**
     * In this row and in others of the 4248, 4249, 4250, 4255, 4273 and 4358 groups, the fifth
     * argument equals the first. Many other rows break that pattern, so nothing may assume it.
     * Worked check: 2 * 4248 - 8192 = 304.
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
    private static ParamSet cidMetrics29 = new ParamSet((short) 4248, (short) 8192, (short) 12, (short) 304,  (short) 4248,  7594,  "CID", (short) 0);
    private static ParamSet cidMetrics30 = new ParamSet((short) 4962, (short) 8192, (short) 12, (short) 1732, (short) 10276, 11779, "CID", (short) 0);
    private static ParamSet cidMetrics31 = new ParamSet((short) 4316, (short) 8192, (short) 12, (short) 440,  (short) 9404,  8721,  "CID", (short) 0);
    private static ParamSet cidMetrics32 = new ParamSet((short) 4351, (short) 8192, (short) 12, (short) 510,  (short) 9545,  9356,  "CID", (short) 0);
    private static ParamSet cidMetrics33 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics34 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics35 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 16196, "CID", (short) 0);
    private static ParamSet cidMetrics36 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 16196, "CID", (short) 0);
    private static ParamSet cidMetrics37 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics38 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics39 = new ParamSet((short) 4947, (short) 8192, (short) 12, (short) 1702, (short) 15448, 15977, "CID", (short) 0);
    private static ParamSet cidMetrics40 = new ParamSet((short) 4954, (short) 8192, (short) 12, (short) 1716, (short) 15552, 15977, "CID", (short) 0);
    /**
     * This is the one 256 band among the "CID" rows. 128 <= 162 < 256, so the third argument is 7
     * and the fourth is 2 * 162 - 256 = 68. At 28671, the fifth argument is the largest short
     * passed anywhere in the table. A (short) cast on a literal above 32767 wraps silently to a
     * negative value. Any new or edited value must therefore stay within -32768 to 32767.
     */
    private static ParamSet cidMetrics41 = new ParamSet((short) 162,  (short) 256,  (short) 7,  (short) 68,   (short) 28671, 22359, "CID", (short) 0);
    private static ParamSet cidMetrics42 = new ParamSet((short) 162,  (short) 256,  (short) 7,  (short) 68,   (short) 28671, 22359, "CID", (short) 0);
    private static ParamSet cidMetrics43 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13142, 12728, "CID", (short) 0);
    private static ParamSet cidMetrics44 = new ParamSet((short) 4951, (short) 8192, (short) 12, (short) 1710, (short) 12981, 12728, "CID", (short) 0);
    /**
     * This row has the largest first value in the 8192 band. Worked check: 2 * 5030 - 8192 = 10060
     * - 8192 = 1868, which is still below 8192 as it must be. The fourth argument can only reach
     * 8190, at a first value of 8191.
     */
    private static ParamSet cidMetrics45 = new ParamSet((short) 5030, (short) 8192, (short) 12, (short) 1868, (short) 13077, 12218, "CID", (short) 0);
    private static ParamSet cidMetrics46 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13142, 12572, "CID", (short) 0);
    private static ParamSet cidMetrics47 = new ParamSet((short) 4961, (short) 8192, (short) 12, (short) 1730, (short) 13058, 12572, "CID", (short) 0);
    private static ParamSet cidMetrics48 = new ParamSet((short) 4997, (short) 8192, (short) 12, (short) 1802, (short) 13686, 12218, "CID", (short) 0);
    private static ParamSet cidMetrics49 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7625,  "CID", (short) 0);
    private static ParamSet cidMetrics50 = new ParamSet((short) 4249, (short) 8192, (short) 12, (short) 306,  (short) 4249,  7630,  "CID", (short) 0);
    private static ParamSet cidMetrics51 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7631,  "CID", (short) 0);
    private static ParamSet cidMetrics52 = new ParamSet((short) 4250, (short) 8192, (short) 12, (short) 308,  (short) 4250,  7625,  "CID", (short) 0);
    private static ParamSet cidMetrics53 = new ParamSet((short) 4249, (short) 8192, (short) 12, (short) 306,  (short) 4249,  7630,  "CID", (short) 0);
    private static ParamSet cidMetrics54 = new ParamSet((short) 4273, (short) 8192, (short) 12, (short) 354,  (short) 4273,  14759, "CID", (short) 0);
    private static ParamSet cidMetrics55 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics56 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics57 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics58 = new ParamSet((short) 4674, (short) 8192, (short) 12, (short) 1156, (short) 16746, 20428, "CID", (short) 0);
    private static ParamSet cidMetrics59 = new ParamSet((short) 4679, (short) 8192, (short) 12, (short) 1166, (short) 16760, 20428, "CID", (short) 0);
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
    private static ParamSet cidMetrics78 = new ParamSet((short) 4420, (short) 8192, (short) 12, (short) 648,  (short) 18207, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics79 = new ParamSet((short) 4420, (short) 8192, (short) 12, (short) 648,  (short) 18207, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics80 = new ParamSet((short) 4419, (short) 8192, (short) 12, (short) 646,  (short) 18212, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics81 = new ParamSet((short) 4419, (short) 8192, (short) 12, (short) 646,  (short) 18212, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics82 = new ParamSet((short) 4417, (short) 8192, (short) 12, (short) 642,  (short) 18171, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics83 = new ParamSet((short) 4417, (short) 8192, (short) 12, (short) 642,  (short) 18171, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics84 = new ParamSet((short) 4416, (short) 8192, (short) 12, (short) 640,  (short) 18176, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics85 = new ParamSet((short) 4416, (short) 8192, (short) 12, (short) 640,  (short) 18176, 23942, "CID", (short) 0);
    private static ParamSet cidMetrics86 = new ParamSet((short) 4306, (short) 8192, (short) 12, (short) 420,  (short) 7801,  7225,  "CID", (short) 0);
    /**
     * This row breaks the fifth-equals-first pattern, with 4251 against 4247. Its leading values
     * still follow the rule: 2 * 4247 - 8192 = 302.
     */
    private static ParamSet cidMetrics87 = new ParamSet((short) 4247, (short) 8192, (short) 12, (short) 302,  (short) 4251,  7600,  "CID", (short) 0);
    private static ParamSet cidMetrics88 = new ParamSet((short) 4247, (short) 8192, (short) 12, (short) 302,  (short) 4251,  7600,  "CID", (short) 0);
    private static ParamSet cidMetrics89 = new ParamSet((short) 4358, (short) 8192, (short) 12, (short) 524,  (short) 4358,  22213, "CID", (short) 0);
    private static ParamSet cidMetrics90 = new ParamSet((short) 4358, (short) 8192, (short) 12, (short) 524,  (short) 4358,  19321, "CID", (short) 0);
    /**
     * In this row the fifth argument, 4726, differs from the first. The sixth argument of this
     * group alternates between 22213 and 19321. Worked check for the leading values: 2 * 4362 -
     * 8192 = 8724 - 8192 = 532.
     */
    private static ParamSet cidMetrics91 = new ParamSet((short) 4362, (short) 8192, (short) 12, (short) 532,  (short) 4726,  22213, "CID", (short) 0);
}
