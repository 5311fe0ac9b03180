package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Walks an SNMPv1 subtree with GetNext requests (community "public") to port 161 and reports each
 * binding under the root to the listener. The handlers hand on the local address to send from.
 */
public final class MibWalker implements Runnable {

	private final WalkListener listener;
	private final WalkArguments args;
	private final String localAddress;

	public MibWalker(WalkListener listener, WalkArguments args, String localAddress) {
		this.listener = listener;
		this.args = args;
		this.localAddress = localAddress;
	}

	@Override
	public final void run() {
		Descriptor2 root = new Descriptor2(args.oid);
		Descriptor2 next = root;
		int requestId = RandomPortService.randomInRange(100, 1000000);
		listener.onWalkEvent(9, 1, args.oid);
		DatagramSocket socket = null;
		try {
			socket = localAddress != null
					? new DatagramSocket(0, InetAddress.getByName(NetSettings.address(localAddress)))
					: new DatagramSocket();
			socket.setSoTimeout(args.timeout);
			InetAddress address = InetAddress.getByName(NetSettings.address(args.host));
			while (true) {
				Value request = new Value();
				request.setType(-95);
				request.setRequestId(new IntValue(++requestId));
				request.addVarBind(new VarBind(next));
				byte[] packet = encode(request);
				Value response = null;
				for (int attempt = 0; attempt <= args.retries && response == null; attempt++) {
					socket.send(new DatagramPacket(packet, packet.length, address, NetSettings.port(161)));
					response = receive(socket, requestId);
				}
				if (response == null) {
					listener.onWalkEvent(2, 0, "No response from " + args.host);
					return;
				}
				if (response.getErrorStatus() != 0 || response.getVarBinds().isEmpty()) {
					break;
				}
				VarBind bind = response.getVarBinds().get(0);
				if (bind.getValue() == null || !bind.getOid().startsWith(root) || bind.getOid().compareTo(next) <= 0) {
					break;
				}
				listener.onWalkEvent(7, 2, bind);
				next = bind.getOid();
			}
			listener.onWalkEvent(1, 0, "Walk of " + args.oid + " finished");
		} catch (IOException e) {
			listener.onWalkEvent(6, 0, String.valueOf(e.getMessage()));
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	private byte[] encode(Value pdu) throws IOException {
		IntValue version = new IntValue(0);
		Converter name = new Converter("public");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Ber.writeHeader(out, 48, version.encodedLength() + name.encodedLength() + pdu.encodedLength());
		version.writeTo(out);
		name.writeTo(out);
		pdu.writeTo(out);
		return out.toByteArray();
	}

	/** The response carrying the request id, or null on a timeout. */
	private static Value receive(DatagramSocket socket, int requestId) throws IOException {
		byte[] buffer = new byte[8192];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (SocketTimeoutException e) {
				return null;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(buffer, 0, packet.getLength());
			Ber.Header header = new Ber.Header();
			Ber.readHeader(in, header);
			if (header.getTag() != 48)
				continue;
			new IntValue().readFrom(in);
			new Converter().readFrom(in);
			Value response = new Value();
			response.readFrom(in);
			if (response.getRequestId().getValue() == requestId)
				return response;
		}
	}
}
