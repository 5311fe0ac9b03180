package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The print jobs that fill a DOCX template (text file, e-mail, SMS backup, test page): the
 * template from res/raw goes through TemplateRenderer and the result is read back.
 */
public class TemplateJobsTest {

    @BeforeClass
    public static void setUpServices() {
        final Map<Integer, File> files = new HashMap<Integer, File>();
        TempFileManager.setService((TempFileService) Proxy.newProxyInstance(TemplateJobsTest.class.getClassLoader(),
                new Class<?>[] { TempFileService.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "registerFile": {
                        File file = File.createTempFile("template", ".docx");
                        file.deleteOnExit();
                        files.put(files.size() + 1, file);
                        return files.size();
                    }
                    case "openOutputStream":
                        return new FileOutputStream(files.get(args[0]));
                    case "getFileName":
                    case "getPath":
                        return files.get(args[0]).getPath();
                    default:
                        return null;
                    }
                }));
        TimeText.setFormatter((StringFormatter) (value, first, second) -> "15.12.2026");
        NameRegistry.setProvider((NameProvider) Proxy.newProxyInstance(TemplateJobsTest.class.getClassLoader(),
                new Class<?>[] { NameProvider.class }, (proxy, method, args) -> {
                    if (method.getName().equals("lookupName")) {
                        return "label" + args[1];
                    }
                    return method.getReturnType() == String.class ? "" : null;
                }));
    }

    private static StreamSupplier template(final String name) {
        return new StreamSupplier() {
            @Override
            public InputStream openStream() {
                try {
                    return new FileInputStream("src/main/res/raw/" + name);
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
        };
    }

    private static DocumentInfo pageSettings() {
        return (DocumentInfo) Proxy.newProxyInstance(TemplateJobsTest.class.getClassLoader(),
                new Class<?>[] { DocumentInfo.class }, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == short.class) {
                        return (short) -1;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static String documentXml(String docx) throws IOException {
        ZipFile zip = new ZipFile(docx);
        try {
            InputStream input = zip.getInputStream(zip.getEntry("word/document.xml"));
            return new String(input.readAllBytes(), "UTF-8");
        } finally {
            zip.close();
        }
    }

    @Test
    public void textFileIsMergedIntoTheTextTemplateLineByLine() throws Throwable {
        File body = File.createTempFile("body", ".txt");
        body.deleteOnExit();
        Writer writer = new OutputStreamWriter(new FileOutputStream(body), "UTF-8");
        writer.write("First line\nSecond <line> & more");
        writer.close();
        String xml = documentXml(TemplateRenderer.renderTemplate(template("word_text_renderer.docx"),
                new FixedPropertySource(body.getPath(), "notes.txt", null), pageSettings()));
        assertTrue(xml, xml.contains("<w:t xml:space=\"preserve\">notes.txt</w:t>"));
        assertTrue(xml, xml.contains("<w:t xml:space=\"preserve\">First line</w:t></w:r><w:r><w:br/>"
                + "<w:t xml:space=\"preserve\">Second &lt;line&gt; &amp; more</w:t>"));
        assertTrue(xml, xml.contains("<w:pgSz w:w=\"11906\" w:h=\"16838\"/>"));
    }

    @Test
    public void eachSmsOfABackupIsWrittenOnceWithItsSender() throws Throwable {
        String backup = "<sms><conversation name=\"Bob\" number=\"+4912345\"/>"
                + "<message><from name=\"Bob\" number=\"+4912345\"/><body> Hi &amp; hello </body></message>"
                + "<message><from number=\"+4900000\"/><body>Second</body></message></sms>";
        XmlBackupReader reader = new XmlBackupReader(new ByteArrayInputStream(backup.getBytes("UTF-8")));
        assertEquals(2, reader.getMessageCount());
        String xml = documentXml(TemplateRenderer.renderTemplate(template("word_sms_multi.docx"),
                reader.createProperties(), pageSettings()));
        int first = xml.indexOf("Bob &lt;+4912345&gt;");
        int second = xml.indexOf("+4900000");
        assertTrue(xml, first >= 0 && xml.indexOf("Hi &amp; hello") > first);
        assertTrue(xml, second > first && xml.indexOf(">Second<") > second);
    }

    @Test
    public void mailHeadersAndPlainBodyFillTheMailTemplate() throws Throwable {
        String message = "From: Ann <ann@example.com>\r\nSubject: Report\r\n\r\nLine one\r\nLine two\r\n";
        MailReader reader = new MailReader(new ByteArrayInputStream(message.getBytes("ISO-8859-1")));
        String xml = documentXml(TemplateRenderer.renderTemplate(template("word_document_renderer.docx"),
                MessageProperties2.create(reader), pageSettings()));
        assertTrue(xml, xml.contains(">label1<") && xml.contains(">Ann &lt;ann@example.com&gt;<"));
        assertTrue(xml, xml.contains(">Report<"));
        assertTrue(xml, xml.contains(">Line one</w:t></w:r><w:r><w:br/><w:t xml:space=\"preserve\">Line two<"));
    }

    @Test
    public void printerPropertiesFillTheTestPage() throws Throwable {
        File properties = File.createTempFile("printer", ".txt");
        properties.deleteOnExit();
        OutputStream output = new FileOutputStream(properties);
        output.write("Office Laser\n192.168.0.9\nPostScript\n".getBytes("UTF-8"));
        output.close();
        String xml = documentXml(TemplateRenderer.renderTemplate(template("word_page_style.docx"),
                new ConfigFileSource(properties.getPath(), false), pageSettings()));
        assertTrue(xml, xml.contains(">Office Laser<") && xml.contains(">192.168.0.9<") && xml.contains(">PostScript<"));
        assertTrue(xml, xml.contains(">label6<"));
    }

    @Test
    public void placeholdersAreReplacedAndEachParagraphKeepsItsOwnProperties() throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        values.put("TITLE", "Title");
        String xml = renderPart("<w:p><w:pPr><w:jc w:val=\"center\"/></w:pPr><w:r><w:t>{{-TITLE-}}</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>{{-MISSING-}}end</w:t></w:r></w:p>", values);
        assertTrue(xml, xml.contains("<w:p><w:pPr><w:jc w:val=\"center\"/></w:pPr><w:r><w:t xml:space=\"preserve\">Title</w:t></w:r></w:p>"));
        assertTrue(xml, xml.contains("<w:p><w:r><w:t xml:space=\"preserve\">end</w:t></w:r></w:p>"));
    }

    @Test(expected = IOException.class)
    public void damagedSmsBackupIsRefused() throws IOException {
        new XmlBackupReader(new ByteArrayInputStream("<sms><message><body>cut off".getBytes("UTF-8")));
    }

    @Test(expected = IOException.class)
    public void templateThatIsNoPackageIsRefused() throws Throwable {
        StreamSupplier notAPackage = new StreamSupplier() {
            @Override
            public InputStream openStream() {
                return new ByteArrayInputStream("plain text, not a zip".getBytes());
            }
        };
        TemplateRenderer.renderTemplate(notAPackage, new FixedPropertySource(null, null, null), pageSettings());
    }

    @Test
    public void qrCodeImageReplacesThePictureOfTheQrTemplate() throws Throwable {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEklEQVR4nGNgYGD4//8/A4QCACDtBftat3keAAAAAElFTkSuQmCC");
        final ImageDecoder qrCode = ImageDecoder.createReader(new ByteArrayStreamReader(png));
        MessageAccessor source = new AbstractMessageAccessor() {
            @Override
            public String getProperty(String key) {
                return key.equals("FRIENDLY_NAME") ? "Office printer" : "";
            }

            @Override
            public File getFile(String key) {
                return null;
            }

            @Override
            public ImageDecoder getResource(String key) {
                return key.equals("QRCODE") ? qrCode : null;
            }

            @Override
            public boolean next() {
                return false;
            }
        };
        String docx = TemplateRenderer.renderTemplate(template("word_qr_renderer.docx"), source, pageSettings());
        String xml = documentXml(docx);
        assertTrue(xml, xml.contains(">Office printer<") && xml.contains("<a:blip r:embed=\"rId2\"/>"));
        ZipFile zip = new ZipFile(docx);
        try {
            String rels = new String(zip.getInputStream(zip.getEntry("word/_rels/document.xml.rels")).readAllBytes(), "UTF-8");
            assertTrue(rels, rels.contains("Id=\"rId2\"") && rels.contains("Target=\"media/image_1.png\""));
            assertEquals(png.length, zip.getEntry("word/media/image_1.png").getSize());
        } finally {
            zip.close();
        }
    }

    private static String renderPart(String body, final Map<String, String>... values) throws IOException {
        File docx = File.createTempFile("part", ".docx");
        docx.deleteOnExit();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(docx));
        zip.putNextEntry(new java.util.zip.ZipEntry("[Content_Types].xml"));
        zip.write(("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"><Override PartName=\"/word/document.xml\" "
                + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>").getBytes("UTF-8"));
        zip.putNextEntry(new java.util.zip.ZipEntry("word/document.xml"));
        zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>" + body
                + "</w:body></w:document>").getBytes("UTF-8"));
        zip.close();
        MessageAccessor source = new AbstractMessageAccessor() {
            private int index;

            @Override
            public String getProperty(String key) {
                return values[Math.min(index, values.length - 1)].get(key);
            }

            @Override
            public File getFile(String key) {
                return null;
            }

            @Override
            public ImageDecoder getResource(String key) {
                return null;
            }

            @Override
            public boolean next() {
                return ++index < values.length;
            }
        };
        TemplateDocument document = TemplateDocument.open(docx.getPath(), TemplateFormat.DEFAULT_FORMAT);
        new DocumentWriter(source, new DocumentPackage(document, source), pageSettings()).write();
        document.close();
        return documentXml(docx.getPath());
    }

    private static String fieldChar(String type) {
        return "<w:r><w:fldChar w:fldCharType=\"" + type + "\"/></w:r>";
    }

    private static String instruction(String text) {
        return "<w:r><w:instrText xml:space=\"preserve\">" + text + "</w:instrText></w:r>";
    }

    @Test
    public void ifFieldWritesTheTextOfTheBranchItsComparisonPicks() throws IOException {
        String body = "<w:p>" + fieldChar("begin") + instruction(" IF ") + fieldChar("begin") + instruction(" MERGEFIELD NAME ")
                + fieldChar("separate") + "<w:r><w:t>x</w:t></w:r>" + fieldChar("end")
                + instruction(" = \"Ann\" \"Hello Ann\" \"Who is it\" ") + fieldChar("separate")
                + "<w:r><w:t>old result</w:t></w:r>" + fieldChar("end") + "</w:p>";
        Map<String, String> values = new HashMap<String, String>();
        values.put("NAME", "Ann");
        String xml = renderPart(body, values);
        assertTrue(xml, xml.contains(">Hello Ann<") && !xml.contains("Who is it") && !xml.contains("old result"));
        values.put("NAME", "Bob");
        xml = renderPart(body, values);
        assertTrue(xml, xml.contains(">Who is it<") && !xml.contains("Hello Ann"));
    }

    @Test
    public void loopRegionIsWrittenOnceForEachRecord() throws IOException {
        String body = "<w:p>" + fieldChar("begin") + instruction(" BEGINLOOP ") + fieldChar("begin") + instruction(" MERGEFIELD NAME ")
                + fieldChar("end") + fieldChar("end") + "</w:p><w:p>" + fieldChar("begin") + instruction(" MERGEFIELD NAME ")
                + fieldChar("end") + "</w:p><w:p>" + fieldChar("begin") + instruction(" ENDLOOP ") + fieldChar("begin")
                + instruction(" MERGEFIELD NAME ") + fieldChar("end") + fieldChar("end") + "<w:r><w:t>done</w:t></w:r></w:p>";
        Map<String, String> ann = new HashMap<String, String>();
        ann.put("NAME", "Ann");
        Map<String, String> bob = new HashMap<String, String>();
        bob.put("NAME", "Bob");
        String xml = renderPart(body, ann, bob);
        assertTrue(xml, xml.contains(">Ann<") && xml.indexOf(">Bob<") > xml.indexOf(">Ann<"));
        assertEquals(xml, xml.lastIndexOf(">done<"), xml.indexOf(">done<"));
    }
}
