/*
 * Collects a cell list's code-815 children, in document order, into cells. Nine other namespace-1
 * codes are accepted and dropped, and any remaining child goes to the base class's
 * reportAttachError.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class CellListHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   private List<BorderParser> cells;

   public CellListHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 619:
            case 813:
            case 1036:
            case 1278:
            case 1464:
            case 1630:
            case 2065:
            case 2292:
            case 2349:
               return;
            case 815:
               // cells stays null until the first code-815 child arrives; a child of another type
               // under that code throws ClassCastException at the cast.
               if (this.cells == null) {
                  this.cells = new ArrayList<>();
               }

               this.cells.add((BorderParser)child);
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
