/*
 * Keeps one process-wide last known location with the time it was stored. deliverCachedLocation
 * hands that location to a listener only while it is still fresh.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

public final class LocationCache
{
  private static LocationCache instance;
  private Location lastLocation;
  private long lastLocationTime;
  
  public static LocationCache getInstance()
  {
    if (instance == null)
    {
      instance = new LocationCache();
    }
    return instance;
  }
  
  public final void setLocation(Location value)
  {
    // Clearing with null leaves the old timestamp, but the null location alone blocks delivery.
    if (value != null)
    {
      lastLocation = value;
      lastLocationTime = System.currentTimeMillis();
    }
    else
    {
      lastLocation = null;
    }
  }
  
  public final boolean deliverCachedLocation(LocationListener listener)
  {
    boolean result;
    // Five minutes, i.e. 300000 ms. A location stored 299999 ms ago is delivered, and one stored
    // 300000 ms ago is not; the listener is not called when this returns false.
    long cacheTime = (long)(5d * 60d * 1000d);
    long clockTime = System.currentTimeMillis();
    
    if (lastLocation != null && clockTime - lastLocationTime < cacheTime)
    {
      listener.onLocationChanged(lastLocation);
      result = true;
    }
    else
    {
      result = false;
    }
    return result;
  }

  private LocationCache()
  {
  }
}
