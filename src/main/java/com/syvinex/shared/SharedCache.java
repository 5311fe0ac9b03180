package com.syvinex.shared;

import com.syvinex.zmps.conversion.slide.SlideListener;
import com.syvinex.zmps.conversion.slide.ThemeParser;

/**
 * The state that the converters of one job share through static fields: the theme that the last
 * parsed theme part left (its font groups and name, which the chart and diagram converters read)
 * and the slide size the presentation part set. clear drops them, so the next job does not draw
 * with the last document's theme.
 */
public final class SharedCache
{
	public static void clear ()
	{
		ThemeParser.clearTheme();
		SlideListener.defaultTextStyle = null;
	}
}
