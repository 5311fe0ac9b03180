package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * An SNMPv1 PDU: its type (the tag, e.g. -96 GetRequest, -95 GetNextRequest, -94 GetResponse),
 * request id, error status and index, and the variable bindings.
 */
public class Value {

	private int type = 0xA0;
	private IntValue requestId = new IntValue(0);
	private IntValue errorStatus = new IntValue(0);
	private IntValue errorIndex = new IntValue(0);
	private final Vector<VarBind> varBinds = new Vector<VarBind>();

	public final void setType(int type) {
		this.type = type & 255;
	}

	public final int getType() {
		return type;
	}

	public final void setRequestId(IntValue requestId) {
		this.requestId = requestId;
	}

	public final IntValue getRequestId() {
		return requestId;
	}

	public final int getErrorStatus() {
		return errorStatus.getValue();
	}

	public final void addVarBind(VarBind bind) {
		varBinds.add(bind);
	}

	public final Vector<VarBind> getVarBinds() {
		return varBinds;
	}

	private int bindsLength() {
		int n = 0;
		for (VarBind bind : varBinds)
			n += bind.encodedLength();
		return n;
	}

	private int contentLength() {
		int binds = bindsLength();
		return requestId.encodedLength() + errorStatus.encodedLength() + errorIndex.encodedLength()
				+ Ber.headerLength(binds) + binds;
	}

	public final int encodedLength() {
		int n = contentLength();
		return Ber.headerLength(n) + n;
	}

	public final void writeTo(OutputStream out) throws IOException {
		Ber.writeHeader(out, type, contentLength());
		requestId.writeTo(out);
		errorStatus.writeTo(out);
		errorIndex.writeTo(out);
		Ber.writeHeader(out, 48, bindsLength());
		for (VarBind bind : varBinds)
			bind.writeTo(out);
	}

	public final void readFrom(InputStream in) throws IOException {
		Ber.Header header = new Ber.Header();
		Ber.readHeader(in, header);
		type = header.getTag();
		requestId = new IntValue();
		requestId.readFrom(in);
		errorStatus = new IntValue();
		errorStatus.readFrom(in);
		errorIndex = new IntValue();
		errorIndex.readFrom(in);
		Ber.readHeader(in, header);
		byte[] binds = Ber.readContent(in, header.getLength());
		java.io.ByteArrayInputStream bindsIn = new java.io.ByteArrayInputStream(binds);
		varBinds.clear();
		while (bindsIn.available() > 0) {
			VarBind bind = new VarBind();
			bind.readFrom(bindsIn);
			varBinds.add(bind);
		}
	}
}
