/*
 * Daemon thread that keeps calling the endpoint's receive until end is called, logging I/O
 * failures and going on.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;

public final class ReceiveThread extends Thread {
	private final NetworkEndpoint endpoint;
	private volatile boolean running;

	public ReceiveThread(final String threadName, final NetworkEndpoint e) {
		super(threadName);

		// Set the endpoint
		this.endpoint = e;

		// Thread setup
		setDaemon(true);
		running = true;
	}

	@Override
	public final void run() {
		while (running) {
			try {
				endpoint.receive();
			} catch (final SocketException e) {
				// end clears running before closing the endpoint, so an exception that closing
				// causes in a blocked receive is expected and not logged.
				if (running) {
					LogFacade.logException(e);
				}
			} catch (final IOException e) {
				LogFacade.logException(e);
			}
		}
	}

	public final void end() {
		running = false;
		endpoint.close();
	}
}
