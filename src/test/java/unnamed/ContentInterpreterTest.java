package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The content-stream interpreter's operators as the output device receives them: text placed by
 * the font's widths and TJ adjustments, inline images, forms with their matrix, and q/Q.
 */
public class ContentInterpreterTest {

    private final List<String> calls = new ArrayList<String>();

    private final BaseRenderer device = new BaseRenderer() {
        @Override
        void drawGlyph(DrawState gs, float textX, float textY, float rawWidth, float rawHeight, float glyphX,
                float glyphY, char unicodeValue, char displayValue) {
            calls.add("glyph " + unicodeValue + " " + Math.round(textX) + " " + Math.round(textY) + " " + Math.round(rawWidth));
        }

        @Override
        PatternShape drawImage(DrawState gs, Object javaImage, ByteSource2 image, int width, int height,
                DecodeTable spec, int[] background, boolean decode, boolean addToList) {
            image.reset();
            calls.add("image " + width + "x" + height + " " + spec.getComponentCount() + " " + image.readByte() + " "
                    + image.readByte());
            return null;
        }

        @Override
        PatternShape drawSoftMaskedImage(DrawState gs, Object javaImage, ByteSource2 image, int width, int height,
                DecodeTable spec, ByteSource2 mask, int msw, int msh, boolean decodeSmask, boolean addToList) {
            calls.add("masked");
            return drawImage(gs, javaImage, image, width, height, spec, null, false, addToList);
        }

        @Override
        void fillPath(DrawState gs) {
            final float[] ctm = gs.getCtm();
            calls.add("fill " + Math.round(ctm[0]) + " " + Math.round(ctm[4]) + " " + Math.round(ctm[5]));
        }
    };

    private static PdfDictionary dict(final Object... keyValues) {
        final PdfDictionary d = new PdfDictionary(null);
        for (int i = 0; i < keyValues.length; i += 2) {
            d.put((String) keyValues[i], keyValues[i + 1]);
        }
        return d;
    }

    private static PdfArray array(final Object... items) {
        final PdfArray a = new PdfArray(null);
        for (final Object o : items) {
            a.add(o);
        }
        return a;
    }

    private static ByteSource2 stream(final String content, final PdfDictionary d) {
        final byte[] b = content.getBytes(StandardCharsets.ISO_8859_1);
        return new ByteArrayStream(b, 0, b.length, d);
    }

    private void run(final String content, final PdfDictionary resources) {
        final DrawState state = new DrawState(72, 72, new PageBox(0, 0, 61200, 79200), 0, false);
        new ContentInterpreter(null, device, state, null).run(stream(content, null), resources);
    }

    @Test
    public void textAdvancesByTheFontWidthsAndTheTjAdjustments() {
        final PdfDictionary font = dict("/Type", "/Font", "/Subtype", "/Type1", "/BaseFont", "/Helvetica",
                "/FirstChar", 65, "/Widths", array(600, 500),
                "/Encoding", dict("/Differences", array(66, "/quotesingle")));
        run("BT /F1 10 Tf 100 200 Td (AB) Tj [(A) -1000 (A)] TJ 0 -20 Td 2 Tc (A) Tj ET",
                dict("/Font", dict("/F1", font)));
        assertEquals("glyph A 100 200 6", calls.get(0));
        assertEquals("glyph ' 106 200 5", calls.get(1));
        assertEquals("glyph A 111 200 6", calls.get(2));
        // 6 for the A and 10 for the -1000 adjustment
        assertEquals("glyph A 127 200 6", calls.get(3));
        // Td moves from the start of the line; Tc adds to the advance
        assertEquals("glyph A 100 180 8", calls.get(4));
    }

    @Test
    public void inlineImagesAndFormsReachTheDeviceAndQRestoresTheState() {
        final PdfDictionary form = dict("/Type", "/XObject", "/Subtype", "/Form", "/BBox", array(0, 0, 10, 10),
                "/Matrix", array(2, 0, 0, 2, 50, 60));
        final ByteSource2 formStream = stream("0 0 5 5 re f", form);
        run("q 1 0 0 1 10 20 cm BI /W 2 /H 1 /BPC 8 /CS /RGB ID \u0001\u0002\u0003\u0004\u0005\u0006 EI Q "
                + "/Fm1 Do 0 0 1 1 re f", dict("/XObject", dict("/Fm1", formStream)));
        assertEquals("image 2x1 3 1 2", calls.get(0));
        assertEquals("fill 2 50 60", calls.get(1));
        assertEquals("fill 1 0 0", calls.get(2));
        assertEquals(3, calls.size());
    }

    /** A form's Q without its q restores nothing outside the form: the page keeps its cm. */
    @Test
    public void aFormsExtraQLeavesThePageStateAsItWas() {
        final ByteSource2 formStream = stream("Q 0 0 5 5 re f", dict("/Type", "/XObject", "/Subtype", "/Form"));
        run("q 1 0 0 1 10 20 cm /Fm1 Do 0 0 1 1 re f Q", dict("/XObject", dict("/Fm1", formStream)));
        assertEquals("fill 1 10 20", calls.get(0));
        assertEquals("fill 1 10 20", calls.get(1));
    }

    /** sh fills the clip with the shading's colours: red at its start, blue at its end. */
    @Test
    public void axialShadingsPaintTheClipFromStartToEnd() {
        final PdfDictionary function = dict("/FunctionType", 2, "/Domain", array(0, 1), "/C0", array(1, 0, 0),
                "/C1", array(0, 0, 1), "/N", 1);
        final PdfDictionary shading = dict("/ShadingType", 2, "/ColorSpace", "/DeviceRGB",
                "/Coords", array(100, 0, 200, 0), "/Function", function, "/Extend", array(Boolean.TRUE, Boolean.TRUE));
        run("100 100 100 100 re W n /Sh1 sh", dict("/Shading", dict("/Sh1", shading)));
        // 100 points at 72 dpi: 25 samples a row, the first 2 points into the red end
        assertEquals("image 25x25 3 250 0", calls.get(0));

        calls.clear();
        shading.put("/Extend", array(Boolean.FALSE, Boolean.FALSE));
        run("0 0 300 300 re W n /Sh1 sh", dict("/Shading", dict("/Sh1", shading)));
        // beyond its ends the shading paints nothing
        assertEquals("masked", calls.get(0));

        // as a pattern, the shading fills a path instead of its colour
        calls.clear();
        shading.put("/Extend", array(Boolean.TRUE, Boolean.TRUE));
        final PdfDictionary pattern = dict("/PatternType", 2, "/Shading", shading, "/Matrix", array(1, 0, 0, 1, 0, 0));
        run("/Pattern cs /P1 scn 100 100 100 100 re f 0 g 0 0 10 10 re f", dict("/Pattern", dict("/P1", pattern)));
        assertEquals("image 25x25 3 250 0", calls.get(0));
        assertEquals("fill 1 0 0", calls.get(1));
        assertEquals(2, calls.size());
    }
}
