/*
 * Receives packets from the socket and keeps the latest message parsed from them; a packet that
 * fails to parse is logged and leaves any earlier response in place. hasResponse is polled by the
 * sending thread while packets arrive on the receiver.
 */
package unnamed;

import java.io.IOException;

public final class DnsResponseListener implements PacketListener {
	
	DnsMessage response;

	public final boolean hasResponse() {
		return this.response!=null;
	}
	
	public final DnsMessage getResponse() {
		return this.response;
	}

	
	@Override public final void onPacket(final String source, final int port, final byte[] buffer, final int length) {
		if (LogFacade.isWarnEnabled()) {
			LogFacade.warn("Received DNS response from: " + source + ":" + Integer.toString(port));
		}
		try {
			response = DnsMessage.parseMessage(new DnsReader(buffer, 0));
		} catch (final IOException e1) {
			LogFacade.logException(e1);
		}
	}
}
