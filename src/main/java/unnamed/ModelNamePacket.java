/*
 * Model-name packet of type 0x30 whose default payload is four zero bytes. getModelName decodes a
 * reply payload as US-ASCII after skipping its first two bytes, and gives null for an empty
 * payload.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ModelNamePacket extends BjnpPacket {

	private static final byte[] emptyPayload = new byte[4];
	
	/** Constrcut with default values. */
	public ModelNamePacket() {
		super((byte)0x01, (byte)0x30, nextSequence++, (short)0, emptyPayload);
	}
	
	protected ModelNamePacket(byte b, int s, short d, byte[] p) {
		super(b, (byte)0x30, s, d, p);
	}

	public final String getModelName() {
		String result = null;
		if(payload != null && payload.length > 0) {
			try {
				result = new String(payload, 2, payload.length-2, "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				LogFacade.logException(e);
			}
		}
		
		return result;
	}
}
