package unnamed;

public interface LocaleResolver
{
	void putValue(String key, int value, long id);

	int getInt(String key);

	void commit();

	boolean contains(String key);
}
