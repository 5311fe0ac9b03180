package com.syvinex.zmps.conversion.params;

/**
 * Halftone tiles for the 256 levels of transparency or grey: for level v, rows v*32 to v*32+31
 * of imagemasktileInt hold a 32 x 32 ordered-dither pattern, one int a row with column 0 in the
 * top bit, in which v/255 of the bits are set (none at 0, all at 255).
 */
public final class HalftoneTiles
{
	public final int[] imagemasktileInt = new int[256 * 32];

	public HalftoneTiles ()
	{
		int[][] threshold = bayer (32);
		for (int level = 0; level < 256; level++)
		{
			// Cells whose threshold lies under level/255 of the 1024 cells are set.
			int limit = (level * 1024 + 127) / 255;
			for (int row = 0; row < 32; row++)
			{
				int bits = 0;
				for (int col = 0; col < 32; col++)
					if (threshold[row][col] < limit)
						bits |= 1 << (31 - col);
				imagemasktileInt[(level << 5) + row] = bits;
			}
		}
	}

	/** The n x n ordered-dither matrix (n a power of two) holding each of 0 .. n*n-1 once. */
	private static int[][] bayer (int n)
	{
		int[][] m = { { 0 } };
		for (int size = 1; size < n; size *= 2)
		{
			int[][] next = new int[size * 2][size * 2];
			for (int y = 0; y < size; y++)
				for (int x = 0; x < size; x++)
				{
					int v = 4 * m[y][x];
					next[y][x] = v;
					next[y][x + size] = v + 2;
					next[y + size][x] = v + 3;
					next[y + size][x + size] = v + 1;
				}
			m = next;
		}
		return m;
	}
}
