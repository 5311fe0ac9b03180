package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An SNMP OCTET STRING (tag 4). toString gives the text when every byte is printable, else the
 * bytes in hex separated by colons (the form a MAC address takes).
 */
public final class Converter extends Result {

	private byte[] data = new byte[0];

	public Converter() {
	}

	public Converter(String text) {
		this.data = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	Converter(byte[] data) {
		this.data = data;
	}

	public final String getString() {
		return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** The bytes as text, a trailing NUL dropped. */
	public final String asText() {
		String s = getString();
		return s.endsWith("\0") ? s.substring(0, s.length() - 1) : s;
	}

	@Override
	public final int encodedLength() {
		return Ber.headerLength(data.length) + data.length;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		Ber.writeHeader(out, 4, data.length);
		out.write(data);
	}

	@Override
	public final void readFrom(InputStream in) throws IOException {
		Ber.Header header = new Ber.Header();
		Ber.readHeader(in, header);
		data = Ber.readContent(in, header.getLength());
	}

	@Override
	public final String toString() {
		boolean printable = true;
		for (byte b : data)
			if ((b < 32 || b > 126) && b != '\t' && b != '\r' && b != '\n') {
				printable = false;
				break;
			}
		if (printable)
			return getString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0)
				sb.append(':');
			sb.append(String.format("%02x", data[i] & 255));
		}
		return sb.toString();
	}
}
