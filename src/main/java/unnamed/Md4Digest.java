package unnamed;

/**
 * MD4 (RFC 1320) on the shared MD4/MD5 block frame: three rounds, the fourth does nothing. It
 * gives the NT password hash and the NTLM session key.
 */
public final class Md4Digest extends Md5Digest2 {

	public Md4Digest(byte[] input) {
		super(input);
	}

	/** Hashes the first 16 bytes of input. */
	public Md4Digest(byte[] input, byte unused) {
		super(input, unused);
	}

	private static final int[] SHIFTS = { 3, 7, 11, 19, 3, 5, 9, 13, 3, 9, 11, 15 };
	private static final int[] ORDER_G = { 0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15 };
	private static final int[] ORDER_H = { 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 };

	private void round(int block, int[] order, int shiftBase, int constant, int kind) {
		int a = pA, b = pB, c = pC, d = pD;
		for (int i = 0; i < 16; i++) {
			int f = kind == 0 ? (b & c) | (~b & d) : kind == 1 ? (b & c) | (b & d) | (c & d) : b ^ c ^ d;
			int x = X[block * 16 + (order == null ? i : order[i])];
			int t = rotateLeft(a + f + x + constant, SHIFTS[shiftBase + (i & 3)]);
			a = d;
			d = c;
			c = b;
			b = t;
		}
		pA = a;
		pB = b;
		pC = c;
		pD = d;
	}

	@Override
	protected void roundF(int block) {
		round(block, null, 0, 0, 0);
	}

	@Override
	protected void roundG(int block) {
		round(block, ORDER_G, 4, 0x5A827999, 1);
	}

	@Override
	protected void roundH(int block) {
		round(block, ORDER_H, 8, 0x6ED9EBA1, 2);
	}

	@Override
	protected void roundI(int block) {
	}
}
