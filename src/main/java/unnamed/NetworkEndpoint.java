/*
 * Base for an endpoint tied to one host and port: subclasses open, receive, send and close, and
 * pass each received packet to the listener stored by setListener.
 */
package unnamed;

import java.io.IOException;

public abstract class NetworkEndpoint {
	protected final String host;
	protected final int port;
	protected PacketListener listener;

	NetworkEndpoint(final String address, final int port) {
		this.host = address;
		this.port = port;
	}

	public final void setListener(final PacketListener listener) {
		this.listener = listener;
	}

	public abstract void receive() throws IOException;

	public abstract void send(final String address, final int port, final byte[] data) throws IOException;

	public abstract void close();

	public abstract boolean isClosed();

	public abstract void open() throws IOException;
}
