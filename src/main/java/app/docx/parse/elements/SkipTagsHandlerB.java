package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SkipTagsHandlerB extends ElementBase {
   public SkipTagsHandlerB(int namespace, ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, ElementId element, ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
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

      super.reportAttachError(namespace, element, child);
   }
}
