package app.docx.parse.elements;

public final class SkipTagsHandlerB extends com.syvinex.zmps.conversion.o.b {
   public SkipTagsHandlerB(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      if (namespace == 1) {
         switch(element.b()) {
            // These child codes are ignored outright. Anything else, in any namespace, still
            // reaches the superclass.
            case 651:
            case 817:
            case 1142:
            case 1950:
            case 2342:
               return;
         }
      }

      super.a(namespace, element, child);
   }
}
