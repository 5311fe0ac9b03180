package com.syvinex.zmps.conversion.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.FontMapper;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The font mapper maps a requested family onto the target's font table and binds it to the
 * metrics library (fonts/Metrics/Standard.dfm, checked against the table's checksum): a style
 * measures characters with the widths, in thousandths of the em, of the bundled font that it is.
 */
public class FontMetricsLibraryTest {

    /** An output whose fonts are the target's font table, as the print engine's emitter holds them. */
    private static PostScriptOutput output() {
        final FontDescriptor[] fonts = new com.syvinex.zmps.conversion.presets.FontTable().fonts;
        return (PostScriptOutput) Proxy.newProxyInstance(PostScriptOutput.class.getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, method, args) -> {
                    if (method.getName().equals("lookupFont")) {
                        for (FontDescriptor f : fonts)
                            if (f.getName().equalsIgnoreCase((String) args[0]))
                                return f.newInstance();
                        return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    public void mappedFamiliesMeasureWithTheBundledFontsWidths() {
        Settings.resetFontMapper(null);
        FontMapper mapper = Settings.getFontMapper();
        PostScriptOutput out = output();

        FontStyle regular = mapper.findFont("Helvetica", null, out).style.getStyle(false, false);
        assertEquals(667, regular.getCharWidth('A'));
        assertEquals(278, regular.getCharWidth(' '));
        assertEquals(222, regular.getCharWidth('\u2019'));
        assertEquals(729, regular.getAscent());
        assertEquals(271, regular.getDescent());

        FontStyle bold = mapper.findFont("Helvetica Bold", null, out).style.getStyle(true, false);
        assertEquals(722, bold.getCharWidth('A'));

        // A family that no bundled font stands for measures with the face that the program
        // substitutes for it: the substitution table's face (Arial: Helvetica, bold too; Times New
        // Roman: Times; Courier New: Courier), or, for a family that a multi-master font stands in
        // for, the measured family of the same multi-master file (Calibri: Nimbus Sans L).
        FontFace arial = mapper.findFont("Arial", null, out).style;
        assertEquals("Arial", arial.getName());
        assertEquals(667, arial.getStyle(false, false).getCharWidth('A'));
        assertEquals(722, arial.getStyle(true, false).getCharWidth('A'));
        FontStyle times = mapper.findFont("Times New Roman", null, out).style.getStyle(false, false);
        assertEquals(944, times.getCharWidth('W'));
        assertEquals(250, times.getCharWidth(' '));
        assertEquals(683, times.getAscent());
        assertEquals(600, mapper.findFont("Courier New", null, out).style.getStyle(false, true).getCharWidth('i'));
        assertEquals(667, mapper.findFont("Calibri", null, out).style.getStyle(false, false).getCharWidth('A'));

        FontStyle mono = mapper.findFont("Nimbus Mono L", null, out).style.getStyle(false, false);
        assertEquals(600, mono.getCharWidth('i'));
        assertEquals(600, mono.getCharWidth('W'));
        assertTrue(mapper.findFont("Nimbus Roman No9 L", null, out).style.getStyle(false, false).getCharWidth('W') > 900);

        // Symbol measures by the font's own codes (alpha is 0x61).
        assertEquals(631, mapper.findFont("Symbol", null, out).style.getStyle(false, false).getCharWidth('a'));
    }
}
