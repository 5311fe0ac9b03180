package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The print path's font choice: a style asked of the font cache (the request FontConfig makes, the
 * bundled fonts installed into it, ranked as the print drivers rank them) resolves to the face of
 * that style.
 */
public class FontCacheMatchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String resolve(final FontEntry2[] entries, final String name, final short style) {
        final FontStyle request = new FontStyle();
        request.flagByte = 0;
        request.name = name;
        request.setFlags(style, 0.02f, 1);
        return entries[FontCollection2.findMatch(entries, request, 72, null).getId()].getMetrics().familyName;
    }

    @Test
    public void aBoldRequestResolvesToTheBoldFaceAndARegularOneToTheRegularFace() throws Exception {
        final String temp = folder.newFolder("tmp").getPath() + File.separator;
        final FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        subs.loadFontTables(null, null);
        new FontCacheRequest(Arrays.asList(temp + "fonts" + File.separator), temp + "FontCache" + File.separator,
                FontSubstitutions.fontEntries, FontSubstitutions.fontAliases, subs).reset();
        final FontCollection2 fonts = FontCacheManager.createFontCollection();
        fonts.applyFontNames(".ttf;.ttc;.otf");
        final FontEntry2[] entries = fonts.getEntries();
        // Style codes as BmpGlyphImage makes them: 64 regular, 32 bold.
        assertEquals("Helvetica Regular", resolve(entries, "Arial", (short) 64));
        assertEquals("Helvetica Bold", resolve(entries, "Arial", (short) 32));
    }
}
