package unnamed;

import com.syvinex.zmps.conversion.params.HalftoneTiles;

public final class BitmapPatternProvider implements MaskSource
{
	private final HalftoneTiles patternMaker = new HalftoneTiles();

	@Override
	public final int getDimension()
	{
		return 32;
	}

	@Override
	public final byte[] buildRgbMask(int rgb, int row)
	{
		//Always want a set of columns 32 long, and 32 rows deep
		final byte[] mask = new byte[3072];
		final float[] colors = ColorUtil.toRgbFloats(rgb);

		final byte[] on = new byte[3];
		for(int c=0; c != 3; c++)
		{
			// Scales 0..1 to a byte by truncation: 0.5 gives 127.
			on[c] = (byte)(colors[c] * 255f);
		}

		final byte[] off = new byte[] { (byte)255, (byte)255, (byte)255 };

		final int[] linearSource = patternMaker.imagemasktileInt;
		// Each row index selects 32 ints, one per tile row: row 2 starts at index 64.
		int nextData = row * 32;
		int bitCount = 31;

		int data = linearSource[nextData++];
		for(int y=0; y != 32; y++)
		{
			for(int x=0; x != 32; x++)
			{
				boolean setPixel = (1<<bitCount&data) != 0;
				byte[] color = setPixel? on : off;
				// Offset is (y*32+x)*3: y=1, x=2 gives 102.
				System.arraycopy(color, 0, mask, (y<<5)*3+x*3, 3);

				//Bits of each table value are used from the highest down
				bitCount--;

				//When we reach the end of a word (4 bytes) take the next one
				if(bitCount < 0 && y != 31)
				{
					bitCount = 32 - 1;
					data = linearSource[nextData++];
				}
			}
		}

		return mask;
	}

	@Override
	public final byte[] buildBitMask(int row)
	{
		return null;
	}
}
