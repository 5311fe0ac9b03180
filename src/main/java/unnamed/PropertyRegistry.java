/*
 * Maps each printer info object to its own lazily created property store, shared across the
 * process. Lookups depend on PrinterInfo3's equals and hashCode.
 */
package unnamed;

import java.util.HashMap;

public final class PropertyRegistry
{
  private static final HashMap<PrinterInfo3, PropertyStore> stores = new HashMap<PrinterInfo3, PropertyStore>();

  public static final PropertyStore getStore(PrinterInfo3 host)
  {
    PropertyStore store = null;
    // Check and insert happen under one lock, so concurrent first calls for a host all receive the
    // same store.
    synchronized(stores)
    {
      if (stores.containsKey(host))
      {
        store = stores.get(host);
      }
      else
      {
        store = new PropertyStore();
        stores.put(host, store);
      }
    }
    return store;
  }
  
  public static boolean getBooleanProperty(String name, PrinterInfo3 host)
  {
    PropertyStore store = getStore(host);
    // A missing value or one that is not a Boolean yields false.
    Object value = store.getPropertyOrDefault(name, Boolean.FALSE);
    boolean result = false;
    if (value != null && value instanceof Boolean)
    {
      Boolean booleanValue = (Boolean)value;
      result = booleanValue.booleanValue();
    }
    return result;
  }
  
}
