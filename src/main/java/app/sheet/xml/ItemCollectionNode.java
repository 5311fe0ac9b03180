/*
 * Holds a public, mixed list of child elements. Under root 28, createChild first asks
 * ChildCollectorHandler.createFontProperty for a handler. reportAttachError then stores any of
 * fifteen listed ids under root 28 through addChild, and passes all other children to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ItemCollectionNode extends ElementBase {
   public ItemCollectionNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1267:
            case 1529:
            case 1053:
            case 455:
            case 2306:
            case 1964:
            case 1037:
            case 1638:
            case 647:
            case 1934:
            case 2361:
            case 2116:
            case 2168:
            case 726:
            case 701:
               // All fifteen ids go into one list in the order they are reported. The cast throws
               // ClassCastException if a child is not an ElementBase.
               addChild((ElementBase)child);
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   @Override
   public final ElementHandler createChild(int rootId, ElementId elementId) {
      // The factory is asked only for root 28. A null result, or any other root, falls back to
      // ElementBase.createChild.
      ElementHandler child = (rootId == 28) ? ChildCollectorHandler.createFontProperty(rootId, elementId) : null;
      return child != null ? child : super.createChild(rootId, elementId);
   }

   private void addChild(ElementBase child) {
      // Lazily created, so children is null until the first accepted child arrives.
      if (this.children == null)
         this.children = new ArrayList<>();
      this.children.add(child);
   }

   public List<ElementBase> children;
}
