package com.syvinex.zmps.conversion.params;

import com.syvinex.zmps.conversion.OfficeDocumentLoader;

/**
 * Holds the loader that the host registers (ImageRegistry.register, on the app's start): the
 * colour conversions it offers (hsvToColor, rgbToHsv) run through the platform's own.
 */
public final class LoaderRegistry
{
	private static OfficeDocumentLoader loader;

	public static void register (OfficeDocumentLoader l)
	{
		loader = l;
	}
}
