/*
 * Accepts namespace-1 children with codes 864, 1036, 1278 and 2299 and keeps nothing from them;
 * every other child goes to the base class's reportAttachError.
 */
package app.docx.parse.elements;

public final class ItemHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public ItemHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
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
