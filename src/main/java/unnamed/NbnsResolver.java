package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Resolves NetBIOS names via UDP
 */
final class NbnsResolver extends RandomPortService {
	private final NameListener listener = new NameListener();

	private final Vector<PendingRequest> pending = new Vector<PendingRequest>();

	/**
	 * Opens the UDP endpoint on a randomly assigned port and starts the receiver thread.
	 * @param listeningAddress Local address to listen on.
	 * @throws java.io.IOException The endpoint could not be opened.
	 */
	public final void startListening(String listeningAddress) throws IOException {
		if (socket != null)
			socket.close();

		socket = new UdpEndpoint(listeningAddress, randomPort());
		socket.setListener(listener);
		socket.open();

		thread = new ReceiveThread("NBNSReceiver", socket);
		thread.start();
	}

	/* Instance methods */
	/**
	 * Sends a name query, waits for the responses and returns the addresses found.
	 * @param queryName Node name to find
	 * @param flags Flags selecting where the query is sent to.
	 * @param timeout Timeout in miliseconds.
	 * @return Addresses of the responding nodes, empty if there was no response.
	 * @throws java.io.IOException Query failed because socket is closed or other networking error.
	 */
	final Collection<String> query(NbName queryName, int flags, long timeout) throws IOException {
		PendingQuery pendingRequest = new PendingQuery();
		Collection<OutgoingPacket> packets = buildQuestions(queryName, pendingRequest, flags);

		pending.add(pendingRequest);
		sendPackets(packets);
		pendingRequest.awaitResponse(timeout);
		pending.remove(pendingRequest);

		return pendingRequest.getNames();
	}

	/**
	 * Build a list of raw packets to be sent over the wire based on the flags.
	 * @param queryName Name of the target node to look for.
	 * @param pendingRequest Request object prepared for receiving response.
	 * @param flags Flags selecting where the query is sent to.
	 */
	private static Collection<OutgoingPacket> buildQuestions(NbName queryName, PendingRequest pendingRequest, int flags) throws IOException {
		Question[] questions = new Question[] {
				new Question(queryName, 32),
		};

		List<OutgoingPacket> packets = new ArrayList<OutgoingPacket>();

		if (QueryFlags.useNameServers(flags)) { // Datagrams to individual NBNS servers
			byte[] data = NameQuery.buildPacket(pendingRequest.getId(), questions, true, false);
			for (String address : ServerList.getEntries())
				packets.add(new OutgoingPacket(address, data));
		}

		if (QueryFlags.useBroadcast(flags)) { // Datagrams to broadcast addresses
			byte[] data = NameQuery.buildPacket(pendingRequest.getId(), questions, true, true);
			String broadcastAddress = WifiService.getBroadcastAddress();
			packets.add(new OutgoingPacket(broadcastAddress, data));
			if (!"".equals(broadcastAddress))
				packets.add(new OutgoingPacket("", data));
		}

		return packets;
	}

	/**
	 * Sends previously built data packets.
	 * @param packets List of packets to be sent.
	 * @throws IOException Socket is closed or sending failed.
	 */
	private void sendPackets(Collection<OutgoingPacket> packets) throws IOException {
		if (socket.isClosed())
			throw new IOException("Socket closed");

		for (OutgoingPacket packet : packets) {
			socket.send(packet.address, 137, packet.data);

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
		}
	}

	/**
	 * Look for the specified address in the addresses.
	 * The IP address string is compared in case insensitive manner.
	 * Thus lists involving different numeral system representations won't match.
	 * @param addresses Node addresses to be searched in.
	 * @param look IP address to look for.
	 * @return True if the IP address string was found in the node addresses list, otherwise false.
	 */
	private static final boolean containsAddress(Collection<NodeAddress> addresses, String look) {
		for (NodeAddress a : addresses)
			if (look.compareToIgnoreCase(a.getAddress()) == 0)
				return true;

		return false;
	}

	/**
	 * Encapsulates a data packet extended by the target address.
	 */
	static final class OutgoingPacket {
		/* Instance variables */
		private final String address;

		private final byte[] data;

		/**
		 * Creates an immutable object extending the passed data by destination address.
		 * @param address IP address of the recipient.
		 * @param data Data packet.
		 */
		OutgoingPacket(String address, byte[] data) {
			this.address = address;
			this.data = data;
		}
	}

	/**
	 * Handles a pending request
	 */
	abstract class PendingRequest {
		protected boolean responded;

		protected final int id;

		public PendingRequest() {
			super();
			this.id = nextId++;
		}

		public final int getId() {
			return id;
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o instanceof PendingRequest && ((PendingRequest) o).id == this.id;
		}

		@Override
		public int hashCode() {
			return id;
		}

		public final synchronized void handleResponse(NbnsPacket packet) {
			if (packet.getOpcode() != 0)
				return;

			for (NbRecord record : packet.<NbRecord> getNbRecords()) {
				Collection<NodeAddress> nodeAddresses = record.getAddresses();
				String senderAddress = packet.getAddress();

				// If the sender's address is a valid one in its own record data, then, the sender's address is passed,
				// otherwise, the node addresses are taken as they are instead
				if (containsAddress(nodeAddresses, senderAddress)) {
					onName(senderAddress);
				} else {
					for (NodeAddress nodeAddress : nodeAddresses)
						onName(nodeAddress.getAddress());
				}

				responded = true;
				notifyAll();
			}
		}

		protected abstract void onName(String name);
	}

	/**
	 * Receives NBNS responses and passes them to the matching pending request
	 */
	final class NameListener extends AbstractNameListener {
		/**
		 * Handles notification about new packet data.
		 * @param address IP address of the originating host.
		 * @param port UDP port where the data is obtained from.
		 * @param packetId Transaction ID of the packet.
		 * @param commandReader Reader for the rest of the packet.
		 */
		@Override
		protected final void handlePacket(String address, int port, int packetId, EndianDataInput commandReader) throws IOException {
			if (LogFacade.isWarnEnabled())
				LogFacade.warn(String.format("NBNS response from %s", address));

			PendingRequest pending = findPending(packetId);
			if (pending != null) { // Handling incoming response
				pending.handleResponse(new NbnsPacket(address, port, packetId, commandReader));
			}
		}

		/**
		 * Looks for the packet ID in the queue.
		 * @param packetId ID of a packet to search for.
		 * @return Pending request object matching the packet ID if found, otherwise null.
		 */
		private synchronized PendingRequest findPending(int packetId) {
			synchronized (pending) {
				for (PendingRequest pendingRequest : pending)
					if (pendingRequest.getId() == packetId)
						return pendingRequest;
			}

			return null;
		}
	}

	/**
	 * Handles a pending query request
	 */
	final class PendingQuery extends PendingRequest {
		private final Set<String> names = new TreeSet<String>();

		/**
		 * Blocks the caller thread until a response was received or the timeout has been exhausted.
		 * @param timeout Maximum wait time in miliseconds.
		 * @return True if the request was fulfilled, or false if the timeout has been exhausted.
		 */
		public final boolean awaitResponse(long timeout) {
			synchronized (this) {
				while (!responded && timeout > 0) {
					long start = System.currentTimeMillis();

					try {
						wait(timeout);
					} catch (InterruptedException e) {
						LogFacade.logException(e);
					}

					timeout -= (System.currentTimeMillis() - start);
				}

				return responded;
			}
		}

		/**
		 * Handles a name found
		 * @param name Address of a responding node.
		 */
		@Override
		protected final synchronized void onName(String name) {
			names.add(name);
		}

		private final synchronized Collection<String> getNames() {
			return new ArrayList<String>(names);
		}
	}

	/* ID manager */
	private static int nextId;
}
