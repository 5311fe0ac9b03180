/*
 * A string-keyed map of arbitrary values in which every access locks the map, so stores can be
 * shared between threads.
 */
package unnamed;

import java.util.HashMap;

public final class PropertyStore
{
  private final HashMap<String, Object> values = new HashMap<String, Object>();
  
  public final void setProperty(String key, Object value)
  {
    synchronized (values)
    {
      values.put(key, value);
    }
  }
  
  public final Object getProperty(String key)
  {
    Object value = null;
    synchronized(values)
    {
      if (values.containsKey(key))
      {
        value = values.get(key);
      }
    }
    return value;
  }
  
  public final Object getPropertyOrDefault(final String key, Object valueDefault)
  {
    Object value = getProperty(key);
    // A missing key and a key stored with null both return the default.
    return (value == null ? valueDefault : value);
  }
  
  public final void removeProperty(String key)
  {
    synchronized (values)
    {
      if (values.containsKey(key))
      {
        values.remove(key);
      }
    }
  }
}
