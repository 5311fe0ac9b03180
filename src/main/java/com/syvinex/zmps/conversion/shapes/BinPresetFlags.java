package com.syvinex.zmps.conversion.shapes;

import com.syvinex.zmps.conversion.layout.GuideLayout;

/**
 * For each binary shape type below 203, 1 where a preset table holds its geometry and 0 where
 * none does: types below 101 in PresetShapes, the rest in AutoShapePresets (from 101), as
 * DrawShape looks them up.
 */
public final class BinPresetFlags {
    public static final byte[] flags = new byte[203];

    static {
        for (int i = 0; i < flags.length; i++) {
            GuideLayout[] table = i < 101 ? PresetShapes.presets : AutoShapePresets.presets;
            int index = i < 101 ? i : i - 101;
            flags[i] = (byte) (index < table.length && table[index] != null ? 1 : 0);
        }
    }
}
