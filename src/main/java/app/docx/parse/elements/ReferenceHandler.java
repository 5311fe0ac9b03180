package app.docx.parse.elements;

public final class ReferenceHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public DoubleValueParser startRef;
   public StringValueParser frame;
   public DoubleValueParser endRef;
   public DoubleValueParser header;

   public ReferenceHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      // Each code fills one slot. A repeated child overwrites the earlier one, and a slot stays
      // null if its child never appears. Code 1036 is dropped.
      if (namespace == 1) {
         switch(element.getId()) {
            case 1036:
               return;
            case 1416:
               this.header = (DoubleValueParser)child;
               return;
            case 1475:
               this.startRef = (DoubleValueParser)child;
               return;
            case 1496:
               this.endRef = (DoubleValueParser)child;
               return;
            case 1632:
               this.frame = (StringValueParser)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
