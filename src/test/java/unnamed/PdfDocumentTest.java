package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * Cross-reference reading, repair of a damaged file, object parsing and the standard security
 * handler, on small PDF files made here.
 */
public class PdfDocumentTest {

	/** Builds a PDF from object bodies (object i + 1 is bodies[i]) with a correct xref table. */
	public static byte[] pdf(final String trailerExtra, final byte[]... bodies) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		final List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < bodies.length; i++) {
			offsets.add(out.size());
			out.write(((i + 1) + " 0 obj\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bodies[i]);
			out.write("\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		final int xref = out.size();
		final StringBuilder sb = new StringBuilder("xref\n0 " + (bodies.length + 1) + "\n0000000000 65535 f \n");
		for (final int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size " + (bodies.length + 1) + " /Root 1 0 R " + trailerExtra + ">>\nstartxref\n" + xref + "\n%%EOF\n");
		out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	public static byte[] b(final String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static byte[] streamObject(final String dictExtra, final byte[] data) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(b("<< /Length " + data.length + " " + dictExtra + ">>\nstream\n"));
		out.write(data);
		out.write(b("\nendstream"));
		return out.toByteArray();
	}

	private static PdfDocument open(final byte[] file, final String owner, final String user) throws Exception {
		return new PdfDocument(new ByteArrayStream(file, 0, file.length, null), owner, user);
	}

	private static String readAll(final ByteSource2 s) {
		final StringBuilder sb = new StringBuilder();
		s.reset();
		int c;
		while ((c = s.readByte()) != -1) {
			sb.append((char) c);
		}
		return sb.toString();
	}

	private static final String CONTENT = "BT /F1 12 Tf 72 720 Td (Hello) Tj ET";

	private static byte[] samplePdf() throws Exception {
		final Deflater deflater = new Deflater();
		deflater.setInput(b(CONTENT));
		deflater.finish();
		final byte[] buf = new byte[256];
		final byte[] packed = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		return pdf("", b("<< /Type /Catalog /Pages 2 0 R >>"),
				b("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"),
				b("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Title (A \\(b\\) \\101\\n) /Id <48656c6C6f7> /N#20x 1 /R -.5 /Ok true /No null >>"),
				streamObject("/Filter /FlateDecode", packed));
	}

	@Test
	public void readsObjectsThroughTheCrossReference() throws Exception {
		final PdfDocument doc = open(samplePdf(), null, null);
		final PdfDictionary catalog = (PdfDictionary) doc.getCatalog();
		assertSame("/Catalog", catalog.lookup("/Type"));
		final PdfDictionary pages = (PdfDictionary) catalog.lookup("/Pages");
		assertEquals(1, pages.lookup("/Count"));
		final PdfArray kids = (PdfArray) pages.lookup("/Kids");
		assertTrue(kids.getRaw(0) instanceof PdfIntPairSource);
		final PdfDictionary page = (PdfDictionary) kids.get(0);
		assertEquals("A (b) A\n", ((PdfNameSource) page.lookup("/Title")).getString());
		assertEquals("Hello\u0070", ((PdfNameSource) page.lookup("/Id")).getString());
		assertEquals(Float.valueOf(-0.5F), page.lookup("/R"));
		assertEquals(Boolean.TRUE, page.lookup("/Ok"));
		assertTrue(page.keySet().contains("/N x"));
		assertTrue(page.keySet().contains("/No"));
		assertNull(page.lookup("/No"));
		final ByteSource2 content = (ByteSource2) page.lookup("/Contents");
		assertEquals(CONTENT, readAll(content));
		assertTrue(!doc.isRepaired());
	}

	@Test
	public void repairsABrokenCrossReference() throws Exception {
		final String file = new String(samplePdf(), StandardCharsets.ISO_8859_1);
		// every offset moved by 7, as when bytes were added in front of the objects
		final String shifted = file.replaceFirst("%PDF-1.4\n", "%PDF-1.4\n%extra\n");
		PdfDocument doc = open(b(shifted), null, null);
		assertTrue(doc.isRepaired());
		PdfDictionary page = (PdfDictionary) ((PdfArray) ((PdfDictionary) ((PdfDictionary) doc.getCatalog()).lookup("/Pages")).lookup("/Kids")).get(0);
		assertEquals(CONTENT, readAll((ByteSource2) page.lookup("/Contents")));

		// no startxref at all, and a stream whose /Length is too short: the data runs to endstream
		final String noXref = file.substring(0, file.indexOf("xref")) + "trailer\n<< /Size 5 /Root 1 0 R >>\n%%EOF\n";
		final String shortLength = noXref.replace("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Catalog /Pages 2 0 R /Extra 5 0 R >>")
				.replace("trailer", "5 0 obj\n<< /Length 2 >>\nstream\nabcdef\nendstream\nendobj\ntrailer");
		doc = open(b(shortLength), null, null);
		assertTrue(doc.isRepaired());
		page = (PdfDictionary) ((PdfArray) ((PdfDictionary) ((PdfDictionary) doc.getCatalog()).lookup("/Pages")).lookup("/Kids")).get(0);
		assertEquals(CONTENT, readAll((ByteSource2) page.lookup("/Contents")));
		assertEquals("abcdef\n", readAll((ByteSource2) ((PdfDictionary) doc.getCatalog()).lookup("/Extra")));
	}

	@Test
	public void anObjectMissingFromTheRepairedFileIsNull() throws Exception {
		// object 9 is listed at a wrong offset, and no "9 0 obj" is in the file to repair it from
		final String file = new String(pdf("", b("<< /Type /Catalog /Pages 2 0 R /Extra 9 0 R >>"),
				b("<< /Type /Pages /Kids [] /Count 0 >>")), StandardCharsets.ISO_8859_1)
				.replace("\ntrailer\n", "\n9 1\n0000000003 00000 n \ntrailer\n");
		final PdfDocument doc = open(b(file), null, null);
		assertNull(((PdfDictionary) doc.getCatalog()).lookup("/Extra"));
		assertTrue(doc.isRepaired());
	}

	@Test(expected = DamagedFileException.class)
	public void refusesAFileWithoutObjects() throws Exception {
		open(b("%PDF-1.4\nnothing here\n%%EOF\n"), null, null);
	}

	@Test
	public void readsACrossReferenceStreamAndAnObjectStream() throws Exception {
		// objects 2 and 3 lie in object stream 4; object 5 is the xref stream
		final String inner = "2 0 3 12 << /A 1 >> << /B (x) >>";
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(b("%PDF-1.5\n"));
		final int off1 = out.size();
		out.write(b("1 0 obj\n<< /Type /Catalog /Pages 2 0 R /Other 3 0 R >>\nendobj\n"));
		final int off4 = out.size();
		out.write(b("4 0 obj\n"));
		out.write(streamObject("/Type /ObjStm /N 2 /First 8", b(inner)));
		out.write(b("\nendobj\n"));
		final int off5 = out.size();
		final byte[] rows = new byte[6 * 4];
		final int[][] entries = { { 0, 0, 0 }, { 1, off1, 0 }, { 2, 4, 0 }, { 2, 4, 1 }, { 1, off4, 0 }, { 1, off5, 0 } };
		final ByteArrayOutputStream table = new ByteArrayOutputStream();
		for (final int[] e : entries) {
			table.write(e[0]);
			table.write(e[1] >> 8);
			table.write(e[1]);
			table.write(e[2]);
		}
		assertEquals(rows.length, table.size());
		out.write(b("5 0 obj\n"));
		out.write(streamObject("/Type /XRef /Size 6 /W [1 2 1] /Root 1 0 R", table.toByteArray()));
		out.write(b("\nendobj\nstartxref\n" + off5 + "\n%%EOF\n"));
		final PdfDocument doc = open(out.toByteArray(), null, null);
		assertTrue(!doc.isRepaired());
		final PdfDictionary catalog = (PdfDictionary) doc.getCatalog();
		assertEquals(1, ((PdfDictionary) catalog.lookup("/Pages")).lookup("/A"));
		assertEquals("x", ((PdfNameSource) ((PdfDictionary) catalog.lookup("/Other")).lookup("/B")).getString());
	}

	// The standard security handler, revision 2 (40-bit RC4), computed as the PDF reference gives it.
	private static final byte[] PAD = { (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75,
			(byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA,
			(byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68,
			(byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53,
			(byte) 0x69, (byte) 0x7A };

	private static byte[] padded(final String pw) {
		final byte[] p = new byte[32];
		final byte[] s = b(pw);
		for (int i = 0; i < 32; i++) {
			p[i] = i < s.length ? s[i] : PAD[i - s.length];
		}
		return p;
	}

	static byte[] rc4(final byte[] key, final byte[] data) throws Exception {
		final Cipher c = Cipher.getInstance("ARCFOUR");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return c.doFinal(data);
	}

	static String hex(final byte[] data) {
		final StringBuilder sb = new StringBuilder("<");
		for (final byte x : data) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.append(">").toString();
	}

	/**
	 * The /Encrypt dictionary of the owner and user passwords (revision 2, 40-bit RC4) for a file
	 * of the given id, and in key[0] the file key.
	 */
	static String standardSecurity(final String owner, final String user, final String id, final byte[][] key) throws Exception {
		final int perms = -44;
		final MessageDigest md5 = MessageDigest.getInstance("MD5");
		final byte[] ownerKey = java.util.Arrays.copyOf(md5.digest(padded(owner)), 5);
		final byte[] o = rc4(ownerKey, padded(user));
		md5.update(padded(user));
		md5.update(o);
		md5.update(new byte[] { (byte) perms, (byte) (perms >> 8), (byte) (perms >> 16), (byte) (perms >> 24) });
		md5.update(b(id));
		key[0] = java.util.Arrays.copyOf(md5.digest(), 5);
		return "<< /Filter /Standard /V 1 /R 2 /O " + hex(o) + " /U " + hex(rc4(key[0], PAD)) + " /P " + perms + " >>";
	}

	/** Data of object num (generation 0) encrypted with its key: MD5(file key, num 0 0, 0 0), 10 bytes. */
	static byte[] encrypt(final byte[] fileKey, final int num, final byte[] data) throws Exception {
		final byte[] k = java.util.Arrays.copyOf(fileKey, 10);
		k[5] = (byte) num;
		return rc4(java.util.Arrays.copyOf(MessageDigest.getInstance("MD5").digest(k), 10), data);
	}

	@Test
	public void opensAnEncryptedFileWithItsPasswordAndRefusesAWrongOne() throws Exception {
		final String id = "0123456789abcdef";
		final byte[][] fileKey = new byte[1][];
		final String encrypt = standardSecurity("owner", "user", id, fileKey);
		final byte[] secret = encrypt(fileKey[0], 1, b("secret"));
		final byte[] file = pdf("/Encrypt 2 0 R /ID [(" + id + ") (" + id + ")] ",
				b("<< /Type /Catalog /Note " + hex(secret) + " >>"), b(encrypt));

		PdfDocument doc = open(file, null, "user");
		assertEquals("secret", ((PdfNameSource) ((PdfDictionary) doc.getCatalog()).lookup("/Note")).getString());
		assertTrue(!doc.hasOwnerAccess());
		doc = open(file, "owner", null);
		assertTrue(doc.hasOwnerAccess());
		assertEquals("secret", ((PdfNameSource) ((PdfDictionary) doc.getCatalog()).lookup("/Note")).getString());
		try {
			open(file, "nope", "nope");
			fail("a wrong password opened the file");
		} catch (final WrongPasswordException e) {
			// refused, as the code says
		}
	}
}
