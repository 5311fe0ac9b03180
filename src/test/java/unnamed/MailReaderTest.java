package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class MailReaderTest {

    private static MailReader read(String message) throws IOException {
        return new MailReader(new ByteArrayInputStream(message.replace("\n", "\r\n").getBytes("ISO-8859-1")));
    }

    private static final String MIXED =
            "From: =?UTF-8?Q?J=C3=BCrgen?= <jm@example.com>\n"
            + "To: Ann <ann@example.com>, bob@example.com\n"
            + "Subject: =?UTF-8?B?SGVsbG8gV8O2cmxk?=\n"
            + "Content-Type: multipart/mixed; boundary=\"XYZ\"\n"
            + "\n"
            + "--XYZ\n"
            + "Content-Type: multipart/alternative; boundary=\"ALT\"\n"
            + "\n"
            + "--ALT\n"
            + "Content-Type: text/plain; charset=UTF-8\n"
            + "Content-Transfer-Encoding: quoted-printable\n"
            + "\n"
            + "Gr=C3=BC=C3=9Fe,\n"
            + "second line\n"
            + "--ALT\n"
            + "Content-Type: text/html; charset=UTF-8\n"
            + "\n"
            + "<p>Hello <img src=\"cid:img1@x\"></p>\n"
            + "--ALT--\n"
            + "--XYZ\n"
            + "Content-Type: image/png; name=\"dot.png\"\n"
            + "Content-Disposition: attachment; filename=\"dot.png\"\n"
            + "Content-ID: <img1@x>\n"
            + "Content-Transfer-Encoding: base64\n"
            + "\n"
            + "iVBORw0KGgo=\n"
            + "--XYZ--\n";

    @Test
    public void readsHeadersBodiesAndAttachmentsOfAMultipartMessage() throws IOException {
        MailReader reader = read(MIXED);
        assertEquals("J\u00fcrgen <jm@example.com>", reader.getFrom());
        assertEquals("Ann <ann@example.com>;<bob@example.com>", reader.getTo());
        assertEquals("Hello W\u00f6rld", reader.getSubject());
        assertEquals("Gr\u00fc\u00dfe,\r\nsecond line", reader.getTextBody());
        assertEquals("<p>Hello <img src=\"cid:img1@x\"></p>", reader.getHtmlBody());
        assertTrue(reader.hasBody());
        List<AttachmentSource> attachments = reader.getAttachments();
        assertEquals(1, attachments.size());
        assertEquals("<img1@x>", attachments.get(0).getContentId());
        assertEquals("image/png", attachments.get(0).getMimeType());
        assertEquals(8, attachments.get(0).getInputStream().available());
    }

    @Test
    public void plainTextMessageHasNoHtmlBodyAndIsEmptyAfterClose() throws IOException {
        MailReader reader = read("From: a@x\nSubject: Hi\n\nJust text.\n");
        assertEquals("Just text.\r\n", reader.getTextBody());
        assertFalse(reader.hasBody());
        assertEquals("", reader.getHtmlBody());
        assertTrue(reader.getEmbeddedParts().isEmpty());
        reader.close();
        assertEquals("", reader.getSubject());
        assertEquals("", reader.getFrom());
        assertNull(reader.getDate());
    }

    @Test
    public void encodedWordsAreDecodedAndPlainTextIsNotCopied() {
        StringBuffer out = new StringBuffer();
        assertTrue(MailReader.decodeEncodedWords("=?ISO-8859-1?Q?Caf=E9_au_lait?=", out));
        assertEquals("Caf\u00e9 au lait", out.toString());
        out.setLength(0);
        assertFalse(MailReader.decodeEncodedWords("plain name", out));
        assertEquals("", out.toString());
    }

    @Test
    public void damagedHeaderLineIsSkippedBecauseTheReaderParsesLeniently() throws IOException {
        MailReader reader = read("Subject: Kept\nno colon here\n\nBody text\n");
        assertEquals("Kept", reader.getSubject());
        assertEquals("Body text\r\n", reader.getTextBody());
    }
}
