package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

/**
 * Fixed ParamSet rows, each built once when the class is initialised. Every row keeps one
 * arithmetic rule across its first four values. The second is the smallest power of two strictly
 * greater than the first. The third is that power's exponent minus one. The fourth is twice the
 * first minus the second. When a row is edited or added, recompute the second, third and fourth
 * from the first so the four stay consistent. The tag argument is "PS" in every row.
 */
public final class CidTable {

    /**
     * Worked example of the rule: the first value is 0x26 = 38, and the next power of two above it
     * is 64 (0x40). Since 64 = 2^6, the third is 5, and the fourth is 2*38 - 64 = 12 (0x0c). The
     * fifth value, 0x9b, is not below the first, which holds for every row here.
     */
    private static ParamSet metricEntry1 = new ParamSet((short) 0x0026, (short) 0x0040, (short) 0x0005, (short) 0x000c,
            (short) 0x009b, 0x0f9,  "PS", (short) 126);
    /**
     * metricEntry2, 3 and 8 take the same eight arguments, yet each one is a separate ParamSet
     * instance. metricEntry10 also ends in 127 but has a different fifth value, 0x160.
     */
    private static ParamSet metricEntry2 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x294, "PS", (short) 127);
    private static ParamSet metricEntry3 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x294, "PS", (short) 127);

    private static ParamSet metricEntry4 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0169, 0x297, "PS", (short) 128);
    private static ParamSet metricEntry5 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x016a, 0x298, "PS", (short) 129);
    private static ParamSet metricEntry6 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x0166, 0x297, "PS", (short) 130);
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
     * In metricEntry12 to 19 the fifth value equals the first, which is the least the fifth ever
     * is anywhere in this table.
     */
    private static ParamSet metricEntry12 = new ParamSet((short) 0x0091, (short) 0x0100, (short) 0x0007, (short) 0x0022,
            (short) 0x0091, 0xde3, "PS", (short) 134);
    private static ParamSet metricEntry13 = new ParamSet((short) 0x007b, (short) 0x0080, (short) 0x0006, (short) 0x0076,
            (short) 0x007b, 0x7b3, "PS", (short) 135);
    private static ParamSet metricEntry14 = new ParamSet((short) 0x0074, (short) 0x0080, (short) 0x0006, (short) 0x0068,
            (short) 0x0074, 0x848, "PS", (short) 136);
    private static ParamSet metricEntry15 = new ParamSet((short) 0x0068, (short) 0x0080, (short) 0x0006, (short) 0x0050,
            (short) 0x0068, 0x69e, "PS", (short) 137);
    private static ParamSet metricEntry16 = new ParamSet((short) 0x00c1, (short) 0x0100, (short) 0x0007, (short) 0x0082,
            (short) 0x00c1, 0x14a9, "PS", (short) 138);
    private static ParamSet metricEntry17 = new ParamSet((short) 0x00af, (short) 0x0100, (short) 0x0007, (short) 0x005e,
            (short) 0x00af, 0x74c, "PS", (short) 139);
    private static ParamSet metricEntry18 = new ParamSet((short) 0x0082, (short) 0x0100, (short) 0x0007, (short) 0x0004,
            (short) 0x0082, 0x7c0, "PS", (short) 140);
    private static ParamSet metricEntry19 = new ParamSet((short) 0x007a, (short) 0x0080, (short) 0x0006, (short) 0x0074,
            (short) 0x007a, 0x55f, "PS", (short) 141);
    private static ParamSet metricEntry20 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x009e, 0x0fb,  "PS", (short) 142);
    private static ParamSet metricEntry21 = new ParamSet((short) 0x0023, (short) 0x0040, (short) 0x0005, (short) 0x0006,
            (short) 0x0096, 0x0f6,  "PS", (short) 143);
    private static ParamSet metricEntry22 = new ParamSet((short) 0x0030, (short) 0x0040, (short) 0x0005, (short) 0x0020,
            (short) 0x0033, 0x01a1, "PS", (short) 144);
    private static ParamSet metricEntry23 = new ParamSet((short) 0x002f, (short) 0x0040, (short) 0x0005, (short) 0x001e,
            (short) 0x0032, 0x01a0, "PS", (short) 145);
    private static ParamSet metricEntry24 = new ParamSet((short) 0x0031, (short) 0x0040, (short) 0x0005, (short) 0x0022,
            (short) 0x0034, 0x019c, "PS", (short) 146);
    private static ParamSet metricEntry25 = new ParamSet((short) 0x002f, (short) 0x0040, (short) 0x0005, (short) 0x001e,
            (short) 0x0032, 0x019d, "PS", (short) 147);
    private static ParamSet metricEntry26 = new ParamSet((short) 0x0054, (short) 0x0080, (short) 0x0006, (short) 0x0028,
            (short) 0x0364, 0x11a5, "PS", (short) 148);
    private static ParamSet metricEntry27 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 149);
    private static ParamSet metricEntry28 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 150);
    private static ParamSet metricEntry29 = new ParamSet((short) 0x005d, (short) 0x0080, (short) 0x0006, (short) 0x003a,
            (short) 0x015f, 0x297, "PS", (short) 150);
            /**
             * metricEntry30 has the same first four values as metricEntry18, where first 0x82 =
             * 130 gives fourth 2*130 - 256 = 4. Its fifth, sixth and last values differ from that
             * row.
             */
            private static ParamSet metricEntry30 = new ParamSet((short) 0x0082, (short) 0x0100, (short) 0x0007, (short) 0x0004,
            (short) 0x0085, 0xa9e, "PS", (short) 151);
    private static ParamSet metricEntry31 = new ParamSet((short) 0x0054, (short) 0x0080, (short) 0x0006, (short) 0x0028,
            (short) 0x00af, 0x6a3, "PS", (short) 152);
    private static ParamSet metricEntry32 = new ParamSet((short) 0x005c, (short) 0x0080, (short) 0x0006, (short) 0x0038,
            (short) 0x00b7, 0x677, "PS", (short) 153);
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
     * The last value here is 0, outside the 126 to 187 run that most rows follow. metricEntry46
     * takes exactly the same eight arguments.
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
     * metricEntry47 to 49 all take the same eight arguments with last value 21. metricEntry52 also
     * ends in 21, but its first value is 0x25, so its fourth is 0x0a rather than 0x08.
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
     * This is the largest first value in the table. 0x65f = 1631 lies between 1024 and 2047, so
     * the second is 0x800 = 2048 and the third is 10. The fourth is 3262 - 2048 = 1214 (0x4be).
     * The short arguments stay well under the short limit of 32767, while the sixth argument is an
     * int.
     */
    private static ParamSet metricEntry54 = new ParamSet((short) 0x065f, (short) 0x0800, (short) 0x000a, (short) 0x04be,
            (short) 0x065f, 0xb1c, "PS", (short) 165);
    private static ParamSet metricEntry55 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry56 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry57 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
    private static ParamSet metricEntry58 = new ParamSet((short) 0x0090, (short) 0x0100, (short) 0x0007, (short) 0x0020,
            (short) 0x0093, 0x0869, "PS", (short) 166);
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
    private static ParamSet metricEntry67 = new ParamSet((short) 0x002a, (short) 0x0040, (short) 0x0005, (short) 0x0014,
            (short) 0x002a, 0x0186, "PS", (short) 168);
    private static ParamSet metricEntry68 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry69 = new ParamSet((short) 0x0047, (short) 0x0080, (short) 0x0006, (short) 0x000e,
            (short) 0x0047, 0x01d1, "PS", (short) 167);
    private static ParamSet metricEntry70 = new ParamSet((short) 0x0034, (short) 0x0040, (short) 0x0005, (short) 0x0028,
            (short) 0x0034, 0x0181, "PS", (short) 169);
    private static ParamSet metricEntry71 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a0, 0x0181, "PS", (short) 170);
    private static ParamSet metricEntry72 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a0, 0x0115, "PS", (short) 171);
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
     * A first value that is itself a power of two moves up to the next power. Here 0x40 = 64 gives
     * second 0x80 = 128 and third 6, and the fourth is 2*64 - 128 = 0, the lowest fourth value the
     * rule can give.
     */
    private static ParamSet metricEntry79 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry80 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry81 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    /**
     * A first value one below a power of two stays in the smaller band. Here 0x3f = 63 gives
     * second 0x40, third 5 and fourth 126 - 64 = 62 (0x3e). Its last value, 176, is shared with
     * metricEntry79 to 84, yet those rows differ in their first four values, so the last value
     * alone does not single out a row.
     */
    private static ParamSet metricEntry82 = new ParamSet((short) 0x003f, (short) 0x0040, (short) 0x0005, (short) 0x003e,
            (short) 0x005f, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry83 = new ParamSet((short) 0x0040, (short) 0x0080, (short) 0x0006, (short) 0x0000,
            (short) 0x0060, 0x01fd, "PS", (short) 176);
    private static ParamSet metricEntry84 = new ParamSet((short) 0x0041, (short) 0x0080, (short) 0x0006, (short) 0x0002,
            (short) 0x0061, 0x01fd, "PS", (short) 176);
            /**
             * The last value 26 is also outside the 126 to 187 run. Apart from the fifth and sixth
             * values, this row matches metricEntry43.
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
     * This is the smallest first value in the table. 0x1c = 28 gives second 0x20 = 32 and third 4,
     * and the fourth is 56 - 32 = 24 (0x18).
     */
    private static ParamSet metricEntry89 = new ParamSet((short) 0x001c, (short) 0x0020, (short) 0x0004, (short) 0x0018,
            (short) 0x00c6, 0x0105, "PS", (short) 180);
    private static ParamSet metricEntry90 = new ParamSet((short) 0x002b, (short) 0x0040, (short) 0x0005, (short) 0x0016,
            (short) 0x00a3, 0x00f9, "PS", (short) 181);
    private static ParamSet metricEntry91 = new ParamSet((short) 0x0025, (short) 0x0040, (short) 0x0005, (short) 0x000a,
            (short) 0x009a, 0x00fa, "PS", (short) 182);
    private static ParamSet metricEntry92 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry93 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry94 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29e, "PS", (short) 183);
    private static ParamSet metricEntry95 = new ParamSet((short) 0x005e, (short) 0x0080, (short) 0x0006, (short) 0x003c,
            (short) 0x013e, 0x29d, "PS", (short) 184);
    private static ParamSet metricEntry96 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 185);
    private static ParamSet metricEntry97 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    private static ParamSet metricEntry98 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    private static ParamSet metricEntry99 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a3, "PS", (short) 186);
    private static ParamSet metricEntry100 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a9, "PS", (short) 187);
    private static ParamSet metricEntry101 = new ParamSet((short) 0x0060, (short) 0x0080, (short) 0x0006, (short) 0x0040,
            (short) 0x0142, 0x2a9, "PS", (short) 187);
}
