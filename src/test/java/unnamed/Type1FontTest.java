package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The encodings of embedded Type 1 fonts, as their clear-text part declares them.
 */
public class Type1FontTest {

	private static Type1Font font(final String text) {
		final byte[] data = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		return Type1Font.fromBytes(data, data.length);
	}

	@Test
	public void readsTheStandardEncodingAndAnEncodingArray() {
		final Type1Font standard = font("%!PS-AdobeFont-1.0: Test\n/FontName /Test-Regular def\n"
				+ "/FontMatrix [0.001 0 0 0.001 0 0] readonly def\n/Encoding StandardEncoding def\n");
		assertEquals("Test-Regular", standard.getName());
		assertEquals("A", standard.getEncoding()[65]);
		assertEquals("quoteright", standard.getEncoding()[39]);
		assertEquals("germandbls", standard.getEncoding()[251]);
		assertNull(standard.getEncoding()[128]);

		final Type1Font custom = font("%!PS-AdobeFont-1.0: Test\n/FontName /Test-Custom def\n"
				+ "/FontMatrix [0.001 0 0 0.001 0 0] readonly def\n/Encoding 256 array\n0 1 255 {1 index exch /.notdef put} for\n"
				+ "dup 65 /Aring put\ndup 8#342 /eacute put\nreadonly def\n");
		assertEquals("Aring", custom.getEncoding()[65]);
		// codes may be written in octal
		assertEquals("eacute", custom.getEncoding()[0342]);
		assertNull(custom.getEncoding()[66]);
	}
}
