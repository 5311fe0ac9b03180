/*
 * Builds and gathers a list's items: createChild makes an ItemBodyHandler for namespace-1 code
 * 1955, and reportAttachError collects those handlers into items in order. Code-453 children are
 * gathered as well, code 1197 sets grouping, and five codes are dropped.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class ListHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public EnumValElement grouping;
   public List<ItemBodyHandler> items;
   private List<IntegerValElement> listNotes;

   public ListHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      // The cast at case 1955 in reportAttachError depends on this branch; if another type were
      // built here, attaching it would throw ClassCastException.
      if (namespace == 1 && element.getId() == 1955) {
         return new ItemBodyHandler(namespace, element);
      } else {
         return super.createChild(namespace, element);
      }
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 453:
               // listNotes stays null until the first code-453 child, then keeps each one in
               // arrival order.
               if (this.listNotes == null) {
                  this.listNotes = new ArrayList<>();
               }

               this.listNotes.add((IntegerValElement)child);
               return;
            // These five codes are accepted and discarded, so the base class never sees them.
            case 813:
            case 962:
            case 1036:
            case 1164:
            case 2358:
               return;
            case 1197:
               // A second code-1197 child replaces the first, so grouping holds the last one.
               this.grouping = (EnumValElement)child;
               return;
            case 1955:
               // items is null when the list has no code-1955 children; readers must check for
               // null before iterating.
               if (this.items == null) {
                  this.items = new ArrayList<>();
               }

               this.items.add((ItemBodyHandler)child);
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
