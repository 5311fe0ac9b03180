package com.syvinex.zmps.conversion.params;

import java.util.ArrayList;

/**
 * The glyph names that the engine's fonts share, as the metrics library keeps them under
 * "glyphNames": one list of names, each ended by a 0 char. FontMapper loads them once, with the
 * library.
 */
public final class GlyphNames
{
	private static String[] names = new String[0];

	public static void load (char[] data)
	{
		ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == 0)
			{
				list.add (new String (data, start, i - start));
				start = i + 1;
			}
		}
		if (start < data.length)
			list.add (new String (data, start, data.length - start));
		names = list.toArray (new String[list.size()]);
	}
}
