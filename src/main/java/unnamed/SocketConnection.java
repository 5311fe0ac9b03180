/*
 * Opens a TCP client socket that is bound locally to the address NetSettings resolves for
 * socketName and connected to the host and port NetSettings resolves from name and port. It
 * exposes the socket's output stream and one-way shutdown of either direction.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

final class SocketConnection implements StreamConnection {
	private final Socket socket;
	
	SocketConnection(String name, String socketName, int port) throws IOException {
		socket = new Socket();
		try {
			// Port 0 lets the system pick any free local port.
			socket.bind(new InetSocketAddress(NetSettings.address(socketName), 0));
			socket.connect(new InetSocketAddress(NetSettings.address(name), NetSettings.port(port)));
		} catch (IOException e) {
			// The socket is closed before the exception is rethrown, so a failed bind or connect
			// does not leave it open.
			socket.close();
			throw e;
		}
	}
	
	@Override
	public final void close() throws IOException {
		socket.close();
	}

	@Override
	public final OutputStream openOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	@Override
	public final void shutdownOutput() throws IOException {
		socket.shutdownOutput();
	}

	@Override
	public final void shutdownInput() throws IOException {
		socket.shutdownInput();
	}
}
