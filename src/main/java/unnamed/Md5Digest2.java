/*
 * Holds an MD5 digest state: four 32-bit chaining words, the padded input as little-endian words
 * in X, and a bit count. Input comes from a byte array given to a constructor, padded at once, or
 * from the stream in sI, which processBlocks reads in 64-byte chunks. processBlocks runs the four
 * subclass round methods over each 16-word block and adds the saved state back. digest runs
 * processBlocks itself, while toString and writeDigest only read the current state.
 */
package unnamed;

public abstract class Md5Digest2 {

	int pA, pB, pC, pD;
	int[] X;
	int N;
	/**
	 * processBlocks clears this before reading, so the stream is consumed once.
	 */
	java.io.InputStream sI;

	long count;

	protected Md5Digest2(byte[] i) {
		ck(0, i, i.length, 0x3);
		return;
	}

	protected Md5Digest2(byte[] i, int l) {
		ck(0, i, 16, 0x3);
		return;
	}


	protected abstract void roundF(int i);

	protected abstract void roundG(int i);

	protected abstract void roundH(int i);

	protected abstract void roundI(int i);


	/**
	 * Flag 1 resets the state and bit count, flag 2 pads the input and appends the bit count, then
	 * the bytes are packed into X.
	 */
	private void ck( int fl, byte[] i, int l, int flags ) {
		if( (flags & 1) != 0 ) {
			this.pA = 0x67452301;
			this.pB = 0xEFCDAB89;
			this.pC = 0x98BADCFE;
			this.pD = 0x10325476;
			this.count = 0;
		}
		this.count += l * 8;
		if( (flags & 2) != 0 ) {
			// Pads to a multiple of 64 with room for the 8-byte length: l=3 gives ni=64, and l=60
			// (not below 56) gives ni=128.
			final int t = l % 64;
			final int ni = (l + ( (t < 56) ? 64 - t : 64 - t + 64));
			final byte[] in = new byte[ni];
			System.arraycopy(i, fl, in, 0, l);
			in[l] = (byte) 0x80;
			for( int iok = (in.length) + 1; iok < (ni) - 8; iok++ )
				in[iok] = 0;
			// The bit count fills the last 8 bytes low byte first, and shifting it out leaves
			// count at zero.
			for( int iok = 0; iok < 8; iok++ ) {
				in[(ni) - 8 + iok] = (byte) (this.count & 255);
				this.count >>= 8;
			}
			i = in;
			fl = 0;
			l = ni;
		}
		this.N = l / 4;
		this.X = new int[this.N];
		// Each word takes four bytes low byte first, so bytes 01 02 03 04 become 0x04030201.
		for( int iok = 0, k = fl; iok < l; iok += 4, k += 4 )
			this.X[iok / 4] =
					((i[k] & 0xFF) + ((i[(k) + 1] & 0xFF) << 8) + ((i[(k) + 2] & 0xFF) << 16) + ((i[(k) + 3] & 0xFF) << 24));
	}

	public final void processBlocks() {
		if( this.sI != null ) {
			final java.io.InputStream in = this.sI;
			this.sI = null;
			final byte[] buf = new byte[64];
			// Flag 1 is set only for the first chunk, so state carries across chunks. A read error
			// is rethrown unchecked. The first chunk shorter than 64 bytes is padded and ends the
			// loop.
			for( int flags = 1; (flags & 2) == 0; flags = (flags & ~1) ) {
				int i = 0;
				try {
					int r;
					while( (i < 64) && ((r = in.read(buf, i, 64 - i)) >= 0) )
						i += r;
				}
				catch( final java.io.IOException ex ) {
					throw new RuntimeException(ex);
				}
				if( i < 0 )
					i = 0;
				// A stream whose length is a multiple of 64 ends with a zero-byte chunk, which
				// pads to one block holding just the 0x80 marker and the length.
				if( i < 64 )
					flags |= 2;
				ck(0, buf, i, flags);
				// With sI now null, this call takes the block branch and hashes the chunk just
				// loaded into X.
				processBlocks();
			}
		} else {
			// Each pass handles one 16-word block, gives its index k to the rounds and adds back
			// the state from before them.
			for( int k = 0; k < (this.N / 16); k += 1 ) {
				final int AA = this.pA;
				final int BB = this.pB;
				final int CC = this.pC;
				final int DD = this.pD;
				roundF(k);
				roundG(k);
				roundH(k);
				roundI(k);
				this.pA += AA;
				this.pB += BB;
				this.pC += CC;
				this.pD += DD;
			}
		}
	}

	protected final static int rotateLeft(final int i, final int j) {
		return ((i << j) | (i >>> (32 - j)));
	}

	private static final String toHex(int i) {
		final StringBuffer s = new StringBuffer(8);
		for( int k = 0; k < 4; k += 1 ) {
			// Emits each byte low byte first, high nibble then low, so 0x01234567 becomes
			// 67452301.
			s.append(Integer.toString((i >> 4) & 15, 16));
			s.append(Integer.toString(i & 15, 16));
			i >>= 8;
		}
		return s.toString();
	}

	@Override
	public final String toString() {
		return toHex(this.pA) + toHex(this.pB) + toHex(this.pC) +
				toHex(this.pD);
	}

	/**
	 * Finishes any pending stream input, then copies the first sz digest bytes into in.
	 */
	public final void digest(final byte[] in, final int sz) {
		processBlocks();
		wD(in, 0, sz);
	}

	private void wD(final byte[] d, final int ofs, final int l) {
		if( ((d == null) || (d.length < (l + ofs))) ) {
			throw new IllegalArgumentException();
		}
		// Copies min(l, 16) state bytes from d[0], pA to pD each low byte first; l=5 writes pA's
		// four bytes and pB's lowest byte.
		int offset_x = ((l > 0) ? 1 : 0);
		if( offset_x > 0 ) {
			d[0] = (byte) (this.pA & 255);
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 2) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pA >>> 8) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 3) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pA >>> 16) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 4) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pA >>> 24) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 5) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) (this.pB & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 6) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pB >>> 8) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 7) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pB >>> 16) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 8) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pB >>> 24) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 9) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) (this.pC & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 10) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pC >>> 8) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 11) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pC >>> 16) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 12) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pC >>> 24) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 13) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) (this.pD & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 14) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pD >>> 8) & 255);
			}
		}
		{
			final int tmp = offset_x;
			offset_x += (l >= 15) ? 1 : 0;
			if( offset_x > tmp ) {
				d[tmp] = (byte) ((this.pD >>> 16) & 255);
			}
		}
		if( l >= 16 ) {
			d[offset_x] = (byte) ((this.pD >>> 24) & 255);
		}
	}


	/**
	 * Writes all 16 state bytes whatever sz is, so in needs at least 16 elements.
	 */
	public final void writeDigest(final byte[] in, final int sz) {
		in[0] = (byte) (this.pA & 255);
		in[0 + 0 + 1] = (byte) ((this.pA >>> 8) & 255);
		in[0 + 1 + 1] = (byte) ((this.pA >>> 16) & 255);
		in[0 + 2 + 1] = (byte) ((this.pA >>> 24) & 255);
		in[0 + 3 + 1] = (byte) (this.pB & 255);
		in[0 + 4 + 1] = (byte) ((this.pB >>> 8) & 255);
		in[0 + 5 + 1] = (byte) ((this.pB >>> 16) & 255);
		in[0 + 6 + 1] = (byte) ((this.pB >>> 24) & 255);
		in[0 + 7 + 1] = (byte) (this.pC & 255);
		in[0 + 8 + 1] = (byte) ((this.pC >>> 8) & 255);
		in[0 + 9 + 1] = (byte) ((this.pC >>> 16) & 255);
		in[0 + 10 + 1] = (byte) ((this.pC >>> 24) & 255);
		in[0 + 11 + 1] = (byte) (this.pD & 255);
		in[0 + 12 + 1] = (byte) ((this.pD >>> 8) & 255);
		in[0 + 13 + 1] = (byte) ((this.pD >>> 16) & 255);
		in[0 + 14 + 1] = (byte) ((this.pD >>> 24) & 255);
		return;
	}
}
