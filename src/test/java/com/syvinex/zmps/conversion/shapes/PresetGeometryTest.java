package com.syvinex.zmps.conversion.shapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.layout.GuideLayout;

import org.junit.Test;

/**
 * A DrawingML preset, read from the ECMA-376 definitions, is evaluated for a shape's size the way
 * DrawShape does it: the corners of a 2000 x 1000 rounded rectangle are arcs of a sixth of the
 * shorter side (adjust 16667).
 */
public class PresetGeometryTest {

    @Test
    public void roundRectCornersFollowTheShorterSide() {
        GuideLayout g = XmlPresetShapes.PRESETS[2].copy();
        g.formatVersionX = 2000;
        g.formatVersionY = 1000;
        g.scaleX = 1.0;
        g.scaleY = 1.0;
        g.computeGuides(true);
        g.finalizeValues(true);
        assertArrayEquals(new short[] { 2, 100, 0, 100, 0, 100, 0, 100, 3, 4 }, g.lowShorts);
        // moveTo (l, y1), then the first arc's radii x1, x1
        assertEquals(0, g.values[0]);
        assertEquals(166, g.values[1]);
        assertEquals(166, g.values[2]);
        assertEquals(166, g.values[3]);
        // the first straight edge runs to (r - x1, t)
        assertEquals(1833, g.values[6]);
        assertEquals(0, g.values[7]);
    }
}
