package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Paper ids to page setups (size, printable area, margins) and to the printers' paper codes. */
public class PaperSizeMappingTest {

    private static PaperSetting find(PaperSizeRegistry registry, int id) {
        for (PaperSetting s : registry.settings) {
            if (s.id == id) return s;
        }
        return null;
    }

    private static void assertSize(int width, int height, IntSize size) {
        assertEquals(width, size.width);
        assertEquals(height, size.height);
    }

    @Test
    public void registryKeepsSupportedIdsAndLaysOutBothOrientations() {
        StandardPaperSizes sizes = new StandardPaperSizes();
        sizes.setSizes(new short[] { 9, 48, 1 });
        assertEquals(2, sizes.settings.length);
        PaperSetting a4 = find(sizes, 9);
        assertEquals(1200, a4.scale);
        // 210 x 297 mm at 1200 per inch, 220 taken from each side
        assertSize(9921, 14031, a4.portraitLayout.bounds);
        assertSize(9921 - 440, 14031 - 440, a4.portraitLayout.printArea);
        assertSize(220, 220, a4.portraitLayout.margin);
        assertSize(14031, 9921, a4.landscapeLayout.bounds);
        assertSize(10200, 13200, find(sizes, 1).portraitLayout.bounds);
        assertEquals(72, a4.scaleToPoints(1200, 72));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void registryRefusesAListWithNoSupportedId() {
        new StandardPaperSizes().setSizes(new short[] { 48, 49 });
    }

    @Test
    public void epsonCatalogMapsIdsAndUsesWiderMarginsForEnvelopes() {
        assertEquals(Integer.valueOf(26), PaperCatalog.getMappedValue(9));
        assertEquals(Integer.valueOf(2), PaperCatalog.getMappedValue(1));
        assertNull(PaperCatalog.getMappedValue(3));

        PaperCatalog catalog = new PaperCatalog(0);
        PaperSetting letter = catalog.createSetting((short) 1);
        assertSize(10200, 13200, letter.portraitLayout.bounds);
        assertSize(10200 - 620, 13200 - 310 - 500, letter.portraitLayout.printArea);
        assertSize(310, 310, letter.portraitLayout.margin);
        // envelope #10 (id 20) keeps 500 at its top as well
        PaperSetting envelope = catalog.createSetting((short) 20);
        assertSize(310, 500, envelope.portraitLayout.margin);
        assertEquals(4950 - 620, envelope.portraitLayout.printArea.width);
    }

    @Test
    public void codeMapperFallsBackToLetterCode() {
        assertEquals(0, CodeMapper.mapCode(1));
        assertEquals(10, CodeMapper.mapCode(12));
        assertEquals(2, CodeMapper.mapCode(9));
        assertEquals(2, CodeMapper.mapCode(500));
    }

    @Test
    public void postScriptPapersAreNamedByTheirSetpagedeviceProcedure() {
        PostScriptPaperRegistry sizes = new PostScriptPaperRegistry();
        sizes.setSizes(new short[] { 9, 1, 48 });
        assertEquals(2, sizes.settings.length);
        assertEquals("<</PageSize [595 842]>> setpagedevice", find(sizes, 9).name);
        assertEquals("<</PageSize [612 792]>> setpagedevice", find(sizes, 1).name);
        assertSize(10200, 13200, find(sizes, 1).portraitLayout.bounds);
    }
}
