/*
 * Declares a keyed store of int values with put by key and id, lookup, removal and save.
 */
package unnamed;

public interface LocaleResolver
{
	void put(String key, int value, long id);

	int getStoredValue(String key);

	void save();

	boolean remove(String key);
}
