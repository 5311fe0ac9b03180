/*
 * Pulls bits out of a byte stream, most significant first. The unused low bits of the last byte
 * read stay in lastByte, and their count stays in bitCount, so the next readBits call continues
 * mid-byte until reset clears both.
 */
package unnamed;

final class BitReader {
	private final ByteSource2 stream;
	private int lastByte;
	private int bitCount;
	
	BitReader(ByteSource2 stream) {
		this.stream = stream;
		this.stream.reset();
		this.lastByte = 0;
		this.bitCount = 0;
	}
	
	final void close() {
		this.stream.close();
	}
	
	// Reads the next i bits, most significant first; returns null at end of stream
	final Long readBits(int i) {
		long l;
		
		if(this.bitCount < i) {
			l = 0L;
			if(this.bitCount > 0) {
				// Example: with bitCount 3 and i 5, the low 3 bits are taken here. One new byte
				// then supplies its top 2 bits in the else branch, leaving bitCount 6.
				l = this.lastByte & (1 << this.bitCount) - 1;
				i -= this.bitCount;
				this.bitCount = 0;
			}
			
			while(i > 0) {
				this.lastByte = this.stream.read();
				if(this.lastByte == -1) {
					this.bitCount = 0;
					return null;
				}
				
				if(i >= 8) {
					l = l << 8 | lastByte;
					i -= 8;
				}
				else {
					l = l << i | this.lastByte >> 8 - i;
					this.bitCount = 8 - i;
					i = 0;
				}
			}
		}
		else {
			l = this.lastByte >> this.bitCount - i & (1 << i) - 1;
			this.bitCount -= i;
		}
		
		// Only the low 32 bits survive, so requests wider than 32 bits lose their high bits.
		long l1 = l & 0xffffffffL;
		return new Long(l1);
	}
	
	final void reset() {
		this.lastByte = 0;
		this.bitCount = 0;
	}
}
