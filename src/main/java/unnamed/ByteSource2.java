package unnamed;

import java.io.IOException;

/**
 * A PDF stream: bytes read one at a time or in blocks, with the stream's dictionary, the base
 * stream it is read from and the stream below this one's filter.
 */
public abstract class ByteSource2 {
	private int pending = -2;

	public abstract void reset();

	public void close() {
	}

	/** The next byte, or -1 at the end. */
	int readByte() {
		if (pending != -2) {
			final int c = pending;
			pending = -2;
			return c;
		}
		final byte[] one = new byte[1];
		try {
			return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
		} catch (final IOException e) {
			return -1;
		}
	}

	/** The next byte without reading it, or -1 at the end. */
	int peekByte() {
		if (pending == -2) {
			pending = readByte();
		}
		return pending;
	}

	final int read() {
		return readByte();
	}

	/** The next byte before any predictor is applied. */
	int readBuffered() {
		return readByte();
	}

	/** Reads up to len bytes; returns the count read, 0 at the end. */
	public int read(final byte[] buf, final int off, final int len) throws IOException {
		int n = 0;
		while (n < len) {
			final int c = readByte();
			if (c == -1) {
				break;
			}
			buf[off + n++] = (byte) c;
		}
		return n;
	}

	int getPos() {
		return getBase().getPos();
	}

	int getLength() {
		return getBase().getLength();
	}

	public PdfDictionary getDictionary() {
		return getDict();
	}

	public PdfDictionary getDict() {
		return getDictionary();
	}

	/** The bits per component and colour space that an image filter's data states. */
	static final class ImageInfo {
		int bitsPerComponent;
		int colorSpace;
	}

	/** What the data itself says of the image, or null when a filter's data says nothing. */
	ImageInfo parseHeader() {
		return null;
	}

	/** The base stream that the bytes come from. */
	ObjectId getBase() {
		return getObjectId();
	}

	ObjectId getObjectId() {
		return getBase();
	}

	/** The stream below this one's filter; a base stream returns itself. */
	public ByteSource2 getUnderlying() {
		return this;
	}

	int getGeneration() {
		final ByteSource2 u = getUnderlying();
		return u == this ? 0 : u.getGeneration();
	}

	int getFlags() {
		final ByteSource2 u = getUnderlying();
		return u == this ? 0 : u.getFlags();
	}

	void setRange(final int start, final int end) {
		final ByteSource2 u = getUnderlying();
		if (u != this) {
			u.setRange(start, end);
		}
	}

	/**
	 * Wraps this stream in the filters that the dictionary's /Filter names, with their
	 * /DecodeParms, first filter innermost.
	 */
	final ByteSource2 decode(final PdfDictionary dict) {
		ByteSource2 str = this;
		Object filter = dict.lookup("/Filter");
		if (filter == null) {
			filter = dict.lookup("/F");
		}
		Object params = dict.lookup("/DecodeParms");
		if (params == null) {
			params = dict.lookup("/DP");
		}
		if (filter instanceof String) {
			str = makeFilter((String) filter, str, params);
		} else if (filter instanceof PdfArray) {
			final PdfArray filters = (PdfArray) filter;
			for (int i = 0; i < filters.getLength(); i++) {
				final Object name = filters.get(i);
				final Object p = params instanceof PdfArray ? ((PdfArray) params).get(i) : null;
				if (name instanceof String) {
					str = makeFilter((String) name, str, p);
				} else {
					Log2.error(getPos(), "Bad filter name");
					str = new NullFilterStream(str);
				}
			}
		} else if (filter != null) {
			Log2.error(getPos(), "Bad 'Filter' attribute in stream");
		}
		return str;
	}

	private static int param(final Object params, final String key, final int dflt) {
		if (params instanceof PdfDictionary) {
			final Object v = ((PdfDictionary) params).lookup(key);
			if (v instanceof Integer) {
				return (Integer) v;
			}
		}
		return dflt;
	}

	private static boolean flag(final Object params, final String key) {
		return params instanceof PdfDictionary && Boolean.TRUE.equals(((PdfDictionary) params).lookup(key));
	}

	private ByteSource2 makeFilter(final String name, final ByteSource2 str, final Object params) {
		final int predictor = param(params, "/Predictor", 1);
		final int colors = param(params, "/Colors", 1);
		final int bits = param(params, "/BitsPerComponent", 8);
		final int columns = param(params, "/Columns", 1);
		if (name.equals("/FlateDecode") || name.equals("/Fl")) {
			return new FlateStream(str, predictor, colors, bits, columns);
		} else if (name.equals("/LZWDecode") || name.equals("/LZW")) {
			return new LzwStream(str, predictor, colors, bits, columns, param(params, "/EarlyChange", 1));
		} else if (name.equals("/RunLengthDecode") || name.equals("/RL")) {
			return new RunLengthStream(str);
		} else if (name.equals("/DCTDecode") || name.equals("/DCT")) {
			return new JpegDecoder(str, param(params, "/ColorTransform", -1));
		} else if (name.equals("/CCITTFaxDecode") || name.equals("/CCF")) {
			return new CcittFaxStream(str, param(params, "/K", 0), flag(params, "/EncodedByteAlign"),
					param(params, "/Columns", 1728), param(params, "/Rows", 0), flag(params, "/BlackIs1"));
		} else if (name.equals("/JPXDecode")) {
			return new ImageDecoder3(str);
		} else if (name.equals("/JBIG2Decode")) {
			final Object globals = params instanceof PdfDictionary ? ((PdfDictionary) params).lookup("/JBIG2Globals") : null;
			return new Jbig2Stream(str, globals instanceof ByteSource2 ? (ByteSource2) globals : null);
		}
		Log2.error(getPos(), "Unknown filter '" + name + "'");
		return new NullFilterStream(str);
	}
}
