/*
 * Holds one static list of BinaryReader objects that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectRegistry {
   private static List<BinaryReader> registry = new ArrayList();
}
