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

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DriverInit;
import unnamed.JobSettings;
import unnamed.PageWriter;
import unnamed.PostScriptWriter;
import unnamed.PrintDriver;
import unnamed.RasterJob;
import unnamed.Settings2;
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
        SettingsFacade.setDelegate((Settings2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Settings2.class }, (proxy, method, args) -> {
                    final Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                }));
        // What the app's start does before a job: the drivers and their fonts are registered.
        DriverInit.initDrivers(2);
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
        driver.setGlyphs(new short[] { 1 });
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
}
