package com.syvinex.zmps.conversion.shapes;

import com.syvinex.zmps.conversion.layout.GuideLayout;

/**
 * For each XML shape type below 247, 1 where a preset table holds its geometry and 0 where none
 * does: types below 93 in XmlPresetShapes, 93 to 202 in XmlAutoShapePresets (from 93), 203 and above
 * in ShapePresets (from 203), as DrawShape looks them up.
 */
public final class XmlPresetFlags {
    public static final byte[] flags = new byte[247];

    static {
        for (int i = 0; i < flags.length; i++) {
            GuideLayout[] table = i < 93 ? XmlPresetShapes.PRESETS : i < 203 ? XmlAutoShapePresets.presets : ShapePresets.presets;
            int index = i < 93 ? i : i < 203 ? i - 93 : i - 203;
            flags[i] = (byte) (index < table.length && table[index] != null ? 1 : 0);
        }
    }
}
