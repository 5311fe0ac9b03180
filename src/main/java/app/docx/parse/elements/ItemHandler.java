package app.docx.parse.elements;

public final class ItemHandler extends com.syvinex.zmps.conversion.o.b {
   public ItemHandler(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      if (namespace == 1) {
         switch(element.b()) {
            // These child codes are discarded here. Any other child is handed to the superclass.
            case 864:
            case 1036:
            case 1278:
            case 2299:
               return;
         }
      }

      super.a(namespace, element, child);
   }
}
