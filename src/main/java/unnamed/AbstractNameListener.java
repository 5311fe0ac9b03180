package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the transaction id that starts every NBNS datagram (big-endian) and hands the rest of the
 * packet on.
 */
abstract class AbstractNameListener implements PacketListener {

	protected abstract void handlePacket(String address, int port, int packetId, EndianDataInput commandReader) throws IOException;

	@Override
	public final void onPacket(String address, int port, byte[] data, int length) {
		EndianDataInput in = new EndianDataInput(new ByteArrayInputStream(data, 0, length), (byte) 0);
		try {
			handlePacket(address, port, in.readUnsignedShort(), in);
		} catch (IOException e) {
			LogFacade.logException(e);
		} catch (UnsupportedOperationException e) {
			LogFacade.logException(e);
		}
	}
}
