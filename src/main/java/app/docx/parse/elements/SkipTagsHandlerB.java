/*
 * Accepts and drops namespace-1 children with codes 651, 817, 1142, 1950 and 2342 without storing
 * them; every other child, including any from another namespace, goes to the base class's
 * reportAttachError.
 */
package app.docx.parse.elements;

public final class SkipTagsHandlerB extends com.syvinex.zmps.conversion.markup.ElementBase {
   public SkipTagsHandlerB(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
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
