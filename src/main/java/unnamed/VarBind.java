package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One SNMP variable binding: a SEQUENCE of an OID and its value (NULL in requests).
 */
public final class VarBind {

	private Descriptor2 oid;
	private Result value;

	public VarBind(Descriptor2 oid) {
		this.oid = oid;
	}

	VarBind() {
	}

	public final Descriptor2 getOid() {
		return oid;
	}

	/** The value, null for NULL or an SNMPv2 exception. */
	public final Result getValue() {
		return value;
	}

	private int contentLength() {
		return oid.encodedLength() + (value != null ? value.encodedLength() : 2);
	}

	final int encodedLength() {
		int n = contentLength();
		return Ber.headerLength(n) + n;
	}

	final void writeTo(OutputStream out) throws IOException {
		Ber.writeHeader(out, 48, contentLength());
		oid.writeTo(out);
		if (value != null)
			value.writeTo(out);
		else
			Ber.writeHeader(out, 5, 0);
	}

	final void readFrom(InputStream in) throws IOException {
		Ber.Header header = new Ber.Header();
		Ber.readHeader(in, header);
		if (header.getTag() != 48)
			throw new IOException("Variable binding expected, tag " + header.getTag());
		oid = new Descriptor2("0");
		oid.readFrom(in);
		value = Ber.readValue(in);
	}

	@Override
	public final String toString() {
		return oid + " = " + value;
	}
}
