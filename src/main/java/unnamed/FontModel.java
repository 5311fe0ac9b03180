/*
 * Keeps at most one Directory per Directory class. getOrCreate builds it on first request through
 * its no-argument constructor and records it; getExisting only looks it up and returns null when
 * it is absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FontModel
{

	private final Map<Class<? extends Directory>,Directory> directoryMap;
	private final Collection<Directory> directoryList;

	public FontModel()
	{
		this.directoryMap = new HashMap<>();
		this.directoryList = new ArrayList<>();
	}

	public final <T extends Directory> T getOrCreate(Class<T> key)
	{
		final Directory value;
		if(this.directoryMap.containsKey(key))
		{
			value = this.directoryMap.get(key);
		}
		else
		{
            try
            {
                value = key.newInstance();
            }
            catch(final Exception e)
            {
                // Any reflective failure, such as no accessible no-argument constructor, becomes
                // an unchecked exception that carries only the class name and not the cause.
                throw new RuntimeException("Cannot instantiate provided Directory type: " +
                    key.toString());
            }

			this.directoryMap.put(key, value);
			this.directoryList.add(value);
		}
		return (T)value;
	}

	public final <T extends Directory> T getExisting(Class<T> key)
	{
		return (T) this.directoryMap.get(key);
	}
}
