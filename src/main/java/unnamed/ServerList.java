/*
 * Holds one process-wide list of strings that setEntries replaces as a whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stores a static list of entries.
 */
public final class ServerList
{
	private static final ArrayList<String> entries = new ArrayList<String>();
	
	public final static synchronized void setEntries(final String[] entries)
	{
		if (ServerList.entries.size() > 0)
			ServerList.entries.clear();
		// A null array leaves the list empty.
		if(entries != null)
			for(final String next : entries)
				ServerList.entries.add(next);
	}
	
	public final static synchronized Collection<String> getEntries()
	{
		// This is the internal list itself, so callers see later replacements.
		return entries;
	}
}
