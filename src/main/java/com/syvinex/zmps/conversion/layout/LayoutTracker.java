package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Settings;

import java.util.Hashtable;

/**
 * Tracks integer values by case-insensitive key <br>
 *
 */
public final class LayoutTracker
{
	/**
	 * Static state shared by all callers. reset clears both the counter and the table.
	 */
	private static int counter = 0;
	private static Hashtable table = null;

	/**
	 * Increments the counter
	 */
	protected static void increment()
	{
		counter++;
	}

	/**
	 * Returns the current counter value
	 * 
	 * @return Returns the counter.
	 */
	protected static int getCounter()
	{
		return counter;
	}

	/** Resets internal variables */
	public static void reset()
	{
		counter = 0;
		table = null;
	}

	/**
	 * Starts tracking the given key with a value of 0
	 */
	public static void startTracking(String key, int value)
	{
		// Keys are registered only on the second pass, stored upper-cased so that lookups ignore
		// case, and always start at 0.
		if (Settings.isSecondPass())
		{
			if (table == null)
				table = new Hashtable();
			table.put(key.toUpperCase(), new Integer(0));
		}
	}

    /**
     * Updates the value of the key if the key is being tracked <br>
     * 
     * @param key
     *            key string
     * @param value
     *            integer value to be associated with the key
     */
	public static void updateTracked(String key, int value)
	{
		// Only keys already registered are updated; unknown keys are ignored.
		if (table != null && Settings.isSecondPass())
		{
			Integer current = (Integer) table.get(key.toUpperCase());
			if (current != null)
			{
				table.remove(key.toUpperCase());
				table.put(key.toUpperCase(), new Integer(value));
			}
		}
	}

	/**
	 * Looks up the value recorded under the given key and returns it, or null
	 * if there is none or it is 0
	 */
	public static String lookup(String key)
	{
		if (table != null && key != null)
		{
			Integer value = (Integer) table.get(key.toUpperCase());
			// A stored 0 returns null, the same as a missing key. Lookup works in either pass.
			if (value != null && value.intValue() != 0)
			{
				return Integer.toString(value.intValue());
			}
		}
		return null;
	}
}
