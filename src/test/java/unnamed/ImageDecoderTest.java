package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import org.junit.Test;

/**
 * The image readers as ImageDecoder.createReader picks them by their signature, decoding small
 * images made here without a native codec.
 */
public class ImageDecoderTest {

	private static byte[] readAll(final InputStream in) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			out.write(c);
		}
		return out.toByteArray();
	}

	private static void le(final ByteArrayOutputStream out, final long v, final int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write((int) (v >> (8 * i)));
		}
	}

	private static ImageDecoder reader(final byte[] data) {
		ImageDecoder.setCodecSource(null);
		return ImageDecoder.createReader(new ByteArrayStreamReader(data));
	}

	@Test
	public void decodesA24BitBitmapTopRowFirst() throws Exception {
		final ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		bmp.write('B');
		bmp.write('M');
		le(bmp, 14 + 40 + 16, 4);
		le(bmp, 0, 4);
		le(bmp, 14 + 40, 4);
		le(bmp, 40, 4);
		le(bmp, 2, 4); // width
		le(bmp, 2, 4); // height, positive: bottom row stored first
		le(bmp, 1, 2);
		le(bmp, 24, 2);
		le(bmp, 0, 4);
		le(bmp, 16, 4);
		le(bmp, 2835, 4);
		le(bmp, 2835, 4);
		le(bmp, 0, 4);
		le(bmp, 0, 4);
		// bottom row: blue, green; top row: red, white (each pixel B G R, rows padded to 4 bytes)
		bmp.write(new byte[] { (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0 });
		bmp.write(new byte[] { 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0, 0 });
		final ImageDecoder decoder = reader(bmp.toByteArray());
		assertTrue(decoder instanceof BmpDecoder);
		assertEquals(2, decoder.getSize().width);
		assertEquals(2, decoder.getSize().height);
		assertArrayEquals(new byte[] { (byte) 255, 0, 0, (byte) 255, (byte) 255, (byte) 255, 0, 0, (byte) 255, 0, (byte) 255, 0 },
				readAll(decoder.openStream(1)));
	}

	/** A 32-bit bitmap with bit fields, its blue mask empty: blue reads as 0. */
	@Test(timeout = 20000)
	public void decodesA32BitBitmapWhoseBlueBitFieldIsEmpty() throws Exception {
		final ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		bmp.write('B');
		bmp.write('M');
		le(bmp, 14 + 40 + 12 + 4, 4);
		le(bmp, 0, 4);
		le(bmp, 14 + 40 + 12, 4);
		le(bmp, 40, 4);
		le(bmp, 1, 4);
		le(bmp, 1, 4);
		le(bmp, 1, 2);
		le(bmp, 32, 2);
		le(bmp, 3, 4); // bit fields
		le(bmp, 4, 4);
		le(bmp, 2835, 4);
		le(bmp, 2835, 4);
		le(bmp, 0, 4);
		le(bmp, 0, 4);
		le(bmp, 0xFF0000, 4);
		le(bmp, 0xFF00, 4);
		le(bmp, 0, 4);
		le(bmp, 0x112233, 4);
		assertArrayEquals(new byte[] { 0x11, 0x22, 0 }, readAll(reader(bmp.toByteArray()).openStream(1)));
	}

	/** A little-endian TIFF of one strip: 8 x 2 pixels, one bit each, WhiteIsZero. */
	private static byte[] tiff(final int compression, final byte[] strip) {
		final ByteArrayOutputStream t = new ByteArrayOutputStream();
		t.write('I');
		t.write('I');
		le(t, 42, 2);
		le(t, 8, 4);
		final int[][] entries = { { 256, 3, 8 }, { 257, 3, 2 }, { 258, 3, 1 }, { 259, 3, compression }, { 262, 3, 0 },
				{ 273, 4, 8 + 2 + 9 * 12 + 4 }, { 277, 3, 1 }, { 278, 3, 2 }, { 279, 4, strip.length } };
		le(t, entries.length, 2);
		for (final int[] e : entries) {
			le(t, e[0], 2);
			le(t, e[1], 2);
			le(t, 1, 4);
			le(t, e[2], 4);
		}
		le(t, 0, 4);
		t.write(strip, 0, strip.length);
		return t.toByteArray();
	}

	@Test
	public void decodesTiffStripsUncompressedAndModifiedHuffman() throws Exception {
		// row 1: two white, four black, two white pixels; row 2: all white
		final ImageDecoder plain = reader(tiff(1, new byte[] { 0x3C, 0x00 }));
		assertTrue(plain instanceof TiffImageReader);
		final byte[] expected = new byte[8 * 2 * 3];
		java.util.Arrays.fill(expected, (byte) 255);
		java.util.Arrays.fill(expected, 6, 18, (byte) 0);
		assertArrayEquals(expected, readAll(plain.openStream(3)));
		// white 2 = 0111, black 4 = 011, white 2 = 0111; the next row starts on a byte: white 8 = 10011
		final ImageDecoder huffman = reader(tiff(2, new byte[] { 0x76, (byte) 0xE0, (byte) 0x98 }));
		assertArrayEquals(expected, readAll(huffman.openStream(3)));
	}

	@Test(expected = java.io.IOException.class)
	public void aTiffLzwStripWithAnInvalidCodeFailsToRead() throws Exception {
		// 9-bit codes clear, 0x3C, 300, end: 300 is past the next free entry, 258
		readAll(reader(tiff(5, new byte[] { (byte) 0x80, 0x0F, 0x25, (byte) 0x90, 0x10 })).openStream(3));
	}

	@Test
	public void decodesAGifCodeThatRefersToTheEntryBeingDefined() throws Exception {
		// 3 x 1 pixels of palette entry 0 (red): LZW codes clear, 0, 6, end, where 6 is the
		// entry that the code itself completes (0 0)
		final byte[] gif = { 'G', 'I', 'F', '8', '9', 'a', 3, 0, 1, 0, (byte) 0x80, 0, 0,
				(byte) 255, 0, 0, 0, 0, (byte) 255,
				0x2C, 0, 0, 0, 0, 3, 0, 1, 0, 0,
				2, 2, (byte) 0x84, 0x0B, 0, 0x3B };
		final ImageDecoder decoder = reader(gif);
		assertTrue(decoder instanceof GifDecoder);
		assertEquals(3, decoder.getSize().width);
		decoder.setColourModel("RGB");
		decoder.setBitDepth(8);
		assertArrayEquals(new byte[] { (byte) 255, 0, 0, (byte) 255, 0, 0, (byte) 255, 0, 0 }, readAll(decoder.openStream(1)));
	}

	private static void chunk(final ByteArrayOutputStream out, final String type, final byte[] data) {
		final byte[] t = type.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		for (int i = 3; i >= 0; i--) {
			out.write(data.length >> (8 * i));
		}
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		final CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		final long v = crc.getValue();
		for (int i = 3; i >= 0; i--) {
			out.write((int) (v >> (8 * i)));
		}
	}

	@Test
	public void undoesPngRowFiltersSubAndPaeth() throws Exception {
		// row 1 filtered with Sub, row 2 with Paeth (which picks the pixel above, then the one above)
		final byte[] rows = { 1, 10, 20, 30, 5, 5, 5, 4, 2, 2, 2, 5, 5, 5 };
		final Deflater deflater = new Deflater();
		deflater.setInput(rows);
		deflater.finish();
		final byte[] buf = new byte[128];
		final byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		StreamFilterHolder.setStreamFilter(in -> new InflaterInputStream(in));
		final ImageDecoder decoder = reader(png.toByteArray());
		assertTrue(decoder instanceof PngDecoder);
		assertArrayEquals(new byte[] { 10, 20, 30, 15, 25, 35, 12, 22, 32, 20, 30, 40 }, readAll(decoder.openStream(1)));
	}

	/** A bitmap header read from its bytes writes the same bytes back. */
	private static void assertHeaderWritesBack(final byte[] header) {
		final ByteArrayStreamReader in = new ByteArrayStreamReader(header);
		in.setLittleEndian(true);
		final java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(256).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		BmpHeaderType.read(in).write(out);
		assertArrayEquals(header, java.util.Arrays.copyOf(out.array(), out.position()));
	}

	@Test
	public void aCoreHeaderWritesItsSizeInSixteenBitFields() throws Exception {
		final ByteArrayOutputStream h = new ByteArrayOutputStream();
		le(h, 12, 4);
		le(h, 3, 2);
		le(h, 2, 2);
		le(h, 1, 2);
		le(h, 24, 2);
		assertHeaderWritesBack(h.toByteArray());
	}

	@Test
	public void aV2HeaderWritesItsColourMasks() throws Exception {
		final ByteArrayOutputStream h = new ByteArrayOutputStream();
		le(h, 52, 4);
		le(h, 3, 4);
		le(h, 2, 4);
		le(h, 1, 2);
		le(h, 32, 2);
		le(h, 3, 4); // bit fields
		le(h, 24, 4);
		le(h, 2835, 4);
		le(h, 2835, 4);
		le(h, 0, 4);
		le(h, 0, 4);
		le(h, 0xFF0000, 4);
		le(h, 0xFF00, 4);
		le(h, 0xFF, 4);
		assertHeaderWritesBack(h.toByteArray());
	}

	@Test
	public void aV4HeaderInTheSrgbColourSpaceWritesBack() throws Exception {
		final ByteArrayOutputStream h = new ByteArrayOutputStream();
		le(h, 108, 4);
		le(h, 3, 4);
		le(h, 2, 4);
		le(h, 1, 2);
		le(h, 32, 2);
		le(h, 3, 4); // bit fields
		le(h, 24, 4);
		le(h, 2835, 4);
		le(h, 2835, 4);
		le(h, 0, 4);
		le(h, 0, 4);
		le(h, 0xFF0000, 4);
		le(h, 0xFF00, 4);
		le(h, 0xFF, 4);
		le(h, 0xFF000000L, 4);
		le(h, 0x73524742, 4); // 'sRGB'
		h.write(new byte[36 + 12]); // end points, gamma
		assertHeaderWritesBack(h.toByteArray());
	}

	@Test
	public void aNewV5HeaderWritesAllItsFields() throws Exception {
		final java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(256).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		new BitmapInfoHeaderV5().write(out);
		assertEquals(124, out.position());
	}

	@Test
	public void aRawImageWithInversionDisabledKeepsItsFirstByte() throws Exception {
		final ByteArrayOutputStream raw = new ByteArrayOutputStream();
		RawDecoder.writeRaw(raw, 1, 1, 1);
		raw.write(new byte[] { 0x10, 1, 2, 3 });
		final RawDecoder decoder = new RawDecoder(new ByteArrayStreamReader(raw.toByteArray()));
		decoder.disableInvert();
		assertArrayEquals(new byte[] { 0x10 }, readAll(decoder.getImageStream()));
	}

	/** An RGB image of the given size whose pixel at row r, column c holds 100 r + 10 c. */
	private static InputStream rowsAndColumns(final int width, final int height) {
		final byte[] rgb = new byte[width * height * 3];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = (byte) (100 * (i / 3 / width) + 10 * (i / 3 % width));
		}
		return new java.io.ByteArrayInputStream(rgb);
	}

	@Test
	public void resamplingKeepsEachSourceRowInItsPlace() throws Exception {
		assertArrayEquals(new byte[] { 0, 0, 0, 100, 100, 100 }, readAll(new ResampleStream(rowsAndColumns(2, 3), 2, 1, 3, 2)));
	}

	@Test
	public void resamplingWeighsNeighbouringRowsAndColumns() throws Exception {
		final byte[] out = readAll(new ResampleStream(rowsAndColumns(3, 3), 3, 4, 3, 4));
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				assertEquals(50 * y + 5 * x, out[(y * 4 + x) * 3] & 0xFF);
			}
		}
	}
}
