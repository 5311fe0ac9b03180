package unnamed;

/**
 * MD5 (RFC 1321) on the shared MD4/MD5 block frame. It gives the MAC of a signed SMB message.
 */
public final class Md5Digest extends Md5Digest2 {

	public Md5Digest(byte[] input) {
		super(input);
	}

	private static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
	private static final int[] K = new int[64];

	static {
		for (int i = 0; i < 64; i++)
			K[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
	}

	private void round(int block, int r) {
		int a = pA, b = pB, c = pC, d = pD;
		for (int j = 0; j < 16; j++) {
			int i = r * 16 + j;
			int f, g;
			if (r == 0) {
				f = (b & c) | (~b & d);
				g = j;
			} else if (r == 1) {
				f = (d & b) | (~d & c);
				g = (5 * j + 1) & 15;
			} else if (r == 2) {
				f = b ^ c ^ d;
				g = (3 * j + 5) & 15;
			} else {
				f = c ^ (b | ~d);
				g = (7 * j) & 15;
			}
			int t = d;
			d = c;
			c = b;
			b = b + rotateLeft(a + f + K[i] + X[block * 16 + g], SHIFTS[r * 4 + (j & 3)]);
			a = t;
		}
		pA = a;
		pB = b;
		pC = c;
		pD = d;
	}

	@Override
	protected void roundF(int block) {
		round(block, 0);
	}

	@Override
	protected void roundG(int block) {
		round(block, 1);
	}

	@Override
	protected void roundH(int block) {
		round(block, 2);
	}

	@Override
	protected void roundI(int block) {
		round(block, 3);
	}
}
