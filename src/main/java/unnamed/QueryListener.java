/*
 * Turns each raw received buffer into a BjnpPacket and passes it, with the sender, to the
 * subclass's onReply, keeping the owning StatusPoller. An IOException from parsing or handling is
 * logged and not rethrown.
 */
package unnamed;

import java.io.IOException;

public abstract class QueryListener implements PacketListener {
	protected final StatusPoller owner;

	protected abstract void onReply(String sender, BjnpPacket message) throws IOException;

	protected QueryListener(StatusPoller owner) {
		this.owner = owner;
	}

	@Override
	public final void onPacket(String sender, int port, byte[] buffer, int length) {
		try {
			onReply(sender, BjnpPacket.parse(buffer, length));
		} catch (IOException ex) {
			LogFacade.logException(ex);
		}
	}
}
