/*
 * Sends SNMP requests from a temporary UDP endpoint and collects replies through a
 * SnmpResponseHandler for a fixed time. runQuery owns the socket's lifetime, and sendRequest only
 * works while it runs; this is how handlers issue follow-up requests. requestId ties replies to
 * this query.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SnmpQuery {

	int requestId;
	protected boolean forceUpdate;
	private NetworkEndpoint socket;
	private final String address;

	public SnmpQuery(String address) {
		this.address = address;
		// Every request this instance sends carries this ID; SnmpResponseHandler drops replies
		// that carry any other.
		this.requestId = RandomPortService.randomInRange(100, 1000000);
	}

	public final void runQuery(final SnmpResponseHandler handler, String ipAddress, String baseOid, int timeout, boolean block) throws IOException {
		socket = new UdpEndpoint(address, RandomPortService.randomPort());
		socket.setListener(handler);
		socket.open();

		ReceiveThread thread = new ReceiveThread("SNMPObjectQuery", socket);
		thread.start();

		try {
		if(block) {
			// Sending while holding the monitor means a handler's notifyAll cannot run before wait
			// releases it, so an early reply is not missed.
			synchronized(this) {
				sendRequest(ipAddress, baseOid, -95);
				// Object.wait(0) waits with no limit, so a timeout of 0 only returns when
				// notified.
				try { this.wait(timeout); } catch (InterruptedException e) { LogFacade.logException(e); }
			}
		} else {
			sendRequest(ipAddress, baseOid, -95);
			try { Thread.sleep(timeout); } catch (InterruptedException e) { LogFacade.logException(e); }
		}
		} finally {

		thread.end();
		try {
			thread.join();
		} catch (InterruptedException e) {
			LogFacade.logException(e);
		}

		// From here on, sendRequest would fail on the null socket.
		socket = null;
		}
	}

	public static final byte[] encodeRequest(String oid, int pduType, int requestId) throws IOException {
		byte[] request = null; 

		if(oid != null) {
			Value value = new Value();
			value.addVarBind(new VarBind(new Descriptor2(oid)));
			value.setType(pduType);
			value.setRequestId(new IntValue(requestId));
			IntValue version = new IntValue(0);
			Converter community = new Converter("public");
			int length = value.encodedLength() + community.encodedLength() + version.encodedLength();

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Ber.writeHeader(output, 48, length);
			version.writeTo(output);
			community.writeTo(output);
			value.writeTo(output);
			output.flush();
			output.close();
			request = output.toByteArray();
		}

		return request;
	}

	public final void sendRequest(String ipAddress, String baseOid, int pduType) throws IOException {
		if(baseOid != null) {
			byte[] package1 = encodeRequest(baseOid, pduType, requestId);
			socket.send(ipAddress, 161, package1);
		}
	}

}
