package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ItemHandler extends ElementBase {
   public ItemHandler(int namespace, ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, ElementId element, ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            // These child codes are discarded here. Any other child is handed to the superclass.
            case 864:
            case 1036:
            case 1278:
            case 2299:
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
