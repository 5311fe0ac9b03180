/*
 * Builds and gathers the blocks of a table: createChild makes a ChartElement for namespace-1 code
 * 1955, and reportAttachError collects those into blocks in order. Code-453 children go into
 * rowNotes, code 1197 sets grouping, and five codes are dropped. Any other child goes to the base
 * class.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class TableHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   private List<IntegerValElement> rowNotes;
   public EnumValElement grouping;
   public List<ChartElement> blocks;

   public TableHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 453:
               // rowNotes stays null until the first code-453 child, then keeps every one in
               // arrival order.
               if (this.rowNotes == null) {
                  this.rowNotes = new ArrayList<>();
               }

               this.rowNotes.add((IntegerValElement)child);
               return;
            // These five codes are accepted and dropped without reaching the base class.
            case 813:
            case 962:
            case 1036:
            case 1164:
            case 2358:
               return;
            case 1197:
               // A later code-1197 child overwrites an earlier one, so grouping holds the last.
               this.grouping = (EnumValElement)child;
               return;
            case 1955:
               // blocks is null when no code-1955 child arrives; each ChartElement built by
               // createChild is added in order.
               if (this.blocks == null) {
                  this.blocks = new ArrayList<>();
               }

               this.blocks.add((ChartElement)child);
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }

   /** A series of an area chart is a ChartElement. */
   @Override
   public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      // The cast at case 1955 in reportAttachError expects this type; building anything else here
      // would make that attach throw ClassCastException.
      if (namespace == 1 && element.getId() == 1955) {
         return new ChartElement(namespace, element);
      }
      return super.createChild(namespace, element);
   }
}
