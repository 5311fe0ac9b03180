package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * An SNMP OBJECT IDENTIFIER (tag 6), such as 1.3.6.1.2.1.25.3.2.1.3.1.
 */
public final class Descriptor2 extends Result implements Comparable<Descriptor2> {

	private int[] arcs;

	public Descriptor2(String oid) {
		String s = oid.startsWith(".") ? oid.substring(1) : oid;
		String[] parts = s.split("\\.");
		arcs = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			arcs[i] = Integer.parseInt(parts[i]);
	}

	Descriptor2(byte[] content) {
		arcs = decode(content);
	}

	private static int[] decode(byte[] content) {
		int[] out = new int[content.length + 1];
		int n = 0;
		long v = 0;
		for (byte b : content) {
			v = v << 7 | (b & 0x7F);
			if ((b & 0x80) == 0) {
				if (n == 0) {
					out[n++] = v < 80 ? (int) (v / 40) : 2;
					out[n++] = (int) (v - 40L * out[0]);
				} else {
					out[n++] = (int) v;
				}
				v = 0;
			}
		}
		return Arrays.copyOf(out, n);
	}

	private byte[] content() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (arcs.length > 0) {
			writeArc(out, arcs[0] * 40L + (arcs.length > 1 ? arcs[1] : 0));
			for (int i = 2; i < arcs.length; i++)
				writeArc(out, arcs[i] & 0xFFFFFFFFL);
		}
		return out.toByteArray();
	}

	private static void writeArc(ByteArrayOutputStream out, long v) {
		int n = 1;
		while ((v >>> (7 * n)) != 0)
			n++;
		for (int i = n - 1; i >= 0; i--)
			out.write((int) (v >>> (7 * i)) & 0x7F | (i > 0 ? 0x80 : 0));
	}

	/** The arcs, one byte each. */
	public final byte[] toByteArray() {
		byte[] b = new byte[arcs.length];
		for (int i = 0; i < arcs.length; i++)
			b[i] = (byte) arcs[i];
		return b;
	}

	public final boolean startsWith(Descriptor2 prefix) {
		if (prefix.arcs.length > arcs.length)
			return false;
		for (int i = 0; i < prefix.arcs.length; i++)
			if (arcs[i] != prefix.arcs[i])
				return false;
		return true;
	}

	@Override
	public final int compareTo(Descriptor2 other) {
		int n = Math.min(arcs.length, other.arcs.length);
		for (int i = 0; i < n; i++)
			if (arcs[i] != other.arcs[i])
				return Long.compare(arcs[i] & 0xFFFFFFFFL, other.arcs[i] & 0xFFFFFFFFL);
		return arcs.length - other.arcs.length;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof Descriptor2 && Arrays.equals(arcs, ((Descriptor2) o).arcs);
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(arcs);
	}

	@Override
	public final int encodedLength() {
		int n = content().length;
		return Ber.headerLength(n) + n;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		byte[] b = content();
		Ber.writeHeader(out, 6, b.length);
		out.write(b);
	}

	@Override
	public final void readFrom(InputStream in) throws IOException {
		Ber.Header header = new Ber.Header();
		Ber.readHeader(in, header);
		arcs = decode(Ber.readContent(in, header.getLength()));
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arcs.length; i++) {
			if (i > 0)
				sb.append('.');
			sb.append(arcs[i] & 0xFFFFFFFFL);
		}
		return sb.toString();
	}
}
