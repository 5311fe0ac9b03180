package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The e-mail job's HTML path: the message's HTML body goes into the HTML template, with the
 * header rows filled and inline images saved beside it.
 */
public class MailBodyRendererTest {

    @BeforeClass
    public static void setUpServices() {
        final Map<Integer, File> files = new HashMap<Integer, File>();
        TempFileManager.setService((TempFileService) Proxy.newProxyInstance(MailBodyRendererTest.class.getClassLoader(),
                new Class<?>[] { TempFileService.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "registerFile": {
                        File file = File.createTempFile("mail", "." + args[0]);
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
        NameRegistry.setProvider((NameProvider) Proxy.newProxyInstance(MailBodyRendererTest.class.getClassLoader(),
                new Class<?>[] { NameProvider.class }, (proxy, method, args) ->
                        method.getName().equals("lookupName") ? "label" + args[1] : null));
    }

    @Test
    public void htmlBodyGoesIntoTheTemplateWithHeadersAndInlineImages() throws Exception {
        String message = "From: Ann <ann@example.com>\r\n"
                + "Subject: Photos\r\n"
                + "Content-Type: multipart/related; boundary=\"B\"\r\n\r\n"
                + "--B\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n"
                + "<html><body><p>See <img src=\"cid:pic@x\"></p></body></html>\r\n"
                + "--B\r\nContent-Type: image/png\r\nContent-ID: <pic@x>\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + "iVBORw0KGgo=\r\n--B--\r\n";
        MailReader reader = new MailReader(new ByteArrayInputStream(message.getBytes("ISO-8859-1")));
        List<String> inline = new ArrayList<String>();
        InputStream template = new FileInputStream("src/main/res/raw/word_html_template.html");
        String html = new String(Files.readAllBytes(new File(MailBodyRenderer.renderHtml(template, reader, inline)).toPath()), "UTF-8");
        assertEquals(1, inline.size());
        assertTrue(html, html.contains("<img src=\"" + inline.get(0) + "\">"));
        assertTrue(html, html.contains("label1") && html.contains("Ann &lt;ann@example.com&gt;"));
        assertTrue(html, html.contains("Photos"));
        // rows whose value is empty (To, Cc ...) are removed
        assertFalse(html, html.contains("label2"));
        assertFalse(html, html.contains("{{"));
    }
}
