/*
 * Creates the shared DriverDataStore under the PrintEngineGlue class lock and marks it
 * initialised, so later runs do nothing.
 */
package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;

final
class DriverDataStoreInitialiser implements Runnable
{

  @Override
  public final void run() {
    synchronized (PrintEngineGlue.class) {
      if (!DriverDataStore.initialised)
      {
        DriverDataStore.instance = new DriverDataStore();
        DriverDataStore.initialised = true;
      }
    }
  }
}
