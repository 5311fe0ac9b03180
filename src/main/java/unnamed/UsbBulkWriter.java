/*
 * Sends print data to a USB printer's bulk endpoint within a claimed-interface session.
 * startSession claims the interface and takes the host wake lock, sendBulkOutput works only while
 * the interface is claimed, and endSession releases both. Before sending, the provider's status
 * byte read must succeed; a failed read or transfer also calls the provider's isReady on the
 * connection.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class UsbBulkWriter {
	protected final UsbPrinterProvider port;
    private final UsbConnection connection;
    private final UsbInterfaceInfo usbInterface;
	private final UsbEndpointInfo endpoint;
	private boolean claimed;

	public UsbBulkWriter(final UsbPrinterProvider port, final UsbConnection connection, final UsbInterfaceInfo usbInterface, final UsbEndpointInfo endpoint) {
        this.port = port;
		this.connection = connection;
		this.usbInterface = usbInterface;
		this.endpoint = endpoint;
	}
	
	/**
	 * Returns -1 when no session is claimed, the negative status or transfer result on failure,
	 * and otherwise the count from the last transfer.
	 */
	public final int sendBulkOutput(final byte[] buffer, final int offset, final int length) {
		int offset2 = offset;
		int remaining = length;
		int result = -1;

		if (this.claimed) {
			result = this.port.readStatusByte(this.connection);

			if (result >= 0) {
				while (remaining > 0) {
					// Each pass copies what remains into a new array, because bulkTransfer takes
					// no offset; for example, after 4096 of 10000 bytes are sent, 5904 bytes are
					// copied starting at offset+4096.
					final ByteBuffer buf = ByteBuffer.wrap(buffer, offset2, remaining);
					final byte[] data = new byte[remaining];
					buf.get(data);

					// Each transfer waits up to 180000 ms, which is three minutes.
					result = this.connection.bulkTransfer(this.endpoint, data, remaining, 180000);
					remaining -= result;
					offset2 += result;

					if (result < 0) {
						LogFacade.info("USB sendBulkOutput() bulk transfer error result: " + result + " bytes sent: " + remaining);
						this.port.isReady(this.connection);
						return result;
					}
				}
			}else if (LogFacade.isInfoEnabled()) {
				LogFacade.info("USB sendBulkOutput() port status error result: " + result);
				this.port.isReady(this.connection);
			}
		}

		return result;
	}

	/**
	 * If the claim fails, claimed stays false, so sendBulkOutput returns -1 and endSession does
	 * nothing.
	 */
	public final void startSession() {
		if (this.connection.claimInterface(this.usbInterface)) {
			this.claimed = true;
			this.port.getUsbInfo().acquireWakeLock();
		}else
			LogFacade.trace("claimInterface failed");
	}

	public final void endSession() {
		if (this.claimed) {
			this.port.getUsbInfo().releaseWakeLock();
			this.connection.releaseInterface(this.usbInterface);
			this.claimed = false;
		}
	}
}
