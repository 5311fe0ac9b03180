package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ServiceInfoPacket extends BjnpPacket {

	private static final byte[] EMPTY_PAYLOAD = new byte[] { };
	
	/** Constrcut with default values. */
	public ServiceInfoPacket() {
		super((byte)0x01, (byte)0x20, nextSequence++, (short)0, EMPTY_PAYLOAD);
	}
	
	/** Construct from parsed fields. */
	public ServiceInfoPacket(byte b, int s, short d, byte[] p) {
		super(b, (byte)0x20, s, d, p);
	}
	
	/**
	 * Parses the query result data in the package.
	 * 
	 * @return the BjnpPrinterStatus or null if none is found.
	 */
	public final BjnpPrinterStatus parseInfo() {
		BjnpPrinterStatus result = null;
		
		ByteArrayInputStream in = new ByteArrayInputStream(payload);
		try {
			try {
				// Any parse exception is logged and null is returned.
				result = new StatusParser().parseStatus(in);
			} catch(Exception e) {
				LogFacade.logException(e);
			}
		} finally {
			try{  in.close(); } catch(IOException e) { LogFacade.logException(e); }
		}
		
		return result;
	}
	
	/**
	 * @param toQuery
	 * @return the reply, or null if none was received.
	 * @throws IOException
	 */
	public static final ServiceInfoPacket query(String toQuery) throws IOException {
		// Returns null without querying when WifiService has no host name.
		ServiceInfoPacket result = null;
		String ipAddress = WifiService.getHostName();
		if(ipAddress != null) {
			StatusPoller sp = new StatusPoller(ipAddress);
			ResponseCapture receiver = new ResponseCapture(sp);
			sp.query(receiver, toQuery, new ServiceInfoPacket(), 3000, true);
			// Read once query returns. It stays null if no type 0x20 reply was captured by then.
			result = receiver.result;
		}
		return result;
	}
	
	static final class ResponseCapture extends QueryListener {
		
		ServiceInfoPacket result;
		
		ResponseCapture(StatusPoller owner) {
			super(owner);
		}

		@Override
		protected final void onReply(String from, BjnpPacket p) throws IOException {
			LogFacade.trace("BJNP response from "+from);
			
			// Other packet types are ignored. The last matching reply wins.
			if(p.getPacketType() == (byte)0x20) {
				result = (ServiceInfoPacket)p;
			}
		}
	}
}
