package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A composite font read from its dictionaries: Identity-H codes, the W widths in both forms
 * with DW for the rest, and the ToUnicode map (bfchar and bfrange).
 */
public class Type0FontTest {

	private static byte[] b(final String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static PdfDocument open(final String... bodies) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(b("%PDF-1.4\n"));
		final int[] offsets = new int[bodies.length];
		for (int i = 0; i < bodies.length; i++) {
			offsets[i] = out.size();
			out.write(b((i + 1) + " 0 obj\n" + bodies[i] + "\nendobj\n"));
		}
		final int xref = out.size();
		final StringBuilder sb = new StringBuilder("xref\n0 " + (bodies.length + 1) + "\n0000000000 65535 f \n");
		for (final int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size " + (bodies.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		out.write(b(sb.toString()));
		final byte[] file = out.toByteArray();
		return new PdfDocument(new ByteArrayStream(file, 0, file.length, null), null, null);
	}

	@Test
	public void identityCodesTakeWidthsAndUnicodeFromTheFont() throws Exception {
		final String cmap = "/CIDInit /ProcSet findresource begin\n1 begincodespacerange <0000> <FFFF> endcodespacerange\n"
				+ "1 beginbfchar <0001> <0041> endbfchar\n1 beginbfrange <000A> <000C> <0061> endbfrange\nend";
		final PdfDocument doc = open("<< /Type /Catalog >>",
				"<< /Type /Font /Subtype /Type0 /BaseFont /F /Encoding /Identity-H /DescendantFonts [3 0 R] /ToUnicode 4 0 R >>",
				"<< /Type /Font /Subtype /CIDFontType2 /BaseFont /F /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >>"
						+ " /DW 800 /W [1 [500 600] 10 20 1000] >>",
				"<< /Length " + cmap.length() + " >>\nstream\n" + cmap + "\nendstream");
		final PdfIntPairSource ref = new PdfIntPairSource(2, 0);
		final Type0Font font = new Type0Font(doc, ref, null, (PdfDictionary) doc.resolve(ref));

		final CharInfo info = new CharInfo();
		font.fillCharInfo(info, "\u0000\u0001\u0000\u000b", 0, 4);
		assertEquals(1, info.code);
		assertEquals(2, info.byteCount);
		assertEquals(500, info.dx);
		assertEquals(1, info.unicodeLength);
		assertEquals('A', info.unicode[0]);

		font.fillCharInfo(info, "\u0000\u0001\u0000\u000b", 2, 2);
		assertEquals(11, info.code);
		assertEquals(1000, info.dx);
		assertEquals('b', info.unicode[0]);

		final float[] widths = new float[3];
		font.getCharWidths(new char[] {2, 5, 20}, 3, 10, widths);
		assertEquals(6f, widths[0], 0f);
		assertEquals(8f, widths[1], 0f);
		assertEquals(10f, widths[2], 0f);
	}
}
