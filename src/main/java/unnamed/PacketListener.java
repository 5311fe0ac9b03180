/*
 * Callback given each incoming packet's source address, source port, buffer and count of valid
 * bytes.
 */
package unnamed;

public interface PacketListener {
	void onPacket(String srcIP, int srcPort, byte[] data, int length);
}
