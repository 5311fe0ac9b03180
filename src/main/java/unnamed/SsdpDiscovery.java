/*
 * Sends an SSDP M-SEARCH for root devices to the multicast group and routes replies to a
 * PacketListener, by default an SsdpListener on the service config. With suppress set, it also
 * opens a second endpoint on the multicast address and port, feeding the same listener and
 * replacing any earlier one. stop also ends that multicast receiver.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class SsdpDiscovery extends ConfiguredService {

	private UdpEndpoint multicastSocket;
	private ReceiveThread multicastReceiver;

	public SsdpDiscovery(DiscoveryListener listener) {
		super(listener);
	}

	public final void search(String address, boolean suppress, PacketListener listener) throws IOException {
		// A previous receiver and socket are ended first, so each search starts fresh.
		stopThread(thread);
		if(socket != null) socket.close();
		socket = new UdpEndpoint(address, randomPort());
		socket.setListener(listener);
		socket.open();

		thread = new ReceiveThread("SSDPReceiver", socket);
		thread.start();

		ByteArrayOutputStream output = new ByteArrayOutputStream(1000);
		OutputStreamWriter writer = new OutputStreamWriter(output);
		// Each line ends in CRLF and a blank line closes the request, as HTTP-style SSDP messages
		// require.
		writer.write("M-SEARCH * HTTP/1.1\r\n");
		writer.write("Host:239.255.255.250:1900\r\n");
		writer.write("ST:upnp:rootdevice\r\n");
		writer.write("Man:\"ssdp:discover\"\r\n");
		writer.write("MX:3\r\n\r\n");
		writer.flush();
		writer.close();

		output.flush();
		byte[] buffer = output.toByteArray();

		RepeatingSender.send(2, randomInRange(100, 300), socket, "239.255.255.250", 1900, buffer);
		if(suppress) {
			try {
				stopThread(multicastReceiver);
				multicastReceiver = null;
				if(multicastSocket != null) multicastSocket.close();
				multicastSocket = null;
				multicastSocket = new UdpEndpoint("239.255.255.250", 1900);
				multicastSocket.setListener(listener);
				multicastSocket.open();
				multicastReceiver = new ReceiveThread("SSDPReceiver", multicastSocket);
				multicastReceiver.start();
			} catch (IOException e) {
				LogFacade.logException(e);
			}
		}
	}

	public final void searchDefault(String address, boolean suppress) throws IOException {
		search(address, suppress, new SsdpListener(config));
	}

	@Override
	public final void stop() {
		super.stop();
		stopThread(multicastReceiver);
		multicastReceiver = null;
		multicastSocket = null;
	}

}
