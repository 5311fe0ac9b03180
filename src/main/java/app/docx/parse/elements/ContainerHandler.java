/*
 * Builds and then collects the children of a container. createChild makes a BooleanElement for
 * code 1464 and an ItemBodyHandler for code 1955. reportAttachError later casts children under
 * those same codes to those same types, so the two switches must change together or the casts
 * fail. Code-453 children are gathered in order, code 1197 fills grouping, and seven codes are
 * dropped.
 */
package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import java.util.ArrayList;
import java.util.List;

public final class ContainerHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public EnumValElement grouping;
   private List<IntegerValElement> containerNotes;
   public List<ItemBodyHandler> items;
   public BooleanElement marker;

   public ContainerHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      // Only these two namespace-1 codes get a locally chosen handler; the base class builds every
      // other child.
      if (namespace == 1) {
         switch(element.getId()) {
            case 1464:
               return new BooleanElement(namespace, element);
            case 1955:
               return new ItemBodyHandler(namespace, element);
         }
      }

      return super.createChild(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 453:
               // containerNotes stays null until the first code-453 child, then keeps every one in
               // arrival order.
               if (this.containerNotes == null) {
                  this.containerNotes = new ArrayList<>();
               }

               this.containerNotes.add((IntegerValElement)child);
               return;
            // These seven codes are accepted and dropped without reaching the base class.
            case 813:
            case 962:
            case 1036:
            case 1236:
            case 2042:
            case 2329:
            case 2358:
               return;
            // A repeated code-1197 child overwrites grouping, so the last one wins; the same holds
            // for marker.
            case 1197:
               this.grouping = (EnumValElement)child;
               return;
            case 1464:
               this.marker = (BooleanElement)child;
               return;
            case 1955:
               // items stays null when no code-1955 child arrives; otherwise it holds each
               // ItemBodyHandler in order.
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
