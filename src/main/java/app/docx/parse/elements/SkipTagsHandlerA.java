/*
 * Accepts namespace-1 children with codes 1227, 1370, 1659 and 1661 and stores none of them; any
 * other child goes on to the base class's reportAttachError.
 */
package app.docx.parse.elements;

public final class SkipTagsHandlerA extends com.syvinex.zmps.conversion.markup.ElementBase {
   public SkipTagsHandlerA(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 1227:
            case 1370:
            case 1659:
            case 1661:
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
