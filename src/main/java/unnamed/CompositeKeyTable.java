/*
 * Hashtable whose stored keys are always CompositeKey wrappers pairing a caller key with an
 * integer ordinal, and whose values are TableEntry objects. The inherited get, put and containsKey
 * use ordinal 0, so get(k) and getEntry(k, 0) address the same slot, while getEntry, putEntry and
 * hasEntry reach other ordinals. Enumerating keys yields CompositeKey objects, not the caller's
 * keys.
 */
package unnamed;

import java.util.Hashtable;

public final class CompositeKeyTable extends Hashtable
{
	private static final long serialVersionUID = 2873740267360675006L;

	@Override
	public final Object get(Object key)
	{
		return findEntry(key);
	}
	
	@Override
	public final Object put(Object key, Object element)
	{
		// A value that is not a TableEntry fails the cast with ClassCastException before anything
		// is stored.
		return replaceEntry(key, (TableEntry)element);
	}
	
	@Override
	public final synchronized boolean containsKey(Object key)
	{
		return super.containsKey(new CompositeKey(key));
	}
	
	public final boolean hasEntry(Object key, int ordinal)
	{
		return super.containsKey(new CompositeKey(key, ordinal));
	}

	public final synchronized TableEntry findEntry(Object key)
	{
		return (TableEntry)super.get(new CompositeKey(key));
	}
	
	public final TableEntry getEntry(Object key, int ordinal)
	{
		return (TableEntry)super.get(new CompositeKey(key, ordinal));
	}
	
	/**
	 * Reads the old value and stores the new one within one synchronized call, so no other
	 * synchronized caller can slip in between; returns null when the key had no entry.
	 */
	public final synchronized TableEntry replaceEntry(Object key, TableEntry element)
	{
		CompositeKey compositeKey = new CompositeKey(key);
		TableEntry oldEntry = (TableEntry)super.get(compositeKey);
		super.put(compositeKey, element);
		return oldEntry;
	}

	public final void putEntry(Object key, int ordinal, TableEntry element)
	{
		super.put(new CompositeKey(key, ordinal), element);
	}
	
	//~Inner classes
	
	/**
	 * A key which contains an object and an integer position ordinal
	 */
    static final class CompositeKey
	{
		Object key;
		int index;
		
	    CompositeKey(Object key, int index)
		{
			this.key = key;
			this.index = index;
		}
		
		CompositeKey(Object key)
		{
			this.key = key;
			this.index = 0;
		}
	
		@Override
		public final boolean equals(Object obj)
		{
			boolean flag = false;
			if (obj != null 
				&& obj.getClass() == CompositeKey.class)
			{
				CompositeKey other = (CompositeKey)obj;
				flag = (key.equals(other.key) 
						&& index == other.index);
			}
			return flag;
		}

		@Override
		public final int hashCode()
		{
			// For ordinal 0 the hash equals the wrapped key's own hash, since x ^ 0 == x.
			return key.hashCode() ^ index;
		}
	}
}
