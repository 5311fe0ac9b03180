package com.syveza.directoffice.emitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;

import unnamed.DriverInit;
import unnamed.FontCacheRequest;
import unnamed.FontSubstitutionTable2;
import unnamed.FontSubstitutions;
import unnamed.JobSettings;
import unnamed.PageWriter;
import unnamed.PostScriptWriter;
import unnamed.PrintDriver;
import unnamed.RasterJob;
import unnamed.SettingsDelegate;
import unnamed.SettingsFacade;

/**
 * The office engine's output side: the calls that Convert makes on PrintEngineGlue (document and
 * page, colour, paths, fills, strokes) reach the print engine's PostScript driver as pages, with
 * the fonts of the driver's substitution table from DriverDataStore.
 */
public class PrintEngineGlueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private PrintEngineGlue glue() throws Exception {
        SettingsFacade.setDelegate((SettingsDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SettingsDelegate.class }, (proxy, method, args) -> {
                    final Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                }));
        // What the app's start does before a job: the bundled fonts go into the font cache (the
        // request FontConfig makes), the drivers are registered with their fonts, and the glue's
        // font tables are built from them.
        final String temp = folder.newFolder("tmp").getPath() + File.separator;
        final FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        subs.loadFontTables(null, null);
        new FontCacheRequest(Arrays.asList(temp + "fonts" + File.separator), temp + "FontCache" + File.separator,
                FontSubstitutions.fontEntries, FontSubstitutions.fontAliases, subs).reset();
        DriverInit.reinitDrivers(2);
        PrintEngineGlue.reset(false);
        final PrintDriver driver = new PostScriptWriter(3, false);
        driver.setPageWriter((PageWriter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PageWriter.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "writeByte":
                        bytes.write((Byte) args[0]);
                        return null;
                    case "write":
                        bytes.write((byte[]) args[0]);
                        return null;
                    case "writeBytes":
                        bytes.write((byte[]) args[0], 0, (Integer) args[1]);
                        return null;
                    case "isOpen":
                        return true;
                    default:
                        return null;
                    }
                }));
        driver.setPaperSizes(new short[] { 1 });
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        return new PrintEngineGlue(new RasterJob(driver), settings);
    }

    private BufferedImage render(final String ps) throws Exception {
        final File in = folder.newFile("job.ps");
        Files.write(in.toPath(), ps.getBytes(StandardCharsets.ISO_8859_1));
        final File png = new File(folder.getRoot(), "page-%d.png");
        final Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=png16m", "-r50",
                "-sOutputFile=" + png.getPath(), in.getPath()).redirectErrorStream(true).start();
        final InputStream log = gs.getInputStream();
        final String text = new String(log.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(text, 0, gs.waitFor());
        assertTrue(!new File(folder.getRoot(), "page-2.png").exists());
        return ImageIO.read(new File(folder.getRoot(), "page-1.png"));
    }

    private static boolean dark(final BufferedImage image, final int x, final int y) {
        return (image.getRGB(x, y) & 0xFF) < 128;
    }

    @Test
    public void aPageOfFillsAndStrokesReachesThePrinterAsOnePostScriptPage() throws Exception {
        final PrintEngineGlue glue = glue();
        glue.docStart();
        // A letter page in twips, height first, as LayoutContext hands it on.
        glue.pageStart(null, 15840, 12240);
        glue.setRGBColor(0x000000);
        // One inch from the top left, two inches wide and one high.
        glue.rectFill(1440, 1440, 2880, 1440);
        glue.setLineWidth(60);
        glue.moveTo(1440, 7200, false);
        glue.lineTo(10800, 7200);
        glue.stroke();
        glue.pageEnd(null);
        glue.docEnd(null);
        glue.job.close();

        final String ps = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(ps, ps.startsWith("%!PS-Adobe-3.0"));
        assertTrue(ps, ps.contains("%%Pages: 1"));
        final BufferedImage image = render(ps);
        // At 50 dpi the rectangle covers 50..150 across and 50..100 down.
        assertTrue(dark(image, 100, 75));
        assertTrue(!dark(image, 100, 120));
        // The line runs at five inches down from one inch to 7.5 inches across.
        assertTrue(dark(image, 200, 250));
        assertTrue(!dark(image, 200, 200));
    }

    @Test
    public void glyphsQueuedOnThePathAreShownByTheFillThatFollows() throws Exception {
        final PrintEngineGlue glue = glue();
        LayoutContext.output = glue;
        // A new document: no family matched for another output stands in the cache.
        FontInfo.clearCache();
        final FontInfo font = new FontInfo();
        font.setRequestedTargetFontName("Helvetica");
        font.fontSize = 144;
        glue.docStart();
        glue.pageStart(null, 15840, 12240);
        glue.setRGBColor(0x000000);
        glue.moveTo(1440, 2880, false);
        // The run's glyphs go onto the path (its format paints glyphs), and only the fill shows
        // them, as a shape's fill over its text does.
        glue.textOut("HHHH", font, false, 0);
        glue.fill(65536, 0);
        glue.moveTo(1440, 7200, false);
        glue.textOut("HHHH", font, false, 0);
        glue.newPath();
        glue.pageEnd(null);
        glue.docEnd(null);
        glue.job.close();

        // The driver's font for the run is the bundled Helvetica, drawn 72 pt high from one inch
        // across; the ascent of H reaches some 0.72 inch above the baseline at two inches down.
        final BufferedImage image = render(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        int inked = 0;
        for (int x = 50; x < 250; x++) {
            inked += dark(image, x, 80) ? 1 : 0;
        }
        assertTrue("the filled run shows", inked > 20);
        // The run that a new path dropped leaves its line blank.
        for (int x = 50; x < 250; x++) {
            assertTrue(!dark(image, x, 330));
        }
    }

    @Test
    public void aShadingBelowFullOpacityIsDitheredThroughItsMask() throws Exception {
        final PrintEngineGlue glue = glue();
        glue.docStart();
        glue.pageStart(null, 15840, 12240);
        // A black shading at half opacity over two inches square (1..3 inches, 50..150 at 50 dpi).
        glue.setShadingPattern(0x000000, 0.5);
        glue.rectFill(1440, 1440, 2880, 2880);
        glue.pageEnd(null);
        glue.docEnd(null);
        glue.job.close();

        final BufferedImage image = render(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        int inked = 0;
        for (int y = 60; y < 140; y++) {
            for (int x = 60; x < 140; x++) {
                inked += dark(image, x, y) ? 1 : 0;
            }
        }
        // Half of the square's dots are inked, give or take the screen's edges: neither blank
        // nor solid.
        assertTrue("inked " + inked, inked > 6400 / 4 && inked < 6400 * 3 / 4);
        assertTrue(!dark(image, 200, 100));
    }
}
