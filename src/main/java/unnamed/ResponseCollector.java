package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Receives mDNS responses: caches the answer and additional records of each one, then hands them
 * to the handler, so the handler already finds them all in RecordCache.
 */
public final class ResponseCollector implements PacketListener {

	public interface ResponseHandler {
		void processRecords(Collection<DnsRecord> records);
	}

	private final ResponseHandler handler;

	public ResponseCollector(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onPacket(String source, int port, byte[] buffer, int length) {
		try {
			DnsMessage message = DnsMessage.parseMessage(new DnsReader(buffer, 0));
			Collection<DnsRecord> records = new ArrayList<DnsRecord>(message.getAnswers());
			records.addAll(message.getAdditionals());
			if (!records.isEmpty()) {
				RecordCache.addRecords(records);
				handler.processRecords(records);
			}
		} catch (IOException e) {
			LogFacade.logException(e);
		}
	}
}
