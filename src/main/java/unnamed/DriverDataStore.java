/*
 * Builds one shared map from each class registered in DriverRegistry to a FontSubstitutionTable.
 * getInstance, under the PrintEngineGlue class lock, calls initialise, which runs
 * DriverDataStoreInitialiser to construct the instance. reset empties and drops the current
 * instance before initialising again.
 */
package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;
import com.syvinex.zmps.conversion.presets.CidTable;
import com.syvinex.zmps.conversion.presets.FontTable;

import java.util.HashMap;

public final
class DriverDataStore extends HashMap<Class<?>,FontSubstitutionTable>
{
  static boolean       initialised;
  static DriverDataStore instance;


  DriverDataStore() {
    final FontTable ts = new FontTable();

    CidTable.applyStyles (ts.fonts);

    synchronized (DriverRegistry.class)
    {
      // Waits on DriverRegistry's monitor until the registry is initialized; an interrupt is
      // logged and ends the wait, and tables are then built from whatever keys the registry holds.
      while (!DriverRegistry.initialized) try {
        DriverRegistry.class.wait();
      }
      catch (InterruptedException ex) {
        LogFacade.info("Cannot recover from here!");
        LogFacade.logException(ex);
        break;
      }
      for (Class key: DriverRegistry.registry.keySet())
        DriverDataStore.this.put
          (key, new FontSubstitutionTable(key, ts.fonts));
    }
  }


  /**  Returns the single instance of this class. */
  public final static DriverDataStore getInstance() {
    synchronized (PrintEngineGlue.class) {
      if (instance == null)
        initialise(false);
    }
    return instance;
  }


  public final static void initialise(boolean immediate) {
    Thread init;

    if (!initialised) {
      init = new Thread(new DriverDataStoreInitialiser(),
                        "DriverDataStoreInitialiser");

      // When immediate is true, the store is built on a background thread; otherwise run()
      // executes on the caller, so the instance exists on return.
      if (immediate)
        init.start();
      else
        init.run();
    }
  }


  public final static void reset(boolean immediate) {
    synchronized (PrintEngineGlue.class) {
      initialised = false;

      if (instance != null) {
        instance.clear();
        instance = null;
      }
    }
    initialise(immediate);
  }
}
