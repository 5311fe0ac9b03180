/*
 * Resends one datagram on its own thread, doubling the wait each time, and stops once the socket
 * is closed or the retries are used up.
 */
package unnamed;

import java.io.IOException;

/**
 * Sends a data packet to a host repeatedly, doubling the delay after each send.
 */
public final class RepeatingSender extends Thread {

	int retries;

	int delay;

	final NetworkEndpoint socket;

	final String host;

	final int port;

	final byte[] data;

	private RepeatingSender(int retries, int delay, NetworkEndpoint socket, String host, int port, byte[] data) {
		super();
		this.retries = retries;
		this.delay = delay;
		this.socket = socket;
		this.host = host;
		this.port = port;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			sleep(delay);
		} catch (InterruptedException e) {
			LogFacade.logException(e);
		}
		while (!socket.isClosed()) {
			// The post-decrement allows retries+1 sends: with retries 2 and delay 100, sends
			// happen about 100, 200 and 400 ms after start.
			if (retries-- < 0)
				break;

			try {
				socket.send(host, port, data);
			} catch (IOException e) {
				LogFacade.logException(e);
			}

			try {
				// An interrupt is only logged, and the loop keeps going.
				sleep(delay);
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
			delay *= 2;
		}
	}
	
	public static void send(int retries, int delay, NetworkEndpoint socket, String host, int port, byte[] data) {
		new RepeatingSender(retries, delay, socket, host, port, data).start();
	}

}
