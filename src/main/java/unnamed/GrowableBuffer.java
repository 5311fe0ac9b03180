package unnamed;

import java.util.Arrays;

/**
 * A byte buffer that grows as bytes are appended; getBuffer hands out the backing array, whose
 * first size() bytes are the content.
 */
final class GrowableBuffer {

	private byte[] buffer;
	private int size;

	GrowableBuffer(final int capacity) {
		this.buffer = new byte[Math.max(16, capacity)];
	}

	final void append(final int b) {
		if (this.size == this.buffer.length) {
			this.buffer = Arrays.copyOf(this.buffer, this.buffer.length * 2);
		}
		this.buffer[this.size++] = (byte) b;
	}

	final void reset() {
		this.size = 0;
	}

	final int size() {
		return this.size;
	}

	final byte[] getBuffer() {
		return this.buffer;
	}
}
