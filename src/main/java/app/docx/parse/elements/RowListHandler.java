/*
 * Builds and gathers a row list: createChild makes a CellListHandler for namespace-1 code 1955,
 * and reportAttachError collects those handlers into columns in order. Code-453 children go into
 * rows, and four codes are dropped. Code 1955 gives an ItemBodyHandler in ListHandler, so the
 * handler for that code depends on the parent.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class RowListHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   private List<IntegerValElement> rows;
   private List<CellListHandler> columns;

   public RowListHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      // This branch and the cast at case 1955 below must stay in step, or attaching a column
      // throws ClassCastException.
      if (namespace == 1 && element.getId() == 1955) {
         return new CellListHandler(namespace, element);
      } else {
         return super.createChild(namespace, element);
      }
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 453:
               // rows stays null until the first code-453 child; after that every one is kept in
               // order.
               if (this.rows == null) {
                  this.rows = new ArrayList<>();
               }

               this.rows.add((IntegerValElement)child);
               return;
            // Four codes are accepted and dropped without reaching the base class.
            case 813:
            case 1036:
            case 1808:
            case 2358:
               return;
            case 1955:
               // columns is made on the first code-1955 child and holds each CellListHandler in
               // arrival order.
               if (this.columns == null) {
                  this.columns = new ArrayList<>();
               }

               this.columns.add((CellListHandler)child);
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
