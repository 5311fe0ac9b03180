package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Resolves NBStat via UDP
 */
public final class NbStatResolver extends RandomPortService {
	/* Instance variables */
	private final Map<String, NbnsPacket> statusCache = new TreeMap<String, NbnsPacket>();

	private final StatusListener listener = new StatusListener();

	private final Vector<PendingStatus> pending = new Vector<PendingStatus>();

	/* ID manager */
	private static short nextTransactionId;

	/* Query name */
	private static final NbName statusQueryName = new NbName("*", 0);

	/**
	 * Opens the UDP endpoint on a randomly assigned port and starts the receiver thread.
	 * @param listeningAddress Local address to listen on.
	 * @throws IOException The endpoint could not be opened.
	 */
	public final void startListening(String listeningAddress) throws IOException {
		if (socket != null)
			socket.close();

		socket = new UdpEndpoint(listeningAddress, randomPort());
		socket.setListener(listener);
		socket.open();

		thread = new ReceiveThread("NBStatReceiver", socket);
		thread.start();
	}

	/**
	 * Requests a NBStat query to an IP address and returns.
	 * @throws IOException Request failed because socket is closed or other networking error.
	 */
	public final void requestStatus(String address) throws IOException {
		if (socket.isClosed())
			throw new IOException("Socket closed");

		if (findCached(address) == null) // It is not cached
			socket.send(address, 137, buildStatusRequest(nextTransactionId++));
	}

	/**
	 * Sends a NBStat query to an IP address, and waits for the response.
	 * @return The response packet, or null if there was no response.
	 * @throws java.io.IOException Query failed because socket is closed or other networking error.
	 */
	public final NbnsPacket getStatus(String address, long timeout) throws IOException {
		if (socket.isClosed())
			throw new IOException("Socket closed");

		NbnsPacket result = findCached(address);
		if (result == null) { // It is not cached.
			PendingStatus pendingStatus = new PendingStatus(nextTransactionId++);
			pending.add(pendingStatus);
			if (!pendingStatus.awaitResponse(address, timeout) && LogFacade.isWarnEnabled())
				LogFacade.warn("No response from " + address);

			pending.remove(pendingStatus);
			synchronized (statusCache) {
				if (statusCache.containsKey(address))
					result = statusCache.get(address);
			}
		}

		return result;
	}

	final Map<String, NbnsPacket> snapshot() {
		synchronized (statusCache) {
			return new TreeMap<String, NbnsPacket>(statusCache);
		}
	}

	private NbnsPacket findCached(String address) {
		NbnsPacket result = null;
		synchronized (statusCache) {
			if (statusCache.containsKey(address)) // It is cached
				result = statusCache.get(address);
		}

		return result;
	}

	private static byte[] buildStatusRequest(int transactionId) throws IOException {
		return NameQuery.buildPacket(transactionId, new Question[] { new Question(statusQueryName, 33) }, false, false);
	}

	static {
		statusQueryName.markFullLength();
	}

	/**
	 * Handles a pending request
	 */
	final class PendingStatus {
		private final int id;

		private boolean responded;

		PendingStatus(int id) {
			this.id = id;
		}

		/* Instance methods */
		@Override
		public final boolean equals(Object o) {
			return o != null && o instanceof PendingStatus && ((PendingStatus) o).id == this.id;
		}

		@Override
		public final int hashCode() {
			return id;
		}

		/**
		 * Sends the request and blocks the caller thread until a response was received or the timeout has been exhausted.
		 * @param timeout Maximum wait time in miliseconds.
		 * @return True if the request was fulfilled, or false if the timeout has been exhausted.
		 * @throws IOException Socket cannot be sent to because of networking problem or it is unbound.
		 */
		public final boolean awaitResponse(String address, long timeout) throws IOException {
			synchronized (this) {
				socket.send(address, 137, buildStatusRequest(id));
				try {
					wait(timeout);
				} catch (InterruptedException e) {
					LogFacade.logException(e);
				}

				return responded;
			}
		}

		/**
		 * Wakes up all the threads blocked at this object, if any.
		 */
		public final void signal() {
			synchronized (this) {
				responded = true;
				notifyAll();
			}
		}

		public final int getId() {
			return id;
		}
	}

	/**
	 * Receives NBSTAT responses, caches them and wakes up the matching pending request
	 */
	final class StatusListener implements PacketListener {
		@Override
		public final void onPacket(String address, int port, byte[] data, int size) {
			if (LogFacade.isWarnEnabled())
				LogFacade.warn(String.format("NBSTAT response from %s", address));

			ByteArrayInputStream in = new ByteArrayInputStream(data, 0, size);
			try {
				EndianDataInput commandReader = new EndianDataInput(in, (byte) 0);
				NbnsPacket nbnsPacket = new NbnsPacket(address, port, commandReader.readShort(), commandReader);
				synchronized (statusCache) {
					statusCache.put(address, nbnsPacket);
				}

				PendingStatus pending = findPending(nbnsPacket.getTransactionId());
				if (pending != null) // Handling incoming response
					pending.signal();
			} catch (IOException e) {
				LogFacade.logException(e);
			} catch (UnsupportedOperationException e) {
				LogFacade.logException(e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
			}
		}

		private final synchronized PendingStatus findPending(int packetId) {
			synchronized (pending) {
				for (PendingStatus pendingRequest : pending)
					if (pendingRequest.getId() == packetId)
						return pendingRequest;
			}

			return null;
		}
	}
}
