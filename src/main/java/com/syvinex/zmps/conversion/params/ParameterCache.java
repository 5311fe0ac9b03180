package com.syvinex.zmps.conversion.params;

import java.util.Vector;

/**
 * The character maps whose segment arrays a job read from the metrics library
 * (FontDescriptor.getStyle). clear drops the arrays once the job's fonts are released, so the
 * next job reads them again.
 */
public final class ParameterCache
{
	private static Vector<ParamSet> filled = new Vector<ParamSet>();

	public static void add (ParamSet set)
	{
		filled.add (set);
	}

	public static void clear ()
	{
		for (ParamSet set : filled)
		{
			set.endCodes = null;
			set.startCodes = null;
			set.idDeltas = null;
			set.idRangeOffsets = null;
		}
		filled.clear();
	}
}
