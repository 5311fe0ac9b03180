/*
 * Builds and gathers a section's items: createChild makes an AnchorHandler for namespace-1 code
 * 1955, and reportAttachError collects those handlers into items in order. Code 1926 sets title,
 * code-453 children go into marks, and codes 813, 1036 and 2358 are dropped.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class SectionHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   private List<IntegerValElement> marks;
   public List<AnchorHandler> items;
   public ValueElementC title;

   public SectionHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      // The cast at case 1955 in reportAttachError expects exactly the AnchorHandler built here.
      if (namespace == 1 && element.getId() == 1955) {
         return new AnchorHandler(namespace, element);
      } else {
         return super.createChild(namespace, element);
      }
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 453:
               // marks stays null until the first code-453 child, then keeps each one in arrival
               // order.
               if (this.marks == null) {
                  this.marks = new ArrayList<>();
               }

               this.marks.add((IntegerValElement)child);
               return;
            case 813:
            case 1036:
            case 2358:
               return;
            case 1926:
               // A repeated code-1926 child overwrites title, so the last one is kept.
               this.title = (ValueElementC)child;
               return;
            case 1955:
               // items is null when no code-1955 child arrives; readers must check before
               // iterating.
               if (this.items == null) {
                  this.items = new ArrayList<>();
               }

               this.items.add((AnchorHandler)child);
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
