/*
 * Keeps elements in insertion order and finds them by id or key with linear scans that return the
 * first match, or null when nothing matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ElementList {
   private final List<Element2> items;
   public String label;
   public short stateCode;
   public boolean flag;

   public ElementList() {
      this.items = new ArrayList();
   }

   public final void addItem(Element2 item) {
      this.items.add(item);
   }

   public final Element2 findItemById(int id) {
      Element2 found = null;

      for(int i = 0; i < this.items.size(); ++i) {
         // The byte id is widened to int, so an id argument outside -128 to 127 never matches.
         if (((Element2)this.items.get(i)).id == id) {
            found = (Element2)this.items.get(i);
            break;
         }
      }

      return found;
   }

   public final Element2 findItemByName(String name) {
      Element2 found = null;

      for(int i = 0; i < this.items.size(); ++i) {
         // Every element scanned needs a non-null key, and name must not be null, or compareTo
         // throws.
         if (((Element2)this.items.get(i)).key.compareTo(name) == 0) {
            found = (Element2)this.items.get(i);
            break;
         }
      }

      return found;
   }
}
