/*
 * Sends one BJNP request over a fresh UDP endpoint on a random port, and a receive thread hands
 * replies to a QueryListener until the timeout. In wait mode the listener is wrapped so each reply
 * notifies the handler's owner, waking query early; otherwise query sleeps for the full timeout.
 * The connection field is set on each call and cleared in finally.
 */
package unnamed;

import java.io.IOException;

public class StatusPoller {
	protected boolean waitForCallback;

	private final String sessionName;
	private NetworkEndpoint connection;

	public StatusPoller(String name, boolean wait) {
		this.sessionName = name;
		waitForCallback = wait;
	}

	public StatusPoller(String name) {
		this.sessionName = name;
	}

	public final void query(QueryListener handler, String host, BjnpPacket request, int timeoutMs, boolean waitForResponse) throws IOException {
		connection = new UdpEndpoint(sessionName, RandomPortService.randomPort());

		// Early wake-up only works when handler.owner is this poller, since the wrapper notifies
		// that object.
		QueryListener listener = waitForResponse ? new ForwardingListener(handler) : handler;

		connection.setListener(listener);
		connection.open();
		ReceiveThread receiver = new ReceiveThread("BJNPQuery", connection);
		receiver.start();
		try {

		if (waitForResponse) {
			synchronized (this) {
				// Sending while holding the lock means a reply cannot call notifyAll before wait
				// releases the monitor, so a fast reply is not missed.
				sendRequest(host, request);

				try {
					// Returns on the first notify or after timeoutMs, and a timeoutMs of 0 waits
					// until notified.
					this.wait(timeoutMs);
				} catch (InterruptedException ex) {
					LogFacade.logException(ex);
				}
			}
		} else {
			sendRequest(host, request);
			try {
				Thread.sleep(timeoutMs);
			} catch (InterruptedException ex) {
				LogFacade.logException(ex);
			}
		}
		} finally {
			// Runs in finally so the receive thread is asked to stop and joined even when sending
			// throws.
			receiver.end();

			try {
				receiver.join();
			} catch (InterruptedException ex) {
				LogFacade.logException(ex);
			}
			connection = null;
		}
	}

	private void sendRequest(String host, BjnpPacket message) throws IOException {
		if (message != null) {
			// Port 8611 is used for every host, and a null request sends nothing while query still
			// waits the timeout.
			connection.send(host, 8611, message.getData());
		}
	}

	static final class ForwardingListener extends QueryListener {
		private final QueryListener delegate;

		ForwardingListener(QueryListener handler) {
			super(handler.owner);
			delegate = handler;
		}

		@Override
		protected final void onReply(String sender, BjnpPacket packet) throws IOException {
			delegate.onReply(sender, packet);
			// notifyAll needs the owner's monitor, so it is taken here.
			synchronized (owner) {
				owner.notifyAll();
			}
		}
	}
}
