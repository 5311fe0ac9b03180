package unnamed;

/**
 * PDFDocEncoding: the Unicode value of each byte of a PDF text string that has no FE FF mark.
 * Codes the encoding leaves undefined keep their own value.
 */
final class PdfEncodings {

	static final int[] docEncoding = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			docEncoding[i] = i;
		}
		final int[] accents = {0x02D8, 0x02C7, 0x02C6, 0x02D9, 0x02DD, 0x02DB, 0x02DA, 0x02DC};
		System.arraycopy(accents, 0, docEncoding, 0x18, accents.length);
		final int[] high = {0x2022, 0x2020, 0x2021, 0x2026, 0x2014, 0x2013, 0x0192, 0x2044,
				0x2039, 0x203A, 0x2212, 0x2030, 0x201E, 0x201C, 0x201D, 0x2018,
				0x2019, 0x201A, 0x2122, 0xFB01, 0xFB02, 0x0141, 0x0152, 0x0160,
				0x0178, 0x017D, 0x0131, 0x0142, 0x0153, 0x0161, 0x017E};
		System.arraycopy(high, 0, docEncoding, 0x80, high.length);
		docEncoding[0xA0] = 0x20AC;
	}

	private PdfEncodings() {
	}
}
