/*
 * Keeps up to four child value parsers by element code: 1416 fills logBase, 1475 fills max, 1496
 * fills min and 1632 fills orientation. Code 1036 is dropped, and everything else goes to the base
 * class's reportAttachError.
 */
package app.docx.parse.elements;

public final class ReferenceHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public DoubleValueParser max;
   public StringValueParser orientation;
   public DoubleValueParser min;
   public DoubleValueParser logBase;

   public ReferenceHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      // Each slot stays null when its code never arrives and holds the last child when it repeats;
      // a child of the wrong type throws ClassCastException at its cast.
      if (namespace == 1) {
         switch(element.getId()) {
            case 1036:
               return;
            case 1416:
               this.logBase = (DoubleValueParser)child;
               return;
            case 1475:
               this.max = (DoubleValueParser)child;
               return;
            case 1496:
               this.min = (DoubleValueParser)child;
               return;
            case 1632:
               this.orientation = (StringValueParser)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
