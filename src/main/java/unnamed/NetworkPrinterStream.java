/*
 * Streams print data to a network printer over a TCP socket; when no socket was opened, each chunk
 * goes to the callback's verifyData instead. The constructor walks the provider's addresses until
 * one connects. setData then loads a buffer, and repeated writeAvailable calls push throttle-sized
 * chunks until one returns true. Each chunk updates a CRC and the throttle, and
 * closeAndGetChecksum closes the stream and returns the CRC of everything written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class NetworkPrinterStream {
	private Socket socket;
	private SocketOutputStream socketOut;
	
	private final Crc32 checksum;
	private final LicenseVerifier addressProvider;
	private final LicenseVerifier.CacheResult callback;
	private final TransferThrottle throttle;
	/**
	 * Running total of bytes sent, passed to verifyData as an int offset.
	 */
	private long bytesWritten;
	private byte[] buffer;
	/**
	 * The pending slice is buffer[offset, offset+length), and bufferPos counts how much of it has
	 * been written.
	 */
	private int offset, length, bufferPos;

	public NetworkPrinterStream(final LicenseVerifier addressProvider, final LicenseVerifier.CacheResult callback, final String hostname)
		throws Exception {
		this.checksum = new Crc32();
		this.addressProvider = addressProvider;
		this.callback = callback;
		this.throttle = new TransferThrottle(this.callback);
		this.bytesWritten = 0;
		this.buffer = null;
		
		for (int index = 0;; index++) {
			final StringBuffer hostNamePort = new StringBuffer();
            final StringBuffer userData = new StringBuffer();
            
            if (this.addressProvider.getAddress(index, hostNamePort, userData)) {
                final String address = hostNamePort.toString();
                
                if ((address.compareToIgnoreCase("0.0.0.0") == 0) || (address.length() == 0))
                    return;
                
                final URL url = new URL("http://" + address);
                final int port = url.getPort();
                
                if ((index == 0) && tryConnect(hostname, port))
                    return;
                
                final String url_hostname = url.getHost();
                
                if (!hostname.equals(url_hostname) && tryConnect(url_hostname, port))
                    return;
            }
		}
	}
	
	/**
	 * Connects with a 5000 ms timeout. On success it stores the socket and its timed stream, and
	 * the callback writes to the stream first. On IOException it closes the half-open socket and
	 * clears both fields, so the next attempt starts clean.
	 */
	private boolean tryConnect(final String hostname, final int port) {
		try {
			final InetSocketAddress sockAddr = new InetSocketAddress(NetSettings.address(hostname), NetSettings.port(port));
			this.socket = new Socket();
			this.socket.connect(sockAddr, 5000);
			this.socketOut = new SocketOutputStream(this.socket);
			this.callback.writeTo(this.socketOut);
			return true;
		} catch (final IOException error) {
			LogFacade.logException(error);
			try {
				if (this.socket != null)
					this.socket.close();
			} catch (final IOException closeError) {
				LogFacade.logException(closeError);
			}
			this.socket = null;
			this.socketOut = null;
		}
		return false;
	}
	
	public final void setData(final byte[] buf, final int off, final int len) {
		// Rejects negative or overrunning ranges; for example, off 10 and len 20 on a 25-byte
		// array fail because 30 > 25.
		if ((off < 0) || (len < 0) || ((off + len) > buf.length))
			throw new IllegalArgumentException("Invalid buffer offset or length");
		
		this.buffer = buf;
		this.offset = off;
		this.length = len;
		this.bufferPos = 0;
	}

	public final boolean writeAvailable() throws Exception {
		boolean bResult = true;
		final int bytesRemaining = this.length - this.bufferPos;
		
		// Returns true when nothing is left to send, and false after a partial chunk, so callers
		// repeat until it returns true.
		if (bytesRemaining != 0) {
			bResult = false;
			
			// The throttle may cut the chunk below what remains.
			final int writeLength = getAllowedLength(bytesRemaining);
			byte[] buf = null;
			
			// Write and CRC both use the whole array, so the caller's array is sent as is only
			// when it is whole and fits in one chunk. Otherwise the chunk is copied: with offset
			// 4, bufferPos 100 and writeLength 50, bytes 104 to 153 are copied.
			if ((this.bufferPos == 0) && (writeLength == bytesRemaining) && (this.offset == 0) && (this.length == this.buffer.length)) {
				buf = this.buffer;
			}else {
				buf = new byte[writeLength];
				System.arraycopy(this.buffer, this.offset + this.bufferPos, buf, 0, writeLength);
			}
			
			if (this.socketOut != null) {
				this.socketOut.write(buf, 0, buf.length);
			}else {
				this.callback.verifyData(buf, (int)this.bytesWritten);
			}
			
			// The CRC covers the bytes in send order, whichever path took them.
			this.checksum.update(buf);
			this.bytesWritten += writeLength;
			this.bufferPos += writeLength;
			this.throttle.recordTransfer(writeLength);
			
			if (writeLength == bytesRemaining) {
				// Once the slice is done, later calls return true without touching the buffer
				// until setData loads new data.
				this.buffer = null;
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	private int getAllowedLength(final int length){
		return throttle.chunkSizeFor(length);
	}

	/**
	 * Close errors are logged, not thrown, so the checksum is still returned.
	 */
	public final int closeAndGetChecksum() {
		try {
			if (this.socketOut != null)
				this.socketOut.close();
		}catch (final IOException error) {
			LogFacade.logException(error);
		}
		
		try {
			if (this.socket != null)
				this.socket.close();
		}catch (final IOException error) {
			LogFacade.logException(error);
		}
		
		return this.checksum.getValue();
	}
	
	/**
	 * Performs the same shutdown as closeAndGetChecksum without reading the CRC.
	 */
	public final void closeSockets() {
		try {
			if (this.socketOut != null)
				this.socketOut.close();
		}catch (final IOException error) {
			LogFacade.logException(error);
		}
		
		try {
			if (this.socket != null)
				this.socket.close();
		}catch (final IOException error) {
			LogFacade.logException(error);
		}
	}
	
	/**
	 * An OutputStream that runs each write on its own thread and waits up to 20 seconds, so a
	 * stalled peer cannot block the caller indefinitely.
	 */
	static final class SocketOutputStream extends OutputStream {
		private final OutputStream outputStream;
		private final Socket socket;

		SocketOutputStream(final Socket socket) throws IOException {
			this.socket = socket;
			this.outputStream = socket.getOutputStream();
		}

		public final void write(final int param) throws IOException {
			this.write(new byte[] { (byte) param }, 0, 1);
		}

		public final void write(final byte[] data, final int offset, final int length) throws IOException {
			final WriteThread writeThread = new WriteThread(data, offset, length);
			writeThread.start();
			
			try {
				// If interrupted, the wait ends early and the finished flag below still decides
				// the outcome.
				writeThread.join(20000);
			}catch(final InterruptedException error) {
				LogFacade.logException(error);
			}
			
			// Catches both a timeout and a write that failed with IOException, since finished is
			// set only after a successful write. In either case output is shut down and
			// SocketTimeoutException is thrown.
			if (!writeThread.finished) {
				LogFacade.info("Write timeout encountered");
				this.socket.shutdownOutput();
				throw new SocketTimeoutException();
			}
		}
		
		public final void close() throws IOException{
			if (this.outputStream != null)
				this.outputStream.close();
		}
		
		final class WriteThread extends Thread {
			private final byte[] data;
			private final int offset, length;
			/**
			 * Set only after the whole write returns without error.
			 */
			private boolean finished;

			WriteThread(final byte[] data, final int offset, final int length) {
				this.data = data;
				this.offset = offset;
				this.length = length;
			}

			public final void run() {
				if (SocketOutputStream.this.outputStream != null) {
					try {
						SocketOutputStream.this.outputStream.write(this.data, this.offset, this.length);
						this.finished = true;
					} catch (final IOException error) {
						LogFacade.logException(error);
					}
				}
			}
		}
	}
}
