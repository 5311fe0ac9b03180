package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Wire format: 4 magic bytes, version, type, int session, short flags, int payload length (16
 * header bytes), then the payload.
 */
public abstract class BjnpPacket {
	
	/** Sequence counter, incremented by each default-constructed packet. */
	protected static int nextSequence;
	
	private static final byte[] MAGIC = new byte[] { 'B', 'J', 'N', 'P' };
	
	/** Protocol version. */
	private final byte version;
	
	/** The type of packet. */
	private final byte packetType;
	
	/** Communication session identifier. */
	private final int sessionId;
	
	/** The payload; its length is written to the header. */
	protected final byte[] payload;
	
	/** Header flags written after the session identifier. */
	private final short flags;
	
	/**
	 * Create new package.
	 * 
	 * @param aVersion
	 * @param aType
	 * @param aSession
	 * @param someData
	 * @param somePayload
	 */
	protected BjnpPacket(byte aVersion, byte aType, int aSession, short someData, byte[] somePayload) {
		super();
		version = aVersion;
		packetType = aType;
		sessionId = aSession;
		flags = someData;
		payload = somePayload;
	}
	
	/**
	 * Compile the packet.
	 * 
	 * @return the compiled data.
	 * @throws IOException if compilation failed.
	 */
	public final byte[] getData() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			EndianDataOutput target = new EndianDataOutput(out, '\0');
			target.write(MAGIC);
			target.writeByte(version);
			target.writeByte(packetType);
			target.writeInt(sessionId);
			target.writeShort(flags);
			target.writeInt(payload.length);
			target.write(payload);
			out.flush();
		} finally {
			try {  out.close();  } catch(IOException e) { LogFacade.logException(e); }
		}
			
		return out.toByteArray();
	}
	
	/**
	 * Parse a received packet.
	 * 
	 * @return the parsed packet.
	 * @throws IOException if parsing failed.
	 */
	public static final BjnpPacket parse(byte[] packet, int size) throws IOException {
		BjnpPacket result = null;
		
		ByteArrayInputStream in = new ByteArrayInputStream(packet);
		try {
			EndianDataInput source = new EndianDataInput(in, (byte)0);
			// The magic is skipped here without checking; hasMagic does that check.
			source.read(new byte[4]); // magic
			byte v = source.readByte();
			byte t = source.readByte();
			int s = source.readInt();
			short d = source.readShort();
			int ps = source.readInt();
			// The payload length is clamped to what is left of size, and never below 0. Example:
			// size 20 with 16 header bytes and ps 10 reads 4.
			int read = (int)Math.max(Math.min(ps, size-source.getBytesRead()), 0);
			if(LogFacade.isDebugEnabled()) {
				if(ps != read) {
					LogFacade.debug("Payload size missmatch. Requested: "+ps+". Reading: "+read);
				}
			}
			byte[] p = new byte[read];
			source.read(p);
			
			// Known types map to their subclasses. Any other type becomes a DataPacket that keeps
			// t.
			switch(t) {
			case (byte)0x01: result = new DeviceIdPacket(v, s, d, p); break;
			case (byte)0x20: result = new ServiceInfoPacket(v, s, d, p); break;
			case (byte)0x30: result = new ModelNamePacket(v, s, d, p); break;
			default: result= new DataPacket(v, t, s, d, p); break;
			}
			
		} finally {
			try{  in.close(); } catch(IOException e) { LogFacade.logException(e); }
		}

		return result;
	}
	
	public final byte getPacketType() {
		return packetType;
	}
	
	/**
	 * Classify the response data.
	 * 
	 * @param data.
	 * @return true if data a BJNP packet.
	 */
	public static boolean hasMagic(byte[] data) {
		boolean result = false;
		// At least a full 16-byte header is required before the magic is compared.
		if(data != null && data.length >= 0x10) {
			result = true;
			for(int i = 0; i < MAGIC.length; i++) {
				if(MAGIC[i] != data[i]) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

}
