package unnamed;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The cross-reference of a PDF file: where each object lies (at a file offset, or inside an
 * object stream), the trailer, the object cache and the file key of an encrypted file. A file
 * whose cross-reference is missing or broken is repaired by scanning it for "n g obj" headers
 * and trailers; one that cannot be repaired raises DamagedFileException.
 */
public class PdfDocument {
	private static final byte TYPE_FREE = 0;
	private static final byte TYPE_FILE = 1;
	private static final byte TYPE_STREAM = 2;

	private final ObjectId str;
	private final int start;
	private byte[] types = new byte[0];
	private int[] offsets = new int[0];
	private int[] gens = new int[0];
	private int[] streamEnds;
	private PdfDictionary trailer;
	private boolean repaired;
	private final Hashtable<Long, WeakReference<Object>> cache = new Hashtable<Long, WeakReference<Object>>();

	private byte[] fileKey;
	private int keyLength;
	private boolean ownerAccess;

	/** Reads the cross-reference of the file that str holds and checks the password of an encrypted file. */
	public PdfDocument(final ObjectId str, final String ownerPassword, final String userPassword)
			throws DamagedFileException, WrongPasswordException {
		this.str = str;
		this.start = str.getStart();
		boolean ok;
		try {
			ok = readXref();
		} catch (final RuntimeException e) {
			ok = false;
		}
		if (!ok || !(trailer.lookup("/Root") instanceof PdfDictionary)) {
			if (!repair()) {
				throw new DamagedFileException();
			}
		}
		checkEncryption(ownerPassword, userPassword);
	}

	public final PdfDictionary getTrailer() {
		return trailer;
	}

	/** The document catalog (the trailer's /Root). */
	public final Object getCatalog() {
		return trailer.lookup("/Root");
	}

	public final int getObjectCount() {
		return types.length;
	}

	public final boolean isEncrypted() {
		return fileKey != null;
	}

	/** True when the owner password opened the file. */
	public final boolean hasOwnerAccess() {
		return ownerAccess;
	}

	public final boolean isRepaired() {
		return repaired;
	}

	public final Hashtable<Long, WeakReference<Object>> getCachedObjects() {
		return cache;
	}

	public final Object getCached(final Long key) {
		final WeakReference<Object> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	public final void putCached(final Long key, final Object o) {
		if (o != null) {
			cache.put(key, new WeakReference<Object>(o));
		}
	}

	/** The object that the reference points at, or null when there is none. */
	public final Object resolve(final PdfIntPairSource ref) {
		return fetch(ref.getFirst(), ref.getSecond());
	}

	/**
	 * In a repaired file, the position of the first 'endstream' after pos, which ends the data
	 * of a stream whose /Length cannot be trusted; 0 otherwise.
	 */
	final int nextObjectOffset(final int pos) {
		if (streamEnds == null) {
			return 0;
		}
		int i = Arrays.binarySearch(streamEnds, pos + 1);
		if (i < 0) {
			i = -i - 1;
		}
		return i < streamEnds.length ? streamEnds[i] : 0;
	}

	/** The object num gen, or null (an error is logged) when it is missing or damaged. */
	final Object fetch(final int num, final int gen) {
		if (num < 0 || num >= types.length) {
			return null;
		}
		if (types[num] == TYPE_FILE) {
			if (gens[num] != gen) {
				return null;
			}
			Object o = fetchFromFile(num, gen);
			if (o == null && !repaired && repair()) {
				o = num < types.length && types[num] == TYPE_FILE ? fetchFromFile(num, gen) : fetch(num, gen);
			}
			return o;
		} else if (types[num] == TYPE_STREAM) {
			return gen == 0 ? fetchFromObjectStream(offsets[num], gens[num], num) : null;
		}
		return null;
	}

	private Object fetchFromFile(final int num, final int gen) {
		final ObjectParser parser = parserAt(offsets[num], true);
		final Object n = parser.parseNext();
		final Object g = parser.parseNext();
		final Object obj = parser.parseNext();
		if (!(n instanceof Integer) || (Integer) n != num || !(g instanceof Integer) || (Integer) g != gen || obj != "obj") {
			Log2.error(offsets[num], "Object " + num + " " + gen + " is not where the cross-reference says");
			parser.close();
			return null;
		}
		final Object o = fileKey != null ? parser.parseObject(fileKey, num, gen, keyLength, 0) : parser.parseNext();
		parser.close();
		return o;
	}

	private Object fetchFromObjectStream(final int streamNum, final int index, final int num) {
		final Long key = Long.valueOf(-1L - streamNum);
		Object[] objects = (Object[]) getCached(key);
		if (objects == null) {
			final Object s = fetch(streamNum, 0);
			if (!(s instanceof ByteSource2)) {
				Log2.error(-1, "Object stream " + streamNum + " is missing");
				return null;
			}
			objects = readObjectStream((ByteSource2) s, streamNum);
			if (objects == null) {
				return null;
			}
			putCached(key, objects);
		}
		final int[] nums = (int[]) objects[0];
		if (index < nums.length && nums[index] == num) {
			return objects[index + 1];
		}
		Log2.error(-1, "Object " + num + " is not in object stream " + streamNum);
		return null;
	}

	/** The object numbers (as an int[] first) and the objects of an object stream. */
	private Object[] readObjectStream(final ByteSource2 stream, final int streamNum) {
		final PdfDictionary dict = stream.getDictionary();
		final Object n = dict.lookup("/N");
		final Object first = dict.lookup("/First");
		if (!(n instanceof Integer) || !(first instanceof Integer) || (Integer) n < 0) {
			Log2.error(-1, "Bad object stream " + streamNum);
			return null;
		}
		final int count = (Integer) n;
		final byte[] data = readAll(stream);
		final ObjectParser header = new ObjectParser(this, new CharClass(new ByteArrayStream(data, 0, data.length, null)), false);
		final int[] nums = new int[count];
		final int[] offs = new int[count];
		for (int i = 0; i < count; i++) {
			final Object a = header.parseNext();
			final Object b = header.parseNext();
			if (!(a instanceof Integer) || !(b instanceof Integer)) {
				Log2.error(-1, "Bad object stream " + streamNum);
				return null;
			}
			nums[i] = (Integer) a;
			offs[i] = (Integer) b;
		}
		final Object[] objects = new Object[count + 1];
		objects[0] = nums;
		final int base = (Integer) first;
		for (int i = 0; i < count; i++) {
			final int from = base + offs[i];
			if (from < 0 || from > data.length) {
				continue;
			}
			final ObjectParser p = new ObjectParser(this, new CharClass(new ByteArrayStream(data, from, data.length - from, null)), false);
			objects[i + 1] = p.parseNext();
		}
		return objects;
	}

	private static byte[] readAll(final ByteSource2 s) {
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		s.reset();
		int c;
		while ((c = s.readByte()) != -1) {
			out.write(c);
		}
		s.close();
		return out.toByteArray();
	}

	/** A parser reading from offset (relative to the start of the file). */
	private ObjectParser parserAt(final int offset, final boolean streams) {
		final ByteSource2 sub = str.makeSubStream(start + offset, false, 0, null);
		return new ObjectParser(this, new CharClass(sub), streams);
	}

	private void ensureSize(final int size) {
		if (size > types.length) {
			final int old = types.length;
			final int n = Math.max(size, old * 2);
			types = Arrays.copyOf(types, n);
			offsets = Arrays.copyOf(offsets, n);
			gens = Arrays.copyOf(gens, n);
			// -1 marks an entry that no section has set yet
			Arrays.fill(offsets, old, n, -1);
		}
	}

	/** Follows startxref and each /Prev (and /XRefStm). False when any of it is broken. */
	private boolean readXref() {
		int pos = findStartXref();
		if (pos < 0) {
			return false;
		}
		final java.util.HashSet<Integer> seen = new java.util.HashSet<Integer>();
		while (pos >= 0 && seen.add(pos)) {
			final PdfDictionary dict = readXrefSection(pos);
			if (dict == null) {
				return false;
			}
			if (trailer == null) {
				trailer = dict;
			}
			final Object stm = dict.lookup("/XRefStm");
			if (stm instanceof Integer && seen.add((Integer) stm) && readXrefSection((Integer) stm) == null) {
				return false;
			}
			final Object prev = dict.lookup("/Prev");
			pos = prev instanceof Integer ? (Integer) prev : -1;
		}
		return trailer != null;
	}

	/** The offset after the last 'startxref', or -1. */
	private int findStartXref() {
		final int length = str.getLength();
		if (length <= 0) {
			return -1;
		}
		final int tail = Math.min(1024, length);
		final byte[] buf = new byte[tail];
		str.setPos(start + length - tail, 0);
		final int n = readBlock(buf);
		final String s = new String(buf, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
		final int i = s.lastIndexOf("startxref");
		if (i < 0) {
			return -1;
		}
		int p = i + 9;
		while (p < s.length() && CharClass.isWhitespace(s.charAt(p))) {
			p++;
		}
		int v = 0;
		boolean digits = false;
		while (p < s.length() && Character.isDigit(s.charAt(p))) {
			v = v * 10 + (s.charAt(p++) - '0');
			digits = true;
		}
		return digits ? v : -1;
	}

	private int readBlock(final byte[] buf) {
		int n = 0;
		int c;
		while (n < buf.length && (c = str.readByte()) != -1) {
			buf[n++] = (byte) c;
		}
		return n;
	}

	/** Reads a table ('xref' ... 'trailer' dict) or a cross-reference stream at pos; its dictionary, or null. */
	private PdfDictionary readXrefSection(final int pos) {
		final ObjectParser parser = parserAt(pos, false);
		final Object first = parser.parseNext();
		if (first == "xref") {
			return readXrefTable(parser);
		}
		parser.close();
		if (first instanceof Integer) {
			final ObjectParser p = parserAt(pos, true);
			p.parseNext();
			p.parseNext();
			final Object kw = p.parseNext();
			final Object obj = p.parseNext();
			PdfDictionary d = null;
			if (kw == "obj" && obj instanceof ByteSource2) {
				d = readXrefStream((ByteSource2) obj);
			}
			p.close();
			return d;
		}
		return null;
	}

	private PdfDictionary readXrefTable(final ObjectParser parser) {
		while (true) {
			final Object a = parser.parseNext();
			if (a == "trailer") {
				break;
			}
			final Object b = parser.parseNext();
			if (!(a instanceof Integer) || !(b instanceof Integer)) {
				return null;
			}
			final int first = (Integer) a;
			final int count = (Integer) b;
			if (first < 0 || count < 0 || first + count < 0) {
				return null;
			}
			ensureSize(first + count);
			for (int i = first; i < first + count; i++) {
				final Object off = parser.parseNext();
				final Object gen = parser.parseNext();
				final Object kind = parser.parseNext();
				if (!(off instanceof Integer) || !(gen instanceof Integer) || (kind != "n" && kind != "f")) {
					return null;
				}
				// the newest section is read first, so an entry already set stays
				if (types[i] == TYPE_FREE && offsets[i] == -1) {
					offsets[i] = (Integer) off;
					gens[i] = (Integer) gen;
					types[i] = kind == "n" ? TYPE_FILE : TYPE_FREE;
					if (kind == "f") {
						offsets[i] = -2;
					}
				}
			}
		}
		final Object dict = parser.parseNext();
		parser.close();
		return dict instanceof PdfDictionary ? (PdfDictionary) dict : null;
	}

	private PdfDictionary readXrefStream(final ByteSource2 stream) {
		final PdfDictionary dict = stream.getDictionary();
		final Object size = dict.lookup("/Size");
		final Object w = dict.lookup("/W");
		if (!(size instanceof Integer) || !(w instanceof PdfArray) || ((PdfArray) w).getLength() < 3) {
			return null;
		}
		final int[] widths = new int[3];
		for (int i = 0; i < 3; i++) {
			final Object o = ((PdfArray) w).get(i);
			if (!(o instanceof Integer) || (Integer) o < 0 || (Integer) o > 4) {
				return null;
			}
			widths[i] = (Integer) o;
		}
		int[] index = { 0, (Integer) size };
		final Object idx = dict.lookup("/Index");
		if (idx instanceof PdfArray) {
			final PdfArray a = (PdfArray) idx;
			index = new int[a.getLength() & ~1];
			for (int i = 0; i < index.length; i++) {
				final Object o = a.get(i);
				if (!(o instanceof Integer)) {
					return null;
				}
				index[i] = (Integer) o;
			}
		}
		ensureSize((Integer) size);
		stream.reset();
		for (int k = 0; k + 1 < index.length; k += 2) {
			ensureSize(index[k] + index[k + 1]);
			for (int i = index[k]; i < index[k] + index[k + 1]; i++) {
				final int type = widths[0] == 0 ? 1 : readField(stream, widths[0]);
				final int f2 = readField(stream, widths[1]);
				final int f3 = readField(stream, widths[2]);
				if (type < 0 || f2 < 0 || f3 < 0) {
					return null;
				}
				if (types[i] == TYPE_FREE && offsets[i] == -1) {
					if (type == 1 || type == 2) {
						types[i] = (byte) type;
						offsets[i] = f2;
						gens[i] = f3;
					} else {
						offsets[i] = -2;
					}
				}
			}
		}
		stream.close();
		return dict;
	}

	private static int readField(final ByteSource2 s, final int width) {
		int v = 0;
		for (int i = 0; i < width; i++) {
			final int c = s.readByte();
			if (c == -1) {
				return -1;
			}
			v = v << 8 | c;
		}
		return v;
	}

	/**
	 * Rebuilds the cross-reference from the "n g obj" headers found at line starts, the last
	 * one of each number winning, and takes the last trailer that names a /Root (or, without
	 * one, the first object of /Type /Catalog). False when nothing usable is found.
	 */
	private boolean repair() {
		repaired = true;
		final java.util.ArrayList<Integer> ends = new java.util.ArrayList<Integer>();
		types = new byte[0];
		offsets = new int[0];
		gens = new int[0];
		cache.clear();
		PdfDictionary found = null;
		final int length = str.getLength();
		final byte[] data = new byte[Math.max(0, length)];
		str.setPos(start, 0);
		final int n = readBlock(data);
		final String s = new String(data, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
		int lineStart = 0;
		while (lineStart < n) {
			int p = lineStart;
			while (p < n && CharClass.isWhitespace(s.charAt(p))) {
				p++;
			}
			if (s.startsWith("endstream", p)) {
				ends.add(start + p);
			} else if (s.startsWith("trailer", p)) {
				final ObjectParser parser = parserAt(p + 7, false);
				final Object dict = parser.parseNext();
				parser.close();
				if (dict instanceof PdfDictionary && ((PdfDictionary) dict).get("/Root") != null) {
					found = (PdfDictionary) dict;
				}
			} else if (p < n && Character.isDigit(s.charAt(p))) {
				final int objStart = p;
				int num = 0;
				while (p < n && Character.isDigit(s.charAt(p))) {
					num = num * 10 + (s.charAt(p++) - '0');
				}
				int q = p;
				while (q < n && CharClass.isWhitespace(s.charAt(q))) {
					q++;
				}
				if (q > p && q < n && Character.isDigit(s.charAt(q))) {
					int gen = 0;
					while (q < n && Character.isDigit(s.charAt(q))) {
						gen = gen * 10 + (s.charAt(q++) - '0');
					}
					int r = q;
					while (r < n && CharClass.isWhitespace(s.charAt(r))) {
						r++;
					}
					if (r > q && s.startsWith("obj", r) && num >= 0) {
						ensureSize(num + 1);
						types[num] = TYPE_FILE;
						offsets[num] = objStart;
						gens[num] = gen;
					}
				}
			}
			final int nl = nextLine(s, lineStart, n);
			lineStart = nl;
		}
		for (int i = 0; i < types.length; i++) {
			if (types[i] == TYPE_FREE) {
				offsets[i] = -2;
			}
		}
		streamEnds = new int[ends.size()];
		for (int i = 0; i < streamEnds.length; i++) {
			streamEnds[i] = ends.get(i);
		}
		if (found == null) {
			for (int i = 0; i < types.length && found == null; i++) {
				if (types[i] == TYPE_FILE) {
					final Object o = fetchFromFile(i, gens[i]);
					if (o instanceof PdfDictionary && ((PdfDictionary) o).lookup("/Type") == "/Catalog") {
						found = new PdfDictionary(this);
						found.put("/Root", new PdfIntPairSource(i, gens[i]));
					}
				}
			}
		}
		trailer = found;
		return found != null && found.lookup("/Root") instanceof PdfDictionary;
	}

	private static int nextLine(final String s, final int from, final int n) {
		int p = from;
		while (p < n && s.charAt(p) != '\n' && s.charAt(p) != '\r') {
			p++;
		}
		while (p < n && (s.charAt(p) == '\n' || s.charAt(p) == '\r')) {
			p++;
		}
		return p;
	}

	/**
	 * Sets the file key of a file with the standard security handler (revisions 2 and 3, RC4),
	 * when the owner or the user password opens it.
	 */
	private void checkEncryption(final String ownerPassword, final String userPassword) throws WrongPasswordException {
		final Object enc = trailer.lookup("/Encrypt");
		if (!(enc instanceof PdfDictionary)) {
			ownerAccess = true;
			return;
		}
		final PdfDictionary dict = (PdfDictionary) enc;
		final Object filter = dict.lookup("/Filter");
		final Object v = dict.lookup("/V");
		final Object r = dict.lookup("/R");
		final Object o = dict.lookup("/O");
		final Object u = dict.lookup("/U");
		final Object p = dict.lookup("/P");
		final Object len = dict.lookup("/Length");
		final Object meta = dict.lookup("/EncryptMetadata");
		String id = "";
		final Object ids = trailer.lookup("/ID");
		if (ids instanceof PdfArray && ((PdfArray) ids).getLength() > 0 && ((PdfArray) ids).get(0) instanceof PdfNameSource) {
			id = ((PdfNameSource) ((PdfArray) ids).get(0)).getString();
		}
		if (filter != "/Standard" || !(r instanceof Integer) || !(o instanceof PdfNameSource) || !(u instanceof PdfNameSource)
				|| !(p instanceof Integer)) {
			Log2.error(-1, "Unsupported or bad encryption");
			throw new WrongPasswordException();
		}
		final int revision = (Integer) r;
		keyLength = 5;
		if (v instanceof Integer && (Integer) v == 2 && len instanceof Integer) {
			keyLength = (Integer) len / 8;
		}
		final byte[] key = new byte[16];
		final int result = PasswordVerifier.authenticate(revision, keyLength, ((PdfNameSource) o).getString(),
				((PdfNameSource) u).getString(), (Integer) p, id, ownerPassword, userPassword, key,
				!(meta instanceof Boolean) || (Boolean) meta);
		if (result == 3) {
			throw new WrongPasswordException();
		}
		ownerAccess = result == 1;
		fileKey = key;
		cache.clear();
	}
}
