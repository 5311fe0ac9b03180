package com.syvinex.zmps.conversion;

import com.syvinex.zmps.conversion.font.FontChecksum;
import com.syvinex.zmps.conversion.font.FontMetrics;
import com.syvinex.zmps.conversion.font.FontTable;
import com.syvinex.zmps.conversion.layout.ShadeInfo;
import com.syvinex.zmps.conversion.params.GlyphNames;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;

import java.util.Hashtable;

/**
 * The <code>FontMapper</code> class maps a requested font name to a font
 * available in the target output and caches the result.
 */
public final class FontMapper
{
	private FontMetrics fontLibrary;
	/**
	 * Keyed by the normalized name, so "Times New Roman" and "times-new-roman" share one entry.
	 */
	private Hashtable<String, ShadeInfo> cache = new Hashtable<String, ShadeInfo>();
	/**
	 * Names already logged as unsupported, each recorded once. The array holds 500.
	 */
	private String[] unsupportedNames = new String[500];
	private int unsupportedCount = 0;

	/**
	 * Find the target font that is most similar to the {@code name}
	 * requested. Return a reference to the closest available that is
	 * implemented in the target <code>PostScriptOutput</code>.
	 * @param name the name of the font we would like to use
	 * @param style a representation of the requested font, including style and weight
	 * @param ps the destination renderer
	 */
	public final ShadeInfo findFont (String name, TextStyle style, PostScriptOutput ps)
	{
		String s = name.replace (' ', '-').toLowerCase();
		ShadeInfo info = cache.get (s);
		if (info == null)
		{
			info = new ShadeInfo();
			info.style = ps.lookupFont (s);
			if (info.style == null)
			{
				String alias = FontTable.lookupAlias (s);
				if (alias != null)
					info.style = ps.lookupFont (alias);
			}
			if (info.style == null)
			{
				// Modifiers are stripped from a copy, and clipped or filled records what was
				// removed. For example, "arial-bold-italic" becomes "arial" with both flags set.
				String base = s;

				// Try removing the italic modifier.
				if (base.contains ("-oblique"))
				{
					base = base.replace ("-oblique", "");
					info.clipped = true;
				}
				if (base.contains ("-italic"))
				{
					base = base.replace ("-italic", "");
					info.clipped = true;
				}

				// Try removing the bold modifier.
				if (base.contains ("-demibold"))
				{
					base = base.replace ("-demibold", "");
					info.filled = true;
				}
				if (base.contains ("-demi"))
				{
					base = base.replace ("-demi", "");
					info.filled = true;
				}
				if (base.contains ("-regular"))
					base = base.replace ("-regular", "");
				if (base.contains ("-roman"))
					base = base.replace ("-roman", "");
				info.style = ps.lookupFont (base);
				// "-bold" is removed only if the name without the other modifiers is not found.
				if (info.style == null && base.contains ("-bold"))
				{
					base = base.replace ("-bold", "");
					info.filled = true;
				}

				// Try again.
				info.style = ps.lookupFont (base);
				if (info.style == null)
				{
					String alias = FontTable.lookupAlias (base);
					if (alias != null)
						info.style = ps.lookupFont (alias);
				}
			}
			if (info.style == null)
			{
				// Map the font based on the style specification.
				info.style = ps.matchFont (style);
			}

			if (info.style == null)
			{
				// Give up and assign some default.
				int i;
				for (i = 0; i < unsupportedCount; i++)
				{
					if (unsupportedNames[i].compareTo (s) == 0)
						break;
				}

				// Names with characters beyond ASCII may fall back to a Japanese font.
				int max = 0;
				
				for (int pos = 0; pos < s.length(); pos++){
					if (s.codePointAt (pos) > max)
						max = s.codePointAt (pos);
				}
				
				String fallbackFont;
				// A code point above 128 selects MS-PGothic when useFallbackFont is on. Otherwise
				// Times-New-Roman is used.
				if (max > 128 && Settings.useFallbackFont){
					fallbackFont = "MS-PGothic";
				}
				else{
					fallbackFont = "Times-New-Roman";
				}

				// Each unsupported name is logged only once per mapper.
				if (i == unsupportedCount)	// it appears to be unique
				{
					unsupportedNames[unsupportedCount++] = new String (name);
					Log.logPrintf (Log.LAYOUT, "Unsupported %s was replaced by " + fallbackFont + ".\n", name);
				}

				info.style = ps.lookupFont (fallbackFont);
			}

			// Built on the first cache miss and shared by every style this mapper returns. Glyph
			// names are loaded with it.
			if (fontLibrary == null)
			{
				System.getProperty ("file.separator");
				Settings.getResourcePath();
				fontLibrary = new FontMetrics (null, FontChecksum.computeChecksum());
				GlyphNames.load (fontLibrary.getCharData ("glyphNames"));	// make sure glyph names are known
			}
			
			info.style.setContext (fontLibrary);
			// Fallback results are cached too, so repeat requests skip all lookups and logging.
			cache.put (s, info);
			
			Log.logPrintf (Log.MESSAGE, "Mapping target font %s => " + info.style.getName() + "\n", name);
		}
		return info;
	}
}
