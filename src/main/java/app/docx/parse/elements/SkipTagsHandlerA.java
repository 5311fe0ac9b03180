package app.docx.parse.elements;

public final class SkipTagsHandlerA extends com.syvinex.zmps.conversion.o.b {
   public SkipTagsHandlerA(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      if (namespace == 1) {
         switch(element.b()) {
            // Children with these codes are swallowed without being stored or passed to the
            // superclass.
            case 1227:
            case 1370:
            case 1659:
            case 1661:
               return;
         }
      }

      super.a(namespace, element, child);
   }
}
