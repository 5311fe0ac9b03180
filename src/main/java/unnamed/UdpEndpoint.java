/*
 * Sends and receives UDP datagrams: open builds the socket lazily, joining the group when the host
 * resolves to a multicast address, receive blocks for one datagram and hands it to the listener,
 * and send routes host and port through NetSettings. The closed flag is cleared by open and set by
 * close, and send does nothing while it is set.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public final class UdpEndpoint extends NetworkEndpoint {
	private DatagramSocket socket;
	private boolean closed;

	public UdpEndpoint(final String address, final int port) {
		super(address, port);
	}

	@Override
	public final boolean isClosed() {
		return closed;
	}

	@Override
	public final void close() {
		closed = true;

		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public final void open() throws IOException {
		// Only the first call builds the socket; later calls, made on every receive, just clear
		// the closed flag.
		if (socket == null) {
			if (host != null) {
				InetAddress theAddress = InetAddress.getByName(NetSettings.address(host));
				final boolean isMulticast = theAddress.isMulticastAddress();
				InetSocketAddress bindAddress = null;

				// A multicast socket binds the port on the wildcard address, while a unicast one
				// binds the resolved address itself.
				if (isMulticast) {
					socket = new MulticastSocket(null);
					bindAddress = new InetSocketAddress(port);
				} else {
					socket = new DatagramSocket(null);
					bindAddress = new InetSocketAddress(theAddress, port);
				}

				// Sockets are created unbound so that address reuse can be set before bind.
				socket.setReuseAddress(true);
				socket.bind(bindAddress);

				if (isMulticast) {
					((MulticastSocket) socket).joinGroup(theAddress);
				}
			} else {
				socket = new DatagramSocket(port);
			}
		}

		closed = false;
	}

	@Override
	public final void receive() throws IOException {
		if (listener != null) {
			open();

			// Longer datagrams are cut to 8192 bytes, and only the first getLength bytes of buff
			// are passed on as valid.
			final int len = 8192;
			final byte[] buff = new byte[len];
			final DatagramPacket packet = new DatagramPacket(buff, len);
			socket.receive(packet);
			listener.onPacket(packet.getAddress().getHostAddress(), packet.getPort(), buff, packet.getLength());
		}
	}

	@Override
	public final void send(final String dstHost, final int dstPort, final byte[] data) throws IOException {
		if (!closed && data != null) {
			InetAddress dstAddress = InetAddress.getByName(NetSettings.address(dstHost));
			final DatagramPacket packet = new DatagramPacket(data, data.length, dstAddress, NetSettings.port(dstPort));

			try {
				socket.send(packet);
			} catch (final IOException e) {
				// Failures once closed are dropped; otherwise the details are logged and the
				// exception is rethrown.
				if (!closed) {
					if (LogFacade.isWarnEnabled()) {
						LogFacade.warn("Failed to send packet:");
						LogFacade.warn("\tData length: " + data.length);
						LogFacade.warn("\tHost address: " + dstHost);
						LogFacade.warn("\tHost port: " + dstPort);
					}

					LogFacade.logException(e);
					throw e;
				}
			}
		}
	}
}
