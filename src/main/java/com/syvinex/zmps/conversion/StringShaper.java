package com.syvinex.zmps.conversion;

import com.syvinex.zmps.conversion.params.HalftoneTiles;

import java.io.PrintStream;

/**
 * Writes the PostScript that fills the current path in the current colour through a halftone
 * mask, the way the engine shows transparency on a PostScript printer: level is the opacity in
 * 16.16 fixed point (65536 opaque). Each level's mask and pattern are defined once a stream, from
 * the 32 x 32 tile that HalftoneTiles holds for it, laid over 8 points of the default space (a
 * 288 dpi screen); compressed, the tile's bytes go through RunLengthDecode.
 */
public class StringShaper
{
	private static HalftoneTiles tiles;
	private final boolean[] defined = new boolean[256];
	private boolean compressed;
	private PrintStream last;

	public void setCompressed (boolean compressed)
	{
		this.compressed = compressed;
	}

	public void write (PrintStream out, int level)
	{
		int v = Math.max (0, Math.min (255, (int) ((long) level * 255 / 65536)));
		if (out != last)
		{
			// A new stream holds none of the definitions yet.
			java.util.Arrays.fill (defined, false);
			last = out;
		}
		StringBuilder sb = new StringBuilder();
		if (!defined[v])
		{
			byte[] tile = tile (v);
			sb.append ("matrix currentmatrix initmatrix\n");
			sb.append ("/ZMask").append (v).append (" { << /ImageType 1 /Width 32 /Height 32")
				.append (" /ImageMatrix [4 0 0 4 0 0] /BitsPerComponent 1 /Decode [1 0] /DataSource <");
			hex (sb, compressed ? runLength (tile) : tile);
			sb.append (compressed ? "> /RunLengthDecode filter" : ">").append (" >> imagemask } def\n");
			sb.append ("<< /PatternType 1 /PaintType 2 /TilingType 1 /BBox [0 0 8 8] /XStep 8 /YStep 8")
				.append (" /PaintProc { pop ZMask").append (v).append (" } bind >> matrix makepattern\n");
			sb.append ("/ZPattern").append (v).append (" exch def\nsetmatrix\n");
			defined[v] = true;
		}
		// The colour and its space are kept, the path is filled with the pattern in the current
		// colour, and both are put back.
		sb.append ("currentcolor currentcolorspace currentcolor\n");
		sb.append ("[/Pattern currentcolorspace aload pop] setcolorspace ZPattern").append (v).append (" setcolor\n");
		sb.append ("fill\nsetcolorspace setcolor\n");
		out.print (sb);
	}

	private static synchronized byte[] tile (int v)
	{
		if (tiles == null)
			tiles = new HalftoneTiles();
		byte[] b = new byte[32 * 4];
		for (int row = 0; row < 32; row++)
		{
			int bits = tiles.imagemasktileInt[(v << 5) + row];
			for (int i = 0; i < 4; i++)
				b[row * 4 + i] = (byte) (bits >>> (24 - 8 * i));
		}
		return b;
	}

	/** PostScript RunLength: a run of 2 to 128 equal bytes as 257 - n and the byte, others as n - 1 and the bytes; 128 ends. */
	static byte[] runLength (byte[] in)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int i = 0;
		while (i < in.length)
		{
			int run = 1;
			while (i + run < in.length && run < 128 && in[i + run] == in[i])
				run++;
			if (run > 1)
			{
				out.write (257 - run);
				out.write (in[i]);
				i += run;
				continue;
			}
			int start = i;
			while (i < in.length && i - start < 128 && (i + 1 >= in.length || in[i + 1] != in[i]))
				i++;
			if (i == start)
				i++;
			out.write (i - start - 1);
			out.write (in, start, i - start);
		}
		out.write (128);
		return out.toByteArray();
	}

	private static void hex (StringBuilder sb, byte[] data)
	{
		for (byte b : data)
			sb.append (Character.forDigit ((b >> 4) & 15, 16)).append (Character.forDigit (b & 15, 16));
	}
}
