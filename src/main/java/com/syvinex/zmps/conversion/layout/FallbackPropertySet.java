package com.syvinex.zmps.conversion.layout;

/** A fallback property set. Slots without an own segment are taken
 * from a shared default property set.
 */

public final class FallbackPropertySet extends PropertySet
{
	/*****************************************************************
	 *									  *
	 * 					Instance Variables		  *
	 *									  *
	 *****************************************************************/

	/* A pointer to the shared default properties */

	private DefaultPropertySet defaults;
	/**
	 * All four flags start true and are only changed by copying. While true, no slot is
	 * redirected.
	 */
	private boolean useAltTop = true;
	private boolean useAltBottom = true;
	private boolean useAltLeft = true;
	private boolean useAltRight = true;


	/*****************************************************************
	 *									  *
	 *  					Constructors  	       	  *
	 *									  *
	 *****************************************************************/

	/* Constructs a new FallbackPropertySet instance without own segments. */

	FallbackPropertySet()
	{
	}

	/** Copies another fallback property set.
	 * Note that the defaults property set is shared between instances.
	 */

	FallbackPropertySet(FallbackPropertySet set)
	{
		super.copyFrom(set);
		// The defaults set is shared, so setDefaults on either copy changes both.
		defaults = set.defaults;
		useAltTop = set.useAltTop;
		useAltBottom = set.useAltBottom;
		useAltLeft = set.useAltLeft;
		useAltRight = set.useAltRight;
	}

	/** Sets the default set. */

	public final void setDefaults(BorderSegment[] set)
	{
		/* Allocate the default property set on first use and
		 * store the given segments in it.
		 */

		if (defaults == null) defaults = new DefaultPropertySet();
		for (int i = 0; i < set.length; i++)
		{
			if (set[i] == null) continue;
			// Segments are stored without copying. Null elements leave any earlier entry in place.
			defaults.putEntry(i, set[i]);
		}
	}

	/** Finds the own entry, else the entry of the defaults. */

	@Override
	protected final BorderSegment resolveEntry(int i)
	{
		BorderSegment e = null;

			e = getOwnEntry(i);
			if (e == null && defaults != null)
			{
				/* Disabled edges fall back to the slots 4 and 5 */
				if((i == 0 && !useAltTop) || (i == 2 && !useAltBottom))
					i = 4;
				if((i == 1 && !useAltLeft) || (i == 3 && !useAltRight))
					i = 5;
				// When the defaults set has no entry either, the shared default is returned.
				e = defaults.getOwnEntry(i);
			}
		/* If that one is not specified either, return the default one */

		return(e == null ? defaultEntry : e);
	}

}
