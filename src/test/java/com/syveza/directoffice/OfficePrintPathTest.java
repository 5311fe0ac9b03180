package com.syveza.directoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syveza.android.logger.AndroidLogger;

import unnamed.DriverInit;
import unnamed.FontCacheRequest;
import unnamed.FontRegistryBase;
import unnamed.FontSubstitutionTable2;
import unnamed.FontSubstitutions;
import unnamed.JobSettings;
import unnamed.LogFacade;
import unnamed.PageWriter;
import unnamed.PostScriptWriter;
import unnamed.PrintDriver;
import unnamed.PrintEngineBridge;
import unnamed.PrintConfig;
import unnamed.RasterJob;
import unnamed.SettingsFacade;

/**
 * The office print path as the app's office print thread takes it: PrintEngineBridge finds
 * DirectOfficeImpl by name, which converts a DOCX (Convert, OfficeDocumentLoader, DocxConverter,
 * the layout engine) into PrintEngineGlue and so into the print engine's PostScript pages.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficePrintPathTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private static void put(final ZipOutputStream zip, final String name, final String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** One paragraph on a letter page with one-inch margins. */
    private File docx() throws Exception {
        final File file = folder.newFile("letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "_rels/.rels", "<?xml version=\"1.0\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
            put(zip, "word/document.xml", "<?xml version=\"1.0\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>Hello office path</w:t></w:r></w:p>"
                    + "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr>"
                    + "</w:body></w:document>");
        }
        return file;
    }

    private BufferedImage render(final byte[] ps) throws Exception {
        final File in = folder.newFile("job.ps");
        Files.write(in.toPath(), ps);
        final File png = new File(folder.getRoot(), "page-%d.png");
        final Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=png16m", "-r50",
                "-sOutputFile=" + png.getPath(), in.getPath()).redirectErrorStream(true).start();
        final InputStream log = gs.getInputStream();
        final String text = new String(log.readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(text, 0, gs.waitFor());
        assertTrue("one page", !new File(folder.getRoot(), "page-2.png").exists());
        return ImageIO.read(new File(folder.getRoot(), "page-1.png"));
    }

    private static int darkIn(final BufferedImage image, final int x0, final int y0, final int x1, final int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((image.getRGB(x, y) & 0xFF) < 128)
                    n++;
        return n;
    }

    @Test
    public void aDocxPrintsItsTextOnOnePage() throws Exception {
        // What the app's start sets up: settings, logging, the font cache and the drivers.
        SettingsFacade.setDelegate(new PrintConfig());
        LogFacade.setDelegate(new AndroidLogger());
        final String temp = folder.newFolder("tmp").getPath() + File.separator;
        final FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        subs.loadFontTables(null, null);
        new FontCacheRequest(Arrays.asList("/system/fonts/", temp + "fonts" + File.separator), temp + "FontCache" + File.separator,
                FontSubstitutions.fontEntries, FontSubstitutions.fontAliases, subs).reset();
        FontRegistryBase.initFontLists();
        DriverInit.initDrivers(2);
        PrintEngineBridge.initAndroidAWTShim();
        final PrintDriver driver = new PostScriptWriter(3, false);
        driver.setPageWriter((PageWriter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PageWriter.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "writeByte": bytes.write((Byte) args[0]); return null;
                    case "write": bytes.write((byte[]) args[0]); return null;
                    case "writeBytes": bytes.write((byte[]) args[0], 0, (Integer) args[1]); return null;
                    case "isOpen": return true;
                    default: return null;
                    }
                }));
        driver.setGlyphs(new short[] { 1 });
        final JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        final RasterJob job = new RasterJob(driver);

        // OfficeXPrintThread's call: a package (DOCX) job.
        assertTrue(PrintEngineBridge.isAvailable());
        assertTrue(PrintEngineBridge.print(docx().getPath(), true, "letter.docx", job, settings));
        job.close();

        final BufferedImage page = render(bytes.toByteArray());
        // At 50 dpi the line of text starts one inch (50 px) in and one inch down.
        assertTrue(darkIn(page, 50, 45, 120, 60) > 20);
        assertEquals(0, darkIn(page, 0, 100, page.getWidth(), page.getHeight()));
    }
}
