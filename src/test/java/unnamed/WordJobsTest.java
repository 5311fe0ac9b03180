package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs that go through a DOCX, as the installed app runs them: a shared text file or e-mail
 * becomes a print source (PrintSourceFactory) whose task writes the DOCX that the office print
 * thread then prints; an SMS backup's print spec writes its DOCX when the job is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The app's temp file service deletes every registered temp file, its successor's too, when it
     * is finalized: it is dropped and finalized here, before a later test sets its own.
     */
    @AfterClass
    public static void releaseTempFileService() {
        TempFileManager.setService(null);
        System.gc();
        System.runFinalization();
    }

    private Uri file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return Uri.fromFile(file);
    }

    private static String documentXml(String docx) throws Exception {
        ZipFile zip = new ZipFile(docx);
        try {
            InputStream input = zip.getInputStream(zip.getEntry("word/document.xml"));
            return new String(input.readAllBytes(), "UTF-8");
        } finally {
            zip.close();
        }
    }

    /** The shared file's print source, its task run as the progress dialog runs it: the DOCX. */
    private String sharedDocx(String type, Uri uri) throws Exception {
        return sharedOutput(share(type, uri), 4);
    }

    private static Intent share(String type, Uri uri) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** The file that the share's print task hands on, of the given type (MimeTypes index). */
    private String sharedOutput(Intent share, int outputType) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DocumentSource source = PrintSourceFactory.createPrintSource(app, share);
        JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        source.createTask(settings).run();
        String docx = Uri.parse(source.getPageImage(0)).getPath();
        assertEquals(outputType, MimeTypes.findIndexByExtension(source.getOutputPath()));
        return docx;
    }

    @Test
    public void sharedTextFileIsPrintedAsADocx() throws Exception {
        String xml = documentXml(sharedDocx("text/plain", file("note.txt", "First line\nSecond line")));
        assertTrue(xml, xml.contains(">First line</w:t></w:r><w:r><w:br/><w:t xml:space=\"preserve\">Second line<"));
    }

    /** Two text files shared together (SEND_MULTIPLE, PRINT_MULTIPLE ...): a DOCX for each, each a job. */
    @Test
    public void textFilesSharedTogetherArePrintedAsADocxEach() throws Exception {
        java.util.ArrayList<Uri> files = new java.util.ArrayList<>(java.util.Arrays.asList(file("a.txt", "Alpha"), file("b.txt", "Beta")));
        sharedOutput(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files), 4);
        DocumentSource source = PrintSourceFactory.createPrintSource(RuntimeEnvironment.getApplication(),
                new Intent("com.directoffice.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT").setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
        source.createTask(new JobSettings()).run();
        assertEquals(2, source.getCount());
        assertTrue(documentXml(Uri.parse(source.getPageImage(0)).getPath()).contains(">Alpha<"));
        assertTrue(documentXml(Uri.parse(source.getPageImage(1)).getPath()).contains(">Beta<"));
    }

    @Test
    public void sharedPlainTextMailIsPrintedAsADocx() throws Exception {
        String xml = documentXml(sharedDocx("message/rfc822", file("mail.eml",
                "From: Ann <ann@example.com>\r\nSubject: Report\r\nDate: Tue, 15 Dec 2026 10:00:00 +0000\r\n"
                + "Content-Type: multipart/mixed; boundary=\"B\"\r\n\r\n"
                + "--B\r\nContent-Type: text/plain\r\n\r\nSee the figures.\r\n"
                + "--B\r\nContent-Type: application/pdf\r\nContent-Disposition: attachment; filename=\"q4.pdf\"\r\n\r\n%PDF\r\n--B--\r\n")));
        assertTrue(xml, xml.contains(">Ann &lt;ann@example.com&gt;<") && xml.contains(">Report<") && xml.contains("2026"));
        assertTrue(xml, xml.contains(">See the figures.") && xml.contains(">q4.pdf<"));
    }

    /** A mail app shares the message as a content URI, as apps share files since Android 7. */
    @Test
    public void mailSharedAsAContentUriIsPrintedAsADocx() throws Exception {
        Uri message = Uri.parse("content://com.example.mail/message/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(message,
                new ByteArrayInputStream("From: Ann <ann@example.com>\r\nSubject: Minutes\r\n\r\nAll agreed.\r\n".getBytes("UTF-8")));
        String xml = documentXml(sharedDocx("message/rfc822", message));
        assertTrue(xml, xml.contains(">Minutes<") && xml.contains(">All agreed."));
    }

    /**
     * A shared text without a name of its own (EXTRA_TEXT, no file; a content URI whose provider
     * gives no name) is printed under the app's names for it.
     */
    @Test
    public void sharedTextWithoutANameIsPrintedUnderTheAppsName() throws Exception {
        String xml = documentXml(sharedOutput(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at noon"), 4));
        assertTrue(xml, xml.contains("<w:br/><w:t xml:space=\"preserve\">Text</w:t>") && xml.contains(">Meet at noon<"));
        Uri note = Uri.parse("content://com.example.notes/note/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(note, new ByteArrayInputStream("Milk".getBytes("UTF-8")));
        xml = documentXml(sharedDocx("text/plain", note));
        assertTrue(xml, xml.contains("<w:br/><w:t xml:space=\"preserve\">Document</w:t>") && xml.contains(">Milk<"));
    }

    /**
     * A macro-enabled Word file (DOCM), shared by its type or its name, goes to the office print
     * thread as a DOCX does (the office loader reads it by its package's main part).
     */
    @Test
    public void sharedDocmGoesToTheOfficePrintThread() throws Exception {
        PrintManager.create(false);
        Uri docm = file("macro.docm", "PK");
        DocumentSource source = PrintSourceFactory.createPrintSource(RuntimeEnvironment.getApplication(),
                share("application/vnd.ms-word.document.macroEnabled.12", docm));
        assertEquals(4, MimeTypes.findIndexByExtension(source.getOutputPath()));
        assertEquals(4, PrintManager.getSpec(MimeTypes.findIndexByExtension(docm.getPath())).getTypeCode());
    }

    /** An HTML mail goes on as HTML for the web view: its HTML part, decoded, under the header labels. */
    @Test
    public void htmlMailPrintsItsHtmlPartUnderTheHeaderLabels() throws Exception {
        Document html = Jsoup.parse(new File(sharedOutput(share("message/rfc822", file("news.eml",
                "From: Ann <ann@example.com>\r\nSubject: =?UTF-8?B?R3LDvMOfZQ==?=\r\n"
                + "Content-Type: multipart/alternative; boundary=\"A\"\r\n\r\n"
                + "--A\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\nR3LDvMOfZSAodGV4dCk=\r\n"
                + "--A\r\nContent-Type: text/html; charset=ISO-8859-1\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
                + "<p>Gr=FC=DFe (html)</p>\r\n--A--\r\n")), 7)), "UTF-8");
        assertEquals("[From: Ann <ann@example.com>, Subject: Grüße]", html.select("tr").eachText().toString());
        assertEquals("Grüße (html)", html.select("p").text());
    }

    /** An attachment's name as a Q-encoded word whose text starts with "=" (non-ASCII first letter). */
    @Test
    public void mailListsAnAttachmentNamedInQEncoding() throws Exception {
        String xml = documentXml(sharedDocx("message/rfc822", file("plan.eml",
                "Subject: Plan\r\nContent-Type: multipart/mixed; boundary=\"B\"\r\n\r\n"
                + "--B\r\nContent-Type: text/plain\r\n\r\nSee the plan.\r\n--B\r\nContent-Type: application/pdf\r\n"
                + "Content-Disposition: attachment; filename=\"=?UTF-8?Q?=C3=9Cbersicht.pdf?=\"\r\n\r\n%PDF\r\n--B--\r\n")));
        assertTrue(xml, xml.contains(">Übersicht.pdf<"));
    }

    @Test
    public void smsBackupJobOpensItsDocxForTheOfficePrintThread() throws Throwable {
        RuntimeEnvironment.getApplication();
        PrintManager.create(false);
        Uri backup = file("chat.smsmsg", "<sms><message><from name=\"Bob\" number=\"+4912345\"/><body>Hi there</body></message>"
                + "<message><from number=\"+4900000\"/><body>Second</body></message></sms>");
        JobSettings settings = new JobSettings();
        settings.setPaperSize((short) 1);
        PrintThreadSpec spec = PrintManager.getSpec(MimeTypes.findIndexByExtension(backup.getPath()));
        PrintThread.PrintJobSpec job = spec.openSource(backup.getPath(), settings, null, null);
        assertEquals(4, spec.getTypeCode());
        String xml = documentXml(job.getFilePath());
        assertTrue(xml, xml.indexOf("Hi there") > xml.indexOf("Bob &lt;+4912345&gt;") && xml.indexOf(">Second<") > xml.indexOf("+4900000"));
    }
}
