/*
 * Keeps a process-wide map from a driver's runtime class to a DriverInfo describing its fonts.
 * register wraps each font with its array position and stores the result marked supported,
 * replacing any earlier entry for the same class. lookup reads the map under the class lock and
 * throws until the static initialized flag is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverRegistry {
   public static boolean initialized;
   public static final HashMap<Class<?>, DriverInfo> registry = new HashMap();

   /**
    * Returns null for a class that was never registered.
    */
   public static final DriverInfo lookup(Class<?> driverClass) {
      synchronized(DriverRegistry.class) {
         if (!initialized) {
            throw new RuntimeException("Driver registry uninitialised");
         }

         return registry.get(driverClass);
      }
   }

   public static final void register(PrintDriver driver, FontEntry2[] fonts) {
      ArrayList<DriverInfo.FontEntry> fontList = new ArrayList();

      // For example, fonts {a, b} become entries with indexes 0 and 1, in array order.
      for(int i = 0; i < fonts.length; ++i) {
         fontList.add(new DriverInfo.FontEntry(fonts[i], i));
      }

      Class driverClass = driver.getClass();
      registry.put(driverClass, new DriverInfo(true, fontList.toArray(new DriverInfo.FontEntry[fontList.size()])));
   }

   public static final class DriverInfo {
      public final boolean supported;
      public final DriverInfo.FontEntry[] fonts;

      DriverInfo(boolean supported, DriverInfo.FontEntry[] fonts) {
         this.supported = supported;
         this.fonts = fonts;
      }

      public static final class FontEntry {
         public final FontEntry2 font;
         private final int index;

         FontEntry(FontEntry2 font, int index) {
            this.font = font;
            this.index = index;
         }

         public final FontSpec getFace() {
            return this.font.getMetrics();
         }

         public final String getFamilyName() {
            return this.getFace().styleName;
         }

         public final String getFaceName() {
            return this.getFace().familyName;
         }

         public final int getIndex() {
            return this.index;
         }
      }
   }
}
